package com.belvinor.mvp.view.activity;

import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.constant.ConstParams;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

/**
 * About page, opened from the settings and the contact page: the app's name and its version,
 * shown as the splash screen shows it.
 */
public class AboutActivity extends TMBaseActivity {

    private TvTitleBar titleBar;

    @Override
    public int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.about_title);
        titleBar.setTvTitleText("关于我们");
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> finish());
        TextView nameView = findViewById(R.id.about_app_name);
        TextView versionView = findViewById(R.id.about_version);
        nameView.setText(R.string.app_name);
        versionView.setText("版本:" + ConstParams.getInstance().getVerName());
    }

    @Override
    public String getClassName() {
        return "关于我们页面";
    }
}
