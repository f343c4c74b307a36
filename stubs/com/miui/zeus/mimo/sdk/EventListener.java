// Stands in for a missing part of the MiMo ad SDK: listener of material download events. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public interface EventListener {
    void onProgress(String eventName, DownloadTask task, long loadSize);

    void onResult(String eventName, DownloadTask task, long loadSize, DiagnosisStepResult result);
}
