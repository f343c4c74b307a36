/*
 * Stores the free and locked episode counts in preferences, hosts ShortPlayFragment, then posts
 * the event saying the drama SDK has started, so the tab attaches its child widget in
 * short_play_frame. The widget's first child is a text view and its second a clickable view. The
 * text must name five free episodes and, after the click, two episodes unlocked by an ad.
 */
package com.belvinor.mvp.view.fragment;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belvinor.R;
import com.belvinor.eventbus.DPInitEvent;
import com.commonlib.utils.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Short dramas tab: once the drama SDK has started, its widget shows with the app's episode settings. */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayFragmentTest {
    @Test
    public void widgetShowsTheStoredEpisodeSettingsAndAsksTheAppToUnlock() {
        // Stored before the tab is added, so the widget built after the event reads these values.
        PreferencesUtil.getInstance().putInt("short_play_config_freeSet", 5);
        PreferencesUtil.getInstance().putInt("short_play_config_lockSet", 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShortPlayFragment tab = new ShortPlayFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        EventBus.getDefault().post(new DPInitEvent(true));
        // The child fragment is looked up right after the post, so the test relies on the event
        // being handled before this line.
        ViewGroup widget = (ViewGroup) tab.getChildFragmentManager().findFragmentById(R.id.short_play_frame).getView();
        TextView text = (TextView) widget.getChildAt(0);
        assertTrue(text.getText().toString().contains("每部剧前 5 集免费"));
        widget.getChildAt(1).performClick();
        assertTrue(text.getText().toString().contains("看广告解锁 2 集"));
    }
}
