package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * What the in-app browser opens: a page title and its URL, passed as a Serializable extra.
 */
public class CommonJumpBean implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
