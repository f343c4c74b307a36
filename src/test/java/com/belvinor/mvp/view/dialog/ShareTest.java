/*
 * Each test shows a share dialog, clicks one target, idles the main looper and checks the toast,
 * the clipboard or whether the dialog closed. The short-video test loads its list from the shared
 * LocalBackend and waits for it with FilmLibraryTest.waitFor.
 */
package com.belvinor.mvp.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.mvp.view.activity.RecommendActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

import static com.belvinor.mvp.view.fragment.FilmLibraryTest.waitFor;

/** Sharing the app and a short video with no WeChat or QQ client on the device. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @BeforeClass
    public static void backend() {
        LocalBackend.shared();
    }

    /**
     * Runs before every test, so each share button sees the API that initWxApi sets up.
     */
    @Before
    public void wechat() {
        TvMainApplication.initWxApi(); // as the splash screen does
    }

    @Test
    public void appShareWithoutWeChatTellsTheUserAndQqIsSilent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity, "更多");
        dialog.show();
        dialog.findViewById(R.id.tip_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The dialog closes even though the WeChat share could not go ahead.
        assertFalse(dialog.isShowing());

        // Reset so that a null toast below proves the QQ button posted none, rather than reading
        // the WeChat one.
        ShadowToast.reset();
        ShareDialog again = new ShareDialog(activity, "更多");
        again.show();
        again.findViewById(R.id.tip_share_qq_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(again.isShowing());
    }

    @Test
    public void fullScreenVideoCopiesItsLinkAndWeChatNeedsTheApp() throws Exception {
        // Opens the full-screen list at position 0 for video "sv-3" through the companion's intent
        // builder.
        RecommendActivity full = Robolectric.buildActivity(RecommendActivity.class,
                RecommendActivity.Companion.intent(org.robolectric.RuntimeEnvironment.getApplication(), 0, "sv-3")).setup().get();
        RecyclerView list = full.findViewById(R.id.recyclerview);
        // Waits until the list has items and a share icon has been bound.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && full.findViewById(R.id.iv_share) != null);
        full.findViewById(R.id.iv_share).performClick();
        RecommendShareDialog dialog = (RecommendShareDialog) ShadowDialog.getLatestDialog();
        // The QQ button copies the video's m3u8 link on the local backend to the clipboard, as
        // checked next.
        dialog.findViewById(R.id.dialog_qq_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) full.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LocalBackend.shared().rootUrl() + "vod/sv-3.m3u8", clipboard.getText().toString());
        dialog.findViewById(R.id.dialog_weixin).performClick();
        assertEquals("您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
