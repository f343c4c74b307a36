/*
 * Shows one feedback record passed in the "info" extra. The presenter is created, but the views
 * fill straight from the extra without a request. The back arrow reports the click and closes the
 * page.
 */
package com.belvinor.mvp.view.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.bean.FeedbackRecordInfo;
import com.belvinor.mvp.contract.FeedbackDetailContract;
import com.belvinor.mvp.presenter.FeedbackDetailPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

/**
 * One feedback record, opened from FeedbackRecordActivity with the record under the "info" extra:
 * its text, when it was sent and the reply, or a note that none has come yet.
 */
public class FeedbackDetailActivity extends TMBaseActivity implements FeedbackDetailContract.View {

    private TvTitleBar titleBar;
    private FeedbackDetailContract.Presenter presenter;

    @Override
    public int layoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public void initView() {
        presenter = new FeedbackDetailPresenter(this, this);
        titleBar = findViewById(R.id.feedback_detail_title);
        titleBar.setTvTitleText("反馈详情");
        // onBackClick declares throws Exception because it serves as an RxJava Consumer, whose
        // accept may throw.
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));

        FeedbackRecordInfo info = (FeedbackRecordInfo) getIntent().getSerializableExtra("info");
        // Without a record, the title and back arrow still work, but the three text views keep
        // whatever the layout gives them.
        if (info == null) {
            return;
        }
        TextView contentView = findViewById(R.id.feedback_detail_content);
        TextView dateView = findViewById(R.id.feedback_detail_date);
        TextView replyView = findViewById(R.id.feedback_detail_reply);
        contentView.setText(info.getContents());
        dateView.setText(info.getAddTime());
        // A null or empty reply shows the waiting note instead of a blank line; TextUtils.isEmpty
        // treats both cases the same.
        replyView.setText(TextUtils.isEmpty(info.getReply()) ? "暂无回复，请耐心等待" : info.getReply());
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        finish();
    }

    @Override
    public String getClassName() {
        return "反馈详情页面";
    }
}
