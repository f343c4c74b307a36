/*
 * Runs the tabbed home screen and its startup work. initView creates the presenter and fires its
 * requests, which are answered through the TvMainContract.View callbacks below. It then builds the
 * ViewPager tabs from the cached init config, starts background downloads and asks for an update
 * check. That answer starts a chain of prompts: update dialog, notification and clipboard checks,
 * adolescent-mode pop, home tip pop, then the interstitial ad. Tab clicks and EventBus events read
 * bannerExposed, bannerClosed and currentTabIndex to reload or hide the banner. onDestroy undoes
 * what onCreate and initTabs set up.
 */
package com.belvinor.mvp.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.LocationClient;
import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.DateUtil;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.gson.Gson;
import com.ifmvo.togetherad.core.DispatchType;
import com.ifmvo.togetherad.core.TogetherAd;
import com.ifmvo.togetherad.core.helper.AdHelperInter;
import com.ifmvo.togetherad.core.listener.InterListener;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.belnovio.android.util.LibLoader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tvbus.engine.TvBusManager;
import com.belvinor.R;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.ad.hybrid.AdHelperHybridBannerList;
import com.belvinor.binder.BinderProxy;
import com.belvinor.binder.TvjServer;
import com.belvinor.binder.YunServer;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.db.ahibernate.dao.impl.LiveWatchImpl;
import com.belvinor.db.ahibernate.dao.impl.OpenLogImpl;
import com.belvinor.eventbus.ClickMoreEvent;
import com.belvinor.eventbus.EndWatchEvent;
import com.belvinor.eventbus.ExitEvent;
import com.belvinor.eventbus.ExitPlayerEvent;
import com.belvinor.eventbus.PermissionsEvent;
import com.belvinor.eventbus.ShowGuideEvent;
import com.belvinor.eventbus.SwitchLiveTopTabEvent;
import com.belvinor.eventbus.SwitchMainBottomTabEvent;
import com.belvinor.eventbus.VipPayEvent;
import com.belvinor.interfaces.BackHandledInterface;
import com.belvinor.mvp.adapter.SectionsPagerAdapter;
import com.belvinor.mvp.bean.CarouselInfoBean;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FloatBean;
import com.belvinor.mvp.bean.HomeTipBean;
import com.belvinor.mvp.bean.HomeTipsBean;
import com.belvinor.mvp.bean.InitBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.bean.OpenLogBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.PreviewListBean;
import com.belvinor.mvp.bean.Tab;
import com.belvinor.mvp.bean.UmengFloatBean;
import com.belvinor.mvp.bean.UserIdentity;
import com.belvinor.mvp.bean.television.FileInfoBean;
import com.belvinor.mvp.contract.TvMainContract;
import com.belvinor.mvp.presenter.TvMainPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.mvp.view.dialog.ExitAppDialog;
import com.belvinor.mvp.view.dialog.ShareDialog;
import com.belvinor.mvp.view.dialog.TipDialog;
import com.belvinor.mvp.view.dialog.UpdateDialog;
import com.belvinor.mvp.view.fragment.BackHandledFragment;
import com.belvinor.mvp.view.fragment.CustomActivityFragment;
import com.belvinor.mvp.view.fragment.FunshionFragment;
import com.belvinor.mvp.view.fragment.LiveFragment;
import com.belvinor.mvp.view.fragment.MoreFragment;
import com.belvinor.mvp.view.fragment.RecommendFragment;
import com.belvinor.mvp.view.fragment.ShortPlayFragment;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.mvp.view.pop.AdolescentModePop;
import com.belvinor.mvp.view.pop.HomeTipPop;
import com.belvinor.receiver.DownApkReceiver;
import com.belvinor.server.M3U8Server;
import com.belvinor.service.TimeClosureService;
import com.belvinor.service.TimerService;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.AppManager;
import com.belvinor.utils.ClickFilter;
import com.belvinor.utils.DbUtils;
import com.belvinor.utils.DensityUtil;
import com.belvinor.utils.FileOperateUtil;
import com.belvinor.utils.FileUtils;
import com.belvinor.utils.ImageUtils;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.MMKVUtils;
import com.belvinor.utils.MyAnimation;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.OkDownloader;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.utils.ProcessUtil;
import com.belvinor.utils.SDKUtils;
import com.belvinor.utils.SystemUtil;
import com.belvinor.utils.UIUtils;
import com.belvinor.utils.UserCacheUtils;
import com.belvinor.weiget.HomeBottomView;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements OnClickListener for the bottom tab views and BackHandledInterface, so a fragment can
 * register itself through setSelectedFragment and see back presses first. It also implements
 * TvMainContract.View, so TvMainPresenter can push results into the callback methods below.
 */
public class TvMainActivity extends TMBaseActivity implements View.OnClickListener, BackHandledInterface, TvMainContract.View {
    private static final int ACTION_RATE_LEGACY = 1;
    private static final int ACTION_RATE = 1;
    private static final int ACTION_SHARE = 2;
    private static final int ACTION_FEEDBACK = 3;


    public HomeBottomView bottomViewVod;//影视
    public HomeBottomView bottomViewMore;//更多
    RelativeLayout rootLayout;
    ViewPager mainViewPager;
    SectionsPagerAdapter pagerAdapter;
    List<BaseFragment> fragmentList;
    TvMainContract.Presenter presenter;
    /**
     * wechatDialog, notificationDialog and exitConfirmDialog are kept in fields because their
     * button handlers, written as separate methods, must dismiss the same instance. Each show
     * creates a new dialog and overwrites the field.
     */
    CommonHintDialog wechatDialog, notificationDialog, spareHintDialog, exitConfirmDialog;//退出确认弹窗
    ExitAppDialog exitAppDialog;
    CommonHintDialog reloginDialog;
    private HomeBottomView liveTabView; //直播TAB
    private HomeBottomView shortPlayTabView; //短剧TAB
    private HomeBottomView customTabView; //疫情TAB
    private HomeBottomView recommendTabView; //推荐TAB
    /**
     * bannerLayout is the outer row whose visibility updateBannerAd and the close paths toggle.
     * bannerContainer is the group the ad helper renders into, and it is emptied on close or
     * failure. adCloseButton closes both.
     */
    private FrameLayout bannerContainer;
    private RelativeLayout bannerLayout;
    private ImageView adCloseButton;

    private LinearLayout bottomLayout;//底部布局
    private View divider;//隔断线
    /**
     * The open-log DAO receives one record per confirmed exit. The live-watch DAO holds watch
     * records until a batch upload returns status 1.
     */
    private OpenLogImpl openLogDao;//开启时长数据保存库
    private LiveWatchImpl liveWatchDao;//直播观看数据保存库

    /**
     * Recreated on every ExitPlayerEvent. Both button listeners dismiss whatever dialog this field
     * holds when they run.
     */
    private CommonHintDialog exitPlayerDialog;//关闭播放器提示弹窗
    /**
     * Registered in initTabs on a package-scoped local action and unregistered in onDestroy. It
     * stays null if initTabs did not run.
     */
    private DownApkReceiver downApkReceiver;//后台下载广播
    private OnReturnListener returnListener;
    /**
     * Set by fragments through setSelectedFragment. onKeyDown offers the back key to it before the
     * activity handles it.
     */
    private BackHandledFragment selectedFragment;

    /**
     * Both values come from the launch intent in initView and must be read before initTabs, which
     * uses them to pick the starting tab and to seed RecommendFragment. shortVideoId becomes null
     * when the extra is absent, and TextUtils.isEmpty covers that.
     */
    private boolean activityShare = false;//是否活动分享打开app
    private String shortVideoId = "";//启动打开的短视频id

    /**
     * Created by showMainInterAd. Its onAdClose destroys and nulls it, so onDestroy only destroys
     * a helper that was not closed.
     */
    private AdHelperInter interAdHelper;//插屏广告
    private HomeTipPop homeTipPop;//首页提示弹窗
    /**
     * Set when showHomeTipPop runs before any user identity is cached. userIdentity clears it and
     * replays showHomeTipPop once the identity arrives.
     */
    private boolean homeTipPending = false;//首页弹窗等待用户身份
    //banner广告
    private AdHelperHybridBannerList bannerAdHelper;
    //悬浮广告控制
    private Disposable floatAdTimer;
    private long floatElapsedSeconds = 0;

    private String umengLogTag = "umengAd";
    private String commentKey = getClassName() + "_互动评论";

    /**
     * Maps a tab code to its ViewPager position. initTabs fills it in the order the fragments are
     * added. A missing code means that tab is hidden, and onClick skips the switch for it.
     */
    private HashMap<String, Integer> tabIndexMap = new HashMap<>();
    /**
     * Clipboard text must start with this marker to count as an activity code.
     * checkClipboardActivity strips it before reporting, and activityData clears such a clip
     * afterwards.
     */
    String clipboardPrefix = "#SD";


