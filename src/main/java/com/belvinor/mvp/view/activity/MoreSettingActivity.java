/*
 * Builds the settings screen, which has three parts. Switches keep their state in PreferencesUtil,
 * and red dots and an update banner follow stored flags. Throttled click handlers open other
 * screens or in-app browser pages, start an app update check through MoreSettingPresenter, or
 * refresh the program list by downloading archives into the files directory. initView must run
 * first: it creates the presenter, finds every view and attaches listeners, and only then does
 * initSwitchStates push stored values into the switches. The switch listeners share the
 * applyingStoredStates flag with initSwitchStates, and the download callbacks share
 * downloadedCount to tell when every queued download has ended.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.AppSPConfig;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.CloseRedDotEvent;
import com.belvinor.eventbus.RefreshAdvEvent;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.bean.television.FileInfoBean;
import com.belvinor.mvp.contract.MoreSettingContract;
import com.belvinor.mvp.presenter.MoreSettingPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.activity.ykbrowser.YKBrowser;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.mvp.view.dialog.UpdateDialog;
import com.belvinor.utils.FileUtils;
import com.belvinor.utils.OkDownloader;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.weiget.TvTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多设置页面
 */
public class MoreSettingActivity extends TMBaseActivity implements MoreSettingContract.View {

    private SwitchCompat lockLandscapeSwitch;
    private SwitchCompat wifiSwitch;
    private TextView privacySettingsText;
    private TextView adolescentText;
    private SwitchCompat fontSwitch;
    private ImageView timeClosureDot;
    private RelativeLayout timeClosureLayout;
    private ImageView commonProblemRedDot;
    private RelativeLayout questionLayout;
    private TextView aboutText;
    private TextView checkUpdateText;
    private RelativeLayout updateProgramLayout;
    private RelativeLayout personalInfoLayout;
    private RelativeLayout thirdPartyInfoLayout;
    private RelativeLayout userAgreementLayout;
    private RelativeLayout privacyAgreementLayout;
    private RelativeLayout disclaimerLayout;
    private ImageView returnIcon;
    private TextView titleText;
    private RelativeLayout updateInfoLayout;
    private TextView updateInfoText;
    /**
     * A new dialog is built on each time-closure click made without the overlay permission; both
     * dialog buttons dismiss whichever instance is current.
     */
    CommonHintDialog floatPermissionDialog = null;
    CommonHintDialog hintDialog = null;
    private MoreSettingPresenter presenter;
    private int requestCode = 101;
    /**
     * True only while initSwitchStates runs; during that time the switch listeners still save to
     * preferences but skip their report calls.
     */
    private boolean applyingStoredStates;
    private TvTitleBar titleBar;

    @Override
    public int layoutId() {
        return R.layout.activity_more_setting;
    }

    @Override
    public void initView() {
        presenter = new MoreSettingPresenter(this, this);
        bindViews();
        // Must follow bindViews, because the switches are only found there and their listeners
        // must already be attached for the applyingStoredStates guard to matter.
        initSwitchStates();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.settings_layout_titleBar);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("功能与设置");

        lockLandscapeSwitch = findViewById(R.id.more_check_sdhp);
        wifiSwitch = findViewById(R.id.more_check_wifi);
        privacySettingsText = findViewById(R.id.more_setting_privacy_settings);

