/*
 * Wraps a single CNTVHls value in the package-visible hls_url field.
 */
package com.belvinor.mvp.bean;

public class CNTVModel {
    CNTVHls hls_url;

    public CNTVHls getHls_url() {
        return hls_url;
    }

    public void setHls_url(CNTVHls hls_url) {
        this.hls_url = hls_url;
    }
}
