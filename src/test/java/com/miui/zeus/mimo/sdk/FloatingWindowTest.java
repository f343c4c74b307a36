/*
 * Builds a FloatingWindow whose listener appends show or hide to events, and gives it the
 * activity's window manager by reflection. A fresh view must report show. A view that already has
 * a parent cannot be added to the window manager, so show must report hide instead.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final StringBuilder events = new StringBuilder();

    private FloatingWindow window(Activity activity, View view) throws Exception {
        FloatingWindow window = new FloatingWindow.Builder().view(view).listener(new FloatingWindow.VisibilityListener() {
            @Override
            public void onHide() {
                events.append("hide;");
            }

            @Override
            public void onShow() {
                events.append("show;");
            }
        }).build();
        // Set by reflection on the private windowManager field so show adds the view through the
        // activity's own window manager.
        ReflectUtils.setDeclaredFieldValue(window, "windowManager", activity.getWindowManager());
        return window;
    }

    @Test
    public void showReportsShownOnceTheViewIsAdded() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        window(activity, new View(activity)).show();
        assertEquals("show;", events.toString());
    }

    @Test
    public void showReportsHiddenWhenTheViewCannotBeAdded() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        // Giving the view a parent first makes adding it to the window fail.
        new FrameLayout(activity).addView(view);
        window(activity, view).show();
        assertEquals("hide;", events.toString());
    }
}
