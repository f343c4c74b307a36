/*
 * Runs the launch screen, prepares the app's cached configuration and then opens the main screen.
 * On a first launch nothing starts until the user accepts the agreement dialog; otherwise initView
 * goes straight to initPresenterData, which sends many presenter requests and starts a 3-second
 * timer. The presenter answers through the View callbacks below. Each callback stores fresh data
 * in MMKV or preferences, or falls back to the cached copy when it receives null. Four readiness
 * flags, one each for init, config, ad config and file list, gate onAllDataReady, which loads the
 * splash ad. The canJumpImmediately handshake between onPause, onResume and startActivity makes
 * sure the main screen opens only after both the ad has finished and the activity is in the
 * foreground.
 */
package com.belvinor.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.OkHttpUtils;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.gson.Gson;
import com.ifmvo.togetherad.core.DispatchType;
import com.ifmvo.togetherad.core.TogetherAd;
import com.ifmvo.togetherad.core.helper.AdHelperSplashPro;
import com.ifmvo.togetherad.core.listener.SplashListener;
import com.ifmvo.togetherad.core.utils.ScreenUtil;
import com.ifmvo.togetherad.core.utils.SizeExtKt;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.igexin.sdk.PushManager;
import com.dravera.jd.provider.JDProvider;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.AdProviderType;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.ad.view.skip.SplashSkipView;
import com.belvinor.constant.AdvConst;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.db.ahibernate.dao.impl.LiveWatchImpl;
import com.belvinor.db.ahibernate.dao.impl.OpenLogImpl;
import com.belvinor.eventbus.AdvEvent;
import com.belvinor.mvp.bean.AdMedia;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.EpgConfig;
import com.belvinor.mvp.bean.HomeTipBean;
import com.belvinor.mvp.bean.HomeTipsBean;
import com.belvinor.mvp.bean.InitBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.bean.NewConfigData;
import com.belvinor.mvp.bean.NewUser;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.QQGroupContentBean;
import com.belvinor.mvp.bean.TelevisionBlack;
import com.belvinor.mvp.bean.TelevisionBlackBean;
import com.belvinor.mvp.bean.TelevisionBlackListBean;
import com.belvinor.mvp.bean.UmengFloatBean;
import com.belvinor.mvp.bean.UrlBean;
import com.belvinor.mvp.bean.UrlDataBean;
import com.belvinor.mvp.bean.UrlListBean;
import com.belvinor.mvp.bean.UseFunctionBean;
import com.belvinor.mvp.bean.UserIdentity;
import com.belvinor.mvp.bean.YouthSwitch;
import com.belvinor.mvp.bean.ad.AdConfig;
import com.belvinor.mvp.bean.ad.AdConfigBean;
import com.belvinor.mvp.bean.ad.AdConfigListBean;
import com.belvinor.mvp.bean.television.FileInfoBean;
import com.belvinor.mvp.contract.SplanshContract;
import com.belvinor.mvp.presenter.SplanshPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.UserAgreementDialog;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.utils.AbsUrl;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.FileUtils;
import com.belvinor.utils.ImageUtils;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.MMKVUtils;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.SDKUtils;
import com.belvinor.utils.UserMsgUtils;
import com.belvinor.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import skin.support.SkinCompatManager;

/**
 * @describe 启动页
 */
public class SplanshActivity extends TMBaseActivity implements SplanshContract.View {
    //点击了广告
    private boolean isAdClicked = false;
    private boolean isInitDone = false;

    /**
     * Disposed in onDestroy when it has been set, so a pending timer does not call back into a
     * destroyed activity.
     */
    Disposable timerDisposable;

    /**
     * Created in initView; results come back through this class's SplanshContract.View methods,
     * such as init, config, adConfig and fileList.
     */
    private SplanshContract.Presenter presenter;
    /**
     * Holds open-log rows saved locally; initPresenterData uploads them and reportOpenLog deletes
     * them after the presenter reports back.
     */
    private OpenLogImpl openLogDao;
    /**
     * Holds watch records; reportBatchWatchData deletes them only when the upload returns status
     * 1, otherwise they stay for the next launch.
     */
    private LiveWatchImpl liveWatchDao;

    /**
     * onActivityResult reruns initPresenterData when a result arrives with this code.
     */
    private static final int REQUEST_CODE_ACTIVITY_RESULT = 1002;

