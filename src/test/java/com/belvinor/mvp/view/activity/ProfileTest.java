/*
 * Exercises UserInfoActivity and the screens it opens against the shared LocalBackend.
 * AccountTesting's helpers (signIn, start, click, next, await, settle, prefs, accounts, text)
 * drive them. Tests act through dialogs, popups and activity results, then await the change both
 * in local preferences and in the backend's account store, so edits are checked on both sides.
 * reports() counts requests the backend recorded on a path, which lets the binding test see that
 * calls were made even though nothing changes.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.AccountTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvinor.R;
import com.belvinor.mvp.model.MoreModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import backend.LocalBackend;

/** UserInfoActivity as MoreFragment's header opens it for a signed-in user: profile, avatar, sign out, log off, bindings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void backend() {
        // Starts the shared backend once, before any test needs it.
        LocalBackend.shared();
    }

    private static int reports(String path) {
        // Counts the requests the backend recorded on a path; callers compare counts before and
        // after an action.
        return LocalBackend.shared().state().reports(path).size();
    }

    @Test
    public void nicknameSexAndBirthdayShowAfterReopening() {
        signIn("13700000021");
        UserInfoActivity a = start(UserInfoActivity.class);
        click(a, R.id.user_info_nickName);
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.nick_dialog_nickName)).setText("小明");
        nick.findViewById(R.id.nick_dialog_confirm).performClick();
        // Awaited because the save finishes asynchronously; the later checks depend on it having
        // landed.
        await(() -> "小明".equals(prefs().getString("nickName")));

        click(a, R.id.user_info_sex);
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking the man option is expected to store sex 1, both locally and on the account.
        sex.getContentView().findViewById(R.id.pop_sex_man).performClick();
        await(() -> prefs().getInt("sex") == 1);

        click(a, R.id.user_info_age);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.timepicker_date)).updateDate(2000, 0, 1);
        picker.findViewById(R.id.timepicker_submit).performClick();
        await(() -> "2000-01-01".equals(accounts().user("13700000021").birthday()));
        // The age preference must leave its initial value before the reopened screen is compared
        // with it.
        await(() -> !prefs().getString("age").equals("0"));

        // A newly started screen must show the stored values, proving the edits survive reopening.
        UserInfoActivity again = start(UserInfoActivity.class);
        assertEquals("小明", text(again, R.id.user_info_nickName_tv));
        assertEquals("男", text(again, R.id.user_info_sex_tv));
        assertEquals(prefs().getString("age"), text(again, R.id.user_info_age_tv));
        assertEquals("小明", accounts().user("13700000021").nickname());
        assertEquals(1, accounts().user("13700000021").sex());
    }

    @Test
    public void anEmptyNicknameIsRefusedByTheDialog() {
        UserInfoActivity a = start(UserInfoActivity.class);
        click(a, R.id.user_info_nickName);
        Dialog nick = ShadowDialog.getLatestDialog();
        // Confirming with an empty field sets an error on the EditText and keeps the dialog open.
        nick.findViewById(R.id.nick_dialog_confirm).performClick();
        assertEquals("昵称不能为空", ((EditText) nick.findViewById(R.id.nick_dialog_nickName)).getError().toString());
        assertTrue(nick.isShowing());
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        signIn("13700000022");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity a = start(UserInfoActivity.class);
        click(a, R.id.user_info_head_rlt);
        // The gallery result leads to a crop request; the test writes the cropped JPEG itself to
        // the external-storage file, then returns the crop result with no data.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // 150 px wide, so the width of the uploaded image ties it back to this bitmap.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "bala_crop.jpg"))) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> !prefs().getString("avatar").isEmpty());
        String avatar = prefs().getString("avatar");
        assertEquals(avatar, accounts().user("13700000022").avatar());

        // Checked on both the screen already open and a newly started one.
        for (ImageView shown : new ImageView[]{a.avatarView, start(UserInfoActivity.class).avatarView}) { // this screen, then a new one
            // the picture, not the error drawable (this screen showed it for the user without an avatar)
            await(() -> shown.getDrawable() != null && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.user_head);
        }
        // Downloads the stored avatar URL and decodes it to prove the uploaded file is the
        // 150-pixel bitmap.
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals(150, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void signOutClosesTheSession() {
        signIn("13700000023");
        // Kept before signing out so the backend can be asked about it afterwards.
        String token = prefs().getString("token");
        UserInfoActivity a = start(UserInfoActivity.class);
        click(a, R.id.user_info_exit);
        await(a::isFinishing);
        assertEquals("", prefs().getString("token"));
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // Status 40100 for the old token shows the backend ended the session, not just the app
        // clearing its copy.
        assertEquals(40100, new MoreModel().getUserDetail(params).blockingFirst().getStatus());
    }

    @Test
    public void logOffAfterTheConfirmButtonAndTheDialog() {
        signIn("13700000024");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.user_info_logoff_account);
        // The info screen finishes as it opens the log-off screen.
        assertTrue(info.isFinishing());
        LogoffActivity a = next(info, LogoffActivity.class);
        click(a, R.id.logoff_confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("注销后账号所有信息将无法找回，确认注销?", ((android.widget.TextView) dialog.findViewById(R.id.common_hint_dialog_content)).getText().toString());
        dialog.findViewById(R.id.common_hint_dialog_yes).performClick();
        await(a::isFinishing);
        // The account is gone from the backend, and the token and login status are cleared
        // locally.
        assertNull(accounts().user("13700000024"));
        assertEquals("", prefs().getString("token"));
        assertEquals("", prefs().getString("login_status"));
    }

    @Test
    public void cancellingTheLogOffDialogKeepsTheAccount() {
        signIn("13700000025");
        LogoffActivity a = start(LogoffActivity.class);
        click(a, R.id.logoff_confirm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_hint_dialog_no).performClick();
        // settle() lets pending work run, so a late delete or finish would show up in the checks
        // that follow.
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        assertNotEquals(null, accounts().user("13700000025"));
    }

    @Test
    public void offlineTheLogOffTermsComeFromTheShippedPage() throws Exception {
        LogoffActivity a = start(LogoffActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) a.webView.getView();
        // Reports a connection failure (error -2) for the terms page; the client then loads the
        // bundled asset copy, as the next assertion checks.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", "http://news.sitehost.example/logoff.html");
        assertEquals("file:///android_asset/logoff.html", shadowOf(web).getLastLoadedUrl());
        // Confirms the bundled page really holds the log-off warning text.
        try (InputStream page = a.getAssets().open("logoff.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("注销后账号所有信息将无法找回"));
        }
    }

    @Test
    public void bindingQqOrWechatEndsAtTheStandInsAndChangesNothing() {
        signIn("13700000026");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info, R.id.user_info_bind_account);
        BindAccountActivity a = next(info, BindAccountActivity.class);
        assertEquals("未绑定", text(a, R.id.bind_account_qq_tv));
        // Counts are taken before clicking, so only the requests these clicks cause are awaited.
        int qq = reports("mtv-user/v1/third-party/qq");
        int wx = reports("mtv-user/v1/third-party/wechat");
        click(a, R.id.bind_account_qq);
        click(a, R.id.bind_account_wx);
        await(() -> reports("mtv-user/v1/third-party/qq") > qq && reports("mtv-user/v1/third-party/wechat") > wx);
        // Extra settling lets any response update the rows before they are checked as still
        // unbound.
        settle();
        assertEquals("未绑定", text(a, R.id.bind_account_qq_tv));
        assertEquals("未绑定", text(a, R.id.bind_account_wx_tv));
        assertEquals(0, prefs().getInt("qqStatus"));
    }
}
