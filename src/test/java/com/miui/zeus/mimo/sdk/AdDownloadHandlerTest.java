/*
 * Registers a listener for ad id ad1 with MimoDownloadListenerManager, lets an AdDownloadHandler
 * load it by that id, and checks that downloadStart reaches only onDownloadStarted, never
 * onInstallStart.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadHandlerTest {
    @Test
    public void downloadStartIsReportedAsDownloadStart() {
        StringBuilder events = new StringBuilder();
        MimoDownloadListenerManager.getInstance().addListener("ad1", new BaseMimoDownloadListener() {
            @Override
            public void onDownloadStarted() {
                events.append("downloadStarted;");
            }

            @Override
            public void onInstallStart() {
                events.append("installStart;");
            }
        });
        AdDownloadHandler handler = new AdDownloadHandler(RuntimeEnvironment.getApplication(), null);
        // Loads the listener registered above for the same id before the start is reported.
        handler.loadDownloadListener("ad1");
        handler.downloadStart("ad1");
        assertEquals("downloadStarted;", events.toString());
    }
}
