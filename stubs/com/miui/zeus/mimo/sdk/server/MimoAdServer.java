// Stands in for a missing part of the MiMo ad SDK: its ad server endpoint.
// A plain stand-in: it only keeps the address (the ad service is not rebuilt).
package com.miui.zeus.mimo.sdk.server;

public class MimoAdServer {
    private final String url;

    public MimoAdServer(String url) {
        this.url = url;
    }
}
