/*
 * Offers two ways to add a custom channel for the item passed in the "model" extra: it forwards
 * the same item to the search-based add screen, or opens the manual add screen. Both buttons
 * report the click before starting their activity, and the return arrow simply finishes.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.bean.CustomFromNetBean;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

/**
 * 站外搜索添加自定义直播源
 */
public class CustomFromNetAddActivity extends TMBaseActivity {
    CustomFromNetBean fromNetBean;
    TextView titleView;
    private TvTitleBar titleBar;

    @Override
    public int layoutId() {
        return R.layout.activity_customfromnet_add;
    }


    @Override
    public void initView() {
        // The "model" extra is required: its name is read right after binding the views, so a
        // missing extra fails at startup.
        fromNetBean = getIntent().getParcelableExtra("model");
        bindViews();
        titleView.setText(fromNetBean.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.customfromnet_add_text_title);
        titleBar = findViewById(R.id.customfromnet_title);
        // Only the first tap in each one-second window closes the screen.
        RxView.clicks(titleBar.getIvReturn())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClicked);
        TextView tvTitle = titleBar.getTvTitle();
        tvTitle.setText("自定义节目源");
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void onBackClicked(Object o) throws Exception {
        finish();
    }

    /**
     * Passes the same item under the same "model" key, so the search screen receives exactly what
     * this screen was given.
     */
    public void serchFromBd(View view) {
        TD.INSTANCE.report(this, "按钮点击", "百度一下,自动添加(推荐)_按钮被点击", getClassName());
        Intent intent = new Intent(this, CustomFromNetBySerch.class);
        intent.putExtra("model", fromNetBean);
        startActivity(intent);
    }

    public void add(View view) {
        TD.INSTANCE.report(this, "按钮点击", "手动添加_按钮被点击", getClassName());
        // Starts the manual add screen without waiting for a result, so nothing here refreshes
        // afterwards.
        startActivity(new Intent(this, CustomAddTvActivity.class));
    }

    @Override
    public String getClassName() {
        return "自定义节目源(by_item)页面";
    }
}
