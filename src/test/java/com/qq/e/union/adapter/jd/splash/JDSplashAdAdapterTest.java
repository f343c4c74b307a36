package com.qq.e.union.adapter.jd.splash;

import static org.junit.Assert.assertEquals;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The JD splash as the bidding adapter loads it, with a splash that answers as the test tells it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JDSplashAdAdapterTest.ShadowJADSplash.class)
public class JDSplashAdAdapterTest {

    @Test
    public void theLoadedEventOfAFirstLoadCarriesItsPrice() {
        JDSplashAdAdapter adapter = new JDSplashAdAdapter(RuntimeEnvironment.getApplication(), "j1", "p1", "");
        int[] seen = {0};
        adapter.setADListener(event -> seen[0] = adapter.getECPM());
        adapter.fetchAdOnly();
        ShadowJADSplash.listener.onLoadSuccess();
        assertEquals(150, seen[0]);
    }

    /** Keeps the listener instead of answering no ad, and holds a price of 150. */
    @Implements(JADSplash.class)
    public static class ShadowJADSplash {
        static JADSplashListener listener;

        @Implementation
        protected void loadAd(JADSplashListener listener) {
            ShadowJADSplash.listener = listener;
        }

        @Implementation
        protected JADExtra getJadExtra() {
            return () -> 150;
        }
    }
}
