/*
 * Classifies a kind string against seven constants decoded once when the class loads.
 * isKnownKind() accepts any of the seven, while isSpecialKind() accepts only KIND_A and KIND_G, so
 * every special kind is also a known kind.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class KindChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KIND_A;
    public static final String KIND_B;
    public static final String KIND_C;
    public static final String KIND_D;
    public static final String KIND_E;
    public static final String KIND_F;
    public static final String KIND_G;

    static {
        byte[] encodedA = new byte[]{};
        KIND_A = StringDecoder.decode(encodedA, "");
        byte[] encodedB = new byte[]{};
        KIND_B = StringDecoder.decode(encodedB, "");
        byte[] encodedC = new byte[]{};
        KIND_C = StringDecoder.decode(encodedC, "");
        byte[] encodedD = new byte[]{};
        KIND_D = StringDecoder.decode(encodedD, "");
        byte[] encodedE = new byte[]{};
        KIND_E = StringDecoder.decode(encodedE, "");
        byte[] encodedF = new byte[]{};
        KIND_F = StringDecoder.decode(encodedF, "");
        byte[] encodedG = new byte[]{};
        KIND_G = StringDecoder.decode(encodedG, "");
    }

    public static boolean isKnownKind(String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1549, new Class[]{String.class}, Boolean.TYPE);
        // Exact, case-sensitive comparisons tried in order A to G, stopping at the first match; a
        // PatchProxy result, when supported, replaces the check.
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : KIND_A.equals(str) || KIND_B.equals(str) || KIND_C.equals(str) || KIND_D.equals(str) || KIND_E.equals(str) || KIND_F.equals(str) || KIND_G.equals(str);
    }

    public static boolean isSpecialKind(String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1550, new Class[]{String.class}, Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : KIND_A.equals(str) || KIND_G.equals(str);
    }
}
