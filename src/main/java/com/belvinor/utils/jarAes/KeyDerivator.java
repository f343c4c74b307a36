package com.belvinor.utils.jarAes;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Turns the fixed key string of {@link JarAes} into a 16-byte AES key the way the old
 * "SecureRandom SHA1PRNG seeded with the key" idiom did: a SHA1PRNG generator seeded with the key
 * bytes before any output, then its first 16 bytes. "Insecure" because the key follows from a
 * fixed string. Which SHA1PRNG the encrypting side used is not in the code; this takes the
 * platform's (deterministic when seeded before first use, as here on the JVM).
 */
public class KeyDerivator {

    private static final int KEY_SIZE_BYTES = 16;

    public static byte[] deriveInsecureKey(byte[] seed) {
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(seed);
            byte[] key = new byte[KEY_SIZE_BYTES];
            random.nextBytes(key);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
