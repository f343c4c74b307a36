/*
 * Takes a payment complaint, with an optional phone and QQ number, and hands it to the presenter.
 * The screen closes only when the presenter calls feedbackView back. Empty or blank content is
 * refused with a toast before anything is sent, and each accepted submit is also reported as a
 * button click.
 */
package com.belvinor.mvp.view.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.contract.FeedbackContract;
import com.belvinor.mvp.presenter.FeedbackPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

/**
 * Feedback about a payment (VipPayActivity's "充值反馈"): the problem, a phone number and a QQ
 * number, sent with the user's token through FeedbackPresenter.
 */
public class FeedbackActivity extends TMBaseActivity implements FeedbackContract.View {
    private TvTitleBar titleBar;
    private EditText contentsEdit, mobileEdit, qqEdit;
    private TextView commitButton;
    private FeedbackContract.Presenter presenter;

    @Override
    public int layoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        presenter = new FeedbackPresenter(this, this);
        titleBar = findViewById(R.id.feedback_pay_title);
        titleBar.setTvTitleText("充值反馈");
        contentsEdit = findViewById(R.id.feedback_pay_contents);
        mobileEdit = findViewById(R.id.feedback_pay_mobile);
        qqEdit = findViewById(R.id.feedback_pay_qq);
        commitButton = findViewById(R.id.feedback_pay_commit);
        // throttleFirst stops a quick double tap from submitting twice within one second; taps
        // more than a second apart can still send again while the first request is running.
        RxView.clicks(commitButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> commit());
    }

    private void commit() {
        // Trimming makes text of only spaces count as empty; the phone and QQ fields are trimmed
        // too but may stay empty.
        String contents = contentsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            TVToast.show(this, "请输入您的反馈内容");
            return;
        }
        presenter.commitFeedback(contents, mobileEdit.getText().toString().trim(), qqEdit.getText().toString().trim());
        // The click is reported right after the request is started, whatever the request's
        // outcome.
        TD.INSTANCE.report(this, "按钮点击", "提交_按钮被点击", getClassName());
    }

    @Override
    public void feedbackView() {
        // Called by the presenter, so the page stays open until it does.
        finish();
    }

    @Override
    public String getClassName() {
        return "充值反馈页面";
    }
}
