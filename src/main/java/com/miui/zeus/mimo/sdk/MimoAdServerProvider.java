/*
 * Chooses the endpoint a new MimoAdServer talks to: the staging URL while MimoSdkInitHolder
 * reports staging on, otherwise the production URL.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class MimoAdServerProvider {
    private static final String APP_KEY = StringDecoder.decode(new byte[0], "");
    private static final String APP_SECRET = StringDecoder.decode(new byte[0], "");
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PRODUCTION_SERVER_URL = StringDecoder.decode(new byte[0], "");
    public static final double RATIO = 2.3d;
    private static final String STAGING_SERVER_URL = StringDecoder.decode(new byte[0], "");

    /**
     * Builds a fresh MimoAdServer on every call, so a change to the staging switch takes effect on
     * the next call. A supported patch-proxy result is returned instead of either server.
     */
    public static MimoAdServer getAdServer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2169, new Class[0], MimoAdServer.class);
        if (proxy.isSupported) {
            return (MimoAdServer) proxy.result;
        }
        if (MimoSdkInitHolder.isStagingOn()) {
            return new MimoAdServer(STAGING_SERVER_URL);
        }
        return new MimoAdServer(PRODUCTION_SERVER_URL);
    }
}
