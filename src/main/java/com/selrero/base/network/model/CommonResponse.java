package com.selrero.base.network.model;

/**
 * Error body of a non-2xx answer ({"code", "error", "toast"}), and the data of acknowledgements.
 */
public class CommonResponse {
    public int code;
    public String error;
    public String toast;
    public String result;
}
