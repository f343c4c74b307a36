/*
 * Decides whether a file fits within a byte limit and a count limit given at construction. accept
 * ignores the file itself and checks only the size and count passed in.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

import java.io.File;

public class FileSizeLimiter extends FileCondition {
    private final int maxCount;
    private final long maxSize;

    /**
     * Both limits must be positive, or an IllegalArgumentException is thrown.
     */
    public FileSizeLimiter(int maxCount, long maxSize) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], ""));
        } else if (maxSize > 0) {
            this.maxCount = maxCount;
            this.maxSize = maxSize;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], ""));
        }
    }

    @Override
    public boolean accept(File file, long size, int count) {
        // Both bounds are inclusive: with limits of 10 files and 1000 bytes, size 1000 and count
        // 10 pass, but size 1001 fails.
        return size <= this.maxSize && count <= this.maxCount;
    }
}
