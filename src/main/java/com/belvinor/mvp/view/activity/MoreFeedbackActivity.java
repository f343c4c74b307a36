/*
 * Shows the feedback categories in a three-column grid and opens MoreFBContentActivity for the one
 * tapped. initView sets up the grid with an empty list, then asks MoreFeedbackPresenter for the
 * categories, which come back through classifyView. The systemModule and televisionId extras from
 * this screen's intent are passed on unchanged.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.ClassifyAdapter;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.contract.MoreFeedbackContract;
import com.belvinor.mvp.presenter.MoreFeedbackPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.utils.ImageUtils;
import com.belvinor.weiget.EvenItemDecoration;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoreFeedbackActivity extends TMBaseActivity implements MoreFeedbackContract.View {
    private TvTitleBar titleBar;
    private List<ClassifyInfo> classifyList = new ArrayList<>();
    private MoreFeedbackContract.Presenter presenter;
    private ClassifyAdapter classifyAdapter;
    /**
     * Both are forwarded to the content screen; systemModule becomes null when the extra is
     * missing, which MoreFBContentActivity treats like empty and replaces with its own default.
     */
    private String systemModule = ""; private int televisionId=0;

    public int layoutId() {
        return R.layout.activity_more_feedback;

    }

    @Override
    public void initView() {
        presenter = new MoreFeedbackPresenter(MoreFeedbackActivity.this, this);
        titleBar = findViewById(R.id.feedback_title);
        // Back clicks are throttled to one per two seconds.
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            finish();
        });
        titleBar.getTvTitle().setText("意见反馈");
        Intent intent = getIntent();
        if (intent != null) {
            systemModule = intent.getStringExtra("systemModule");
            televisionId=intent.getIntExtra("televisionId",0);
        }
        RecyclerView recyclerView = findViewById(R.id.more_feedback_classify);
        recyclerView.setLayoutManager(new GridLayoutManager(MoreFeedbackActivity.this, 3));
        recyclerView.addItemDecoration(new EvenItemDecoration(ImageUtils.dip2px(MoreFeedbackActivity.this, 10), 3));
        classifyAdapter = new ClassifyAdapter(MoreFeedbackActivity.this, classifyList);
        recyclerView.setAdapter(classifyAdapter);
        // The click listener is set before the categories load, so taps act on whatever the
        // adapter holds at that moment.
        classifyAdapter.setOnItemClickListener(this::openFeedbackContent);
        presenter.getClassifyContent();
    }
    private void openFeedbackContent(BaseQuickAdapter adapter, View view, int i) {
        // The position indexes the adapter's data, which classifyView appends to.
        ClassifyInfo classifyInfo = classifyAdapter.getData().get(i);
        TD.INSTANCE.report(this, "分类点击", classifyInfo.getContent() + "_按钮被点击", getClassName());

        Intent intent = new Intent(MoreFeedbackActivity.this, MoreFBContentActivity.class);
        intent.putExtra("classifyInfo", classifyInfo);
        intent.putExtra("systemModule", systemModule);
        intent.putExtra("televisionId", televisionId);
        startActivity(intent);
    }

    public void classifyView(List<ClassifyInfo> list) {
        // addData appends, so a second response would add its categories after the first.
        classifyAdapter.addData(list);
    }

    public String getClassName() {
        return "意见反馈";
    }
}