    /**
     * Publishes the bound service's binder, wrapped by BinderProxy.asInterface, into the static
     * TvBusManager.tvjBinder and clears it on disconnect. onDestroy stops and quits through it
     * before unbinding.
     */
    private ServiceConnection tvjConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            TvBusManager.tvjBinder = BinderProxy.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TvBusManager.tvjBinder = null;
        }
    };

    /**
     * Same pattern as tvjConnection, for YunServer and TvBusManager.yunBinder.
     */
    private ServiceConnection yunConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            TvBusManager.yunBinder = BinderProxy.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TvBusManager.yunBinder = null;
        }
    };

    /**
     * Hold the return value of bindService. onDestroy unbinds only when the value is true, because
     * unbindService throws IllegalArgumentException for a connection that is not bound.
     */
    private boolean tvjBound = false;
    private boolean yunBound = false;

    @Override
    public int layoutId() {
        return R.layout.activity_tv_main;
    }

    public boolean isVideoFragment = false;

    /**
     * Registers with EventBus, then does process-level setup: first-run SDK initialisation,
     * service binding, rebuilding the ad SDK from cache, startup reports, the adolescent-mode
     * timer and the floating-ad poll.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Runs in the main process only while the stored privacy flag is false. The SDKs are
        // initialised and the flag is then set to true, so later launches skip this block.
        // Location privacy consent and the LoadedApkHuaWei verifier hook are applied in the same
        // pass.
        if (ProcessUtil.INSTANCE.isMainProcess(this) && !PreferencesUtil.getInstance().getBoolean("user_agrees_to_privacy_policy", false)) {
            //初始化三方
            SDKUtils.initTalkingData(this);
            SDKUtils.initUmeng(this);
            SDKUtils.initGeTui(this);
            SDKUtils.initX5(this);

            PreferencesUtil.getInstance().putBoolean("user_agrees_to_privacy_policy", true);
            LocationClient.setAgreePrivacy(true);
            LoadedApkHuaWei.hookHuaWeiVerifier(getApplication());
        }

        // Both services are bound on every creation. Their binders arrive later through the
        // connections above, so TvBusManager's binder fields can still be null right after these
        // calls.
        bindTvjService();
        bindYunService();

        // When TogetherAd has no providers yet and mmkv exists, ad setup is rebuilt from the
        // InitBean cached under init. Without a cached bean this step is skipped.
        if (TogetherAd.INSTANCE.getMProviders().size() == 0&&mmkv!=null) {
            InitBean cacheInitModel =mmkv.decodeParcelable("init",InitBean.class);
            if (cacheInitModel != null) {
                TogetherAdControl.INSTANCE.init(getApplication(), cacheInitModel);
                TogetherAdControl.INSTANCE.setAdId(getApplication());
                // The fetch delay is 8 * 1000 = 8000 ms. An openAbTest value of 1 selects random
                // dispatch among providers, and any other value selects priority order.
                TogetherAd.INSTANCE.setMaxFetchDelay((long) 8 * 1000);
                TogetherAd.INSTANCE.setDispatchType(cacheInitModel.getOpenAbTest() == 1 ? DispatchType.Random : DispatchType.Priority);

                //是否打印log日志
                boolean debug_con = mmkv.decodeBool("debug_con", false);
                TogetherAd.INSTANCE.setPrintLogEnable(debug_con);

                //自定义图片加载方式
                TogetherAd.INSTANCE.setCustomImageLoader(ImageUtils::showImage);
            }
        }
        PreferencesUtil.getInstance().putBoolean("isShowing", false);
        // presenter is assigned in initView, so the null check skips this report whenever initView
        // has not run before this point.
        if (presenter != null && PreferencesUtil.getInstance().getInt("appinfoFlag", 0) == 1) {
            presenter.reportData();
        }
        //主页进入
        TogetherData.INSTANCE.reportUmengEvent(this, "main_activity_in");
        //青少年模式
        boolean adolescentMode = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false);
        // Adolescent mode starts TimerService and reports that the mode was shown. onDestroy stops
        // the service whether or not it was started.
        if (adolescentMode) {
            TimerService.start(this);
            TD.INSTANCE.report(this, "青少年模式", "被展示", getClassName());
        }
        //记录进入时间
        PreferencesUtil.getInstance().putLong(Const.LAST_IN_TIME, System.currentTimeMillis());
        UmengFloatBean umengFloatBean = MMKVUtils.INSTANCE.decodeParcelable("umeng_float_config", UmengFloatBean.class);
        if (!adolescentMode && umengFloatBean != null && umengFloatBean.getSwitch() == 1) {
            // Polling runs only outside adolescent mode and when the cached config's switch is 1.
            // Each 10 s tick adds 10 to floatElapsedSeconds while the app is in the foreground.
            // Once the sum exceeds delay, every further tick requests an ad until a callback in
            // loadFloatingBannerAd disposes the timer. With delay 25, ticks count 10, 20 and 30,
            // and the third tick loads. onBackpressureDrop discards ticks the main thread has not
            // yet consumed, so they are skipped rather than queued.
            int delay = umengFloatBean.getDelay();
            //友盟悬浮
            floatAdTimer = Flowable.interval(10, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (AppManager.getAppManager().isForeground()) {
                            floatElapsedSeconds = floatElapsedSeconds + 10;
                            if (floatElapsedSeconds > delay) {
                                loadFloatingBannerAd(umengFloatBean.getSlotId(), TvMainActivity::onFloatingAdNoop);
                            }
                        }
                    });
        }


    }

    /**
     * Repeated calls do nothing once the field is null. It is called from onDestroy and from the
     * floating ad's exposure, error and failure callbacks.
     */
    private void disposeFloatTimer() {
        if (floatAdTimer != null) {
            floatAdTimer.dispose();
            floatAdTimer = null;
        }
    }


    /**
     * Overwrites the fragment state saved under the support library's key with null. After
     * recreation the FragmentManager does not restore the old pager fragments, and initTabs builds
     * a fresh set instead.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("android:support:fragments", null);
    }

    /**
     * The presenter and DAOs are created before anything that calls them. The presenter requests
     * fired here answer through currentPreView, floatConfig, userIdentity and the other View
     * callbacks.
     */
    @Override
    public void initView() {
        presenter = new TvMainPresenter(this, this);
        liveWatchDao = new LiveWatchImpl(this);
        openLogDao = new OpenLogImpl(this);
        //获取当前聚焦内容
        presenter.getCurrentPreView();
        //悬浮广
        presenter.getFloatConfig();
        presenter.getUserIdentity();
        //刷新token及vip状态
        if (!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("token"))) {
            presenter.refreshToken();
        }
        // The market signature is fetched only for the one build channel tested here.
        if ("xiaomi".equals(AppVersionUtil.getChannel(this))) {
            //小米市场签名
            presenter.getXmMarketSign();
        }


        rootLayout = findViewById(R.id.tvphone_root);

        mainViewPager = findViewById(R.id.gv_main_tab_content);

        liveTabView = findViewById(R.id.main_bottom_live);
        liveTabView.setOnClickListener(this);

        shortPlayTabView = findViewById(R.id.main_bottom_skin_short_play);
        shortPlayTabView.setOnClickListener(this);

        customTabView = findViewById(R.id.main_bottom_custom);
        customTabView.setOnClickListener(this);

        bottomViewVod = findViewById(R.id.main_bottom_vod);
        bottomViewVod.setOnClickListener(this);

        recommendTabView = findViewById(R.id.main_bottom_video);
        recommendTabView.setOnClickListener(this);

        bottomViewMore = findViewById(R.id.main_bottom_more);
        bottomViewMore.setOnClickListener(this);

        bannerLayout = findViewById(R.id.main_layout_are_real);
        bannerContainer = findViewById(R.id.main_layout_are);
        adCloseButton = findViewById(R.id.ad_close);
        bottomLayout = findViewById(R.id.main_bottom_layout);
        divider = findViewById(R.id.view);

        // Extras are read before initTabs, which needs activityShare and shortVideoId.
        Intent intent = getIntent();
        if (intent != null) {
            activityShare = intent.getBooleanExtra("isActivityShare", false);
            shortVideoId = intent.getStringExtra("shortVideoId");
        }

        initTabs();

        // When update_commentFlag is 1, update_commentFlag_self is set to true. This method never
        // clears it, and any error while reading is ignored.
        try {
            if (PreferencesUtil.getInstance().getInt("update_commentFlag", 0) == 1) {
                PreferencesUtil.getInstance().putBoolean("update_commentFlag_self", true);
            }
        } catch (Exception e) {
        }

        // Starts background downloads for outdated program packages, rule jars and the core
        // library before the update check.
        updateDownloads();

        // The answer arrives in checkUpdate(NewUpdateBean), which opens the chain of startup
        // prompts.
        presenter.checkUpdate();
        adCloseButton.setOnClickListener(this::onAdCloseClick);
        // An importance of 0 means notifications are blocked for the app, so the log prints false
        // in that case.
        Log.d("Better.Tan", "Notification = " + (NotificationManagerCompat.from(this).getImportance() != 0));
    }

    /**
     * Close-button handler. Setting bannerClosed keeps updateBannerAd hiding the row.
     * showMainBannerAd reloads after a close only for users who are not new.
     */
    private void onAdCloseClick(View it) {
        bannerClosed = true;
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (bannerAdHelper != null) {
            bannerAdHelper.destroyAllHybridList();
        }
        bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Uses an explicit intent limited to this package. BIND_AUTO_CREATE starts the service if it
     * is not running. bindYunService does the same for YunServer.
     */
    private void bindTvjService() {
        Intent intent = new Intent(this, TvjServer.class);
        intent.setPackage(getPackageName());
        tvjBound = bindService(intent, tvjConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindYunService() {
        Intent intent = new Intent(this, YunServer.class);
        intent.setPackage(getPackageName());
        yunBound = bindService(intent, yunConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Teardown runs in this order: dialogs and ads, then the timer, playback, local servers and
     * bound engines, then the EventBus and broadcast registrations. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        //取消退出广告弹窗
        if (exitAppDialog != null) {
            exitAppDialog.dismiss();
        }
        //停止悬浮广轮询
        disposeFloatTimer();

        if (mmkv != null) {
            mmkv.removeValueForKey("adLog");
        }

        if (bannerAdHelper != null) {
            bannerAdHelper.destroyAllHybridList();
        }

        if (interAdHelper != null) {
            interAdHelper.destroy();
        }
        TimerService.stop(this);
        //播放控件销毁
        GSYVideoManager.releaseAllVideos();
        //吐司销毁
        TVToast.releaseToast();

        TvBusManager.stop();
        TvBusManager.quit();
        M3U8Server.Companion.stop();

        // The stop and quit calls go through the binders while the connections are still bound.
        // The static binder fields are not cleared here.
        if (TvBusManager.tvjBinder != null) {
            TvBusManager.tvjBinder.stop();
            TvBusManager.tvjBinder.quit();
        }
        if (TvBusManager.yunBinder != null) {
            TvBusManager.yunBinder.stop();
            TvBusManager.yunBinder.quit();
        }
        if (tvjBound) {
            unbindService(tvjConnection);
            tvjBound = false;
        }
        if (yunBound) {
            unbindService(yunConnection);
            yunBound = false;
        }
        //解除广播监听
        EventBus.getDefault().unregister(this);
        TimeClosureService.stop(this);
        //注销下载广播
        if (downApkReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downApkReceiver);

        super.onDestroy();
    }

    //上报观看记录
    @Subscribe(sticky = true)
    public void endWatchEvent(EndWatchEvent event) {
        // Sticky subscriber, so it also receives an EndWatchEvent posted before this activity
        // registered. All stored watch records go up in one batch. reportBatchWatchData deletes
        // them only after status 1, so a failed upload is sent again on the next event.
        List<LiveWatchBean> list = liveWatchDao.getAllData();
        if (presenter != null && list != null && list.size() > 0) {
            presenter.reportBatchWatchData(list);
        }
    }

    /**
     * 关闭播放器弹窗
     */
    @Subscribe
    public void onExitPlayerEvent(ExitPlayerEvent event) {
        // promoteType picks the dialog text and action in showExitPlayerDialog. A tipType of 1
        // also serialises every stored TV player record with Gson so the upload carries it. Other
        // values send an empty string.
        int type = event.getPromoteType();

        int tipType = event.getTipType();
        //观看时长
        long watchTime = event.getWatchTime();
        String configSourceOne = "";
        if (tipType == 1) {
            configSourceOne = new Gson().toJson(new DbUtils().getAllTvPlayer());
        }
        showExitPlayerDialog(type, watchTime, configSourceOne);
    }


    /**
     * Return callback for fragments; setOnReturnListener stores it.
     */
    public interface OnReturnListener {
        boolean onReturn();
    }

    /**
     * Builds a two-button prompt after the player closes. Type 1 asks for a market rating, 2 for
     * sharing and 3 for feedback. Any other value shows a generic text whose action button only
     * uploads. Either button uploads the event through the presenter with the watch time and
     * player data, using flag 1 for the action button and 0 for cancel.
     */
    private void showExitPlayerDialog(int type, long watchTime, String configSourceOne) {
        String tip = "";
        String finish = "";
        // Passed last to CommonHintDialog, so it handles the action button. The dialogs in this
        // class take title, message, left text, right text, then the left and right handlers.
        // rightListener, passed first, handles cancel. The upload is sent before the action
        // starts.
        View.OnClickListener leftListener = it -> {
            presenter.uploadExitPlayerData(type, watchTime, configSourceOne, 1);
            switch (type) {
                case 3:
                    TD.INSTANCE.report(this, "按钮点击", "去反馈_按钮被点击", getClassName());
                    // On the channel checked here, the user must accept a confirmation dialog
                    // before Const.jumpWeChat runs. Other channels jump at once.
                    if ("xiaomi".equals(AppVersionUtil.getChannel(this))) {//小米渠道: 先确认再跳转微信
                        wechatDialog = new CommonHintDialog(this, "提示",
                                "即将进入微信,是否同意进入?", "拒绝", "同意", this::onWechatCancelClick, this::onWechatConfirmClick);
                        wechatDialog.show();
                    } else {//跳微信
                        Const.jumpWeChat(this, "serviceCenter");
                    }
                    break;
                case 1:
                    try {
                        // Opens the store page for this package. An exception, for example when no
                        // app handles market: URIs, is swallowed, and the report after
                        // startActivity is then skipped too.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        TD.INSTANCE.report(this, "按钮点击", "去评论_按钮被点击", getClassName());
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    ShareDialog shareDialog = new ShareDialog(this, getClassName());
                    // The share dialog is shown only while the activity is not finishing. The
                    // report is sent either way.
                    if (!this.isFinishing()) {
                        if (shareDialog != null && !shareDialog.isShowing()) {
                            shareDialog.show();
                        }
                    }
                    TD.INSTANCE.report(this, "按钮点击", "去分享_按钮被点击", getClassName());
                    break;
            }
            exitPlayerDialog.dismiss();
        };
        View.OnClickListener rightListener = it -> {
            // Cancel uploads with flag 0 and closes before reporting which prompt was declined.
            // Type values other than 1 to 3 send no report.
            presenter.uploadExitPlayerData(type, watchTime, configSourceOne, 0);
            exitPlayerDialog.dismiss();
            switch (type) {
                case 3:
                    TD.INSTANCE.report(this, "按钮点击", "去反馈_取消_按钮被点击", getClassName());
                    break;
                case 1:
                    TD.INSTANCE.report(this, "按钮点击", "去评论_取消_按钮被点击", getClassName());
                    break;
                case 2:
                    TD.INSTANCE.report(this, "按钮点击", "去分享_取消_按钮被点击", getClassName());
                    break;
            }

        };

        switch (type) {
            case 3://意见反馈
                finish = "反馈建议";
                tip = "感谢您的使用，您觉得手机电视高清直播有哪些需要改进的地方？";
                break;
            case 2://去分享给朋友一起玩
                tip = "感谢您的使用，将手机电视高清直播分享给朋友一起来玩吧！";
                finish = "去分享";
                break;
            case 1://去好评
                tip = "感谢您的使用，在各大市场给我们一个好评吧!";
                finish = "给好评";
                break;
            default:
                tip = "感谢您的使用";
                finish = "去开启";
                break;

        }
        // A new dialog is created per event and replaces the field. It is shown only while the
        // activity is not finishing.
        exitPlayerDialog = new CommonHintDialog(this, "提示", tip, "取消", finish, rightListener, leftListener);
        if (!this.isFinishing()) {
            if (exitPlayerDialog != null && !exitPlayerDialog.isShowing()) {
                exitPlayerDialog.show();
            }
        }
    }

    /**
     * 微信跳转
     */
    private void onWechatConfirmClick(View v) {
        // Confirm handler of the channel-specific prompt from showExitPlayerDialog. It dismisses
        // the prompt, then opens the service-centre chat through Const.jumpWeChat.
        wechatDialog.dismiss();
        Const.jumpWeChat(this, "serviceCenter");
    }

    private void onWechatCancelClick(View v) {
        wechatDialog.dismiss();
    }

    /**
     * 通知栏权限
     */
    private void showNotificationPermissionDialog() {
        // Prompts only when notifications are off, SDK_INT is below 32, and MMKVExpireUtils
        // returns true for notificationPermission. The cancel handler encodes that key, and this
        // check reads it on later calls.
        if (!PermissionUtils.checkNotificationPermission(this) && Build.VERSION.SDK_INT < 32 && MMKVExpireUtils.INSTANCE.decode("notificationPermission")) {
            notificationDialog = new CommonHintDialog(this, "提示", "为了更好的使用手机电视高清直播，请开启通知权限", "取消", "去开启", this::onNotificationCancelClick, this::onNotificationConfirmClick);
            if (!this.isFinishing()) {
                if (notificationDialog != null && !notificationDialog.isShowing()) {
                    notificationDialog.show();
                }
            }
        }
    }

    /**
     * Confirm reports, dismisses and opens the notification settings through PermissionUtils.
     * Unlike cancel, it does not encode the suppression key, so the prompt can return on a later
     * start while the permission is still off.
     */
    private void onNotificationConfirmClick(View it) {
        TD.INSTANCE.report(this, "按钮点击", "去开启通知栏权限_按钮被点击", getClassName());
        notificationDialog.dismiss();
        PermissionUtils.openNotificationPermission(this);
    }

    private void onNotificationCancelClick(View it) {
        MMKVExpireUtils.INSTANCE.encode("notificationPermission");
        TD.INSTANCE.report(this, "按钮点击", "取消开启通知栏权限_按钮被点击", getClassName());
        notificationDialog.dismiss();
    }

    /**
     * 创建通知渠道
     */
    private void ensureNotificationChannel() {
        //创建推送通知栏
        if (!PermissionUtils.isNotificationChannelEnabled(this, "tvPhonePush0x1")) {
            // Creates the push channel only when PermissionUtils reports it is not enabled, so
            // repeated calls after each update check reuse the existing channel.
            PermissionUtils.createNotificationChannel(this, "tvPhonePush0x1", "资讯推荐");
        }
    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        // Fragments are added in a fixed order, whatever order the config lists: live, film
        // library, recommend, short play (API 21 and above only), the activity tab, then more.
        // tabIndexMap records each position. For example, config tabs recommend and television
        // with adolescent mode off give television 0, recommend 1 and more 2.
        fragmentList = new ArrayList<>();
        if (fragmentList != null) {
            fragmentList.clear();
        }

        // The config is read from mmkv here. Adolescent mode is read once and used both for the
        // tab filter and for the more tab.
        InitBean cacheInitModel = mmkv.decodeParcelable("init", InitBean.class);
        boolean adolescentMode = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false);
        HashMap<String, Tab> mainTabMap = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();

        //无配置时只有直播
        if (cacheInitModel == null) {
            // Without a cached config only the live tab exists, at position 0. The more tab is
            // still appended below unless adolescent mode is on. The other tab views keep their
            // layout visibility.
            fragmentList.add(new LiveFragment());
            tabIndexMap.put("television", 0);
            liveTabView.setName("直播");
            liveTabView.setVisibility(View.VISIBLE);
        } else if (cacheInitModel.getTabs() != null) {
            // A config whose tab list is null adds no tabs here, leaving only the more tab.
            List<Tab> initTabs = cacheInitModel.getTabs();
            for (Tab tab : initTabs) {
                // In adolescent mode every code other than television is dropped, so live is the
                // only configured tab that can appear.
                if (adolescentMode && !"television".equals(tab.getCode())) {//青少年模式下只展示直播
                    continue;
                }
                // Keyed by code, so if the config repeats a code the later entry wins. The kept
                // codes are also joined with trailing commas, for example television,recommend,
                // and saved under main_tab.
                mainTabMap.put(tab.getCode(), tab);
                stringBuilder.append(tab.getCode());
                stringBuilder.append(",");
            }
            mmkv.encode("main_tab", stringBuilder.toString());

            // Live, when present, is always position 0 because it is added first to the fresh
            // list. onClick and switchTopTab move to position 0 for live.
            Tab liveTab = mainTabMap.get("television");
            if (liveTab != null) {
                fragmentList.add(new LiveFragment());
                tabIndexMap.put("television", 0);
                liveTabView.setName(liveTab.getName());
                liveTabView.setVisibility(View.VISIBLE);
            } else {
                liveTabView.setVisibility(View.GONE);
            }

            //影视库
            Tab vodTab = mainTabMap.get("film_library");
            // Each later tab takes the next index, fragmentList.size() - 1 right after its add.
            // With live present the film library gets 1; without it, 0.
            if (vodTab != null) {
                fragmentList.add(new FunshionFragment());
                tabIndexMap.put("film_library", fragmentList.size() - 1);
                bottomViewVod.setName(vodTab.getName());
                bottomViewVod.setVisibility(View.VISIBLE);
            } else {
                bottomViewVod.setVisibility(View.GONE);
            }

            //推荐
            Tab recommendTab = mainTabMap.get("recommend");
            // RecommendFragment receives the launch shortVideoId, which may be empty or null.
            if (recommendTab != null) {
                fragmentList.add(RecommendFragment.Companion.newInstance(shortVideoId));
                tabIndexMap.put("recommend", fragmentList.size() - 1);
                recommendTabView.setName(recommendTab.getName());
                recommendTabView.setVisibility(View.VISIBLE);
            } else {
                recommendTabView.setVisibility(View.GONE);
            }

            // On devices below API 21 the short play tab view is neither added nor hidden, so it
            // keeps its layout visibility.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //穿山甲短剧
                Tab shortTab = mainTabMap.get("short_play");
                if (shortTab != null) {
                    fragmentList.add(new ShortPlayFragment());
                    tabIndexMap.put("short_play", fragmentList.size() - 1);
                    shortPlayTabView.setVisibility(View.VISIBLE);
                    shortPlayTabView.setName(shortTab.getName());
                    shortPlayTabView.getImageView().setVisibility(View.VISIBLE);
                } else {
                    shortPlayTabView.setVisibility(View.GONE);
                }
            }

            //疫情相关
            Tab epidemicTab = mainTabMap.get("epidemic_situation");
            // The activity tab loads the jump URL from the config into CustomActivityFragment and
            // its icon through ImageUtils. Its index is the page a share launch opens.
            if (epidemicTab != null) {
                fragmentList.add(CustomActivityFragment.newInstance(epidemicTab.getJumpUrl()));
                tabIndexMap.put("epidemic_situation", fragmentList.size() - 1);
                customTabView.setVisibility(View.VISIBLE);
                customTabView.setName(epidemicTab.getName());
                customTabView.getImageView().setVisibility(View.VISIBLE);
                ImageUtils.showImage(this, customTabView.getImageView(), epidemicTab.getIcon());
            } else {
                customTabView.setVisibility(View.GONE);
            }

        }

        // More is appended last outside adolescent mode, so its index is the fragment count minus
        // one.
        if (!adolescentMode) {
            bottomViewMore.setVisibility(View.VISIBLE);
            fragmentList.add(new MoreFragment());
            tabIndexMap.put("more", fragmentList.size() - 1);
        } else {
            bottomViewMore.setVisibility(View.GONE);
        }


        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), 1);
        pagerAdapter.setFragmentList(fragmentList);
        mainViewPager.setAdapter(pagerAdapter);
        // Sets the starting page. A share launch opens the activity tab, and a short video launch
        // opens recommend. Either falls back to selectDefaultTab when its tab is not configured,
        // and activityShare wins when both are set.
        if (activityShare) {//直接进入活动
            Integer index = tabIndexMap.get("epidemic_situation");
            if (index != null) {
                mainViewPager.setCurrentItem(index);
                customTabView.setChecked(true);
            } else {
                selectDefaultTab();
            }
        } else if (!TextUtils.isEmpty(shortVideoId)) {//直接进入短视频
            Integer index = tabIndexMap.get("recommend");
            if (index != null) {
                mainViewPager.setCurrentItem(index);
                recommendTabView.setChecked(true);
            } else {
                selectDefaultTab();
            }
        } else {
            selectDefaultTab();
        }

        TD.INSTANCE.report(this, "按钮点击", "直播_被选中", getClassName());


        //注册app下载广播
        downApkReceiver = new DownApkReceiver();
        // The receiver listens on a package-scoped action, and LocalBroadcastManager keeps
        // delivery inside this process.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".YKVideoPlayerActivityToDeskTopActivity");
        LocalBroadcastManager.getInstance(this).registerReceiver(downApkReceiver, intentFilter);
        //首页banner广告
        showMainBannerAd();
        // The banner load, carousel request and M3U8 server start run each time tabs are built.
        // The server is stopped in onDestroy.
        if (presenter != null) {
            presenter.getCarouselInfo();
        }

        M3U8Server.Companion.start(this);

    }


    /**
     * tab默认选中处理
     */
    private void selectDefaultTab() {
        // Selects position 0 and checks the bottom view that matches the class of the fragment
        // there. FunshionFragment checks the film tab, and the name ShortVideoFragment checks the
        // recommend tab. Any other class, LiveFragment included, reaches the default branch and
        // checks the live tab. Does nothing for an empty list.
        if (fragmentList != null && fragmentList.size() > 0) {
            int index = 0;
            mainViewPager.setCurrentItem(index);
            int tab = -1;

            String fragmentName = fragmentList.get(index).getClass().getSimpleName();
            switch (fragmentName) {
                case "ShortVideoFragment":
                    tab = 1;
                    break;
                case "FunshionFragment":
                    tab = 0;
                    break;
                case "LiveFragment":
                    tab = 3;
                    break;
            }

            switch (tab) {
                case 0:
                    bottomViewVod.setChecked(true);
                    break;
                case 1:
                    recommendTabView.setChecked(true);
                    break;
                default:
                    liveTabView.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Fragment销毁
     *
     * @param curItem 当前Fragment
     */
    private void destroyOtherFragments(int curItem) {
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i != curItem) {
                fragmentList.get(i).advDestory();
            }
        }
    }

    /**
     * 下载zip文件
     *
     * @param url         下载文件路径
     * @param code        文件名称
     * @param versionCode 版本号
     * @param total       总共需要下载的文件数
     */
    private void downloadTelevisionPackage(String url, final String code, final int versionCode, final int total) {
        // Downloads one program package into the files directory under its code, unzips it into
        // files/television and deletes the archive. The new version is stored only when unzipping
        // succeeded, so updateDownloads retries a bad package on the next launch. Successes and
        // failures both count toward total. The callback that reaches total jumps to page 0,
        // refreshes the first fragment and resets the count. For example, total 3 with two
        // successes and one failure refreshes once, after the third callback.
        LogUtil.i("开始下载：" + code);
        OkDownloader.get().download(url, getFilesDir().getAbsolutePath(), code, new OkDownloader.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                boolean unzipped = FileUtils.unZipFiles(getFilesDir() + File.separator + "television", file);
                FileUtils.deleteFile(file.getAbsolutePath());
                if (unzipped) {
                    mmkv.encode(getTelevisionVersionKey(code), versionCode);
                }
                downloadFinishedCount++;
                if (downloadFinishedCount >= total) {
                    Log.i("LogUtil", "所有list更新成功,刷新节目单");
                    // UI work is posted with runOnUiThread, so it runs on the main thread
                    // whichever thread delivered the callback. The toast is skipped when the
                    // activity is finishing or destroyed.
                    runOnUiThread(() -> {
                        mainViewPager.setCurrentItem(0, false);
                        fragmentList.get(0).refreshList();
                        if (!isFinishing() && !isDestroyed()) {
                            TVToast.show(TvMainActivity.this, "节目数据已更新...");
                        }

                    });
                    downloadFinishedCount = 0;
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Removes whatever partial file was written under the code name before counting
                // the failure. The failure path refreshes the same way but shows no toast.
                FileUtils.deleteFile(getFilesDir().getAbsolutePath() + File.separator + code);
                Log.i("LogUtil", code + "更新失败");
                downloadFinishedCount++;
                if (downloadFinishedCount >= total) {
                    runOnUiThread(() -> {
                        mainViewPager.setCurrentItem(0, false);
                        fragmentList.get(0).refreshList();
                    });
                    downloadFinishedCount = 0;
                }
            }

            @Override
            public void onDownloading(int progress) {

            }
        });
    }

    /**
     * Downloads a rule library to a temporary path. On success it replaces the file at LibLoader's
     * download path by deleting the old one and renaming the temp file over it. Names containing
     * apk are also copied to uc.apk in the temp save folder. The version is stored last, so an
     * exception in any earlier step leaves the old version recorded, and updateDownloads requests
     * the jar again next time.
     */
    private void downloadSourceRuleJar(String apk_url, String libname, int versionNo) {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(apk_url, LibLoader.getLibTempPath(this, libname), true, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                try {
                    Log.i("janus_test", "onFailure: libname " + libname + ";errorNo=" + errorNo + ";strMsg=" + strMsg);
                    // A failed download deletes the temp file before any later attempt. Errors
                    // while deleting are ignored.
                    new File(LibLoader.getLibTempPath(TvMainActivity.this, libname)).delete();
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onSuccess(File t) {
                try {
                    Log.i("janus_test", "onSuccess: libname " + libname);
                    File toFile = new File(LibLoader.getDownJarPath(TvMainActivity.this, libname));
                    if (toFile.exists()) {
                        toFile.delete();
                    }
                    new File(LibLoader.getLibTempPath(TvMainActivity.this, libname)).renameTo(toFile);
                    if (libname.contains("apk")) {
                        String savedFileUCApkPath = FileOperateUtil.getFileOperateUtil(TvMainActivity.this).getTempSavePath() + "/uc.apk";
                        File outputFile = new File(savedFileUCApkPath);
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        FileOperateUtil.copyFile(toFile, outputFile);
                    }
                    mmkv.encode("television_source_rule_jar_" + libname, versionNo);
                } catch (Exception e) {
                    Log.i("janus_test", "onSuccess.catch: libname " + libname + ";e=" + e.getMessage());

                }

            }
        });
    }

    /**
     * Loads the home interstitial when the newMainInsertAdv slot is open. A new user whose stored
     * string differs from the current DateUtil.getDateFormat value gets no ad on that call; the
     * call stores the current value instead. The next call with the same value then shows the ad.
     * Existing users skip this check. This method runs at the end of the home tip flow whether or
     * not a tip was shown.
     */
    private void showMainInterAd() {
        if (TogetherAdControl.INSTANCE.isOpen("newMainInsertAdv")) {
            String showTime = mmkv.decodeString("main_inter_show_logic", "");
            String currentTime = DateUtil.getDateFormat(System.currentTimeMillis());
            //新用户每天首次进入不展示插屏
            if (TogetherAdControl.INSTANCE.isNewUser() && !currentTime.equals(showTime)) {
                mmkv.encode("main_inter_show_logic", currentTime);
                return;
            }
            // Each stage is reported under the home interstitial label. Exposure, close and click
            // also send their own Umeng events.
            InterListener interListener = new InterListener() {
                @Override
                public void onAdStartRequest(String s) {
                    TogetherData.INSTANCE.reportAdStartRequest(TvMainActivity.this, "首页新插屏", s);

                }

                @Override
                public void onAdExpose(String s) {
                    TogetherData.INSTANCE.reportExposure(TvMainActivity.this, getClassName(), "首页新插屏");
                    TogetherData.INSTANCE.reportAdExposure(TvMainActivity.this, "首页新插屏", s);
                    TogetherAdControl.INSTANCE.log("首页新插屏", s);
                    TogetherData.INSTANCE.reportUmengEvent(TvMainActivity.this, "main_InsertAdv_show");
                    // With load_ad_lazy on, each exposure also sets main_inter_displayed.
                    if (PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false)) {
                        //标记已展示插屏
                        PreferencesUtil.getInstance().putBoolean("main_inter_displayed", true);
                    }
                }

                @Override
                public void onAdClose(String s) {
                    if (!TvMainActivity.this.isFinishing()) {
                        TogetherData.INSTANCE.reportUmengEvent(TvMainActivity.this, "main_InsertAdv_close");
                    }
                    // Destroying and nulling on close means onDestroy finds null and skips a
                    // second destroy.
                    if (interAdHelper != null) {
                        interAdHelper.destroy();
                        interAdHelper = null;//置空
                    }
                }

                @Override
                public void onAdFailed(String s, String s1) {
                    TogetherData.INSTANCE.reportAdFailed(TvMainActivity.this, "首页新插屏", s);
                }

                @Override
                public void onAdClicked(String s) {
                    TogetherData.INSTANCE.reportClick(TvMainActivity.this, getClassName(), "首页新插屏");
                    TogetherData.INSTANCE.reportAdClick(TvMainActivity.this, "首页新插屏", s);
                    TogetherData.INSTANCE.reportUmengEvent(TvMainActivity.this, "main_InsertAdv_click");
                }

                @Override
                public void onAdFailedAll(String s) {

                }
            };

            interAdHelper = new AdHelperInter(this, "newMainInsertAdv", TogetherAdControl.INSTANCE.getRatio("newMainInsertAdv"), interListener);
            interAdHelper.load();
        } else {
            interAdHelper = null;
        }
    }


    /**
     * 获取节目单版本号的key
     */
    private String getTelevisionVersionKey(String code) {
        // For example, code news gives television_news_versionNo. downloadTelevisionPackage writes
        // this key and updateDownloads reads it.
        return "television_" + code + "_versionNo";
    }

    /**
     * 下载是否完成的计数
     */
    private int downloadFinishedCount = 0;

    /**
     * 校验所有节目单版本
     */
    private void updateDownloads() {
        // Checks three kinds of downloads against versions stored in mmkv. Program codes come as a
        // semicolon-separated string. Each code whose FileInfoBean version is higher than the
        // stored one (0 if unset) is queued, and all queued downloads start with total set to the
        // queue size. For example, codes a;b with stored 3 and 5 and offered 4 and 5 download only
        // a, with total 1. An empty string splits to one empty code, whose bean key is
        // television_.
        String code = mmkv.decodeString("television", "");
        List<FileInfoBean> downloads = new ArrayList<>();
        for (String key : code.split(";")) {
            int curVersion = mmkv.decodeInt(getTelevisionVersionKey(key), 0);
            FileInfoBean fileInfo = mmkv.decodeParcelable("television_" + key, FileInfoBean.class);
            if (fileInfo != null && curVersion < fileInfo.getVersionNo()) {
                downloads.add(fileInfo);
            }
        }
        for (FileInfoBean fileInfo : downloads) {
            downloadTelevisionPackage(fileInfo.getUrl(), fileInfo.getCode(), fileInfo.getVersionNo(), downloads.size());
        }

        // Rule jars come as a JSON array of objects with name, url and versionNo. Each entry newer
        // than its stored television_source_rule_jar_ version is downloaded. A parse error or a
        // non-object element throws and ends the loop silently, skipping the remaining entries.
        String ruleJarRaw = mmkv.decodeString("television_source_rule_jar", "");
        if (!TextUtils.isEmpty(ruleJarRaw)) {
            try {
                JSONArray jarArray = new JSONArray(ruleJarRaw);
                for (int i = 0; i < jarArray.length(); i++) {
                    JSONObject jarObj = jarArray.optJSONObject(i);
                    String name = jarObj.optString("name");
                    String url = jarObj.optString("url");
                    int versionNo = jarObj.optInt("versionNo");
                    int curVersionNo = mmkv.decodeInt("television_source_rule_jar_" + name, 0);
                    if (curVersionNo < versionNo) {
                        downloadSourceRuleJar(url, name, versionNo);
                    }

                }
            } catch (Exception e) {

            }
        }


        // The core library entry is a JSON object with versionNo and one download address per ABI
        // name. Only the address under Build.CPU_ABI is used, and a missing one means no download.
        // Success records the version and sets tv_core_use_download to true. Failure sets it to
        // false and leaves the version, so the download is tried again next launch.
        String tvCoreRaw = mmkv.decodeString("tv_core", "");
        if (!TextUtils.isEmpty(tvCoreRaw)) {
            try {
                JSONObject tvCoreObject = new JSONObject(tvCoreRaw);
                int versionNo = tvCoreObject.optInt("versionNo", 0);
                int curVersionNo = mmkv.decodeInt("tv_core_version", 0);
                if (curVersionNo < versionNo) {
                    String cpuType = tvCoreObject.optString(Build.CPU_ABI, "");
                    if (!TextUtils.isEmpty(cpuType)) {
                        OkDownloader.get().download(cpuType, getFilesDir().getAbsolutePath(), "libtvcore.so", new OkDownloader.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                mmkv.encode("tv_core_version", versionNo);
                                mmkv.encode("tv_core_use_download", true);
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                mmkv.encode("tv_core_use_download", false);
                            }

                            @Override
                            public void onDownloading(int progress) {

                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 剪切板检测
     */
    private void checkClipboardActivity() {
        // Runs only when the openActivity preference is true. Text starting with the marker has
        // every occurrence of the marker removed and surrounding spaces trimmed, then goes to the
        // presenter; #SD 12345 becomes 12345. showPostUpdateDialogs runs this 600 ms after it
        // starts.
        boolean checkActivity = PreferencesUtil.getInstance().getBoolean("openActivity", false);
        if (checkActivity) {
            String content = this.getClipboard(this);
            if (!TextUtils.isEmpty(content) && content.startsWith(clipboardPrefix)) {
                content = content.replace(clipboardPrefix, "");
                content = content.trim();
                presenter.reportActivityData(content);
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        //退出提示弹窗逻辑
        if (TogetherAdControl.INSTANCE.isOpen("exitAdv") && !TogetherAdControl.INSTANCE.isNewUser()) {//有广告用户
            // Back never finishes directly here. Users who are not new and have the exitAdv slot
            // open get ExitAppDialog, whose callback runs exitWithAnimation. Everyone else gets a
            // confirm dialog. A hardware back press reaches this method only after onKeyDown has
            // let the selected fragment decline it.
            exitAppDialog = new ExitAppDialog(this, getClassName(), this::exitWithAnimation);
            exitAppDialog.show();
        } else {
            exitConfirmDialog = new CommonHintDialog(this, "提示", "确认退出吗？", "取消", "确认", this::onExitCancelClick, this::onExitConfirmClick);
            if (!this.isFinishing()) {
                if (exitConfirmDialog != null && !exitConfirmDialog.isShowing() && !isDestroyed()) {
                    exitConfirmDialog.show();
                }
            }
        }
    }


    /**
     * 退出逻辑
     */
    private void exitWithAnimation() {
        // Saves the open-duration log, plays the exit animation and finishes 500 ms later so the
        // animation runs first. onExitConfirmClick does the same after reporting and dismissing
        // the confirm dialog.
        openLogDao.insert(buildOpenLog());
        rootLayout.startAnimation(new MyAnimation().offanim);
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> finish());
    }

    private void onExitConfirmClick(View v) {
        TD.INSTANCE.report(this, "按钮点击", "退出确认_按钮被点击", getClassName());
        exitConfirmDialog.dismiss();
        openLogDao.insert(buildOpenLog());
        rootLayout.startAnimation(new MyAnimation().offanim);
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> finish());
    }

    private void onExitCancelClick(View v) {
        TD.INSTANCE.report(this, "按钮点击", "退出取消_按钮被点击", getClassName());
        exitConfirmDialog.dismiss();
    }

    /**
     * 设置fragment返回监听
     */
    public void setOnReturnListener(OnReturnListener listener) {
        this.returnListener = listener;
    }

    /**
     * 按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes first to the fragment registered through setSelectedFragment. If the fragment
        // returns true the key is consumed; otherwise the default path ends in onBackPressed.
        // Volume keys change the music stream by one step with the system volume UI and are always
        // consumed.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.selectedFragment != null && this.selectedFragment.onBackPressed()) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            case KeyEvent.KEYCODE_VOLUME_UP:
                assert audioManager != null;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);//调高
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                assert audioManager != null;
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);//降低
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    /**
     * 重新登录
     */
    @Override
    public void resetLogin(String msg) {
        // Clears the cached login but keeps the token and loginTime preferences: their values are
        // read before clearLoginBean and written back after it. ExitEvent and VipPayEvent are then
        // posted. A dialog that back and outside touches cannot close offers a new login.
        String bindPhone = PreferencesUtil.getInstance().getString("token");
        String userId = PreferencesUtil.getInstance().getString("loginTime");
        UserCacheUtils.getInstance().clearLoginBean();
        PreferencesUtil.getInstance().putString("token", bindPhone);
        PreferencesUtil.getInstance().putString("loginTime", userId);


        EventBus.getDefault().post(new ExitEvent());
        EventBus.getDefault().post(new VipPayEvent());
        this.reloginDialog = new CommonHintDialog(this, "提示", msg, "取消", "重新登录", this::onReloginCancel, this::onReloginConfirm);
        this.reloginDialog.setCanceledOnTouchOutside(false);
        this.reloginDialog.setCancelable(false);
        if (!this.isFinishing()) {
            if (reloginDialog != null && !reloginDialog.isShowing()) {
                reloginDialog.show();
            }
        }
    }

    private void onReloginConfirm(View v) {
        // Opens the activity named by the login_status preference through ActivityUtil, then
        // dismisses the dialog.
        ActivityUtil.StartActivity(this, PreferencesUtil.getInstance().getString("login_status"));
        reloginDialog.dismiss();
    }

    private void onReloginCancel(View v) {
        reloginDialog.dismiss();
    }


    /**
     * 活动提示弹窗
     */
    @Override
    public void activityData(String msg) {
        // Presenter result for a reported clipboard code. The clip is cleared only while it still
        // starts with the marker, so a later checkClipboardActivity does not report the same code
        // again, and text copied since then is left alone.
        String content = this.getClipboard(this);
        if (!TextUtils.isEmpty(content) && content.startsWith(clipboardPrefix)) {
            clearClipboard();
        }
        if (!this.isFinishing()) {
            TipDialog tipDialog = new TipDialog(this, "提示", msg, "知道了", null);
            tipDialog.show();
            LogUtil.i("activityData=" + msg);
        }
    }

    //运营动态弹窗
    @Override
    public void reportData() {
        // Unveil dialog driven by mmkv. Type 1 shows a dialog whose button finishes this activity.
        // Type 2 shows one whose button opens the store page and then asks to uninstall. Both
        // ignore back and outside touches. Any other type, including the default 0, shows nothing.
        int unveilType = mmkv.decodeInt("unveilType", 0);
        String unveilTitle = mmkv.decodeString("unveilTitle", "重要提示");
        String unveilContent = mmkv.decodeString("unveilContent", "");
        switch (unveilType) {
            case 1:
                TipDialog tipDialog3 = new TipDialog(this, unveilTitle, unveilContent, "知道了", this::closeActivityFromTip);
                tipDialog3.setCancelable(false);
                tipDialog3.setCanceledOnTouchOutside(false);
                tipDialog3.show();
                break;
            case 2:
                TipDialog tipDialog2 = new TipDialog(this, unveilTitle, unveilContent, "知道了", this::openMarketFromTip);
                tipDialog2.setCancelable(false);
                tipDialog2.setCanceledOnTouchOutside(false);
                tipDialog2.show();
                break;
        }
    }

    private void closeActivityFromTip(View v) {
        finish();
    }

    /**
     * Opens the store page, then starts the uninstall request. If opening the store throws, the
     * uninstall is skipped as well.
     */
    private void openMarketFromTip(View v) {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            uninstallApp();
        } catch (Exception e) {

        }
    }


    /**
     * 检查更新
     */
    @Override
    public void checkUpdate(NewUpdateBean bean) {
        // Decides whether to show the update dialog. The skip paths call showPostUpdateDialogs
        // directly, and the dialog calls it on dismiss. A null bean, an installed version at or
        // above the server's, or forceUpdateState 3 skips the dialog. Otherwise is_update and the
        // version name are stored, and state 2 with the server version equal to update_ignore also
        // skips. For example, installed 100, server 105, state 2 and ignored 105 show no dialog.
        if (bean == null) {
            showPostUpdateDialogs();
            return;
        }
        int versionCodeTest = bean.getVersionNo();
        int versionNo = AppVersionUtil.getVersionCode(this);
        int updateIgnore = PreferencesUtil.getInstance().getInt("update_ignore");
        if (versionNo >= versionCodeTest || bean.getForceUpdateState() == 3) {
            showPostUpdateDialogs();
            return;
        }

        PreferencesUtil.getInstance().putBoolean("is_update", true);
        PreferencesUtil.getInstance().putString("update_version", bean.getVersionName());
        if (bean.getForceUpdateState() == 2 && versionCodeTest == updateIgnore) {
            showPostUpdateDialogs();// 后续处理通知和剪切板
        } else {
            UpdateDialog updateDialog = createUpdateDialog(bean);
            if (!this.isFinishing()) {
                if (updateDialog != null && !updateDialog.isShowing()) {
                    updateDialog.show();
                }
            }
        }
    }

    /**
     * The dialog cannot be closed by back or outside touch, so the user must choose. onClose
     * finishes this activity, while onDialogDismiss reports the postpone button and continues with
     * showPostUpdateDialogs.
     */
    private UpdateDialog createUpdateDialog(NewUpdateBean downLoadBean) {
        UpdateDialog updateDailog = new UpdateDialog(this, true, downLoadBean, getClassName(), new UpdateDialog.Download() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDialogDismiss() {
                TD.INSTANCE.report(TvMainActivity.this, "按钮点击", "以后再说_按钮被点击", getClassName());
                showPostUpdateDialogs();//后续处理通知和剪切板
            }

        });
        updateDailog.setCanceledOnTouchOutside(false);
        updateDailog.setCancelable(false);

        return updateDailog;
    }

    /**
     * 检查更新后执行的事件
     */
    private void showPostUpdateDialogs() {
        // Runs after the update decision. With a network, the update flags are reset. A sticky
        // ShowGuideEvent carries the current page (0 before the pager exists), so a subscriber
        // registering later still gets it. Then come the notification prompt and channel, the
        // clipboard check delayed 600 ms, and the adolescent-mode pop, which calls showHomeTipPop
        // when dismissed. Without that pop, showHomeTipPop runs directly unless adolescent mode is
        // on, in which case neither the tip nor the interstitial appears.
        if (NetworkUtils.checkNetwork(this)) {
            PreferencesUtil.getInstance().putBoolean("is_update", false);
            PreferencesUtil.getInstance().putBoolean("click_check_update", false);
        }
        //通知首页展示首次引导
        EventBus.getDefault().postSticky(new ShowGuideEvent(mainViewPager != null ? mainViewPager.getCurrentItem() : 0));

        //通知栏权限请求
        showNotificationPermissionDialog();
        //创建通知栏
        ensureNotificationChannel();
        //剪切板跳转到活动对应页面
        Flowable.timer(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Long>() {
                    @Override
                    public void onNext(Long o) {
                        checkClipboardActivity();
                    }
                });
        //青少年模式
        boolean adolescentMode = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false);
        boolean openAdolescentMode = PreferencesUtil.getInstance().getBoolean(Const.OPEN_ADOLESCENT_MODE, false);
        boolean adolescentModeNotTip = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE_NOT_TIP, false);
        // The pop appears only when the feature is offered, the mode is off and the user has not
        // turned the tip off.
        if (openAdolescentMode && !adolescentMode && !adolescentModeNotTip) {
            AdolescentModePop adolescentModePop = new AdolescentModePop(this, getClassName());
            adolescentModePop
                    .setPopupGravity(Gravity.CENTER)
                    .setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //首页首屏弹窗
                            showHomeTipPop();
                        }
                    })
                    .showPopupWindow();
            TD.INSTANCE.report(this, "青少年模式弹窗", "显示", getClassName());
        } else {//不打开弹窗
            if (!adolescentMode)
                //首页首屏弹窗
                showHomeTipPop();
        }

    }

    /**
     * Needs the cached user identity; without it, homeTipPending is set and userIdentity calls
     * back here later. With no home_popup config the interstitial loads at once. Identity states 1
     * to 5 pick the matching tip, and any other state leaves none. The tip shows only if its
     * switch is 1, it was never shown, and it was not confirmed for this channel and version code.
     * For example, channel abc and version 120 use the key home_tip_confirm_abc120. The
     * interstitial follows either way.
     */
    private void showHomeTipPop() {
        //首页首屏弹窗
        UserIdentity userIdentity = MMKVUtils.INSTANCE.decodeParcelable("user_identity", UserIdentity.class);
        if (userIdentity == null) {
            //用户身份未返回，保存后再弹
            homeTipPending = true;
            return;
        }
        int identityState = userIdentity.getCopyrightIdentityState();
        HomeTipsBean homeTipsBean = mmkv.decodeParcelable("home_popup", HomeTipsBean.class);
        if (homeTipsBean == null) {
            //显示插屏
            showMainInterAd();
            return;
        }
        //按用户身份选择弹窗
        HomeTipBean homeTipBean = null;
        switch (identityState) {
            case 1:
                homeTipBean = homeTipsBean.get1();
                break;
            case 2:
                homeTipBean = homeTipsBean.get2();
                break;
            case 3:
                homeTipBean = homeTipsBean.get3();
                break;
            case 4:
                homeTipBean = homeTipsBean.get4();
                break;
            case 5:
                homeTipBean = homeTipsBean.get5();
                break;
        }
        boolean homeTipShowFlag = mmkv.decodeBool("home_tip_showed", false);
        boolean homeTipStatusFlag = mmkv.decodeBool("home_tip_confirm_" + AppVersionUtil.getChannel(this) + AppVersionUtil.getVersionCode(this), false);
        if (homeTipBean != null && homeTipBean.getSwitch() == 1 && !homeTipStatusFlag && !homeTipShowFlag) {
            homeTipPop = new HomeTipPop(this, homeTipBean, getClassName());
            homeTipPop.setPopupGravity(Gravity.CENTER)
                    .setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissal marks the tip as shown and stores when its cycle started,
                            // so this method does not show it again while home_tip_showed stays
                            // true.
                            mmkv.encode("home_tip_showed", true);
                            mmkv.encode("home_tip_cycle_start", System.currentTimeMillis());
                            //显示插屏
                            showMainInterAd();
                        }
                    })
                    .showPopupWindow();
        } else {
            showMainInterAd();
        }
    }

    @Override
    public void currentPreView(ArrayList<PreviewBean> list) {
        // Null lists leave the previously cached value in place. carouselInfo below works the same
        // way.
        if (list != null) {
            mmkv.encode("current_preView", new PreviewListBean(list));
        }
    }

    @Override
    public void reportBatchWatchData(DataObject<Object> dataObject) {
        // Local watch records are deleted only on status 1. Otherwise they stay and go up again
        // with the next EndWatchEvent.
        if (dataObject != null && dataObject.getStatus() == 1) {
            //清空数据库
            liveWatchDao.deleteAll();
        }
    }

    @Override
    public void carouselInfo(ArrayList<CarouselInfoItem> carouselItems) {
        if (carouselItems != null) {
            MMKVUtils.INSTANCE.encode("carousel_list", new CarouselInfoBean(carouselItems));
        }
    }

    /**
     * 悬浮广数据回调
     */
    @Override
    public void floatConfig(FloatBean floatBean) {
        // A null config removes the cached one, so old floating settings are not reused.
        if (floatBean != null) {
            MMKVUtils.INSTANCE.encode("homeFloatBean", floatBean);
        } else {
            MMKVUtils.INSTANCE.removeKey("homeFloatBean");
        }
    }

    /**
     * Caches the identity. If showHomeTipPop was waiting for it, the pending flag is cleared first
     * and the tip flow replays once. A null identity changes nothing and leaves any pending flag
     * set.
     */
    @Override
    public void userIdentity(UserIdentity data) {
        //保存用户身份到本地
        if (data != null) {
            MMKVUtils.INSTANCE.encode("user_identity", data);
            if (homeTipPending) {
                homeTipPending = false;
                showHomeTipPop();
            }
        }

    }

    //卸载应用
    private void uninstallApp() {
        // Asks the system to uninstall this package with request code 1, and onActivityResult
        // reports the outcome.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivityForResult(intent, 1);
    }

    /**
     * 授权回调检测
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are posted again on EventBus as PermissionsEvent, so subscribers can react to
        // permission requests made through this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EventBus.getDefault().post(new PermissionsEvent(requestCode, permissions, grantResults));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the uninstall request from uninstallApp. RESULT_OK counts as uninstall
        // and any other result as cancel.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                TD.INSTANCE.report(this, "非法安装", "卸载", getClassName());
            } else {
                TD.INSTANCE.report(this, "非法安装", "取消", getClassName());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Handles bottom tab clicks. ClickFilter drops rapid repeats. All check marks are cleared
        // first, customTabView included, and the bar theme is chosen; then the clicked tab, if
        // configured, is checked and shown. currentTabIndex starts at -1, so the first click
        // always reloads the banner. A click on a tab missing from tabIndexMap leaves the pager
        // unmoved, with all marks cleared.
        if (ClickFilter.filter()) {
            return;
        }
        int curItem = 0;
        int lastTab = 0;

        liveTabView.setChecked(false);
        shortPlayTabView.setChecked(false);
        bottomViewVod.setChecked(false);
        recommendTabView.setChecked(false);
        bottomViewMore.setChecked(false);
        customTabView.setChecked(false);
        int id = v.getId();

        // Recommend and short play use the dark bar with black-set icons. Every other tab uses the
        // white bar with white-set icons and the color_C89633 selection colour.
        if (id == R.id.main_bottom_video || id == R.id.main_bottom_skin_short_play) {
            //设置主题
            setBottomBarTheme(false);

            //TabIcon设置
            liveTabView.setDrawable(R.drawable.ic_tab_black_live_unpressed, R.drawable.ic_tab_black_live_pressed);
            liveTabView.setColor(R.color.gray_909090, R.color.line_e8e8e8);

            shortPlayTabView.setDrawable(R.drawable.ic_tab_black_short_unpressed, R.drawable.ic_tab_black_short_pressed);
            shortPlayTabView.setColor(R.color.gray_909090, R.color.line_e8e8e8);

            recommendTabView.setDrawable(R.drawable.ic_tab_black_recommend_unpressed, R.drawable.ic_tab_black_recommend_pressed);
            recommendTabView.setColor(R.color.gray_909090, R.color.line_e8e8e8);

            bottomViewMore.setDrawable(R.drawable.ic_tab_black_more_unpressed, R.drawable.ic_tab_black_more_pressed);
            bottomViewMore.setColor(R.color.gray_909090, R.color.line_e8e8e8);
        } else {
            //设置主题
            setBottomBarTheme(true);

            //TabIcon设置
            liveTabView.setDrawable(R.drawable.ic_tab_white_live_unpressed, R.drawable.ic_tab_white_live_pressed);
            liveTabView.setColor(R.color.gray_909090, R.color.color_C89633);

            shortPlayTabView.setDrawable(R.drawable.ic_tab_white_short_unpressed, R.drawable.ic_tab_white_short_pressed);
            shortPlayTabView.setColor(R.color.gray_909090, R.color.color_C89633);

            recommendTabView.setDrawable(R.drawable.ic_tab_white_recommend_unpressed, R.drawable.ic_tab_white_recommend_pressed);
            recommendTabView.setColor(R.color.gray_909090, R.color.color_C89633);

            bottomViewMore.setDrawable(R.drawable.ic_tab_white_more_unpressed, R.drawable.ic_tab_white_more_pressed);
            bottomViewMore.setColor(R.color.gray_909090, R.color.color_C89633);
        }

        // Live is fixed at position 0, matching initTabs, which adds it first when present.
        // Switching to live also posts ShowGuideEvent.
        if (id == R.id.main_bottom_live) {
            lastTab = 0;
            if (currentTabIndex != lastTab) {
                EventBus.getDefault().post(new ClickMoreEvent());
            }
            lastTab = 0;
            liveTabView.setChecked(true);
            mainViewPager.setCurrentItem(curItem);
            if (currentTabIndex != lastTab) {
                EventBus.getDefault().post(new ShowGuideEvent(curItem));
            }
            //显示banner广告
            updateBannerAd(true);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            TD.INSTANCE.report(this, "底部导航", "直播", getClassName());
        } else if (id == R.id.main_bottom_skin_short_play) {
            //短剧
            if (tabIndexMap.get("short_play") != null) {
                // tabIndexMap.get is checked for null first, because unboxing a missing Integer
                // here would throw NullPointerException.
                lastTab = tabIndexMap.get("short_play");
                if (currentTabIndex != lastTab) {
                    EventBus.getDefault().post(new ClickMoreEvent());
                }
                curItem = lastTab;
                shortPlayTabView.setChecked(true);
                mainViewPager.setCurrentItem(curItem);
                //隐藏banner广告
                updateBannerAd(false);
                //短视频屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                TD.INSTANCE.report(this, "底部导航", "穿山甲_短剧", getClassName());
            }
        } else if (id == R.id.main_bottom_custom) {
            //活动
            if (tabIndexMap.get("epidemic_situation") != null) {
                lastTab = tabIndexMap.get("epidemic_situation");
                if (currentTabIndex != lastTab) {
                    EventBus.getDefault().post(new ClickMoreEvent());
                }
                curItem = lastTab;
                customTabView.setChecked(true);
                mainViewPager.setCurrentItem(curItem);
                //显示banner广告
                updateBannerAd(true);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                TD.INSTANCE.report(this, "底部导航", "活动入口", getClassName());
            }
        } else if (id == R.id.main_bottom_vod) {
            //影视
            if (tabIndexMap.get("film_library") != null) {
                lastTab = tabIndexMap.get("film_library");
                if (currentTabIndex != lastTab) {
                    EventBus.getDefault().post(new ClickMoreEvent());
                }
                curItem = lastTab;
                bottomViewVod.setChecked(true);
                mainViewPager.setCurrentItem(curItem);
                //隐藏banner广告
                updateBannerAd(false);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                TD.INSTANCE.report(this, "底部导航", "影视", getClassName());
            }
        } else if (id == R.id.main_bottom_video) {
            //推荐
            if (tabIndexMap.get("recommend") != null) {
                lastTab = tabIndexMap.get("recommend");
                if (currentTabIndex != lastTab) {
                    EventBus.getDefault().post(new ClickMoreEvent());
                }
                curItem = lastTab;
                recommendTabView.setChecked(true);
                mainViewPager.setCurrentItem(curItem);
                //隐藏banner广告
                updateBannerAd(false);
                //短视频屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                TD.INSTANCE.report(this, "底部导航", "短视频", getClassName());
            }
        } else if (id == R.id.main_bottom_more) {
            //更多
            if (tabIndexMap.get("more") != null) {
                lastTab = tabIndexMap.get("more");
                if (currentTabIndex != lastTab) {
                    // Only the more tab passes its index in ClickMoreEvent.
                    EventBus.getDefault().post(new ClickMoreEvent(lastTab));
                }
                curItem = lastTab;
                bottomViewMore.setChecked(true);
                mainViewPager.setCurrentItem(curItem);
                //显示banner广告
                updateBannerAd(true);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                TD.INSTANCE.report(this, "底部导航", "更多", getClassName());
            }
        }
        //切换页面时刷新banner广告
        if (currentTabIndex != lastTab) {
            // The banner is reloaded on every change of tab, including to tabs that hide it.
            // showMainBannerAd returns early while an exposed banner is still open.
            showMainBannerAd();
        }
        // lastTab stays 0 when the clicked tab is missing, so currentTabIndex becomes 0 in that
        // case too.
        currentTabIndex = lastTab;
    }


    private void setBottomBarTheme(boolean isLive) {
        // true paints the bar and divider white; false paints both color_303030.
        if (isLive) {
            bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_303030));
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.color_303030));
        }
    }

    /**
     * 顶部转入直播
     */
    @Subscribe
    public void switchTopTab(SwitchLiveTopTabEvent event) {
        // Checks the live view, moves to position 0 and runs the banner load. currentTabIndex is
        // left as it was.
        liveTabView.setChecked(true);
        mainViewPager.setCurrentItem(0);
        showMainBannerAd();
    }

    /**
     * 底部导航转入
     */
    @Subscribe
    public void switchBottomTab(SwitchMainBottomTabEvent event) {
        // Selects a tab by code, and the codes short_play and recommend also keep the screen on.
        // For a code missing from tabIndexMap, unboxing null throws a NullPointerException that is
        // caught. index then stays 0, so the pager shows the first page.
        String code = event.getTabName();
        liveTabView.setChecked(false);
        shortPlayTabView.setChecked(false);
        bottomViewVod.setChecked(false);
        recommendTabView.setChecked(false);
        bottomViewMore.setChecked(false);
        switch (code) {
            case "television":
                liveTabView.setChecked(true);
                break;
            case "short_play":
                shortPlayTabView.setChecked(true);
                //短视频屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case "film_library":
                bottomViewVod.setChecked(true);
                break;
            case "more":
                bottomViewMore.setChecked(true);
                break;
            case "recommend":
                //短视频屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                recommendTabView.setChecked(true);
                break;
            case "epidemic_situation":
                customTabView.setChecked(true);
                break;
        }

        int index = 0;
        try {
            index = tabIndexMap.get(code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainViewPager.setCurrentItem(index);
        showMainBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner's native ad and forwards resume to the home tip pop. onPause pauses
        // the banner only.
        if (bannerAdHelper != null) {
            bannerAdHelper.resumeNativeAd();
        }
        if (homeTipPop != null) {
            homeTipPop.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAdHelper != null) {
            bannerAdHelper.pauseNativeAd();
        }
    }

    /**
     * 获取剪切板内容
     */
    public String getClipboard(Context context) {
        // Returns the first clip item as text, or an empty string when the service, clip or text
        // is missing, so the result is never null. coerceToText turns URI or intent items into
        // text using the given context.
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        String content = "";
        if (clipboardManager == null) {
            return content;
        }
        ClipData clipData = clipboardManager.getPrimaryClip();

        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                CharSequence value = item.coerceToText(context);
                if (value != null) {
                    content = value.toString();
                }
            }
        }
        return content;
    }

    /**
     * 清空剪切板
     */
    public void clearClipboard() {
        // Replaces the primary clip with an empty plain-text clip. Any exception from the
        // clipboard service is ignored.
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
            } catch (Exception e) {
            }
        }
    }

    public void updateBannerAd(boolean isBannerShow) {
        // Shows the banner row only when asked to and a banner has been exposed and not closed;
        // otherwise the row is hidden. After a close, for example, the row stays hidden even on
        // tabs that show banners. bannerShown records the request whatever the outcome.
        if (isBannerShow) {
            if (bannerExposed && !bannerClosed) {
                bannerLayout.setVisibility(View.VISIBLE);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        bannerShown = isBannerShow;
    }


    /**
     * Set by every close path and cleared when showMainBannerAd starts a new load.
     */
    private boolean bannerClosed = false;
    /**
     * Package-private so the banner listener classes can set it on exposure. showMainBannerAd's
     * own listener sets it in onAdShow.
     */
    boolean bannerExposed = false;
    /**
     * -1 means no tab click yet, so the first click always differs from it.
     */
    int currentTabIndex = -1;
    private boolean bannerShown = true;

    /**
     * 首页Bannner广告
     */
    public void showMainBannerAd() {
        // Keeps a banner that is exposed and not closed. Otherwise, with mainBannerAdv open, a new
        // user who closed it gets nothing. Anyone else starts a fresh load: flags reset, the
        // container is emptied and the old helper destroyed before a new one is made. For example,
        // a returning user closes the banner on live and then taps more; the tab change calls
        // here, bannerClosed is reset and a new banner loads.
        if (bannerExposed && !bannerClosed) {
            return;
        }
        if (TogetherAdControl.INSTANCE.isOpen("mainBannerAdv")) {
            if (TogetherAdControl.INSTANCE.isNewUser() && bannerClosed) {
                return;
            }
            bannerClosed = false;
            bannerExposed = false;
            bannerContainer.removeAllViews();
            if (bannerAdHelper != null) {
                bannerAdHelper.destroyAllHybridList();
            }
            bannerAdHelper = new AdHelperHybridBannerList(this, "mainBannerAdv", TogetherAdControl.INSTANCE.getRatio("mainBannerAdv"), bannerContainer, 1);
            // The express view size is set to the full screen width in dp by 72 dp. The banner
            // provider gets the same size converted with DensityUtil.dp2px. Both are set before
            // the list request starts.
            float screenWidthDp = UIUtils.getScreenWidthDp(this);
            CsjProvider.NativeExpress.INSTANCE.setExpressViewAcceptedSize(screenWidthDp, 72.0f);
            CsjProvider.Banner.INSTANCE.setExpressViewAcceptedSize(DensityUtil.INSTANCE.dp2px(this, screenWidthDp), DensityUtil.INSTANCE.dp2px(this, 72.0f));

            bannerAdHelper.getHybridExpressList(new NativeExpressListener() {
                @Override
                public void onAdShow(String s, Object o) {
                    // Exposure through this listener is what lets updateBannerAd show the row and
                    // makes later calls to showMainBannerAd keep the banner.
                    bannerExposed = true;
                }

                @Override
                public void onAdStartRequest(String s) {
                    TogetherData.INSTANCE.reportAdStartRequest(TvMainActivity.this, "主界面banner", s);
                }

                @Override
                public void onAdFailedAll(String s) {
                    // When every provider fails, the container is emptied. bannerExposed stays
                    // false, so the next call to showMainBannerAd tries again.
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                }

                @Override
                public void onAdFailed(String s, String s1) {
                    TogetherData.INSTANCE.reportAdFailed(TvMainActivity.this, "主界面banner", s);
                }

                @Override
                public void onAdRenderSuccess(String s, Object o) {

                }

                @Override
                public void onAdRenderFail(String s, Object o) {

                }

                //关闭banner
                private Unit closeBanner(String s) {
                    bannerClosed = true;
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                    if (bannerAdHelper != null) {
                        bannerAdHelper.destroyAllHybridList();
                    }

                    bannerLayout.setVisibility(View.GONE);
                    return null;
                }

                @Override
                public void onAdClosed(String s, Object o) {
                    // Closing from the ad itself does the same as the close button: the flag is
                    // set, views and helper are released and the row is hidden.
                    bannerClosed = true;
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                    if (bannerAdHelper != null) {
                        bannerAdHelper.destroyAllHybridList();
                    }

                    bannerLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(String s, Object o) {
                    TogetherData.INSTANCE.reportClick(TvMainActivity.this, getClassName(), "主界面banner");
                    TogetherData.INSTANCE.reportAdClick(TvMainActivity.this, "主界面banner", s);

                }
            });

        } else {
            // With the slot closed, the helper is destroyed only when the container exists. The
            // flags are left untouched.
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
                if (bannerAdHelper != null) {
                    bannerAdHelper.destroyAllHybridList();
                }
            }

        }

    }

    /**
     * 组装开启日志模型
     *
     * @return OpenLogBean
     */
    private OpenLogBean buildOpenLog() {
        // Builds the record saved on exit. Duration is now minus the stored app start time in
        // milliseconds, divided by 1000 with truncation, so a start 125,500 ms ago gives 125 s.
        // Network is wifi when on Wi-Fi, else mobile for cellular, else noNetWork. The advertising
        // IDs are taken from preferences as stored.
        OpenLogBean openLog = new OpenLogBean();

        long startTime = PreferencesUtil.getInstance().getLong("himalayan_player_app_start_time");
        String date = DateUtil.getDateFormatter(startTime);
        long differTime = System.currentTimeMillis() - startTime;
        //秒数
        long differSeconds = differTime / 1000L;

        openLog.setOpenTime(date);
        openLog.setOpenDuration(differSeconds);

        openLog.setAndroidId(SystemUtil.getAndroidId(this));
        openLog.setVersionNo(String.valueOf(AppVersionUtil.getVersionCode(this)));

        openLog.setDeviceBrand(Build.BRAND);
        openLog.setSystemModel(Build.MODEL);
        openLog.setSystemVersion(Build.VERSION.RELEASE);

        String network;
        if (NetworkUtils.checkNetworkWifi(this)) {
            network = "wifi";
        } else if (NetworkUtils.checkNetwork2G3G4G(this)) {
            network = "mobile";
        } else {
            network = "noNetWork";
        }
        openLog.setNetwork(network);
        openLog.setIsp(SystemUtil.getNetworkOperatorName(this));

        openLog.setOaid(PreferencesUtil.getInstance().getString("oaid"));
        openLog.setVaid(PreferencesUtil.getInstance().getString("vaid"));
        openLog.setAaid(PreferencesUtil.getInstance().getString("aaid"));

        return openLog;
    }


    public void loadFloatingBannerAd(String adSlotID, UMUnionApi.AdCloseListener listener) {
        // Requests a floating banner for the given slot and shows it on whichever activity
        // AppManager reports as current, which need not be this one. Exposure, error and load
        // failure each dispose the polling timer, so no further requests start after any of them;
        // a click does not dispose it. The close listener passed in is attached to the displayed
        // ad.
        Activity activity = AppManager.getAppManager().currentActivity();
        UMAdConfig config = new UMAdConfig.Builder().setSlotId(adSlotID).build();
        TogetherData.INSTANCE.reportAdStartRequest(this, getClassName(), "友盟悬浮");
        UMUnionSdk.getApi().loadFloatingBannerAd(activity, config, new UMUnionApi.AdLoadListener<UMUnionApi.AdDisplay>() {
            @Override
            public void onSuccess(UMUnionApi.AdType type, final UMUnionApi.AdDisplay adDisplay) {
                adDisplay.setAdCloseListener(listener);
                adDisplay.setAdEventListener(new UMUnionApi.AdEventListener() {
                    @Override
                    public void onExposed() {
                        Log.d(umengLogTag, "onExposed");
                        TogetherData.INSTANCE.reportExposure(TvMainActivity.this, getClassName(), "友盟悬浮");
                        disposeFloatTimer();
                    }

                    @Override
                    public void onClicked(View view) {
                        TogetherData.INSTANCE.reportAdClick(TvMainActivity.this, getClassName(), "友盟悬浮");
                        Log.d(umengLogTag, "onClicked");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(umengLogTag, "onError code:" + i + " message:" + s);
                        TogetherData.INSTANCE.reportAdFailed(TvMainActivity.this, getClassName(), "友盟悬浮");
                        disposeFloatTimer();
                    }
                });
                adDisplay.show(activity);
            }

            @Override
            public void onFailure(UMUnionApi.AdType type, String message) {
                Log.d(umengLogTag, "onFailure type:" + type + " message:" + message);
                TogetherData.INSTANCE.reportAdFailed(TvMainActivity.this, getClassName(), "友盟悬浮");
                disposeFloatTimer();
            }
        });
    }

    /**
     * Close listener used by the poll in onCreate; closing the floating ad needs no follow-up
     * here.
     */
    private static void onFloatingAdNoop(UMUnionApi.AdType it) {

    }


    /**
     * Page label passed to the reports and dialogs of this screen.
     */
    @Override
    public String getClassName() {
        return "首页";
    }

}
