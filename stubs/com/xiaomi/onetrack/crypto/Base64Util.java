// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: Base64 and key seed helpers.
// A plain stand-in: Base64 over android.util.Base64; there is no key seed, so it is empty.
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

public final class Base64Util {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] getKeySeed() {
        return new byte[0];
    }
}
