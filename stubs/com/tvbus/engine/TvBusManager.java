/*
 * Plain stand-in (kind 2) for the TvBus P2P streaming engine (com.tvbus.engine), a native engine
 * that no registry serves and that is not rebuilt. Only the static members the project calls.
 * The engine never starts: start() reports nothing to the listener, and getUrl() has no local
 * stream address ("").
 * The static fields tvjBinder and yunBinder hold the app's engine services (com.belvinor.binder
 * .BinderProxy) that the app binds, sets, clears and calls.
 */
package com.tvbus.engine;

import android.content.Context;
import android.os.Handler;

import com.belvinor.binder.BinderProxy;

public final class TvBusManager {
    public static BinderProxy tvjBinder;
    public static BinderProxy yunBinder;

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
