// Stands in for a missing part of the MiMo ad SDK: naming of cached files. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public interface NameResolver {
    String getFileName(String url);
}
