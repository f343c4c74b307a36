// Stands in for a missing part of the MiMo ad SDK: installing its downloaded player code.
// A plain stand-in: there is no such code, so nothing is installed.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public final class DexInstaller {
    public static void install(ClassLoader classLoader, File directory) {
    }
}
