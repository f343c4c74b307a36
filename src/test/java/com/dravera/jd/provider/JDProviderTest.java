/*
 * Runs JDProvider's express-ad path against a shadow of JADFeed that records every feed made and
 * keeps its listener instead of loading. This lets the test render each ad with a view of its own.
 * Two ads are requested and rendered with separate views. Destroying the first view twice must
 * call destroy exactly once on the first feed and never on the second, so each view maps to its
 * own feed and a repeated destroy does nothing.
 */
package com.dravera.jd.provider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The JD provider's express ads, with a feed that renders the view the test gives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JDProviderTest.ShadowJADFeed.class)
public class JDProviderTest {

    @Test
    public void destroyingAnEarlierExpressAdDestroysItsOwnFeedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JDProvider provider = new JDProvider();
        View first = new View(activity);
        View second = new View(activity);
        // made is static and outlives a single test, so it is cleared to make indexes 0 and 1 the
        // two feeds created here.
        ShadowJADFeed.made.clear();
        provider.getNativeExpressAdList(activity, "jd", "a", 1, new NativeExpressListener() {});
        ShadowJADFeed.made.get(0).listener.onRenderSuccess(first);
        provider.getNativeExpressAdList(activity, "jd", "a", 1, new NativeExpressListener() {});
        ShadowJADFeed.made.get(1).listener.onRenderSuccess(second);
        provider.destroyNativeExpressAd(first);
        provider.destroyNativeExpressAd(first);
        assertEquals(1, ShadowJADFeed.made.get(0).destroyed);
        assertEquals(0, ShadowJADFeed.made.get(1).destroyed);
    }

    /** Keeps the listener instead of answering no ad, and counts destroy calls. */
    @Implements(JADFeed.class)
    public static class ShadowJADFeed {
        /**
         * Each shadowed feed adds itself here when loadAd is called, in call order.
         */
        static final List<ShadowJADFeed> made = new ArrayList<>();
        JADFeedListener listener;
        int destroyed;

        @Implementation
        protected void loadAd(JADFeedListener listener) {
            this.listener = listener;
            made.add(this);
        }

        @Implementation
        protected void destroy() {
            // Counts calls so a repeated destroy would show as 2.
            destroyed++;
        }
    }
}
