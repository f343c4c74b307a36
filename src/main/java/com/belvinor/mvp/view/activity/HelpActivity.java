/*
 * Static help screen: it sets the title text and makes the title bar's back icon, throttled to one
 * tap per second, report a click event and finish.
 */
package com.belvinor.mvp.view.activity;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

public class HelpActivity extends TMBaseActivity {

    private TvTitleBar titleBar;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.help_title_bar);
        titleBar.getTvTitle().setText("自定义节目源帮助");
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回_按钮被点击",getClassName());
        finish();
    }

    @Override
    public String getClassName() {
        return "自定义节目源帮助页面";
    }
}
