/*
 * Holds fourteen public string constants, each produced by StringDecoder.decode when the class is
 * initialized. The class has no methods or other state. It only gives other code one shared place
 * to read these values.
 */
package com.xiaomi.onetrack.config;

import mimo_1011.strings.codec.StringDecoder;

public class CacheKeys {

    /**
     * Each value is computed once, at class initialization, not on every read. A method call is
     * not a compile-time constant, so callers read these fields at run time and never get copies
     * inlined into their own code.
     */
    public static final String FIRST_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SECOND_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String THIRD_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String FOURTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String FIFTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SIXTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SEVENTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String EIGHTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String NINTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String TENTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String ELEVENTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String TWELFTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String THIRTEENTH_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String FOURTEENTH_KEY = StringDecoder.decode(new byte[]{}, "");

}
