/*
 * Plain stand-in (kind 2) for the Baidu location SDK's client (com.baidu.location), which no
 * registry serves. Only the members the project calls. There is no location service: start()
 * delivers no fix, so a registered listener is never called and the app keeps its stored
 * province and city.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public static void setKey(String key) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
    }

    public void start() {
    }

    public void stop() {
    }
}
