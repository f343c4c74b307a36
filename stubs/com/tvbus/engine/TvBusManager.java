/*
 * Plain stand-in (kind 2) for the TvBus P2P streaming engine (com.tvbus.engine), a native engine
 * that no registry serves and that is not rebuilt. Only the static members the project calls.
 * The engine never starts: start() reports nothing to the listener, and getUrl() has no local
 * stream address ("").
 * Not yet here: the static fields tvjBinder and yunBinder that the app sets, clears and calls.
 * They are of the app's own type com.belvinor.binder.BinderProxy, which no file holds yet; add
 *     public static BinderProxy tvjBinder;
 *     public static BinderProxy yunBinder;
 * (import com.belvinor.binder.BinderProxy) when it exists.
 */
package com.tvbus.engine;

import android.content.Context;
import android.os.Handler;

public final class TvBusManager {
    private TvBusManager() {
    }

    public static void init(Context context) {
    }

    public static void setListener(Handler listener) {
    }

    public static void start(String source) {
    }

    public static void stop() {
    }

    public static void quit() {
    }

    public static void pause() {
    }

    public static void reStart() {
    }

    public static String getUrl() {
        return "";
    }
}
