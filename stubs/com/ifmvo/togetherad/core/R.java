/*
 * Stand-in for the R class of the TogetherAd core library (com.ifmvo.togetherad.core),
 * hand-written: that library's resources are not part of this build. The project reads only
 * R.string.no_init (as a log text). Its value points at a framework string
 * (android.R.string.unknownName) so that getString() resolves at run time instead of throwing.
 */
package com.ifmvo.togetherad.core;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int no_init = android.R.string.unknownName;
    }
}
