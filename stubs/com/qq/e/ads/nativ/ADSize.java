/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Size of an express ad view.
 */
package com.qq.e.ads.nativ;

public final class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
