/*
 * Holds the outcome of one DiagnosisStep and renders it as text. The constructor chosen sets
 * state: 0 for a plain message, 1 when a Throwable is attached, and 2 when a NetworkInfo2 is
 * attached. buildMessage() switches on that state to append the error message or a network
 * description to the step's message. getCode(), getExtra() and getErrorMessage() read the attached
 * objects and fall back to 0 or an empty string when they are absent.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class DiagnosisStepResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type strings compared with NetworkInfo2.getType() in buildMessage() to pick the label text
     * for the network part.
     */
    public static final String TYPE_WIFI;
    public static final String TYPE_MOBILE;

    static {
        byte[] encodedWifi = new byte[]{};
        TYPE_WIFI = StringDecoder.decode(encodedWifi, "");
        byte[] encodedMobile = new byte[]{};
        TYPE_MOBILE = StringDecoder.decode(encodedMobile, "");
    }

    private DiagnosisStep step;
    // 0: message only, 1: message with error, 2: message with network info
    private int state;
    private String message;
    private NetworkInfo2 info;
    private Throwable error;


    public DiagnosisStepResult(DiagnosisStep step) {
        this.step = step;
        this.state = 0;
    }

    public DiagnosisStepResult(DiagnosisStep step, String message) {
        this.step = step;
        this.message = message;
        this.state = 0;
    }

    /**
     * Both message and throwable may be null; getErrorMessage() and buildMessage() turn a null
     * error into an empty string.
     */
    public DiagnosisStepResult(DiagnosisStep step, String message, Throwable throwable) {
        this.step = step;
        this.message = message;
        this.error = throwable;
        this.state = 1;
    }

    public DiagnosisStepResult(DiagnosisStep step, String message, NetworkInfo2 networkInfo) {
        this.step = step;
        this.message = message;
        this.info = networkInfo;
        this.state = 2;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public int getCode() {
        // When PatchProxy reports the call as supported, its result replaces the body below; the
        // same guard opens the other patched methods in this file.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2373, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        NetworkInfo2 networkInfo2 = info;
        // Reads through the static NetworkInfo2.readCode accessor; the 0 returned when no info is
        // attached cannot be told apart from a real code of 0.
        return networkInfo2 != null ? NetworkInfo2.readCode(networkInfo2) : 0;
    }

    public String getExtra() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        NetworkInfo2 networkInfo2 = info;
        // Falls back to an empty string only when no info is attached; a NetworkInfo2 built with a
        // null name still yields null here.
        return networkInfo2 != null ? NetworkInfo2.readName(networkInfo2) : "";
    }

    public String getErrorMessage() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2372, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        Throwable throwable = error;
        return throwable != null ? throwable.getMessage() : "";
    }

    /**
     * For state 2 the text is built as a type-specific label and the code, then, if the name is
     * non-empty, a separator, a second type-specific label and the name; that part is wrapped in a
     * prefix and suffix and appended after message.
     */
    public String buildMessage() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2376, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // State 0 ignores any error or info, even if one were set.
        if (getState() == 0) {
            return joinMessages(message, "");
        } else if (getState() == 1) {
            String str = message;
            Throwable throwable = error;
            return joinMessages(str, throwable != null ? throwable.getMessage() : "");
        } else {
            StringBuilder sb = new StringBuilder();
            // info is null when the state-2 constructor received null; sb then stays empty and
            // only the message is returned.
            if (getState() == 2 && info != null) {
                if (TextUtils.equals(info.getType(), TYPE_WIFI)) {
                    byte[] encoded = new byte[]{};
                    sb.append(StringDecoder.decode(encoded, ""));
                } else if (TextUtils.equals(info.getType(), TYPE_MOBILE)) {
                    byte[] encoded = new byte[]{};
                    sb.append(StringDecoder.decode(encoded, ""));
                } else {
                    // Any type matching neither constant, including null, gets a third, generic
                    // label.
                    byte[] encoded = new byte[]{};
                    sb.append(StringDecoder.decode(encoded, ""));
                }
                sb.append(info.getCode());
                String name = info.getName();
                if (!TextUtils.isEmpty(name)) {
                    byte[] encodedSeparator = new byte[]{};
                    sb.append(StringDecoder.decode(encodedSeparator, ""));
                    if (TextUtils.equals(info.getType(), TYPE_WIFI)) {
                        byte[] encoded = new byte[]{};
                        sb.append(StringDecoder.decode(encoded, ""));
                    } else if (TextUtils.equals(info.getType(), TYPE_MOBILE)) {
                        byte[] encoded = new byte[]{};
                        sb.append(StringDecoder.decode(encoded, ""));
                    } else {
                        byte[] encoded = new byte[]{};
                        sb.append(StringDecoder.decode(encoded, ""));
                    }
                    sb.append(name);
                }
            }
            StringBuilder sb2 = new StringBuilder();
            String sb0 = sb.toString();
            // Prefix and suffix are added only when a network part was built, so an absent part
            // leaves no stray characters.
            if (!TextUtils.isEmpty(sb0)) {
                byte[] encodedPrefix = new byte[]{};
                sb2.append(StringDecoder.decode(encodedPrefix, ""));
                sb2.append(sb0);
                byte[] encodedSuffix = new byte[]{};
                sb2.append(StringDecoder.decode(encodedSuffix, ""));
            }
            return joinMessages(message, sb2.toString());
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Concatenates with no separator, skipping null or empty parts; e.g. ("a", null) gives "a",
     * and (null, null) gives "".
     */
    private String joinMessages(String str, String str2) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 2375, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }
        if (!TextUtils.isEmpty(str2)) {
            sb.append(str2);
        }
        return sb.toString();
    }

    /**
     * A code, name and type that are never changed after construction; readCode and readName are
     * static twins of getCode and getName, used by getCode() and getExtra().
     */
    public static class NetworkInfo2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int code;
        private String name;
        private String type;

        public NetworkInfo2(int i, String str, String str2) {
            this.code = i;
            this.name = str;
            this.type = str2;
        }

        public static int readCode(NetworkInfo2 networkInfo2) {
            return networkInfo2.code;
        }

        public static String readName(NetworkInfo2 networkInfo2) {
            return networkInfo2.name;
        }

        public String getType() {
            return type;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
