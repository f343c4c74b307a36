/*
 * Calls static String-returning methods on a class looked up by name at runtime, so this code runs
 * even when that class is absent. invokeRemoteString passes a Context and a method-name string to
 * its target, while fetchRemoteString passes only a Context. Both return null when the class
 * lookup, method lookup or call fails, and log the returned value through Logger otherwise.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class RemoteInvoker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = StringDecoder.decode(new byte[0], "");

    public static String invokeRemoteString(Context context, String methodName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, methodName}, null, changeQuickRedirect, true, 2527, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Class<?> cls;
        try {
            cls = Class.forName(StringDecoder.decode(new byte[0], ""));
        } catch (Exception e) {
            return null;
        }
        String targetMethod = StringDecoder.decode(new byte[0], "");
        String recv;
        try {
            // invoke receives null as its target object, so the method must be static. A
            // non-String result makes the cast throw, which is caught here and yields null.
            recv = (String) cls.getMethod(targetMethod, new Class[]{Context.class, String.class}).invoke(null, new Object[]{context, methodName});
        } catch (Exception e) {
            return null;
        }
        // Logging has its own try so that a failure there still returns the value already
        // obtained.
        try {
            Logger.debugMessage(LOG_TAG, StringDecoder.decode(new byte[0], "") + recv);
            return recv;
        } catch (Exception e) {
            return recv;
        }
    }

    public static String fetchRemoteString(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2528, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Starts as null, which every failure before a successful call returns.
        String str = null;
        Class<?> cls;
        try {
            cls = Class.forName(StringDecoder.decode(new byte[0], ""));
        } catch (Exception e) {
            return str;
        }
        String targetMethod = StringDecoder.decode(new byte[0], "");
        try {
            // As in invokeRemoteString, the target must be static and return a String; here the
            // log call shares the try with the invocation.
            str = (String) cls.getMethod(targetMethod, new Class[]{Context.class}).invoke(null, new Object[]{context});
            Logger.debugMessage(LOG_TAG, StringDecoder.decode(new byte[0], "") + str);
        } catch (Exception e) {
            // a failed lookup keeps whatever value was obtained so far
        }
        return str;
    }
}
