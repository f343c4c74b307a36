/*
 * Holds SDK-wide constants: version code 101, a DEBUG flag set to false, and three string values
 * produced by mimo_1011.s.s.s.d.
 */
package com.miui.zeus.mimo.sdk;

/**
 * Constants of SDK.
 */
public final class SdkConstants {

    public static final int VERSION_CODE = 101;
    public static final boolean DEBUG = false;

    public static final String CONFIG_KEY = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String CACHE_KEY = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String DEFAULT_SUFFIX = mimo_1011.s.s.s.d(new byte[]{}, "");
}