        // Each listener writes the new state to its own preference key before anything else, so a
        // toggle is saved even when the report is skipped.
        lockLandscapeSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onLockLandscapeChanged(compoundButton, isChecked));
        wifiSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onWifiAutoPlayChanged(compoundButton, isChecked));

        adolescentText = findViewById(R.id.more_setting_adolescent);
        fontSwitch = findViewById(R.id.more_check_font);
        fontSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onFontFollowingChanged(compoundButton, isChecked));

        timeClosureDot = findViewById(R.id.more_setting_time_closure_point);
        // The time-closure dot defaults to visible and stays so until onTimeClosureClicked stores
        // false for showTimeClosure, which happens only when the overlay permission is granted.
        if (PreferencesUtil.getInstance().getBoolean("showTimeClosure", true)) {
            timeClosureDot.setVisibility(View.VISIBLE);
        } else {
            timeClosureDot.setVisibility(View.GONE);
        }

        timeClosureLayout = findViewById(R.id.settings_layout_time_closure);
        questionLayout = findViewById(R.id.settings_question);
        commonProblemRedDot = findViewById(R.id.settings_HasRedPoint5);
        // Only the visible case is set here; when the flag is false the dot keeps whatever
        // visibility the layout gives it. onQuestionClicked clears the flag the first time the dot
        // is tapped through.
        if (PreferencesUtil.getInstance().getBoolean(AppSPConfig.MORE_CPRED, true)) {
            commonProblemRedDot.setVisibility(View.VISIBLE);
        }

        aboutText = findViewById(R.id.more_setting_about);
        checkUpdateText = findViewById(R.id.more_setting_check_update);
        updateProgramLayout = findViewById(R.id.settings_layout_update_program);
        personalInfoLayout = findViewById(R.id.settings_personal_information);
        thirdPartyInfoLayout = findViewById(R.id.settings_personal_information_other);
        userAgreementLayout = findViewById(R.id.settings_user_agreement);
        privacyAgreementLayout = findViewById(R.id.settings_privacy_agreement);
        disclaimerLayout = findViewById(R.id.settings_disclaimer);

        // Runs before updateInfoLayout is found, which works because click handlers only fire
        // after initView has returned and every view is assigned.
        bindClicks();

        updateInfoLayout = findViewById(R.id.rl_update_info);
        updateInfoText = findViewById(R.id.tv_update_info);
        String updateVersion = PreferencesUtil.getInstance().getString("update_version");
        boolean isUpdate = PreferencesUtil.getInstance().getBoolean("is_update",false);
        boolean isClickCheckUpdate = PreferencesUtil.getInstance().getBoolean("click_check_update",false);
        // The banner appears only when an update is flagged and check update has not been pressed
        // yet, with update_version filling the %s; once click_check_update is true it stays hidden
        // on every later visit.
        if(isUpdate && !isClickCheckUpdate){
            updateInfoLayout.setVisibility(View.VISIBLE);
            updateInfoText.setText(String.format("可更新至%s",updateVersion));
        }
    }

    private void onLockLandscapeChanged(CompoundButton compoundButton, boolean isChecked) {
        // The preference is written before the guard, so restoring states in initSwitchStates also
        // writes back the value it just read.
        PreferencesUtil.getInstance().putBoolean("play_sdhp", isChecked);
        Log.d("MoreSettingsActivity", "isChecked:" + isChecked);
        if (applyingStoredStates) return;
        // The report text joins the new state into the label, for example a switch turned on gives
        // 锁定横屏true_按钮被点击.
        TD.INSTANCE.report(this, "按钮点击", "锁定横屏" + isChecked + "_按钮被点击", getClassName());
    }

    private void onWifiAutoPlayChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferencesUtil.getInstance().putBoolean("notifyWifi", isChecked);
        if (applyingStoredStates) return;
        TD.INSTANCE.report(this, "按钮点击", "非wifi自动播放" + isChecked + "_按钮被点击", getClassName());
    }

    private void onFontFollowingChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferencesUtil.getInstance().putBoolean("font_following_system", isChecked);
        if (applyingStoredStates) return;
        TD.INSTANCE.report(this, "按钮点击", "字体大小跟随系统" + isChecked + "_按钮被点击", getClassName());
    }

    private void bindClicks() {
        // throttleFirst passes the first click and drops any others within the window: 2 seconds
        // for most items, 1 second for update, information, adolescent and privacy entries. This
        // keeps a double tap from opening a screen twice.
        RxView.clicks(questionLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onQuestionClicked);
        RxView.clicks(returnIcon).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onBackClicked);
        RxView.clicks(timeClosureLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onTimeClosureClicked);
        RxView.clicks(aboutText).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onAboutClicked);
        RxView.clicks(checkUpdateText).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCheckUpdateClicked);
        RxView.clicks(updateProgramLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onUpdateProgramClicked);
        RxView.clicks(personalInfoLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPersonalInfoClicked);
        RxView.clicks(thirdPartyInfoLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onThirdPartyInfoClicked);
        RxView.clicks(userAgreementLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onUserAgreementClicked);
        RxView.clicks(privacyAgreementLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onPrivacyAgreementClicked);
        RxView.clicks(disclaimerLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onDisclaimerClicked);
        RxView.clicks(adolescentText).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onAdolescentClicked(o));
        RxView.clicks(privacySettingsText).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onPrivacySettingsClicked(o));
    }

    // ---------- 点击事件 ----------

    private void onQuestionClicked(Object o) throws Exception {
        // Clearing depends on the dot being visible, so the preference is written once rather than
        // on every tap, while the problems screen opens every time.
        if (commonProblemRedDot.getVisibility() == View.VISIBLE) {
            PreferencesUtil.getInstance().putBoolean(AppSPConfig.MORE_CPRED, false);
            commonProblemRedDot.setVisibility(View.GONE);
        }
        startActivity(new Intent(MoreSettingActivity.this, CommonProblemsActivity.class));
    }

    private void onBackClicked(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        finish();
    }

    private void onTimeClosureClicked(Object o) throws Exception {
        // The time-closure screen needs the overlay permission to alert when the timer ends.
        // Without it, a dialog offers to open the permission settings instead, and the dot stays
        // visible.
        if (PermissionUtils.checkFloatPermission(this)) {
            timeClosureDot.setVisibility(View.GONE);
            PreferencesUtil.getInstance().putBoolean("showTimeClosure", false);
            startActivity(new Intent(MoreSettingActivity.this, TimeClosureActivity.class));
            TD.INSTANCE.report(this, "按钮点击", "定时关闭_按钮被点击", getClassName());
        } else {
            View.OnClickListener cancel = this::onFloatPermissionCancel;
            View.OnClickListener confirm = this::onFloatPermissionConfirm;
            floatPermissionDialog = new CommonHintDialog(this, "提示",
                    "为了定时关闭时间结束时提示您，需要开启悬浮窗权限", "取消", "去开启",
                    cancel, confirm);
            floatPermissionDialog.show();
        }
    }

    //悬浮窗权限确定按钮 -- 跳转设置页面
    private void onFloatPermissionConfirm(View view) {
        floatPermissionDialog.dismiss();
        PermissionUtils.openFloatPermission(this);
    }

    //悬浮窗权限取消按钮 -- 关闭dialog
    private void onFloatPermissionCancel(View view) {
        floatPermissionDialog.dismiss();
    }

    private void onAboutClicked(Object o) throws Exception {
        moreAbout();
    }

    private void onCheckUpdateClicked(Object o) throws Exception {
        //去除更新提示
        if(PreferencesUtil.getInstance().getBoolean("is_update",false)){
            // After this, bindViews no longer shows the banner even though is_update stays true.
            PreferencesUtil.getInstance().putBoolean("click_check_update",true);
            updateInfoLayout.setVisibility(View.GONE);
        }

        //通知关闭更新红点
        EventBus.getDefault().post(new CloseRedDotEvent());

        //请求检查更新
        if (NetworkUtils.checkNetwork(TvMainApplication.APPLICTIONCONTEXT)) {
            presenter.checkUpdate();
        } else {
            TVToast.show(MoreSettingActivity.this, "网络链接异常,请检查后再试");
        }

        // Reported whether or not the network check passed.
        TD.INSTANCE.report(this, "按钮点击", "检查更新_按钮被点击", getClassName());
    }

    private void onUpdateProgramClicked(Object o) throws Exception {
        checkProgramUpdates();
    }

    private void onPersonalInfoClicked(Object o) throws Exception {
        // The in-app browser reads a CommonJumpBean from the BANQUANERRORBEAN extra; the name is
        // left empty and only the URL differs between these entries.
        Intent intent = new Intent(MoreSettingActivity.this, YKBrowser.class);
        CommonJumpBean bean = new CommonJumpBean();
        bean.setName("");
        bean.setUrl("https://h5.tvportal.example/userinfo.html");
        intent.putExtra("BANQUANERRORBEAN", bean);
        startActivity(intent);
        TD.INSTANCE.report(this, "个人信息说明", "手机电视", getClassName());
    }

    private void onThirdPartyInfoClicked(Object o) throws Exception {
        Intent intent = new Intent(MoreSettingActivity.this, YKBrowser.class);
        CommonJumpBean bean = new CommonJumpBean();
        bean.setName("");
        // The statistics number from AppVersionUtil is appended as a query parameter, the same as
        // for the privacy agreement page.
        bean.setUrl("https://h5.tvportal.example/hezuo.html?statistics=" + AppVersionUtil.getStatisticsNo(this));
        intent.putExtra("BANQUANERRORBEAN", bean);
        startActivity(intent);
        TD.INSTANCE.report(this, "个人信息说明", "第三方", getClassName());
    }

    private void onUserAgreementClicked(Object o) throws Exception {
        startActivity("https://h5.tvportal.example/xieyi.html");
    }

    private void onPrivacyAgreementClicked(Object o) throws Exception {
        startActivity("https://h5.tvportal.example/mianze.html?statistics=" + AppVersionUtil.getStatisticsNo(this));
    }

    private void onDisclaimerClicked(Object o) throws Exception {
        startActivity("https://h5.tvportal.example/disclaimer.html");
    }

    private void onAdolescentClicked(Object o) throws Exception {
        AdolescentModeActivity.Companion.startActivity(this, ModeType.OPEN);
        TD.INSTANCE.report(this, "按钮点击", "青少年模式", getClassName());
    }

    private void onPrivacySettingsClicked(Object o) throws Exception {
        PrivacySettingsActivity.Companion.startActivity(this);
        TD.INSTANCE.report(this, "按钮点击", "隐私设置", getClassName());
    }

    /**
     * Overloads Activity.startActivity with a String parameter: calls with a URL land here, and
     * calls with an Intent go to the framework method. The three agreement pages use it, while the
     * two information pages build the same Intent inline so they can also report.
     */
    private void startActivity(String url) {
        Intent intent = new Intent(MoreSettingActivity.this, YKBrowser.class);
        CommonJumpBean bean = new CommonJumpBean();
        bean.setName("");
        bean.setUrl(url);
        intent.putExtra("BANQUANERRORBEAN", bean);
        startActivity(intent);
    }

    // ---------- 节目更新 ----------

    private int downloadedCount;

    /**
     * Collects the programs whose stored FileInfoBean carries a higher version than the one
     * recorded after the last successful unzip, then downloads each. Names come from one
     * semicolon-separated string; when it is empty the method returns without any toast.
     */
    private void checkProgramUpdates() {
        // Starts the shared counter that the download callbacks compare against the batch size.
        downloadedCount = 0;
        String names = mmkv.decodeString("television", "");
        if (names != null && !TextUtils.isEmpty(names)) {
            String[] nameArray = names.split(";");
            ArrayList<FileInfoBean> updateList = new ArrayList<>();
            for (String name : nameArray) {
                // A program never unzipped has no recorded version and reads as 0, so a stored
                // bean with version 1 or more qualifies. For example, recorded 2 and bean version
                // 3 queues it, while recorded 3 and bean 3 does not.
                int savedVersionNo = mmkv.decodeInt(buildVersionKey(name), 0);
                FileInfoBean fileInfoBean = mmkv.decodeParcelable("television_" + name, FileInfoBean.class);
                // Names without a stored bean are skipped and do not count toward the batch size.
                if (fileInfoBean != null) {
                    int serverVersionNo = fileInfoBean.getVersionNo();
                    if (savedVersionNo < serverVersionNo) {
                        updateList.add(fileInfoBean);
                    }
                }
            }

            if (updateList.size() > 0) {
                for (FileInfoBean programBean : updateList) {
                    String url = programBean.getUrl();
                    String programName = programBean.getCode();
                    int serverVersionNo = programBean.getVersionNo();
                    // Every download receives the full list size, so the last callback of the
                    // batch, success or failure, triggers the refresh.
                    downloadProgram(url, programName, serverVersionNo, updateList.size());
                }
            } else {
                // Shown only when names exist but none of them is newer.
                TVToast.show(this, "节目单暂无更新");
            }
        }
    }

    private String buildVersionKey(String name) {
        return "television_" + name + "_versionNo";
    }

    /**
     * Downloads one archive into the files directory, named by the program code, and handles the
     * outcome in the listener below; both outcomes advance downloadedCount.
     */
    private void downloadProgram(String url, String code, int versionNo, int total) {
        OkDownloader.get().download(url, getFilesDir().getAbsolutePath(), code, new OkDownloader.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Unzips into the television folder under the files directory, then deletes the
                // archive whether or not unzipping worked.
                boolean unzipped = FileUtils.unZipFiles(getFilesDir() + File.separator + "television", file);
                FileUtils.deleteFile(file.getAbsolutePath());
                // The version is recorded only after a successful unzip, so a failed unzip leaves
                // the older number and the program is offered again on the next check.
                if (unzipped) {
                    mmkv.encode(buildVersionKey(code), versionNo);
                }
                downloadedCount++;
                // Example: with a total of 3, the refresh fires on the callback that brings the
                // count to 3. The failure path runs the same check.
                if (downloadedCount >= total) {
                    Log.i("LogUtil", "所有list更新成功,刷新节目单");
                    // refreshProgramList shows a toast, which must happen on the UI thread;
                    // runOnUiThread runs it at once if already there.
                    runOnUiThread(() -> refreshProgramList());
                    // Reset so the next batch counts from zero.
                    downloadedCount = 0;
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Removes whatever was written under the program code in the files directory, so
                // no partial file is left behind.
                FileUtils.deleteFile(getFilesDir().getAbsolutePath() + File.separator + code);
                Log.i("LogUtil", code + "更新失败");
                downloadedCount++;
                if (downloadedCount >= total) {
                    runOnUiThread(() -> refreshProgramList());
                    downloadedCount = 0;
                }
            }

            private void refreshProgramList() {
                // The toast is skipped once the activity is finishing or destroyed, but
                // RefreshAdvEvent is still posted to EventBus subscribers.
                if (!isFinishing() && !isDestroyed()) {
                    TVToast.show(MoreSettingActivity.this, "节目数据已更新...");
                }
                EventBus.getDefault().post(new RefreshAdvEvent());
            }
        });
    }

    /**
     * Opens AboutActivity and reports the click; onAboutClicked delegates here.
     */
    public void moreAbout() {
        startActivity(new Intent(MoreSettingActivity.this, AboutActivity.class));
        TD.INSTANCE.report(this, "按钮点击", "关于我们_按钮被点击", getClassName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * setChecked fires the change listener only when the state actually changes. With
     * applyingStoredStates set, the listeners save the same values back but skip the reports, and
     * clearing the flag afterwards lets later user toggles be reported. Defaults are lock
     * landscape off, font following system on and non-wifi playback off.
     */
    private void initSwitchStates() {
        applyingStoredStates = true;
        lockLandscapeSwitch.setChecked(PreferencesUtil.getInstance().getBoolean("play_sdhp", false));
        fontSwitch.setChecked(PreferencesUtil.getInstance().getBoolean("font_following_system", true));
        wifiSwitch.setChecked(PreferencesUtil.getInstance().getBoolean("notifyWifi", false));
        applyingStoredStates = false;
    }

    //检查更新结果
    @Override
    public void checkUpdate(NewUpdateBean bean) {
        // A null bean counts as no update and shows the current version name in a toast.
        if (bean != null) {
            int jsonVersionCode = bean.getVersionNo();
            int localVersionCode = AppVersionUtil.getVersionCode(this);
            // A local build at or above the server version ends quietly with no dialog or toast.
            if (localVersionCode >= jsonVersionCode) {
                return;
            }
            UpdateDialog updateDialog = new UpdateDialog(MoreSettingActivity.this,
                    false, bean, getClassName(), new UpdateDialog.Download() {
                @Override
                public void onClose() {
                    // Closing the update dialog through this callback also closes the settings
                    // screen.
                    MoreSettingActivity.this.finish();
                }

                @Override
                public void onDialogDismiss() {

                }
            });
            // Back presses and outside touches leave the dialog open.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            // The dialog is not shown over an activity that is already finishing.
            if (!MoreSettingActivity.this.isFinishing() && !updateDialog.isShowing()) {
                updateDialog.show();
            }
        } else {
            TVToast.show(this, "您已是最新版本" + AppVersionUtil.getAppVersionName(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        // Fixed page label passed to every report call and to UpdateDialog.
        return "功能与设置";
    }
}
