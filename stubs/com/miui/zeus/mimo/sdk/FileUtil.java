// Stands in for a missing part of the MiMo ad SDK: file helper. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    public static void ensureDirectory(File directory) throws IOException {
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
