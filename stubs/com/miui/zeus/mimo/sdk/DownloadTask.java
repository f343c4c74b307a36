// Stands in for a missing part of the MiMo ad SDK: a material download. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public class DownloadTask {
}
