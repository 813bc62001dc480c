/*
 * Data-binding variable id table; only _all is defined, with id 0.
 */
package com.selrero;

public class BR {
    public static final int _all = 0;
}
