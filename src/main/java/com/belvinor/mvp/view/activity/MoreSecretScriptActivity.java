/*
 * Shows a help page with two vertical lists built from a cached UseFunctionBean: operation guides
 * and product answers, each entry carrying a title and a URL. initView sets up the title bar, both
 * RecyclerViews and their adapters, then reads the parcelable stored under "use_function" in mmkv
 * and passes it to useFunction, which converts the entries and appends them. The right-hand title
 * button reports a tap and leads to the WeChat service center, asking first on the xiaomi channel.
 * The dialog is kept in a field so its confirm and cancel handlers can dismiss it.
 */
package com.belvinor.mvp.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.AppVersionUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.CommonProblemsAdapter;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.bean.UseFunctionBean;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoreSecretScriptActivity extends TMBaseActivity {

    private TvTitleBar titleBar;
    private List<CommonProblemBean> problemList = new ArrayList<>();
    /**
     * Both adapters are the same class; they differ only in the RecyclerView each is bound to and
     * the type string their entries get.
     */
    private CommonProblemsAdapter problemsAdapter, feedbackAdapter;
    private List<CommonProblemBean> feedbackList = new ArrayList<>();
    /**
     * Holds the dialog shown by the latest service tap so the confirm and cancel callbacks can
     * dismiss it; it stays null until the first tap on the xiaomi channel.
     */
    CommonHintDialog hintDialog;

    @Override
    public int layoutId() {
        return R.layout.activity_more_secret_script;
    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.more_secret_script_title);
        ImageView imageView = titleBar.getIvReturn();
        // Only the first back tap in each two-second window passes the throttle; further taps are
        // dropped.
        RxView.clicks(imageView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);

        TextView textViewTitle = titleBar.getTvTitle();
        textViewTitle.setText("使用方法");
        TextView tvRight = titleBar.getTvRight();
        tvRight.setText("联系客服");
        tvRight.setOnClickListener(this::onServiceClick);

        RecyclerView recyclerView = findViewById(R.id.more_secret_script_recycler);

        //创建默认的线性LinearLayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        //设置为垂直布局，这也是默认的
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);

        // A fresh empty list is given to the adapter, which then receives entries through
        // useFunction's addData calls.
        problemList = new ArrayList<>();
        problemsAdapter = new CommonProblemsAdapter(this, problemList, getClassName());
        recyclerView.setAdapter(problemsAdapter);

        //recycleView分割线颜色
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#ffdddddd")));

        RecyclerView etFeedBackSort = findViewById(R.id.more_feedback_questions);

        //创建默认的线性LinearLayoutManager
        LinearLayoutManager sortLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        //设置为垂直布局，这也是默认的
        sortLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        etFeedBackSort.setLayoutManager(sortLayoutManager);

        feedbackList = new ArrayList<>();
        feedbackAdapter = new CommonProblemsAdapter(this, feedbackList, getClassName());
        etFeedBackSort.setAdapter(feedbackAdapter);

        //recycleView分割线颜色
        etFeedBackSort.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#ffdddddd")));

        // The bean is read from local mmkv storage; if this yields null, useFunction returns at
        // once and both lists stay empty.
        UseFunctionBean functionBeanLocal = mmkv.decodeParcelable("use_function", UseFunctionBean.class);
        useFunction(functionBeanLocal);
    }

    @Override
    public String getClassName() {
        return "使用方法";
    }


    /**
     * Closes the page without an analytics report, unlike the service button.
     */
    private void onBackClick(Object o) throws Exception {
        finish();
    }

    /**
     * Every tap is reported first. On the xiaomi channel, as returned by
     * AppVersionUtil.getChannel, the user must agree in a dialog before leaving for WeChat, while
     * other channels jump straight to the service center.
     */
    private void onServiceClick(View v) {

        TD.INSTANCE.report(this, "按钮点击", "联系客服_按钮被点击",
                getClassName());

        if ("xiaomi".equals(AppVersionUtil.getChannel(this))) {
            View.OnClickListener onConfirmClick = this::onConfirmWeChat;
            View.OnClickListener onCancelClick = this::onCancelWeChat;
            hintDialog = new CommonHintDialog(this, "提示", "即将进入微信,是否同意进入?",
                    "拒绝", "同意", onCancelClick, onConfirmClick);
            hintDialog.show();
        } else {
            Const.jumpWeChat(this, "serviceCenter");
        }
    }

    /**
     * Dismisses the dialog before opening WeChat with the same serviceCenter target that the
     * non-xiaomi path uses.
     */
    private void onConfirmWeChat(View view) {

        hintDialog.dismiss();

        Const.jumpWeChat(this, "serviceCenter");

    }

    private void onCancelWeChat(View view) {
        hintDialog.dismiss();
    }

    /**
     * Public entry that turns each DateBean into a CommonProblemBean with its title, URL and a
     * section type, then appends the batch.
     */
    public void useFunction(UseFunctionBean bean) {
        // A null bean leaves both lists untouched.
        if (bean == null) {
            return;
        }
        // Null or empty operation lists are skipped; for example, two operations add two rows of
        // type 功能操作 to the list bound to problemsAdapter.
        if (bean.getOperation() != null && bean.getOperation().size() > 0) {
            List<CommonProblemBean> list = new ArrayList<>();
            for (UseFunctionBean.DateBean oper : bean.getOperation()) {
                CommonProblemBean item = new CommonProblemBean();
                item.setCp_title(oper.getTitle());
                item.setUrl(oper.getUrl());
                item.setType("功能操作");
                list.add(item);
            }
            // addData appends rather than replaces, so calling useFunction again with the same
            // bean would show each entry twice.
            problemsAdapter.addData(list);
        }

        // The question section is checked on its own, so a bean with only questions still fills
        // the second list.
        if (bean.getQuestion() != null && bean.getQuestion().size() > 0) {
            List<CommonProblemBean> list = new ArrayList<>();
            for (UseFunctionBean.DateBean oper : bean.getQuestion()) {
                CommonProblemBean item = new CommonProblemBean();
                item.setCp_title(oper.getTitle());
                item.setUrl(oper.getUrl());
                item.setType("产品解答");
                list.add(item);
            }
            feedbackAdapter.addData(list);
        }

    }
}
