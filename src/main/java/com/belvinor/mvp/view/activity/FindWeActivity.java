/*
 * Contact screen with four entries: about, feedback, rate the app and an official account. Each
 * entry is wired through RxView to a handler that reports a click event and then starts an
 * activity or an external intent. The rating entry's label comes from preferences. When the
 * package name matches one fixed value, the feedback and account entries are hidden.
 */
package com.belvinor.mvp.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonlib.utils.PreferencesUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.utils.TecentUtil;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

public class FindWeActivity extends TMBaseActivity {

    private TvTitleBar titleBar;
    ImageView returnIcon;
    TextView titleText;
    TextView goodView;
    TextView gzhView;
    TextView aboutView;
    TextView feedbackView;

    @Override
    public int layoutId() {
        return R.layout.activity_find_we;
    }

    @Override
    public void initView() {
        bindViews();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.find_we_title);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("联系我们");
        aboutView = findViewById(R.id.find_we_about);
        feedbackView = findViewById(R.id.find_we_feedback);
        gzhView = findViewById(R.id.find_we_gongzhonghao);
        goodView = findViewById(R.id.find_we_good);
        bindClicks();
        // Read from PreferencesUtil under "um_pj" with the built-in default; an empty stored value
        // leaves the layout's own text in place.
        String umPj = PreferencesUtil.getInstance().getString("um_pj","做的不错顶一下！");
        if(!TextUtils.isEmpty(umPj)){
            goodView.setText(umPj);
        }
        // Only for this exact package name are the feedback and account rows set to GONE; their
        // click subscriptions still exist, but hidden views can't be tapped.
        if("com.sange.tvzhibo".equals(getPackageName())){
            feedbackView.setVisibility(View.GONE);
            gzhView.setVisibility(View.GONE);
        }

    }

    private void bindClicks() {
        // Back is throttled to one tap per second and the other entries to one per two seconds, so
        // a double tap can't start the same screen or intent twice.
        RxView.clicks(returnIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));
        RxView.clicks(aboutView).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onAboutClick(o));
        RxView.clicks(feedbackView).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onFeedbackClick(o));
        RxView.clicks(goodView).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onGoodClick(o));
        RxView.clicks(gzhView).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> onGzhClick(o));

    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    private void onAboutClick(Object o) throws Exception {
        moreAbout();
    }

    private void onFeedbackClick(Object o) throws Exception {
        moreFeedBack();
    }

    private void onGoodClick(Object o) throws Exception {
        moreGood();
    }

    private void onGzhClick(Object o) throws Exception {
        moreGZHao();
    }

    public void moreAbout(){
        TD.INSTANCE.report(this,"按钮点击","关于我们_按钮被点击", getClassName());
        startActivity(new Intent(this, AboutActivity.class));
    }

    public void moreFeedBack() {
        TD.INSTANCE.report(this,"按钮点击","软件不好用戳这里骂!_按钮被点击", getClassName());
        // The group key is read from preferences under "qqgroup_more" with a fallback and passed
        // unchanged to TecentUtil.joinQQGroup.
        String groupId = PreferencesUtil.getInstance().getString("qqgroup_more", "YOUR_QQ_GROUP_KEY");
        TecentUtil.joinQQGroup(this, groupId);
    }

    public void moreGood(){
        TD.INSTANCE.report(this,"按钮点击","做的不错顶一下_按钮被点击", getClassName());
        // If no installed app handles the market: URI, startActivity throws
        // ActivityNotFoundException; the catch prints it and the user stays on this screen.
        try {
            // Built from the application's package name, so the link points at this app's own
            // store listing.
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moreGZHao() {
        // Fixed text is copied to the clipboard before the launch, so the user can paste it in the
        // other app; the toast appears whether or not the launch succeeds.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText("sjdshd");
        Toast.makeText(this, "公众号已复制到剪贴板", Toast.LENGTH_LONG).show();
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
        }
        TD.INSTANCE.report(this,"按钮点击","更多公众号_按钮被点击",getClassName());
    }

    @Override
    public String getClassName() {
        return "联系我们页面";
    }
}
