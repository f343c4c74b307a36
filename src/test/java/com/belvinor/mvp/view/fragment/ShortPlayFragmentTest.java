package com.belvinor.mvp.view.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.belvinor.R;
import com.belvinor.eventbus.DPInitEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Short dramas tab: the drama widget comes only once the drama SDK has started. */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayFragmentTest {
    @Test
    public void widgetIsShownOnlyAfterTheSdkStarts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShortPlayFragment tab = new ShortPlayFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertNull(tab.getChildFragmentManager().findFragmentById(R.id.short_play_frame));

        EventBus.getDefault().post(new DPInitEvent(false));
        assertNull(tab.getChildFragmentManager().findFragmentById(R.id.short_play_frame));

        EventBus.getDefault().post(new DPInitEvent(true));
        assertNotNull(tab.getChildFragmentManager().findFragmentById(R.id.short_play_frame));
    }
}
