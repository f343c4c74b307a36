// Stands in for a missing part of the MiMo ad SDK: file helper. A plain stand-in: clear deletes what the directory holds.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public final class FileUtils2 {
    public static void clear(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file);
            }
            file.delete();
        }
    }
}
