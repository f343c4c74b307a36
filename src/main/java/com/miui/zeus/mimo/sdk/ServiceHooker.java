/*
 * Loads three classes by name through reflection, creates an instance of the first, and invokes a
 * named method on it with a Context plus two dynamic proxies, one for each of the other two
 * classes. Both proxies share one InvocationHandler that answers by method name: one name returns
 * false, two return fixed strings, three others only write debug logs, and anything else returns
 * null. A missing class, a failed instantiation or a failed invoke ends the setup silently, and
 * nothing runs on API levels 24 and 25.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.mediationannotation.HideMethod;
import mimo_1011.strings.codec.StringDecoder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ServiceHooker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG;
    public static final String CONFIG_NAME;

    static {
        byte[] encodedTag = new byte[]{};
        TAG = StringDecoder.decode(encodedTag, "");
        byte[] encodedConfigName = new byte[]{};
        CONFIG_NAME = StringDecoder.decode(encodedConfigName, "");
    }

    @HideMethod(false)
    public static void installHooks(Context context) {
        // After the PatchProxy guard, API levels 24 and 25 are skipped entirely, before any class
        // is loaded.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2599, new Class[]{Context.class}, Void.TYPE).isSupported || Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            return;
        }
        Class<?> serviceClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
        Class<?> firstCallbackClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
        Class<?> secondCallbackClass = loadClass(StringDecoder.decode(new byte[]{}, ""));
        // Any class that fails to load ends setup with no error reported.
        if (serviceClass == null || firstCallbackClass == null || secondCallbackClass == null) {
            return;
        }
        Object obj = null;
        try {
            // Needs an accessible no-arg constructor; on failure obj stays null and nothing
            // further happens.
            obj = serviceClass.newInstance();
        } catch (Exception e) {
        }
        if (obj != null) {
            // One handler serves both callback interfaces and answers by method name.
            InvocationHandler handler = new InvocationHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 2601, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
                    if (patchProxyResult.isSupported) {
                        return patchProxyResult.result;
                    }
                    // Names are compared in order, and the three logging checks don't return, so a
                    // call matching one of them still reaches the final null.
                    String name = method.getName();
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                        return Boolean.FALSE;
                    }
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                        return StringDecoder.decode(new byte[]{}, "");
                    }
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                        return StringDecoder.decode(new byte[]{}, "");
                    }
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                        try {
                            // Expects the first two arguments to be Strings used as log tag and
                            // message; a wrong type or a short array is caught and ignored.
                            Logger.debugMessage((String) args[0], (String) args[1]);
                        } catch (Exception e2) {
                        }
                    }
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                        Logger.debugMessage(ServiceHooker.TAG, StringDecoder.decode(new byte[]{}, ""));
                    }
                    if (TextUtils.equals(name, StringDecoder.decode(new byte[]{}, ""))) {
                        try {
                            // args[0] is read as a Boolean; when it is false, args[1] is appended
                            // to the logged text, and any type or count mismatch is swallowed.
                            if (((Boolean) args[0]).booleanValue()) {
                                Logger.debugMessage(ServiceHooker.TAG, StringDecoder.decode(new byte[]{}, ""));
                            } else {
                                Logger.debugMessage(ServiceHooker.TAG, StringDecoder.decode(new byte[]{}, "") + args[1]);
                            }
                        } catch (Exception e3) {
                        }
                    }
                    return null;
                }
            };
            // Each proxy uses its own class's loader; both classes must be interfaces, or
            // Proxy.newProxyInstance throws IllegalArgumentException, which is not caught in this
            // method.
            Object firstCallback = Proxy.newProxyInstance(firstCallbackClass.getClassLoader(), new Class[]{firstCallbackClass}, handler);
            Object secondCallback = Proxy.newProxyInstance(secondCallbackClass.getClassLoader(), new Class[]{secondCallbackClass}, handler);
            String methodName = StringDecoder.decode(new byte[]{}, "");
            try {
                // The method is found by its exact parameter types (Context, first callback class,
                // second callback class), and any lookup or invocation failure is ignored.
                serviceClass.getMethod(methodName, Context.class, firstCallbackClass, secondCallbackClass).invoke(obj, context, firstCallback, secondCallback);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Class.forName with a single argument also initializes the class; a ClassNotFoundException or
     * any other Exception becomes null instead of propagating.
     */
    private static Class<?> loadClass(String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 2600, new Class[]{String.class}, Class.class);
        if (patchProxyResult.isSupported) {
            return (Class) patchProxyResult.result;
        }
        try {
            return Class.forName(str);
        } catch (Exception e) {
            return null;
        }
    }
}
