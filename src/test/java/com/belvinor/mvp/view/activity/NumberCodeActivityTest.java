/*
 * Starts NumberCodeActivity through the AccountTesting helpers against the shared backend. A known
 * six-digit code adds its channels to the device, toasts, and finishes with RESULT_OK. A
 * four-digit code is refused with a toast that is checked right after the click, without waiting.
 * An unknown code gets its message asynchronously and the screen stays open. Tapping the find
 * entry when no app can open a web page must not close the screen.
 */
package com.belvinor.mvp.view.activity;

import org.robolectric.RuntimeEnvironment;
import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvinor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.LocalBackend;

/** NumberCodeActivity as CustomFromNetActivity's "数字码添加" opens it. */
@RunWith(RobolectricTestRunner.class)
public class NumberCodeActivityTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    @Test
    public void aShareCodeAddsItsChannelsToTheDevicesOwn() {
        NumberCodeActivity a = start(NumberCodeActivity.class);
        type(a, R.id.number_code_input, "246810");
        click(a, R.id.number_code_add);
        await(a::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // containsAll allows channels the device already had; it only requires that 101 and 201
        // were added on the backend side.
        assertTrue(LocalBackend.shared().state().device(device()).customChannels().containsAll(List.of(101, 201)));
    }

    @Test
    public void aShortOrUnknownCodeShowsTheMessage() {
        NumberCodeActivity a = start(NumberCodeActivity.class);
        type(a, R.id.number_code_input, "2468");
        click(a, R.id.number_code_add);
        assertEquals("请输入6位数字码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.number_code_input, "135790");
        click(a, R.id.number_code_add);
        await(() -> "数字码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void findingTheCodeWithoutABrowserKeepsTheScreen() {
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, and the screen must survive that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing handles a web page
        NumberCodeActivity a = start(NumberCodeActivity.class);
        click(a, R.id.number_code_find);
        assertFalse(a.isFinishing());
    }
}