    /**
     * Both share extras are read from the launch intent and copied unchanged onto the main-screen
     * intent in jumpToMainActivity.
     */
    private boolean isFromShare = false;
    private String shortVideoId = "";
    /**
     * Reset in onDestroy together with the other flags.
     */
    boolean isSplashShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both DAOs are built before super.onCreate because initPresenterData reads them, so they
        // must exist before any path that reaches it.
        openLogDao = new OpenLogImpl(this);
        liveWatchDao = new LiveWatchImpl(this);
        super.onCreate(savedInstanceState);
        // A splash that is not the task root was started on top of an existing task, for example
        // from the launcher while the app is already running. It finishes at once, before any
        // per-launch state below is reset.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Resets per-launch keys so later screens start each session from a clean state, with a
        // fresh start timestamp.
        PreferencesUtil.getInstance().putInt("timeClosure", 0);
        PreferencesUtil.getInstance().putBoolean("himalayan_player_state", false);
        PreferencesUtil.getInstance().putLong("himalayan_player_app_start_time", System.currentTimeMillis());
        PreferencesUtil.getInstance().putBoolean("live_inter_displayed", false);
        TD.INSTANCE.report(this, "按钮点击", "启动应用_按钮被点击", getClassName());
        LogUtil.i("onCreate:" + System.currentTimeMillis());
        // getStringExtra returns null when the extra is absent, so shortVideoId can end up null
        // and is forwarded as null.
        Intent intent = getIntent();
        if (intent != null) {
            isFromShare = intent.getBooleanExtra("isActivityShare", false);
            shortVideoId = intent.getStringExtra("shortVideoId");
        }
        TogetherData.INSTANCE.reportUmengEvent(this,"splash_activity_in");
    }

    @Override
    public int layoutId() {
        return R.layout.splansh_activity;
    }

    private TextView versionText;
    private ImageView huaweiLogo;
    private TextView jumpButton;
    private FrameLayout contentLayout;

    /**
     * Set in initView and used to log the elapsed milliseconds when the ad is exposed and when all
     * startup data is ready.
     */
    private Long startTime = 0L;

    @Override
    public void initView() {
        startTime = System.currentTimeMillis();
        presenter = new SplanshPresenter(this, this);
        huaweiLogo = findViewById(R.id.huawei_logo);
        versionText = findViewById(R.id.splansh_text_ver);
        //当前版本号
        String versionName = "版本:" + ConstParams.getInstance().getVerName();
        versionText.setText(versionName);
        // The key defaults to true, so a fresh install shows the dialog. onAgreeAgreement stores
        // false, and every later launch takes the else branch. While the dialog is open no
        // requests are sent at all.
        if (PreferencesUtil.getInstance().getBoolean("showUserAgreement", true)) {
            UserAgreementDialog userAgreementDialog = new UserAgreementDialog(this);
            userAgreementDialog.setCancelClick(this::onCancelAgreement);
            userAgreementDialog.setAgreeClick(v -> onAgreeAgreement(userAgreementDialog, v));
            userAgreementDialog.show();
        } else {
            // The ad config is fetched here on returning launches; on the agreement path the fetch
            // happens instead in reportUserIdentity.
            presenter.getAdConfig();
            //百度定位
            LocationClient.setKey(Const.getBaiduApiKey(this));
            // The location client needs its key and the privacy consent before use; both are also
            // set in onAgreeAgreement for the first-run path.
            LocationClient.setAgreePrivacy(true);
            // Both branches end in initPresenterData, because startInitFlow only forwards to it,
            // so the permission list size does not change the work done here.
            if (ActivityUtil.getAdvPermission(this, mmkv).size() > 0) {
                startInitFlow();
            } else {
                initPresenterData();
            }
            Log.i("jieTest","clientid="+PushManager.getInstance().getClientid(this));
        }
    }

    /**
     * Shown just before the READ_PHONE_STATE request with code 1025 and dismissed in
     * onRequestPermissionsResult.
     */
    private PermissionTipPop permissionTipPop;
    /**
     * 上次点击的时间
     */
    private long lastClickTime = 0;
    /**
     * 当前第几次点击
     */
    private int number = 0;

    /**
     * Cancel clicks less than 200 ms after the last accepted one are ignored. The first accepted
     * click shows a toast and the next one closes the screen. Example: taps at 0 ms show the toast
     * (number becomes 1), a tap at 150 ms is ignored, and a tap at 500 ms finishes the activity.
     */
    private void onCancelAgreement(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 200) {
            if (number < 1) {
                TVToast.showCenter(this, "需要您的同意才能继续使用APP");
                TD.INSTANCE.report(this, "按钮点击", "用户协议-取消_按钮被点击", getClassName());
            } else {
                finish();
            }
            number++;
            lastClickTime = currentTimeMillis;
        }
    }

    private void onAgreeAgreement(UserAgreementDialog userAgreementDialog, View v) {
        // Persisting false first means the dialog will not appear on the next launch, even if this
        // launch is cut short.
        PreferencesUtil.getInstance().putBoolean("showUserAgreement", false);
        // The OAID init happens here, after consent; the reportUserIdentity check below depends on
        // the oaid preference that it may fill.
        SDKUtils.initOaid(this);
        LocationClient.setKey(Const.getBaiduApiKey(this));
        LocationClient.setAgreePrivacy(true);
        startInitFlow();
        // Creates the expiry record for the notification-permission prompt at the moment of
        // consent.
        MMKVExpireUtils.INSTANCE.encode("notificationPermission");
        TD.INSTANCE.report(this, "按钮点击", "用户协议-确定_按钮被点击", getClassName());
        userAgreementDialog.dismiss();
        // When an oaid is already stored, identity is reported at once. Otherwise the report runs
        // after a 1000 ms timer on the main thread, using whatever is stored by then. In both
        // cases the presenter's answer leads to getAdConfig.
        if (!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("oaid", ""))) {
            presenter.reportUserIdentity(1);
        } else {
            Flowable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers
                    .mainThread()).subscribe(aLong -> presenter.reportUserIdentity(1));
        }
    }

    /**
     * Sends every startup request except init and config; those two wait for requestInitConfig.
     * Before that it applies daily resets and re-arms the home popup.
     */
    private void initPresenterData() {
        long currentTimeMillis = System.currentTimeMillis();
        // When the stored day is not today, the day is updated and failureReport is dropped, so
        // failure reports reset once per calendar day. The stored default of 0 counts as a
        // different day, so the first run clears the key.
        if (!Utils.isSameDate(PreferencesUtil.getInstance().getLong("failure_report_time", 0L), currentTimeMillis)) {
            PreferencesUtil.getInstance().putLong("failure_report_time", currentTimeMillis);
            mmkv.removeValueForKey("failureReport");
        }
        // This only reads LAST_IN_TIME; when it is not today, the adolescent-mode usage time
        // starts again from 0.
        if (!Utils.isSameDate(PreferencesUtil.getInstance().getLong(Const.LAST_IN_TIME, 0L), currentTimeMillis)){
            PreferencesUtil.getInstance().putInt(Const.ADOLESCENT_MODE_TIME, 0);
        }
        //过期弹窗处理
        long homeTipCycleStart = mmkv.decodeLong("home_tip_cycle_start", 0L);
        // The home popup list is stored by handleHomePopupConfig on an earlier launch, so this
        // check works on the previous config.
        HomeTipsBean homeTips = mmkv.decodeParcelable("home_popup", HomeTipsBean.class);
        UserIdentity userIdentity = MMKVUtils.INSTANCE.decodeParcelable("user_identity", UserIdentity.class);
        if (userIdentity != null && homeTips != null) {
            HomeTipBean todayPopup = null;
            // State values 1 to 5 choose one of the five popups; any other positive value leaves
            // todayPopup null, and nothing is reset.
            int createTime = userIdentity.getCopyrightIdentityState();
            if (createTime > 0) {
                switch (createTime) {
                    case 1:
                        todayPopup = homeTips.get1();
                        break;
                    case 2:
                        todayPopup = homeTips.get2();
                        break;
                    case 3:
                        todayPopup = homeTips.get3();
                        break;
                    case 4:
                        todayPopup = homeTips.get4();
                        break;
                    case 5:
                        todayPopup = homeTips.get5();
                        break;
                }
                // The confirmation key includes the channel and version code, so a new build or
                // channel starts unconfirmed.
                boolean confirm = mmkv.decodeBool("home_tip_confirm_" + AppVersionUtil.getChannel(this) + AppVersionUtil.getVersionCode(this), false);
                if (todayPopup != null && todayPopup.getCycle() != null) {
                    // The cycle in days is converted to milliseconds through a long multiply,
                    // which avoids int overflow. Example: cycle 3 gives 259,200,000 ms, so four
                    // days after the cycle start, with no confirmation, home_tip_showed is set
                    // back to false and the popup can show again.
                    if (todayPopup.getCycle().intValue() * 86400000L < (currentTimeMillis - homeTipCycleStart) && !confirm) {
                        mmkv.encode("home_tip_showed", false);//仅过期弹窗未取消、未点击操作的才进行状态重置
                    }
                }
            }
        }
        UserMsgUtils.getInstance().openAppMsgSave(this, "启动应用");
        TvMainApplication.initWxApi();
        // New-user status is asked for only until the checkNewUser callback stores isOldUser as
        // true.
        if (!mmkv.decodeBool("isOldUser", false)) {
            presenter.checkNewUser();
        }
        // These requests run independently; each answer arrives through its own View callback. The
        // callbacks for ip urls and file list also drive the readiness chain.
        presenter.getIpUrls();
        presenter.getFileList();
        presenter.customLabel();
        presenter.televisionBlacklists(AppVersionUtil.getChannel(this));
        presenter.getYouthSwitch();
        // Pending open logs are uploaded in one batch, and reportOpenLog deletes them once the
        // presenter calls back.
        if (openLogDao.getAllData() != null && openLogDao.getAllData().size() > 0) {
            presenter.reportOpenLog(openLogDao.getAllData());
        }
        List<LiveWatchBean> watchData = liveWatchDao.getAllData();
        if (watchData != null && watchData.size() > 0) {
            presenter.reportBatchWatchData(watchData);
        }
        // This is a fallback: if ipUrls has not already called requestInitConfig within 3 seconds,
        // the timer does. The isInitRequested guard makes the later of the two calls do nothing.
        Flowable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        requestInitConfig();
                    }
                });
        jumpButton = findViewById(R.id.splansh_btn_jump);
        contentLayout = findViewById(R.id.layout_content);
    }

    //直接进入初始化流程
    private void startInitFlow() {
        initPresenterData();
    }

    /**
     * Chooses the skin by name. "default" restores the built-in theme. An existing file in skin
     * storage is loaded directly. Otherwise the file is downloaded from skinUrl, and an empty URL
     * falls back to the default theme.
     */
    private void setSkin() {
        //判断皮肤
        String skinName = PreferencesUtil.getInstance().getString("skinName", "default");
        String skinUrl = PreferencesUtil.getInstance().getString("skinUrl", "");
        if ("default".equals(skinName)) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else {
            File skinFile = new File(FileUtils.getSkinStorage(this), skinName);
            if (skinFile.exists()) {
                SkinCompatManager.getInstance().loadSkin(skinName, Integer.MAX_VALUE);
            } else {
                if (TextUtils.isEmpty(skinUrl)) {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                    return;
                }
                // The download writes straight to the path that the exists() check reads, so a
                // completed download is reused on the next launch without fetching it again.
                FinalHttp fh = new FinalHttp();
                fh.download(skinUrl, skinFile.getAbsolutePath(), true, new AjaxCallBack<File>() {
                    @Override
                    public void onSuccess(File file) {
                        SkinCompatManager.getInstance().loadSkin(skinName, Integer.MAX_VALUE);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // A failed download deletes the partial file, so the next launch does not
                        // find it and try to load a broken skin.
                        try {
                            skinFile.delete();
                            SkinCompatManager.getInstance().restoreDefaultTheme();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the "openAdv" splash ad when that slot is switched on; otherwise it goes through the
     * startActivity handshake. On Android M and later it may first ask for READ_PHONE_STATE, and
     * the 1025 result handler calls this method again.
     */
    private void loadSplashAd() {
        if (TogetherAdControl.INSTANCE.isOpen("openAdv")) {
            LogUtil.i("requestSplashAd");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The tip and request appear only below Android R, while the permission is not
                // granted, when AdvConst.reqPermission is false, and when the expiry record allows
                // it. After a denial the 1025 handler writes that same record.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        && !AdvConst.reqPermission(this)
                        && MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE)) {
                    permissionTipPop = new PermissionTipPop(this);
                    permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            1025);
                } else {
                    // The ad image is sized to the full screen width and the screen height less
                    // 120 dp. Example: on a 1080×2340 px screen at density 3, the image gets
                    // 1080×1980 px, and the express view below gets 360×660 dp.
                    CsjProvider.Splash.INSTANCE.setCustomSkipView(new SplashSkipView());
                    CsjProvider.Splash.INSTANCE.setImageAcceptedSize(ScreenUtil.INSTANCE.getDisplayMetricsWidth(SplanshActivity.this),ScreenUtil.INSTANCE.getDisplayMetricsHeight(SplanshActivity.this)-(int) SizeExtKt.getDp(120.0F));
                    // This provider takes its size in dp, so both screen sizes are converted from
                    // pixels before 120 dp is taken off the height.
                    JDProvider.Splash.INSTANCE.setExpressViewSize(SizeExtKt.px2dp(SplanshActivity.this,ScreenUtil.INSTANCE.getDisplayMetricsWidth(SplanshActivity.this)),SizeExtKt.px2dp(SplanshActivity.this,ScreenUtil.INSTANCE.getDisplayMetricsHeight(SplanshActivity.this))-120f);
                    // loadOnly uses the slot name and the weight ratio from TogetherAdControl to
                    // pick providers; the listener below reacts to each stage of the load.
                    AdHelperSplashPro adHelperSplash = new AdHelperSplashPro(this, "openAdv", TogetherAdControl.INSTANCE.getRatio("openAdv"));
                    adHelperSplash.loadOnly(new SplashListener() {
                        // Called for each provider that fails; the loader may still try other
                        // providers, so the screen does not move on here.
                        @Override
                        public void onAdFailed(String provider, String message) {
                            TogetherData.INSTANCE.reportAdFailed(SplanshActivity.this,"开屏广告",provider);
                        }

                        @Override
                        public void onAdStartRequest(String provider) {
                            TogetherData.INSTANCE.reportAdStartRequest(SplanshActivity.this,"开屏广告",provider);
                        }

                        @Override
                        public void onAdFailedAll(String message) {
                            TD.INSTANCE.report(SplanshActivity.this, "按钮点击", "开屏广告_加载失败",getClassName());
                            // When every provider has failed, the main screen opens at once
                            // without the canJumpImmediately handshake.
                            jumpToMainActivity();
                        }

                        @Override
                        public void onAdClicked(String provider) {
                            TD.INSTANCE.report(SplanshActivity.this, "按钮点击", "开屏广告_被点击", getClassName());
                            MobclickAgent.onEvent(SplanshActivity.this, "ad_click_splansh");
                            // Clicking usually opens another screen, which pauses this one;
                            // onPause then clears canJumpImmediately, so the dismissal waits for
                            // the return.
                            isAdClicked = true;
                            TogetherData.INSTANCE.reportClick(SplanshActivity.this,getClassName(),"开屏广告");
                            TogetherData.INSTANCE.reportAdClick(SplanshActivity.this,"开屏广告",provider);
                            TogetherData.INSTANCE.reportUmengEvent(SplanshActivity.this,"splash_openAdv_click");
                        }

                        @Override
                        public void onAdExposure(String provider) {
                            LogUtil.i("启动到展示广告耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                            // Posted as a sticky event, so a subscriber that registers later, such
                            // as the next screen, still receives which provider showed the splash.
                            EventBus.getDefault().postSticky(new AdvEvent("openAdv",provider));
                            TD.INSTANCE.report(SplanshActivity.this, "按钮点击", "开屏广告_被展示", getClassName());
                            TogetherData.INSTANCE.reportExposure(SplanshActivity.this,getClassName(),"开屏广告");
                            TogetherData.INSTANCE.reportAdExposure(SplanshActivity.this,"开屏广告",provider);
                            TogetherAdControl.INSTANCE.log("开屏",provider);
                            TogetherData.INSTANCE.reportUmengEvent(SplanshActivity.this,"splash_openAdv_show");
                        }

                        @Override
                        public void onAdDismissed(String provider) {
                            // Dismissal goes through the handshake instead of jumping, so a paused
                            // splash waits for onResume.
                            startActivity();
                        }
                    });
                }
            } else {
                // Before Android M there are no runtime permissions to ask for, so the ad is
                // configured and loaded at once with the same sizing and listener.
                CsjProvider.Splash.INSTANCE.setCustomSkipView(new SplashSkipView());
                CsjProvider.Splash.INSTANCE.setImageAcceptedSize(ScreenUtil.INSTANCE.getDisplayMetricsWidth(SplanshActivity.this), ScreenUtil.INSTANCE.getDisplayMetricsHeight(SplanshActivity.this) - (int) SizeExtKt.getDp(120.0F));
                JDProvider.Splash.INSTANCE.setExpressViewSize(SizeExtKt.px2dp(SplanshActivity.this, ScreenUtil.INSTANCE.getDisplayMetricsWidth(SplanshActivity.this)), SizeExtKt.px2dp(SplanshActivity.this, ScreenUtil.INSTANCE.getDisplayMetricsHeight(SplanshActivity.this)) - 120f);
                AdHelperSplashPro adHelperSplash = new AdHelperSplashPro(this, "openAdv", TogetherAdControl.INSTANCE.getRatio("openAdv"));
                adHelperSplash.loadOnly(new SplashListener() {
                    @Override
                    public void onAdFailed(String provider, String message) {
                        TogetherData.INSTANCE.reportAdFailed(SplanshActivity.this,"开屏广告",provider);
                    }

                    @Override
                    public void onAdStartRequest(String provider) {
                        TogetherData.INSTANCE.reportAdStartRequest(SplanshActivity.this,"开屏广告",provider);
                    }

                    @Override
                    public void onAdFailedAll(String message) {
                        TD.INSTANCE.report(SplanshActivity.this, "按钮点击", "开屏广告_加载失败",getClassName());
                        jumpToMainActivity();
                    }

                    @Override
                    public void onAdClicked(String provider) {
                        TD.INSTANCE.report(SplanshActivity.this, "按钮点击", "开屏广告_被点击", getClassName());
                        MobclickAgent.onEvent(SplanshActivity.this, "ad_click_splansh");
                        isAdClicked = true;
                        TogetherData.INSTANCE.reportClick(SplanshActivity.this,getClassName(),"开屏广告");
                        TogetherData.INSTANCE.reportAdClick(SplanshActivity.this,"开屏广告",provider);
                        TogetherData.INSTANCE.reportUmengEvent(SplanshActivity.this,"splash_openAdv_click");
                    }

                    @Override
                    public void onAdExposure(String provider) {
                        LogUtil.i("启动到展示广告耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                        EventBus.getDefault().postSticky(new AdvEvent("openAdv",provider));
                        TD.INSTANCE.report(SplanshActivity.this, "按钮点击", "开屏广告_被展示", getClassName());
                        TogetherData.INSTANCE.reportExposure(SplanshActivity.this,getClassName(),"开屏广告");
                        TogetherData.INSTANCE.reportAdExposure(SplanshActivity.this,"开屏广告",provider);
                        TogetherAdControl.INSTANCE.log("开屏",provider);
                        TogetherData.INSTANCE.reportUmengEvent(SplanshActivity.this,"splash_openAdv_show");
                    }

                    @Override
                    public void onAdDismissed(String provider) {
                        startActivity();
                    }
                });
            }
        } else {
            // With the slot switched off, leaving still goes through startActivity; the main
            // screen opens now if the activity is resumed, or on the next onResume.
            startActivity();
        }
    }

    /**
     * Resets the flags so a new instance of this activity, for example after the process is
     * recreated, starts without a completed init request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        isAdClicked = false;
        isSplashShown = false;
        isInitRequested = false;
    }

    /**
     * With the ad finished while paused, startActivity has already set the flag, so resuming
     * jumps. Otherwise the flag is set so the later dismissal jumps. Example: the ad is clicked,
     * onPause clears the flag, the ad dismisses and sets it, and on return onResume opens the main
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canJumpImmediately) {
            startActivity();
        }
        canJumpImmediately = true;
    }

    /**
     * Clearing the flag on pause stops an ad dismissal from starting the main screen while this
     * activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    /**
     * Jumping to the main screen needs both events: the ad has ended and the activity is resumed.
     * Whichever event comes first sets this flag, and the second one jumps.
     */
    public boolean canJumpImmediately = false;

    /**
     * The first caller only records that its event happened; the second caller, whether this
     * method or onResume, opens the main screen.
     */
    private void startActivity() {
        if (canJumpImmediately) {
            jumpToMainActivity();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * When adolescent mode is on between 22:00 and 05:59 local time, the verify screen opens
     * instead of the main screen. Example: hour 23 or hour 5 verifies, while hour 6 or hour 21
     * goes to the main screen.
     */
    private void jumpToMainActivity() {
        boolean isAdolescentMode = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false);
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(timeInMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (isAdolescentMode && (hour >= 22 || hour < 6)){
            AdolescentModeActivity.Companion.startActivity(this, ModeType.VERIFY_BY_ENTER);
        }else {
            Intent mainIntent = new Intent(SplanshActivity.this, TvMainActivity.class);
            mainIntent.putExtra("isActivityShare", isFromShare);
            mainIntent.putExtra("shortVideoId", shortVideoId);
            startActivity(mainIntent);
        }
        // The splash closes on both branches, so Back from the next screen does not return here.
        finish();
    }

    /**
     * With no advertising permissions left to ask for, initialization starts at once. Otherwise
     * they are requested with code 1024, and the result handler starts it.
     */
    private void requestAdvPermissions() {
        if (ActivityUtil.getAdvPermission(this, mmkv).size() == 0) {
            initPresenterData();
        } else {
            String[] permissions = new String[ActivityUtil.getAdvPermission(this, mmkv).size()];
            ActivityUtil.getAdvPermission(this, mmkv).toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * Returns true for an empty array, because no entry is PERMISSION_DENIED.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Initialization continues whatever the user chose. Each denied permission name is stored
        // as false in the same mmkv instance that getAdvPermission receives.
        if (requestCode == 1024) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    mmkv.encode(permissions[i], false);
                }
            }
            initPresenterData();
        } else if(requestCode == 1025){
            // The tip shown before the request is dismissed once the system dialog answers.
            if(permissionTipPop != null){
                permissionTipPop.dismiss();
            }
            // An empty result, as with a cancelled request, records nothing. A denial writes the
            // expiry record for the permission, and the result code is reported either way.
            if(permissions.length > 0 && grantResults.length > 0){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MMKVExpireUtils.INSTANCE.encode(permissions[0]);
                }
                TD.INSTANCE.reportPhonePermission(this,grantResults[0]);
            }
            // loadSplashAd checks the permission condition again, this time including the expiry
            // record written just above.
            loadSplashAd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests using REQUEST_CODE_ACTIVITY_RESULT restart initPresenterData; other
        // request codes are ignored.
        if (requestCode == REQUEST_CODE_ACTIVITY_RESULT) {
            initPresenterData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event returns true, so the splash consumes them all. Back is swallowed and
        // cannot leave the screen, while the volume keys change the music stream and show the
        // system volume UI.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            assert audioManager != null;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            assert audioManager != null;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
        return true;
    }

    /**
     * isInitRequested guards requestInitConfig. Each of the four ready flags is set by one
     * presenter callback, and onAllDataReady clears them all once they are all true.
     */
    private boolean isInitRequested = false;
    private boolean isInitConfigReady = false;
    private boolean isConfigReady = false;
    private boolean isAdConfigReady = false;
    private boolean isFileListReady = false;

    /**
     * Reached from the 3-second timer and from ipUrls. Whichever comes first sends init and
     * getConfig, and every later call returns early. It is synchronized so two callers on
     * different threads cannot both pass the guard.
     */
    private synchronized void requestInitConfig() {
        //防止初始化被重复请求
        if (isInitRequested) {
            return;
        }
        // A finishing activity sends no init requests; the guard flag stays false.
        if (isFinishing()) {
            return;
        }
        isInitRequested = true;
        presenter.init();
        presenter.getConfig();
    }

    @Override
    public void ipUrls(ArrayList<UrlBean> urlBeans) {
        // A non-null list replaces the cached one. A null list falls back to the cache, and if
        // there is no cache, the lookup below is skipped.
        if (urlBeans != null) {
            mmkv.encode("ip_urls", new UrlListBean(urlBeans));
        } else {
            UrlListBean urlBean = mmkv.decodeParcelable("ip_urls", UrlListBean.class);
            if (urlBean != null) {
                urlBeans = urlBean.getListBean();
            }
        }
        if (urlBeans != null) {
            // The common request parameters plus versionNo form the query string. code and data
            // are overwritten on each loop pass, so each URL's request carries only its own
            // values.
            HashMap<String, String> map = CommonData.INSTANCE.request(this);
            map.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(this)));
            for (UrlBean urlBean : urlBeans) {
                try {
                    // Each candidate URL is fetched in turn with a blocking call. An empty body
                    // skips straight to the next URL.
                    String s = OkHttpUtils.get(urlBean.getUrl());
                    if (!TextUtils.isEmpty(s)) {
                        map.put("code", urlBean.getCode());
                        map.put("data", URLEncoder.encode(s, "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        // The query is built by iterating the HashMap, so parameter order is not
                        // fixed. Each pair is followed by '&', and substring up to the last '&'
                        // removes the trailing separator.
                        for (String key : map.keySet()) {
                            sb.append(key);
                            sb.append("=");
                            sb.append(map.get(key));
                            sb.append("&");
                        }
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("a", Utils.getSign(this));
                        // The request also carries a one-entry map holding Utils.getSign under key
                        // "a".
                        String result = OkHttpUtils.get(AbsUrl.getIpData(sb.substring(0, sb.lastIndexOf("&"))), map1);
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                        String province = jsonObject1.optString("province", "");
                        String city = jsonObject1.optString("city", "");
                        String remote = jsonObject1.optString("remote", "");
                        // The first response with both province and city is stored and ends the
                        // loop. Example: URL A returns an empty body and is skipped, URL B returns
                        // province and city, so B's answer is saved and any later URLs are not
                        // tried.
                        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                            LogUtil.i(result);
                            UrlDataBean urlDataBean = new UrlDataBean(city, province, remote);
                            mmkv.encode("ip_area_info", urlDataBean);
                            // Any exception, whether from the network, from JSON parsing or from a
                            // missing content object, is caught, and the loop goes on to the next
                            // URL.
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The stored area, new or from an earlier launch, is copied into preferences; when nothing
        // has ever been stored, the old local_province and local_city stay.
        UrlDataBean urlDataBean = mmkv.decodeParcelable("ip_area_info", UrlDataBean.class);
        if (urlDataBean != null) {
            String city = urlDataBean.getCity();
            String province = urlDataBean.getProvince();
            PreferencesUtil.getInstance().putString("local_province", province);
            PreferencesUtil.getInstance().putString("local_city", city);
        }
        // Starts init and config. The 3-second timer in initPresenterData covers the case where
        // this callback is slow.
        requestInitConfig();
    }

    @Override
    public void checkNewUser(NewUser newUser) {
        // A null answer keeps isOldUser false, so the next launch asks again.
        if (newUser != null) {
            int newUserAdOptimize = newUser.getNewUserAdOptimize();
            if (newUserAdOptimize > 0) {
                // The expiry is stored in epoch seconds. Example: newUserAdOptimize of 3 gives
                // now/1000 + 259,200.
                long newUserAdOptimizeExpires = System.currentTimeMillis() / 1000 + newUserAdOptimize * 24 * 60 * 60;
                mmkv.encode("newUserAdOptimizeExpires", newUserAdOptimizeExpires);
            }
            mmkv.encode("isOldUser", newUser.isOldUser());
        }
    }

    @Override
    public void reportOpenLog() {
        // Local open logs are deleted only when this success callback arrives.
        openLogDao.deleteAll();
    }

    @Override
    public void reportBatchWatchData(DataObject<Object> data) {
        // Any other status, or a null answer, keeps the rows so the next launch uploads them
        // again.
        if (data != null && data.getStatus() == 1) {
            liveWatchDao.deleteAll();
        }
    }

    @Override
    public void customLabel(ArrayList<OnlineCustomBean> customBeans) {
        // Ids are stored as strings in a set, so duplicates collapse. An empty list stores an
        // empty set, and null keeps the previous set.
        if (customBeans != null) {
            HashSet<String> hashSet = new HashSet<>();
            for (OnlineCustomBean item : customBeans) {
                hashSet.add(String.valueOf(item.getTelevisionId()));
            }
            mmkv.encode(Const.MY_CUSTOM_TV, hashSet);
        }
    }

    @Override
    public void televisionBlacklists(ArrayList<TelevisionBlack> televisionBlacks) {
        // A null or empty list keeps the previously stored blacklist.
        if (televisionBlacks != null && !televisionBlacks.isEmpty()) {
            ArrayList<TelevisionBlackBean> list = new ArrayList<>();
            // Times are parsed in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (TelevisionBlack item : televisionBlacks) {
                // Each entry's start and end are converted to milliseconds; a value that will not
                // parse becomes the current time.
                list.add(new TelevisionBlackBean(item.getTelevisionId(), parseTimeMillis(sdf, item.getStartTime()), parseTimeMillis(sdf, item.getEndTime())));
            }
            TelevisionBlackListBean blackListBean = new TelevisionBlackListBean(list);
            mmkv.encode("local_program_blacklist", blackListBean);
        }
    }

    @Override
    public void youthSwitch(YouthSwitch youthSwitch) {
        // A value of 1 enables the mode and any other value disables it; a null answer keeps the
        // stored setting.
        if(youthSwitch != null){
            PreferencesUtil.getInstance().putBoolean(Const.OPEN_ADOLESCENT_MODE, youthSwitch.getYouthSwitch() == 1);
        }
    }

    @Override
    public void reportUserIdentity(DataObject<Object> data) {
        // Whatever the report returns, ad config is requested next; on the first-run agreement
        // path this is the only ad config request.
        presenter.getAdConfig();
    }

    @Override
    public String getClassName() {
        return "启动页";
    }

    private Long parseTimeMillis(SimpleDateFormat sdf, String dateStr) {
        try {
            // A null or unparseable string throws, and the current time is returned instead. For
            // example, a bad end time makes the blacklist entry end at launch time.
            return sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return System.currentTimeMillis();
        }
    }

    @Override
    public void init(InitBean bean) {
        // Fresh values go to preferences and the bean is cached; a null answer reloads the cached
        // bean and leaves preferences as they are.
        if (bean != null) {
            PreferencesUtil.getInstance().putBoolean("search_switch", "on".equals(bean.getTelevisionSearchSwitch()));
            PreferencesUtil.getInstance().putInt("page_top_type", bean.getPageTopType());
            PreferencesUtil.getInstance().putInt("update_updateFlag", bean.getTelevisionMaintainStatus());
            PreferencesUtil.getInstance().putString("update_tips", bean.getTelevisionMaintainContent());
            PreferencesUtil.getInstance().putString("shareUrl", bean.getShareUrl());
            // Switch strings other than exactly "on", null included, store 0 or false.
            PreferencesUtil.getInstance().putInt("exitFlag", "on".equals(bean.getReportOutPlayInteractSwitch()) ? 1 : 0);
            PreferencesUtil.getInstance().putBoolean("openActivity", "on".equals(bean.getReportPasteEventSwitch()));
            PreferencesUtil.getInstance().putInt("appinfoFlag", "on".equals(bean.getReportPackageErrorSwitch()) ? 1 : 0);
            PreferencesUtil.getInstance().putInt("moreTabNum", bean.getMoreTabColumnNum());
            PreferencesUtil.getInstance().putInt("moreTabLine", bean.getMoreTabLineNum());
            PreferencesUtil.getInstance().putInt("reportDelay", bean.getReportTime());
            PreferencesUtil.getInstance().putInt("activity-alias", bean.getAppIconType());
            this.mmkv.encode("init", bean);
            this.mmkv.encode("downloadConfirm", bean.getAdDownloadStatus() == 1);
        } else {
            bean = this.mmkv.decodeParcelable("init", InitBean.class);
        }
        if (bean != null) {
            // The ad setup runs for both fresh and cached beans, so ads still work offline with
            // the last saved media list.
            List<AdMedia> medias = bean.getAdMedias();
            if (medias != null) {
                String csjAppId = "";
                boolean isCsj = false;
                // Every media entry registers its app id. The CSJ SDK is set up once after the
                // loop, with the app id of the last CSJ or GroMore entry.
                for (AdMedia item : medias) {
                    TogetherAdControl.INSTANCE.initAppId(getApplication(), item);
                    if (AdProviderType.CSJ.getType().equals(item.getCode()) || AdProviderType.GroMore.getType().equals(item.getCode())) {
                        csjAppId = item.getAppId();
                        isCsj = true;
                    }
                }
                if (isCsj) {
                    TogetherAdControl.INSTANCE.initCsj(getApplication(), csjAppId);
                }
                //设置最大拉取广告的超时时间
                TogetherAd.INSTANCE.setMaxFetchDelay(8000L);

                // An openAbTest of 1 dispatches providers at random; any other value uses priority
                // order. The fetch limit just above gives each load at most 8000 ms.
                TogetherAd.INSTANCE.setDispatchType(bean.getOpenAbTest() == 1 ? DispatchType.Random : DispatchType.Priority);

                // Library logging follows the debug_con flag in mmkv and is off when the flag is
                // missing.
                boolean isDebug = this.mmkv.decodeBool("debug_con", false);
                TogetherAd.INSTANCE.setPrintLogEnable(isDebug);

                //设置自定义图片加载器
                TogetherAd.INSTANCE.setCustomImageLoader(ImageUtils::showImage);
            }
        }
        // The ready flag is set even when both the answer and the cache were null, so a failed
        // init does not block the splash.
        isInitConfigReady = true;
        onAllDataReady();
    }

    @Override
    public void fileList(ArrayList<FileInfoBean> fileBeans) {
        // Codes are joined with a trailing ';', and each item is stored under its own key.
        // Example: codes a and b give "a;b;" plus the keys television_a and television_b. A null
        // answer keeps the old values.
        if (fileBeans != null) {
            StringBuilder sb = new StringBuilder();
            for (FileInfoBean item : fileBeans) {
                sb.append(item.getCode());
                sb.append(";");
                mmkv.encode("television_" + item.getCode(), item);
            }
            mmkv.encode("television", sb.toString());
        }
        // The flag is set even on null, so the splash continues.
        isFileListReady = true;
        onAllDataReady();
    }

    @Override
    public void adConfig(ArrayList<AdConfigBean> adConfigBeans) {
        // Prefix for the per-slot weight JSON written below and cleared when a fresh list arrives.
        String adTemp = "together_ad_weight_";
        if (adConfigBeans != null) {
            AdConfigListBean adConfigListBean = new AdConfigListBean(adConfigBeans);
            // The cache key includes the version code, so after an upgrade the new build does not
            // read a list saved by another version.
            mmkv.encode("ad_config_list_" + AppVersionUtil.getVersionCode(this), adConfigListBean);
            // With a fresh list, every old weight key is removed first, so a slot name that is no
            // longer in the config does not keep stale weights. The cached path skips this and
            // overwrites per name.
            String[] keys = mmkv.allKeys();
            if (keys != null) {
                List<String> tempKeys = new ArrayList<>();
                for (String key : keys) {
                    if (key.startsWith(adTemp)) {
                        tempKeys.add(key);
                    }
                }
                if (tempKeys.size() > 0) {
                    mmkv.removeValuesForKeys(tempKeys.toArray(new String[0]));
                }
            }
        } else {
            AdConfigListBean adConfigListBean = mmkv.decodeParcelable("ad_config_list_" + AppVersionUtil.getVersionCode(this), AdConfigListBean.class);
            if (adConfigListBean != null) {
                adConfigBeans = adConfigListBean.getAdConfigListBean();
            }
        }
        if (adConfigBeans != null) {
            for (AdConfigBean configBean : adConfigBeans) {
                JSONObject jsonObject = new JSONObject();
                // Each ad id is registered with TogetherAdControl, and the weights are gathered as
                // code to weight. Example: slot openAdv with codes x at 60 and y at 40 stores
                // together_ad_weight_openAdv = {"x":60,"y":40}.
                for (AdConfig adConfig : configBean.getAdConfigs()) {
                    TogetherAdControl.INSTANCE.initAdId(configBean.getName(), adConfig);
                    try {
                        jsonObject.put(adConfig.getCode(), adConfig.getWeight());
                    } catch (Exception ignore) {
                    }
                }
                mmkv.encode(adTemp + configBean.getName(), jsonObject.toString());
            }
        }
        // The flag is set even when there was no list and no cache.
        isAdConfigReady = true;
        onAllDataReady();
    }

    @Override
    public void config(NewConfigBean bean) {
        // A fresh bean replaces the cache; a null answer replays the cached bean, so every handler
        // runs again on saved data.
        if (bean != null) {
            this.mmkv.encode("common_config", bean);
        } else {
            bean = this.mmkv.decodeParcelable("common_config", NewConfigBean.class);
        }
        // Each handler catches its own exceptions, so a missing or malformed entry does not stop
        // the handlers after it.
        if (bean != null) {
            handleSourceRuleJarConfig(bean.getTelevision_source_rule_jar());
            handleTvCoreConfig(bean.getTv_core());
            handleInteractRuleConfig(bean.getInteract_rule());
            handleQqGroupConfig(bean.getQq_group());
            handleInvalidOperationConfig(bean.getInvalid_operation());
            handleUseFunctionConfig(bean.getUse_function());
            handleReportKeyConfig(bean.getReport_key());
            handleFeedbackConfig(bean.getExit_player());
            handleUnveilConfig(bean.getPackage_sign());
            handleToPlayerConfig(bean.getTo_player());
            handleDlnaConfig(bean.getDlna());
            handlePreloadConfig(bean.getAd_preload());
            handleCopyrightLabelConfig(bean.getCopyright_label());
            handleKfUrlConfig(bean.getKf_url());
            handleCustomSearchConfig(bean.getCustom_search_source());
            handlePermissionTipConfig(bean.getPermission_tip());
            handleCopyrightTipConfig(bean.getCopyright_tip());
            handleAdLazyConfig(bean.getAd_lazy_config());
            handleShortPlayConfig(bean.getShort_play_config());
            handleHomePopupConfig(bean.getHome_popup());
            handleMdidCertConfig(bean.getMdid_cert());
            handleEpgConfig(bean.getEpg_key());
            handleColumnWebUrlConfig(bean.getColumn_web_url());
            handleMarketUpdateConfig(bean.getMarket_update());
            handleUmengFloatConfig(bean.getUmeng_ad());
        }
        // The flag is set even without any config, so the splash still goes on.
        isConfigReady = true;
        onAllDataReady();
    }

    private boolean isSameDate(long time) {
        return Utils.isSameDate(time, System.currentTimeMillis());
    }

    private void onAllDataReady() {
        // Continues only when init, ad config, file list and config have all called back. The
        // flags are cleared so the next full set is needed to run this again.
        if (isInitConfigReady && isAdConfigReady && isFileListReady && isConfigReady) {
            isInitConfigReady = false;
            isAdConfigReady = false;
            isFileListReady = false;
            isConfigReady = false;
            // The report key written by handleReportKeyConfig is ready here, because config has
            // already completed.
            Const.REPORT_KEY = this.mmkv.decodeString("reportKey", "");
            long openAppTime = PreferencesUtil.getInstance().getLong("open_app_upload_time");
            // Open-app messages are uploaded at most once per calendar day, and an empty or "[]"
            // payload is not sent.
            if (!isSameDate(openAppTime)) {
                String str = UserMsgUtils.getInstance().openAppMsgUPload(this);
                if (!TextUtils.isEmpty(str) && !str.equals("[]")) {
                    presenter.openAppMsgUpload(str);
                }
            }
            LogUtil.i("启动到接口请求完成耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
            // The splash ad is requested only after every startup response has been stored.
            loadSplashAd();
            MobclickAgent.onEvent(SplanshActivity.this, "activity_splansh");
        }
    }

    /**
     * The key is removed first, so an exception after that leaves it absent. A decoded "1" stores
     * false, any other value stores true, and a missing entry stores true.
     */
    private void handleToPlayerConfig(NewConfigData parsePlayer) {
        try {
            this.mmkv.remove("to_player");
            if (parsePlayer != null) {
                String result = URLDecoder.decode(parsePlayer.getValue(), "UTF-8");
                this.mmkv.encode("to_player", !TextUtils.isEmpty(result) && "1".equals(result) ? false : true);
            } else {
                this.mmkv.encode("to_player", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * dlna数据
     */
    private void handleDlnaConfig(NewConfigData data) {
        // A decoded "1" stores true and anything else stores false, while a missing entry stores
        // true.
        try {
            if (data != null) {
                String result = URLDecoder.decode(data.getValue(), "UTF-8");
                this.mmkv.encode("user_dlna", TextUtils.isEmpty(result) || !"1".equals(result) ? false : true);
            } else {
                this.mmkv.encode("user_dlna", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The decoded JSON is keyed by package name, and only this app's object is saved as a string.
     * A missing entry or a missing key keeps the old value.
     */
    private void handlePreloadConfig(NewConfigData data) {
        if (data != null) {
            try {
                String preload = URLDecoder.decode(data.getValue(), "UTF-8");
                JSONObject jsonObject = new JSONObject(preload);
                JSONObject jsonObject1 = jsonObject.optJSONObject(getPackageName());
                if (jsonObject1 != null) {
                    PreferencesUtil.getInstance().putString("preload", jsonObject1.toString());
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Stores true only for a decoded "1"; other values and a missing entry store false. The next
     * two handlers follow the same rule.
     */
    private void handleCopyrightLabelConfig(NewConfigData data) {
        try {
            if (data != null) {
                String copyrightLabel = URLDecoder.decode(data.getValue(), "UTF-8");
                PreferencesUtil.getInstance().putBoolean("copyrightLabel", "1".equals(copyrightLabel) && !TextUtils.isEmpty(copyrightLabel));
            } else {
                PreferencesUtil.getInstance().putBoolean("copyrightLabel", false);
            }
        } catch (Exception ignore) {
        }
    }

    private void handlePermissionTipConfig(NewConfigData data) {
        try {
            if (data != null) {
                String permissionTips = URLDecoder.decode(data.getValue(), "UTF-8");
                PreferencesUtil.getInstance().putBoolean("permissionTip", "1".equals(permissionTips) && !TextUtils.isEmpty(permissionTips));
            } else {
                PreferencesUtil.getInstance().putBoolean("permissionTip", false);
            }
        } catch (Exception ignore) {
        }
    }

    private void handleCopyrightTipConfig(NewConfigData data) {
        try {
            if (data != null) {
                String copyrightTips = URLDecoder.decode(data.getValue(), "UTF-8");
                PreferencesUtil.getInstance().putBoolean("copyrightTip", "1".equals(copyrightTips) && !TextUtils.isEmpty(copyrightTips));
            } else {
                PreferencesUtil.getInstance().putBoolean("copyrightTip", false);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Switch 1 turns lazy loading on, and the delay defaults to 5. Turning it off also clears the
     * two display flags; a missing entry only turns it off.
     */
    private void handleAdLazyConfig(NewConfigData data) {
        try {
            if (data != null) {
                String adPreloadSetting = URLDecoder.decode(data.getValue(), "UTF-8");
                JSONObject jsonObject2 = new JSONObject(adPreloadSetting);
                boolean adLazySwitch = jsonObject2.optInt("switch", 0) == 1;
                PreferencesUtil.getInstance().putBoolean("load_ad_lazy", adLazySwitch);
                PreferencesUtil.getInstance().putInt("load_ad_lazy_time", jsonObject2.optInt("time", 5));
                if (!adLazySwitch) {
                    PreferencesUtil.getInstance().putBoolean("load_ad_lazy_show", false);
                    PreferencesUtil.getInstance().putBoolean("main_inter_displayed", false);
                }
            } else {
                PreferencesUtil.getInstance().putBoolean("load_ad_lazy", false);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * freeSet defaults to 8 and lockSet to 1 when the keys are absent; a missing entry keeps the
     * old values.
     */
    private void handleShortPlayConfig(NewConfigData data) {
        if (data != null) {
            try {
                String str = URLDecoder.decode(data.getValue(), "UTF-8");
                JSONObject jsonObject = new JSONObject(str);
                PreferencesUtil.getInstance().putInt("short_play_config_freeSet", jsonObject.optInt("freeSet", 8));
                PreferencesUtil.getInstance().putInt("short_play_config_lockSet", jsonObject.optInt("lockSet", 1));
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Saves the popups that initPresenterData checks on the next launch. A missing entry removes
     * the popups, the cycle start and the shown flag, so all popup state starts again.
     */
    private void handleHomePopupConfig(NewConfigData data) {
        try {
            if (data != null) {
                String str = URLDecoder.decode(data.getValue(), "UTF-8");
                HomeTipsBean homeTipsBean = new Gson().fromJson(str, HomeTipsBean.class);
                mmkv.encode("home_popup", homeTipsBean);
            } else {//所有状态都设置为初始化状态
                mmkv.removeValueForKey("home_popup");
                mmkv.removeValueForKey("home_tip_cycle_start");
                mmkv.removeValueForKey("home_tip_showed");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Stores this package's certificate string from a JSON object keyed by package name, or an
     * empty string when the key is absent.
     */
    private void handleMdidCertConfig(NewConfigData data) {
        if (data != null) {
            try {
                String mdid = URLDecoder.decode(data.getValue(), "UTF-8");
                JSONObject jsonObject = new JSONObject(mdid);
                String certStr = jsonObject.optString(getPackageName(), "");
                MMKVUtils.INSTANCE.encode(Const.PACKAGE_NAME_CERT, certStr);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The decoded JSON is parsed into EpgConfig; invalid JSON keeps the previous value.
     */
    private void handleEpgConfig(NewConfigData data) {
        if (data != null) {
            try {
                String str = URLDecoder.decode(data.getValue(), "UTF-8");
                EpgConfig epgConfig = new Gson().fromJson(str, EpgConfig.class);
                mmkv.encode("epg_config", epgConfig);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Stores the "url" field, or an empty string when it is absent; a missing entry keeps the
     * previous value.
     */
    private void handleColumnWebUrlConfig(NewConfigData data) {
        if (data != null) {
            try {
                String str = URLDecoder.decode(data.getValue(), "UTF-8");
                JSONObject jsonObject = new JSONObject(str);
                String url = jsonObject.optString("url", "");
                mmkv.encode("column_web_url", url);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Stores true only for a decoded "1"; other values and a missing entry store false.
     */
    private void handleMarketUpdateConfig(NewConfigData data) {
        try {
            if (data != null) {
                String market = URLDecoder.decode(data.getValue(), "UTF-8");
                mmkv.encode("market_update", "1".equals(market) && !TextUtils.isEmpty(market));
            } else {
                mmkv.encode("market_update", false);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A missing entry removes the stored float config instead of keeping the old one.
     */
    private void handleUmengFloatConfig(NewConfigData data) {
        try {
            if (data != null) {
                String str = URLDecoder.decode(data.getValue(), "UTF-8");
                UmengFloatBean umengFloatBean = new Gson().fromJson(str, UmengFloatBean.class);
                mmkv.encode("umeng_float_config", umengFloatBean);
            } else {
                mmkv.removeValueForKey("umeng_float_config");
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * With no null check, a missing entry throws inside the try and nothing is written. Each
     * absent JSON key falls back to the same built-in default address.
     */
    private void handleKfUrlConfig(NewConfigData data) {
        try {
            String contents = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(contents);
            PreferencesUtil.getInstance().putString("hotNav", jsonObject.optString("hotNav", "https://support.example/kf"));
            PreferencesUtil.getInstance().putString("serviceCenter", jsonObject.optString("serviceCenter", "https://support.example/kf"));
            PreferencesUtil.getInstance().putString("player", jsonObject.optString("player", "https://support.example/kf"));
            PreferencesUtil.getInstance().putString("exit", jsonObject.optString("exit", "https://support.example/kf"));
            PreferencesUtil.getInstance().putString("usage", jsonObject.optString("usage", "https://support.example/kf"));
        } catch (Exception e) {
        }
    }

    /**
     * With no null check, a missing entry keeps the old source. An absent url stores an empty
     * string.
     */
    private void handleCustomSearchConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            PreferencesUtil.getInstance().putString("customSearchSource", jsonObject.optString("url", ""));
        } catch (Exception ignore) {
        }
    }

    /**
     * Type defaults to 0, title to a fixed notice string and content to empty.
     */
    private void handleUnveilConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            mmkv.encode("unveilType", jsonObject.optInt("type", 0));
            mmkv.encode("unveilTitle", jsonObject.optString("title", "重要提示"));
            mmkv.encode("unveilContent", jsonObject.optString("content", ""));
        } catch (Exception ignore) {
        }
    }

    /**
     * Each of the two objects is written only if it is present. Defaults fill in absent fields:
     * loseNum 5, cycle 1440, tipCount 1, and for the other object a cycle of 7*24*60 = 10080,
     * watchLength 15, type 1 and random 1.
     */
    private void handleFeedbackConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);

            JSONObject feedbackObj = jsonObject.optJSONObject("feedback");
            if (feedbackObj != null) {
                PreferencesUtil.getInstance().putInt("loseNum", feedbackObj.optInt("loseNum", 5));
                PreferencesUtil.getInstance().putInt("feedback_cycle", feedbackObj.optInt("cycle", 1440));
                PreferencesUtil.getInstance().putInt("feedback_promoteTimes", feedbackObj.optInt("tipCount", 1));
            }
            JSONObject recommendObj = jsonObject.optJSONObject("other");
            if (recommendObj != null) {
                PreferencesUtil.getInstance().putInt("other_cycle", recommendObj.optInt("cycle", 7 * 24 * 60));
                PreferencesUtil.getInstance().putInt("timeLength", recommendObj.optInt("watchLength", 15));
                PreferencesUtil.getInstance().putInt("promoteType", recommendObj.optInt("type", 1));
                PreferencesUtil.getInstance().putInt("isRand", recommendObj.optInt("random", 1));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The key is read into Const.REPORT_KEY by onAllDataReady; an absent key stores an empty
     * string.
     */
    private void handleReportKeyConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            String reportKey = jsonObject.optString("reportKey", "");
            mmkv.encode("reportKey", reportKey);
        } catch (Exception ignore) {
        }
    }

    /**
     * The decoded string is saved as is, with no parsing.
     */
    private void handleSourceRuleJarConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            mmkv.encode("television_source_rule_jar", str);
        } catch (Exception ignore) {
        }
    }

    private void handleTvCoreConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            mmkv.encode("tv_core", str);
        } catch (Exception ignore) {
        }
    }

    /**
     * Every top-level key is copied into preferences under its own name as an int, and a
     * non-numeric value becomes 0 through optInt.
     */
    private void handleInteractRuleConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                PreferencesUtil.getInstance().putInt(key, jsonObject.optInt(key));
            }
        } catch (Exception ignore) {
        }
    }

    private void handleQqGroupConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONArray jsonArray = new JSONArray(str);
            // The list is cleared only after the array parses, so invalid JSON keeps the old list.
            // An element that is not an object throws partway and leaves the entries added so far.
            Const.sQqGroupList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                QQGroupContentBean qqGroupContentBean = new QQGroupContentBean(jsonObject.optString("name"), jsonObject.optString("key"));
                Const.sQqGroupList.add(qqGroupContentBean);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Flag 1 stores true. The comma list becomes a set, so "a,b,a" gives {a,b}, and an empty
     * operation string gives a set holding one empty string.
     */
    private void handleInvalidOperationConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            int invalidFlag = jsonObject.optInt("flag", 0);
            String operationData = jsonObject.optString("operation", "");
            if (this.mmkv != null) {
                this.mmkv.encode("invalid_con", invalidFlag == 1);
                String[] strings = operationData.split(",");
                HashSet<String> set = new HashSet<>(Arrays.asList(strings));
                this.mmkv.encode("invalid_operation", set);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Builds the operation and question lists from title/url pairs; an absent array gives an empty
     * list, and both are saved as one bean.
     */
    private void handleUseFunctionConfig(NewConfigData data) {
        try {
            String str = URLDecoder.decode(data.getValue(), "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            JSONArray operation = jsonObject.optJSONArray("operation");
            List<UseFunctionBean.DateBean> dateBeanList1 = new ArrayList<>();
            if (operation != null) {
                for (int i = 0; i < operation.length(); i++) {
                    JSONObject operationObj = operation.optJSONObject(i);
                    dateBeanList1.add(new UseFunctionBean.DateBean(operationObj.optString("title", ""), operationObj.optString("url", "")));
                }
            }
            JSONArray question = jsonObject.optJSONArray("question");
            List<UseFunctionBean.DateBean> dateBeanList2 = new ArrayList<>();
            if (question != null) {
                for (int i = 0; i < question.length(); i++) {
                    JSONObject questionObj = question.optJSONObject(i);
                    dateBeanList2.add(new UseFunctionBean.DateBean(questionObj.optString("title", ""), questionObj.optString("url", "")));
                }
            }
            UseFunctionBean useFunctionBean = new UseFunctionBean(dateBeanList1, dateBeanList2);
            if (mmkv != null) {
                mmkv.encode("use_function", useFunctionBean);
            }
        } catch (Exception ignore) {
        }
    }

}
