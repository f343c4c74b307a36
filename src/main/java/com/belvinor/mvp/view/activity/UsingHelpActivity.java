/*
 * Shows a static help page: initView titles the bar and makes the back icon close the activity,
 * and getClassName supplies the page label.
 */
package com.belvinor.mvp.view.activity;

import android.view.View;
import android.widget.ImageView;

import com.belvinor.R;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

public class UsingHelpActivity extends TMBaseActivity  {
    private TvTitleBar titleBar;
    @Override
    public int layoutId() {
        return R.layout.activity_using_help;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.using_help_titleBar);
        titleBar.setTvTitleText("投屏说明");
        ImageView backIv = titleBar.getIvReturn();
        // Plain click listener without throttling, since finishing twice does no harm.
        backIv.setOnClickListener(this::onReturnClicked);
    }

    private void onReturnClicked(View view) {
        finish();
    }

    @Override
    public String getClassName() {
        return "投屏说明";
    }
}
