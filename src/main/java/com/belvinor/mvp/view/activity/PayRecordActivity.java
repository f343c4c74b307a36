/*
 * Lists the user's recharge orders ten at a time. initView requests page 0, pull-to-refresh resets
 * page to 0 and requests again, and the adapter's load-more module increments page before each
 * further request. userOrderView receives every page, clears old orders on page 0 and appends
 * otherwise, turns load-more off once a page comes back short, and shows the empty view when
 * nothing is listed.
 */
package com.belvinor.mvp.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.PayRecordAdapter;
import com.belvinor.mvp.bean.VipOrderSnInfo;
import com.belvinor.mvp.contract.PayRecordContract;
import com.belvinor.mvp.presenter.PayRecordPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 充值记录
 */

public class PayRecordActivity extends TMBaseActivity implements PayRecordContract.View {

    private PayRecordContract.Presenter presenter;
    private TvTitleBar titleBar;
    ImageView returnView;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SmartRefreshLayout refreshLayout;
    PayRecordAdapter adapter;
    /**
     * Handed to the adapter at construction and cleared when a page 0 result arrives.
     */
    List<VipOrderSnInfo> orders = new ArrayList<>();
    /**
     * page starts at 0 by field default; pageSize 10 is both the request size and the threshold
     * for spotting the last page.
     */
    int page, pageSize = 10;
    LinearLayout emptyView;

    @Override
    public int layoutId() {
        return R.layout.activity_pay_record;
    }

    @Override
    public void initView() {
        presenter = new PayRecordPresenter(this, this);
        initViews();
        presenter.getUserOrderList(page, pageSize);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        titleBar = findViewById(R.id.pay_record_title);

        emptyView = findViewById(R.id.activity_pay_record_empty);

        returnView = titleBar.getIvReturn();
        titleBar.setTvTitleText("充值记录");
        recyclerView = findViewById(R.id.pay_record_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#ffdddddd")));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        progressBar = findViewById(R.id.pay_record_progress);
        refreshLayout = findViewById(R.id.pay_record_smart_refresh);
        adapter = new PayRecordAdapter(this, orders);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        refreshLayout.setEnableRefresh(true);
        // The refresh layout's own load-more stays off; paging is driven by the adapter's
        // load-more module instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                presenter.getUserOrderList(page, pageSize);
            }
        });
        //List ViewHolder 加载更多监听
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increments before requesting, so the first scroll-triggered load after the
                // initial page 0 asks for page 1.
                page++;
                presenter.getUserOrderList(page, pageSize);

            }
        });
        //返回
        RxView.clicks(returnView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回 _按钮被点击",getClassName());
        finish();
    }

    @Override
    public void userOrderView(List<VipOrderSnInfo> vipOrderSnInfoList) {
        //加载完成
        if (vipOrderSnInfoList == null || vipOrderSnInfoList.size() < pageSize) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);

        } else if (page == 0) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        refreshLayout.finishRefresh();
        adapter.getLoadMoreModule().loadMoreComplete();
        // On page 0 earlier orders are cleared before adding, so a refresh replaces the list
        // instead of duplicating it.
        if (page == 0) {
            orders.clear();
            adapter.notifyDataSetChanged();
        }
        adapter.addData(vipOrderSnInfoList);
        progressBar.setVisibility(View.GONE);
        // Emptiness is judged on all the adapter's data, not on the last page, so an empty later
        // page keeps the earlier orders visible.
        if (adapter.getData().size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getClassName() {
        return "充值记录页面";
    }
}
