// Stands in for a missing part of the MiMo ad SDK: the event dispatcher of the resource cache.
// A plain stand-in: it handles no event.
package com.miui.zeus.mimo.sdk;

public class FileNameGenerator2 extends BaseEventDispatcher {
    @Override
    public void handleEvent(String eventName, String url, DownloadTask materialPkg) {
    }
}
