/*
 * Immutable holder of a URL, a package name and an int status, all fixed by the constructor; no
 * status values are defined in this class.
 */
package com.belvinor.eventbus;

public class ActEvent {
    private String url;
    private String packageName;
    private int status;

    public ActEvent(String url, String packageName, int status) {
        this.url = url;
        this.packageName = packageName;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }
}
