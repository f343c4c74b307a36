/*
 * Shows a paged list of feedback records in a pull-to-refresh RecyclerView, fetched through a
 * presenter. initView builds the presenter and adapter, binds the views, then asks for page 0.
 * Pulling down resets pageIndex to 0 and pulling up increments it; both call the same presenter
 * method. The presenter answers through fedRecordsView, which ends the header and footer
 * animations, replaces the list on page 0 or appends to it otherwise, and toggles the empty
 * placeholder. Tapping a row opens FeedbackDetailActivity with the record passed as a Serializable
 * extra under "info".
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.FeedbackRecordAdapter;
import com.belvinor.mvp.bean.FeedbackRecordInfo;
import com.belvinor.mvp.contract.FedRecordContract;
import com.belvinor.mvp.presenter.FedRecordPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedbackRecordActivity extends TMBaseActivity implements FedRecordContract.View {

    private TvTitleBar titleBar;
    RecyclerView recyclerView;
    TextView tipText;
    SmartRefreshLayout refreshLayout;
    ProgressBar progressBar;
    LinearLayout emptyLayout;

    FeedbackRecordAdapter adapter;
    FedRecordContract.Presenter presenter;

    /**
     * Backing list given to the adapter's constructor; fedRecordsView clears it when a page-0
     * reply arrives.
     */
    List<FeedbackRecordInfo> records = new ArrayList<>();
    /**
     * Starts at 0, so the first request from initView asks for page 0. Load-more adds one per
     * pull, and refresh sets it back to 0.
     */
    int pageIndex;
    /**
     * Sent with every request and also used to spot the last page: a reply with fewer than 10
     * items ends load-more with the no-more-data state.
     */
    int pageSize = 10;

    @Override
    public int layoutId() {
        return R.layout.activity_feedback_record;
    }

    @Override
    public void initView() {
        // The adapter must exist before bindViews, because bindViews attaches it to the
        // RecyclerView and sets its item click listener.
        presenter = new FedRecordPresenter(this, this);
        adapter = new FeedbackRecordAdapter(records);
        bindViews();
        presenter.getFedRecords(pageIndex, pageSize);
    }

    private void bindViews() {
        titleBar = findViewById(R.id.feedback_record_title);
        emptyLayout = findViewById(R.id.activity_feedback_empty);
        titleBar.setTvTitleText("投诉反馈");

        recyclerView = findViewById(R.id.feedback_record_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, 2, Color.parseColor("#ffdddddd")));
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.feedback_record_refresh);
        progressBar = findViewById(R.id.feedback_record_progress);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page is requested only when the user pulls up on the
        // footer, not when the list simply scrolls to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request, so the reply reaches fedRecordsView
                // with a non-zero index and is appended.
                pageIndex++;
                presenter.getFedRecords(pageIndex, pageSize);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to 0 makes fedRecordsView replace the shown list rather than append
                // to it.
                pageIndex = 0;
                presenter.getFedRecords(pageIndex, pageSize);
            }
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter,view,i));
        bindBackClick();

    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Reads from the adapter's own data, so position i indexes the same list the user sees.
        FeedbackRecordInfo info = adapter.getData().get(i);
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        intent.putExtras(bundle);
        startActivity(intent);
        TD.INSTANCE.report(this,"按钮点击","进入反馈详情_按钮被点击",getClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindBackClick() {
        // throttleFirst lets the first tap through and drops any others within one second, so the
        // report and finish() run once per burst of taps.
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回_按钮被点击",getClassName());
        finish();
    }

    @Override
    public void fedRecordsView(List<FeedbackRecordInfo> feedbackRecordInfos) {
        // A null reply returns early, leaving the refresh and load-more animations and the
        // progress bar as they were.
        if (feedbackRecordInfos == null) {
            return;
        }
        // With pageSize 10, a reply of 7 items ends loading with no more data, so the footer stops
        // offering more pages. A reply of exactly 10 ends loading normally, even if no more
        // records exist.
        if (feedbackRecordInfos.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        refreshLayout.finishRefresh();
        // On page 0 the old records are cleared and the adapter notified before the new page is
        // added, so a refresh shows only fresh rows.
        if (pageIndex == 0) {
            records.clear();
            adapter.notifyDataSetChanged();
            adapter.addData(feedbackRecordInfos);
        } else {
            adapter.addData(feedbackRecordInfos);
        }
        progressBar.setVisibility(View.GONE);
        // The placeholder depends on the total shown, not on this reply; for example, a refresh
        // that returns an empty list shows it.
        if (adapter.getData().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getClassName() {
        return "投诉纪录页面";
    }
}
