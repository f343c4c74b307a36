// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its payload cipher.
// A plain stand-in: no cipher is rebuilt, so data passes through unchanged; keys are random bytes.
package com.xiaomi.onetrack.crypto;

import java.security.SecureRandom;

public final class AesCipher {
    public static byte[] encrypt(byte[] data, byte[] key) {
        return data;
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return data;
    }

    public static byte[] generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
