/*
 * Holds two string keys from StringDecoder.decode and a size limit of 500 × 1024 × 1024 =
 * 524,288,000 bytes.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class SdkConstants2 {
    public static final String KEY_PRIMARY = StringDecoder.decode(
            new byte[] {}, "");
    public static final String KEY_SECONDARY = StringDecoder.decode(
            new byte[] {}, "");
    public static final long MAX_SIZE_BYTES = 500L * 1024L * 1024L;
}
