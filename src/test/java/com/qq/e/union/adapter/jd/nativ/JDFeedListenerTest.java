/*
 * Checks that a successful JD feed load reaches the adapter's listener with the price already set.
 * A JDNativeExpressAdAdapter gets a JADFeed whose extra answers 120. A listener records getECPM()
 * when the event fires, and onLoadSuccess is called on the JDFeedListener directly.
 */
package com.qq.e.union.adapter.jd.nativ;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.feed.JADFeed;
import com.qq.e.ads.nativ.ADSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JD feed's answers as the bidding adapter passes them on; the stand-in never loads, so they are driven here. */
@RunWith(RobolectricTestRunner.class)
public class JDFeedListenerTest {

    @Test
    public void theLoadedEventOfAFirstLoadCarriesItsPrice() {
        Context context = RuntimeEnvironment.getApplication();
        JDNativeExpressAdAdapter adapter = new JDNativeExpressAdAdapter(context, new ADSize(-1, -2), "j1", "p1", "");
        adapter.setMJADFeed(new JADFeed(context, null) {
            @Override
            public JADExtra getExtra() {
                return () -> 120;
            }
        });
        // A one-slot array lets the lambda store the price, since a captured local must be
        // effectively final; if no event fires it stays 0 and the assert fails.
        int[] seen = {0};
        // Reading getECPM inside the event, not after onLoadSuccess returns, is what proves the
        // price is set before the listener is told.
        adapter.setAdListener(event -> seen[0] = adapter.getECPM());
        new JDFeedListener(adapter).onLoadSuccess();
        assertEquals(120, seen[0]);
    }
}
