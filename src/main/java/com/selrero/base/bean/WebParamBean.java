package com.selrero.base.bean;

import java.io.Serializable;

/**
 * The page CommonWebActivity shows: its address and title, handed over as "web_param_bean".
 */
public class WebParamBean implements Serializable {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
