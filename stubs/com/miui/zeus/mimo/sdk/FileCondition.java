// Stands in for a missing part of the MiMo ad SDK: a condition on cached files. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public abstract class FileCondition {
    public abstract boolean accept(File file, long size, int count);
}
