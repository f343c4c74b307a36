package com.belvinor.mvp.bean;

import java.util.HashMap;

/**
 * A resolved stream: the URL to play (or, for html:// sources, the web-parser JSON) and the
 * request headers to play it with.
 */
public class PareserBean {
    private String playUrl;
    private HashMap<String, String> headers;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }
}
