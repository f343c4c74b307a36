/*
 * Shows a vertical list of common problems. initView creates the presenter with this activity as
 * its view, sets up the title bar and list, and then asks the presenter for problems. The
 * presenter answers through problemsView, which passes the entries to the adapter. The return
 * button reports a click event through TD and then closes the page.
 */
package com.belvinor.mvp.view.activity;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.CommonProblemsAdapter;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.contract.CommonProblesContract;
import com.belvinor.mvp.presenter.CommonProblesPresener;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonProblemsActivity extends TMBaseActivity implements CommonProblesContract.View {
    CommonProblesContract.Presenter presenter;
    RecyclerView recyclerView;
    List<CommonProblemBean> problems;
    CommonProblemsAdapter adapter;
    private TvTitleBar titleBar;

    @Override
    public int layoutId() {
        return R.layout.ac_commonproblems;
    }

    @Override
    public void initView() {
        // The presenter must exist before loadProblems runs, and setupViews must create the
        // adapter first, because a reply to getProblems lands in problemsView, which uses the
        // adapter.
        presenter = new CommonProblesPresener(this);
        setTitle("常见问题");
        setupViews();
        loadProblems();
    }

    private void setupViews() {
        titleBar = findViewById(R.id.common_problems_titleBar);
        ImageView ivReturn = titleBar.getIvReturn();
        titleBar.getTvTitle().setText("常见问题");
        // throttleFirst lets the first click through and drops any further clicks for the next 2
        // seconds, so a fast double press reports and finishes only once.
        RxView.clicks(ivReturn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(v -> onReturnClick(v));

        recyclerView = findViewById(R.id.common_problems_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with this empty list, and entries arrive later through problemsView.
        problems = new ArrayList<>();
        adapter = new CommonProblemsAdapter(this, problems, this.getClassName());
        recyclerView.setAdapter(adapter);
        // Puts a 2-pixel light grey divider between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#ffdddddd")));
    }

    private void onReturnClick(Object v) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        this.finish();
    }

    private void loadProblems() {
        presenter.getProblems();
    }

    @Override
    public void problemsView(List<CommonProblemBean> problemsList) {
        // A null reply is ignored and the list keeps what it already shows.
        if (problemsList == null)
            return;
        adapter.addData(problemsList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        // This page name labels the TD click reports and is handed to the adapter.
        return "常见问题列表页";
    }
}
