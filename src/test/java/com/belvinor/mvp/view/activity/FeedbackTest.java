/*
 * Drives the feedback screens against the local backend and reads what it stored through
 * FeedbackPaths. Feedback is sent either straight through FeedbackPresenter or by filling
 * MoreFBContentActivity. The records list and a record's detail are then opened with Robolectric,
 * feeding each started intent into the next screen. The token in PreferencesUtil, or a password
 * sign-in, is set before records are read. Results of backend calls are awaited with
 * HelpTest.waitFor rather than asserted right after the call.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.LoginContract;
import com.belvinor.mvp.presenter.FeedbackPresenter;
import com.belvinor.mvp.presenter.LoginPresenter;
import com.belvinor.utils.UserCacheUtils;
import com.commonlib.utils.PreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.FeedbackPaths;
import backend.LocalBackend;

/** Sending feedback, the feedback records and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static LocalBackend backend;

    /**
     * Obtained once for the class. Tests compare against its state() by taking the last stored
     * feedback, which is the one their own request added.
     */
    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    /**
     * Called on an activity, findViewById returns the first match in the view tree. For a list
     * item, that is the first row's view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void complaintShowsInTheRecordsWithItsReply() throws Exception {
        // Setting the token before sending means the complaint and the records screen below run
        // under the same stored token.
        PreferencesUtil.getInstance().putString("token", "token-complaint");
        AtomicBoolean sent = new AtomicBoolean();
        // The lambda is the view callback the presenter calls once the commit is done. The test
        // waits on the flag it sets.
        new FeedbackPresenter(RuntimeEnvironment.getApplication(), () -> sent.set(true))
                .commitFeedback("开通会员后仍然有广告", "13800000000", "");
        waitFor(sent::get);
        List<FeedbackPaths.Feedback> stored = FeedbackPaths.feedback(backend.state());
        // The reply is written into the newest stored record directly on the backend, so the
        // detail screen has a reply to show.
        stored.get(stored.size() - 1).reply("已为您恢复会员");

        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        RecyclerView rows = records.findViewById(R.id.feedback_record_rv);
        // Exactly one row shows the list holds only this complaint for this token.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        clickRow(rows, 0);
        assertEquals("开通会员后仍然有广告", text(records, R.id.feedback_record_item_content));
        // Clicking the row started the detail screen. Its intent is fed into a new activity so the
        // detail shows that record's content and reply.
        Intent next = shadowOf(records).getNextStartedActivity();
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, next).setup().get();
        assertEquals("开通会员后仍然有广告", text(detail, R.id.feedback_detail_content));
        assertEquals("已为您恢复会员", text(detail, R.id.feedback_detail_reply));
    }

    @Test
    public void recordsWithoutSignInShowTheBackendsMessage() throws Exception {
        // An empty token means no one is signed in. The screen toasts the backend's own message,
        // and the loading indicator stays visible because no records arrive.
        PreferencesUtil.getInstance().putString("token", "");
        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, records.findViewById(R.id.feedback_record_progress).getVisibility());
    }
    @Test
    public void feedbackOfAPickedCategoryShowsInTheSignedInUsersRecords() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        AtomicBoolean signedIn = new AtomicBoolean();
        // Only a successful login matters here. It caches the LoginBean, so the records screen at
        // the end runs as this user. The WeChat and QQ config callbacks are ignored.
        new LoginPresenter(RuntimeEnvironment.getApplication(), new LoginContract.View() {
            public void loginView(LoginBean login) {
                UserCacheUtils.getInstance().putLoginBean(login);
                signedIn.set(true);
            }
            public void WxConfig(ThirdPartyConfig config) { }
            public void QQConfig(ThirdPartyConfig config) { }
        }).loginByPwd("13900000001", "test1234");
        waitFor(signedIn::get);
        // The screen is opened as if from inside the player on channel 101, which is why the
        // content form shows the channel field.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreFeedbackActivity.class)
                .putExtra("systemModule", "in_player").putExtra("televisionId", 101);
        MoreFeedbackActivity categories = Robolectric.buildActivity(MoreFeedbackActivity.class, start).setup().get();
        RecyclerView grid = categories.findViewById(R.id.more_feedback_classify);
        // The backend offers seven categories. Row 0 is the one whose name is stored as the reason
        // below.
        waitFor(() -> grid.getAdapter().getItemCount() == 7);
        clickRow(grid, 0);
        Intent next = shadowOf(categories).getNextStartedActivity();
        MoreFBContentActivity form = Robolectric.buildActivity(MoreFBContentActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.fbcontent_channel_layout).getVisibility());
        ((EditText) form.findViewById(R.id.fbcontent_channel_et)).setText("CCTV-1");
        // The channel field and the content are stored joined by "||", as the assertion on
        // contents shows.
        form.contentEdit.setText("画面一直卡住不动，换线路也没用");
        form.phoneEdit.setText("13800000000");
        form.commitButton.performClick();
        // The form finishes once the backend accepts the feedback, and the success toast is
        // checked only after that.
        waitFor(form::isFinishing);
        assertEquals("提交成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
        List<FeedbackPaths.Feedback> stored = FeedbackPaths.feedback(backend.state());
        FeedbackPaths.Feedback last = stored.get(stored.size() - 1);
        assertEquals("观看卡顿", last.reason);
        assertEquals("CCTV-1||画面一直卡住不动，换线路也没用", last.contents);

        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        // The list is laid out before reading a row, since RecyclerView creates row views only
        // during layout.
        RecyclerView rows = layOut(records.findViewById(R.id.feedback_record_rv));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(last.contents, text(records, R.id.feedback_record_item_content));
    }

    /**
     * Opens the content form directly with a category (id 5) as if it had been picked, skipping
     * the category screen.
     */
    private static MoreFBContentActivity form() {
        Intent start = new Intent().putExtra("classifyInfo", new ClassifyInfo(5, "111", "功能建议"));
        return Robolectric.buildActivity(MoreFBContentActivity.class, start).setup().get();
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // Counting stored feedback before and after the click shows the empty form never reached
        // the backend.
        int before = FeedbackPaths.feedback(backend.state()).size();
        MoreFBContentActivity form = form();
        form.commitButton.performClick();
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, FeedbackPaths.feedback(backend.state()).size());
    }

    @Test
    public void picturesPickedOneAfterTheOtherAreUploadedShownAndSentWithTheFeedback() throws Exception {
        // Storage writing is granted up front, so tapping the add cell goes straight to the image
        // picker checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MoreFBContentActivity form = form();
        // the form asks for the COS upload info as it opens; a picture that comes before the answer
        // is not uploaded (compress() reports a failure). The API client connects, writes and reads
        // within 6 s each.
        Field cosInfo = MoreFBContentActivity.class.getDeclaredField("cosInfo");
        cosInfo.setAccessible(true);
        // The 18 s limit covers the connect, write and read stages of one API call at 6 s each (3
        // × 6 = 18).
        waitFor(18_000, () -> {
            try {
                return cosInfo.get(form) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Two pictures are added one after the other, 40 and then 41 pixels wide, so each can be
        // told apart after upload.
        for (int picture = 0; picture < 2; picture++) {
            layOut(form.imageRecyclerView).findViewById(R.id.fbcontent_add_img_llt).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
            assertEquals("image/*", picker.intent.getType());
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + picture + ".png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(40 + picture, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Toasts are cleared so the check below sees this upload's toast, not the previous
            // one's.
            ShadowToast.reset();
            shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            // compressed, then PUT to the storage server, behind the upload dialog (neither has a
            // time limit of its own)
            waitFor(60_000, () -> !form.progressDialog.isShowing());
            assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        }
        List<String> grid = form.imgAdapter.getData();
        // The grid holds the two uploaded entries plus the "default" entry, which stays last.
        assertEquals(3, grid.size());
        assertEquals("default", grid.get(2));

        form.contentEdit.setText("希望能增加更多的地方频道");
        form.phoneEdit.setText("13800000000");
        form.commitButton.performClick();
        waitFor(form::isFinishing);
        List<FeedbackPaths.Feedback> stored = FeedbackPaths.feedback(backend.state());
        List<String> sent = stored.get(stored.size() - 1).images;
        // The feedback carries only the uploaded entries, in the order they were picked, without
        // the trailing "default".
        assertEquals(grid.subList(0, 2), sent);
        for (int picture = 0; picture < 2; picture++) {
            // Downloading each sent URL and checking its width proves the stored file is the
            // picture picked at that position.
            try (InputStream in = new URL(sent.get(picture)).openStream()) {
                assertEquals(40 + picture, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void pullingToRefreshShowsTheRecordsOnce() throws Exception {
        // A token used by no other test, so the list holds only what this test sends.
        PreferencesUtil.getInstance().putString("token", "token-refresh");
        AtomicBoolean sent = new AtomicBoolean();
        FeedbackPresenter feedback = new FeedbackPresenter(RuntimeEnvironment.getApplication(), () -> sent.set(true));
        feedback.commitFeedback("换台时黑屏", "13800000000", "");
        waitFor(sent::get);
        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        RecyclerView rows = layOut(records.findViewById(R.id.feedback_record_rv));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Cleared so the next wait is for the second commit's callback, not the first.
        sent.set(false);
        feedback.commitFeedback("节目单不更新", "13800000000", "");
        waitFor(sent::get);
        // autoRefresh runs the same reload that a user pull would.
        records.refreshLayout.autoRefresh();
        // Two items and exactly two child views show the refresh replaced the shown rows rather
        // than appending the full list after them.
        waitFor(() -> layOut(rows).getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getChildCount());
    }
}
