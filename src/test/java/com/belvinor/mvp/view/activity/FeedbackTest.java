package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.R;
import com.belvinor.mvp.presenter.FeedbackPresenter;
import com.commonlib.utils.PreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.FeedbackPaths;
import backend.LocalBackend;

/** Sending feedback, the feedback records and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void complaintShowsInTheRecordsWithItsReply() throws Exception {
        PreferencesUtil.getInstance().putString("token", "token-complaint");
        AtomicBoolean sent = new AtomicBoolean();
        new FeedbackPresenter(RuntimeEnvironment.getApplication(), () -> sent.set(true))
                .commitFeedback("开通会员后仍然有广告", "13800000000", "");
        waitFor(sent::get);
        List<FeedbackPaths.Feedback> stored = FeedbackPaths.feedback(backend.state());
        stored.get(stored.size() - 1).reply("已为您恢复会员");

        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        RecyclerView rows = records.findViewById(R.id.feedback_record_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        clickRow(rows, 0);
        assertEquals("开通会员后仍然有广告", text(records, R.id.feedback_record_item_content));
        Intent next = shadowOf(records).getNextStartedActivity();
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, next).setup().get();
        assertEquals("开通会员后仍然有广告", text(detail, R.id.feedback_detail_content));
        assertEquals("已为您恢复会员", text(detail, R.id.feedback_detail_reply));
    }

    @Test
    public void recordsWithoutSignInShowTheBackendsMessage() throws Exception {
        PreferencesUtil.getInstance().putString("token", "");
        FeedbackRecordActivity records = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, records.findViewById(R.id.feedback_record_progress).getVisibility());
    }
}
