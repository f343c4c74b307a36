// Stands in for a missing part of the MiMo ad SDK: the listener of ad app downloads. A plain stand-in: every callback does nothing.
package com.miui.zeus.mimo.sdk.base;

public abstract class BaseMimoDownloadListener {
    public void onDownloadStarted() {
    }

    public void onDownloadProgressUpdated(int percent) {
    }

    public void onDownloadPaused() {
    }

    public void onDownloadCancel() {
    }

    public void onDownloadFailed(int errorCode) {
    }

    public void onDownloadFinished() {
    }

    public void onInstallStart() {
    }

    public void onInstallFailed(int errorCode) {
    }

    public void onInstallSuccess() {
    }
}
