/*
 * Exercises the sleep timer through its screens and Robolectric shadows. Picking a row in
 * TimeClosureActivity stores the choice under timeClosure and starts TimeClosureService with the
 * delay in milliseconds. The service sets an alarm that far ahead in elapsed time, and the alarm's
 * broadcast shows a closing dialog whose confirm finishes the screen. One test gives AlarmReceiver
 * a context with no window manager and expects a toast, then closing after five idle seconds.
 * Another checks that destroying the service leaves no alarm, and that the first row stops it and
 * writes 0 back as the stored choice.
 */
package com.belvinor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.view.activity.TimeClosureActivity;
import com.belvinor.receiver.AlarmReceiver;
import com.commonlib.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sleep timer: a time chosen in TimeClosureActivity, the service's alarm, the closing, cancel. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Rows exist only after layout, so the list is measured and laid out at a fixed 1080 by 1920
     * before the child at the given position is clicked.
     */
    private static void pick(TimeClosureActivity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.time_closure_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
    }

    /**
     * Creates the service with the given intent, runs one start command, and returns the next
     * alarm the shadow AlarmManager holds, or null when none is set.
     */
    private ShadowAlarmManager.ScheduledAlarm runService(Intent start) {
        Robolectric.buildService(TimeClosureService.class, start).create().startCommand(0, 1);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void chosenTimeSetsAnAlarmThatClosesTheApp() {
        ActivityController<TimeClosureActivity> controller = Robolectric.buildActivity(TimeClosureActivity.class).setup();
        TimeClosureActivity screen = controller.get();
        // Row 2 is the 30-minute choice; the stored value is the row index, while the extra named
        // minute carries 30 × 60 × 1000 = 1,800,000.
        pick(screen, 2);
        assertEquals("设置成功，将于30分钟后关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PreferencesUtil.getInstance().getInt("timeClosure", 0));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(30 * 60 * 1000, start.getIntExtra("minute", 0));

        ShadowAlarmManager.ScheduledAlarm alarm = runService(start);
        // The elapsed clock does not move between scheduling and this read, so the trigger equals
        // now plus exactly 1,800,000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60 * 1000, alarm.getTriggerAtMs());
        // the time is up while the app is in front: the closing notice, then closing
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // Idling delivers the broadcast to AlarmReceiver, which shows the closing dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.alarm_content);
        assertEquals("定时关闭时间到，5秒后自动退出", notice.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void whenTheClosingNoticeCannotShowTheAppStillClosesAfterFiveSeconds() {
        TimeClosureActivity screen = Robolectric.buildActivity(TimeClosureActivity.class).setup().get();
        // a context without a window manager: making the notice throws
        Context noWindows = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        // The receiver is called directly with that context, so its fallback path is the one
        // exercised.
        new AlarmReceiver().onReceive(noWindows, new Intent(app, AlarmReceiver.class));
        assertEquals("定时关闭时间到，5秒后自动退出", ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock by five seconds so the delayed close runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notOpenCancelsTheTimer() {
        Intent start = new Intent(app, TimeClosureService.class).putExtra("minute", 15 * 60 * 1000);
        // Destroying the service right after its start must leave no alarm scheduled.
        Robolectric.buildService(TimeClosureService.class, start).create().startCommand(0, 1).destroy();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        // A nonzero stored choice stands for a running timer; row 0 must stop the service and
        // write 0 back.
        PreferencesUtil.getInstance().putInt("timeClosure", 1);
        TimeClosureActivity screen = Robolectric.buildActivity(TimeClosureActivity.class).setup().get();
        pick(screen, 0);
        assertEquals(new Intent(app, TimeClosureService.class).getComponent(),
                shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(0, PreferencesUtil.getInstance().getInt("timeClosure", -1));
    }
}
