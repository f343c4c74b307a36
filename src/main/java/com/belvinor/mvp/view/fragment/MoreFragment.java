/*
 * Builds the "More" tab: the account header, the ad-free (VIP) status line, two grids of
 * server-driven menu items, and buttons that open feature screens or permission flows. initView
 * registers the fragment with EventBus, looks up the views and binds click handlers, most of them
 * throttled through RxBinding. lazyInit then creates the presenter and asks it for the menu list
 * and the user detail; the presenter answers through menuList and userDetail, which fill the grids
 * and the account views. Login, VIP and pay state is read from PreferencesUtil keys that other
 * screens write. EventBus events for login, logout, payment, permission results and recommendation
 * refresh update the views until onDestroy unregisters the fragment.
 */
package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.ImageUtils;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ifmvo.togetherad.core.helper.AdHelperBanner;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.constant.AdvConst;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.CloseRedDotEvent;
import com.belvinor.eventbus.ExitEvent;
import com.belvinor.eventbus.GetAdvStateEvent;
import com.belvinor.eventbus.LoginOver;
import com.belvinor.eventbus.PermissionsEvent;
import com.belvinor.eventbus.RecommendEvent;
import com.belvinor.eventbus.RefreshAdvEvent;
import com.belvinor.eventbus.VipPayEvent;
import com.belvinor.mvp.adapter.MorePushAdapter;
import com.belvinor.mvp.adapter.MoreTabAdapter;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.ItemManage;
import com.belvinor.mvp.bean.MenuBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.contract.MoreContract;
import com.belvinor.mvp.presenter.MorePresenter;
import com.belvinor.mvp.view.activity.CollectActivity;
import com.belvinor.mvp.view.activity.CustomFromNetActivity;
import com.belvinor.mvp.view.activity.LocalVideoActivity;
import com.belvinor.mvp.view.activity.MoreFBContentActivity;
import com.belvinor.mvp.view.activity.MorePushActivity;
import com.belvinor.mvp.view.activity.MoreSecretScriptActivity;
import com.belvinor.mvp.view.activity.MoreSettingActivity;
import com.belvinor.mvp.view.activity.ReservationActivity;
import com.belvinor.mvp.view.activity.TimeClosureActivity;
import com.belvinor.mvp.view.activity.UserInfoActivity;
import com.belvinor.mvp.view.activity.VipPayActivity;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.mvp.view.dialog.HintDialog;
import com.belvinor.mvp.view.dialog.ShareDialog;
import com.belvinor.mvp.view.dialog.TipDialog;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.CalendarReminderUtils;
import com.belvinor.utils.DensityUtil;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.utils.ResourcesUtils;
import com.belvinor.utils.StatusBarUtils;
import com.belvinor.utils.UserMsgUtils;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多
 */
public class MoreFragment extends BackHandledFragment implements MoreContract.View {
    /**
     * permissionEvent compares results against this code; on a match it re-checks storage
     * permission and either opens the local video list or shows a dialog leading to settings.
     */
    private static final int STORAGE_REQUEST_CODE = 1001; //权限请求码

    /**
     * Passed to ActivityCompat.requestPermissions by the reservation entry; permissionEvent
     * matches it to decide between opening the reservation list and showing the calendar settings
     * prompt.
     */
    private static int CALENDAR_REQUEST_CODE = 10011;
    /**
     * Read and write calendar permissions are requested in one prompt;
     * CalendarReminderUtils.hasCalendarPermission decides the outcome afterwards.
     */
    private static String[] CALENDAR_PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Host activity, captured in initView. Almost every handler null-checks it before use, and
     * MoreFragmentBannerListener reads it for ad reporting.
     */
    FragmentActivity activity;
    /**
     * Banner container. It is cleared in onDestroy, advDestory and the banner listener's
     * onAdClose, and hidden when a VipPayEvent arrives.
     */
    FrameLayout advLayout;

    private AppBarLayout appBarLayout;
    LinearLayout hintLayout;
    ImageView headImage, pointImage, hintCloseImage,floatAdCloseImage;
    private TextView closeSettingText, customText,timerCloseText, infoText, collectText,reservationText,localVideoText;
    TextView spareText, toolbarLoginText, registerLoginText;
    ImageView floatAdImage, toolbarHeadImage;
    private ImageView toolImage;
    RelativeLayout headLayout,toolbarHeadLayout;
    private RelativeLayout rootLayout;

    RecyclerView pushRecycler, tabRecycler;

    TextView playWayText,clearAdvText,pushTitleText,vipTimeText,feedbackText,shareText,goodText,officialAccountText,secondFeedbackText;
    SmartRefreshLayout refreshLayout;//SmartRefreshLayout可上拉下拉的刷新的控件

    //权限说明弹窗
    private PermissionTipPop permissionTipPop;

    /**
     * 反馈-反馈文案
     */
    private String feedbackTextValue;

    /**
     * Update badge. initView shows it only when an update is required and the user has not yet
     * tapped check-update; CloseRedDotEvent makes it INVISIBLE.
     */
    private View redPointView;//小红点

    /**
     * Null until lazyInit runs with a non-null activity, so every refresh path checks it before
     * calling getMenuList.
     */
    private MoreContract.Presenter presenter;
    private TipDialog tipDialog;
    /**
     * One field serves the storage and the calendar settings prompts; each confirm handler
     * dismisses whichever instance was stored last.
     */
    private HintDialog hintDialog;//提示框 - 权限
    private boolean adShown = false;

    MorePushAdapter pushAdapter;//广告推广
    MoreTabAdapter tabAdapter;//TAB适配器

    /**
     * Initial backing list given to pushAdapter; later recommendation data is appended through
     * addData, not assigned.
     */
    List<ItemManage> items = new ArrayList<>();

    CommonHintDialog feedBackDialog;//意见反馈
    /**
     * Kept in a field so the confirm and cancel handlers and onDestroy can dismiss the same
     * instance that was shown.
     */
    CommonHintDialog floatPermissionDialog = null;//悬浮窗弹窗
    CommonHintDialog spareDialog =null;//备用信道弹窗

    @Override
    public int layoutId() {
        return R.layout.fragment_tv_more;
    }

    /**
     * First-load work: reporting, presenter creation and requests, floating ad, and restoring
     * login/VIP state from preferences so the page is correct before the network answers.
     */
    @Override
    protected void lazyInit() {
        TogetherData.INSTANCE.reportUmengEvent(activity,"more_fragment_show");

        // The presenter is built only with a live activity; getMenuList answers through menuList
        // and getUserDetail through userDetail.
        if (activity != null) {
            presenter = new MorePresenter(activity, this);
            presenter.getMenuList();
            presenter.getUserDetail();
        }

        //悬浮广告open字段为true
        if (activity != null) {
            // The floating ad is shown only when the "moreSuspendAdv" slot is switched on;
            // otherwise both the image and its close button are removed from layout.
            if(TogetherAdControl.INSTANCE.isOpen("moreSuspendAdv")){
                AdvConst.showXuanFu(activity,floatAdImage,floatAdCloseImage,getClassName(),"moreSuspendAdv");
            }else{
                floatAdImage.setVisibility(View.GONE);
                floatAdCloseImage.setVisibility(View.GONE);
            }
        }

        // Missing key defaults to 0, which hides both the buy button and the remaining-time line.
        int payStatus = PreferencesUtil.getInstance().getInt("payStatus", 0);//后台广告配置
        if (payStatus == 1) {//配置1，显示购买按钮
            clearAdvText.setVisibility(View.VISIBLE);
            vipTimeText.setVisibility(View.VISIBLE);//去广告剩余时间
        } else {//配置非1，隐藏购买按钮
            clearAdvText.setVisibility(View.GONE);
            vipTimeText.setVisibility(View.GONE);//去广告剩余时间
        }

        /*
         * 没到时间是true,已到时间是false
         * */
        String loginTime = PreferencesUtil.getInstance().getString("loginTime");//token存储时间
        long expiresIn = PreferencesUtil.getInstance().getLong("expiresIn");//token存储剩余时间

        // No stored login time means no session. The method returns here, so userVipInfoView is
        // skipped and the renewal hint keeps its layout default.
        if (TextUtils.isEmpty(loginTime)) {
            return;
        }
        // The session is valid while login millis plus expiresIn is still in the future; e.g.
        // login 1000, expiresIn 500, now 1400 gives 1500 > 1400, still valid. A non-numeric stored
        // value makes parseLong throw NumberFormatException.
        if (Long.parseLong(loginTime) + expiresIn > System.currentTimeMillis()) {

            // Calls the event handler directly to refresh the nickname, the badge and the header
            // click targets; the handler ignores its argument, so null is accepted.
            loginOverEvent(null);//登录过了

            String vipExpiresTime = PreferencesUtil.getInstance().getString("vipExpiresTime");//剩余时间
            int vipStatus = PreferencesUtil.getInstance().getInt("vipStatus");//用户状态
            // 0 hides the expiry line, 1 shows "expires on" text only when a date string exists, 2
            // always shows the value in gray; any other status leaves the views as set above.
            switch (vipStatus) {
                case 0://非vip
                    vipTimeText.setVisibility(View.GONE);
                    break;
                case 1://畅看
                    if (!TextUtils.isEmpty(vipExpiresTime)) {
                        vipTimeText.setText(String.format("免广告:%s到期", vipExpiresTime));
                        vipTimeText.setVisibility(View.VISIBLE);
                    }

                    // While the buy button is enabled, a VIP sees the renew label instead; the
                    // clearAdvText click handler reads this label to pick which event it reports.
                    if (payStatus == 1) {
                        clearAdvText.setText(R.string.payagain);
                    }

                    break;
                case 2://免看
                    // Unlike status 1, this shows the line even when vipExpiresTime is empty.
                    vipTimeText.setVisibility(View.VISIBLE);
                    vipTimeText.setText(String.format("免广告:%s", vipExpiresTime));
                    vipTimeText.setTextColor(getResources().getColor(R.color.gray_909090));
                    if (payStatus == 1) {
                        clearAdvText.setText(R.string.payagain);
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs only on the valid-session path and the expired-session path, never after the early
        // return above.
        userVipInfoView();//是否展示续费信息

    }

    /**
     * The badge is recomputed on each resume so values saved to preferences while another screen
     * was in front show up here.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean qqWechatStatus = false;

        // The badge is hidden only when all three hold: QQ or WeChat bound, a mobile number
        // stored, and passwordStatus not 0; any one missing shows it.
        if ((PreferencesUtil.getInstance().getInt("qqStatus") == 1 || PreferencesUtil.getInstance().getInt("wechatStatus") == 1)) {
            qqWechatStatus = true;
        }

        if (qqWechatStatus && !TextUtils.isEmpty(PreferencesUtil.getInstance().getString("mobile")) && PreferencesUtil.getInstance().getInt("passwordStatus") != 0) {
            if (pointImage != null) {
                pointImage.setVisibility(View.GONE);
            }
        } else {
            if (pointImage != null) {
                pointImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView(View view) {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);

        // Must be set before initViews, because the push adapter and bindListeners read it.
        activity = getActivity();

        initViews(view);
        // Runs after initViews because it sets toolImage, which initViews looks up.
        initAppBar(view);//导航栏
        //这里展示一个小红点
        boolean isForceUpdate = PreferencesUtil.getInstance().getBoolean("is_update", false);//是否需要更新
        boolean isClickMore = PreferencesUtil.getInstance().getBoolean("click_check_update", false);//是否点击检查更新
        // The badge needs both: an update flagged and check-update not yet tapped.
        if (isForceUpdate && !isClickMore) {
            redPointView.setVisibility(View.VISIBLE);
        }
        Log.i("janus_test", "initView: ");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Repeats advDestory's teardown and also dismisses the float-permission dialog so its window
     * does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (advLayout != null)
            advLayout.removeAllViews();

        if (floatPermissionDialog != null && floatPermissionDialog.isShowing()){
            floatPermissionDialog.dismiss();
        }

        adRequesting = false;
        AdHelperBanner.INSTANCE.destroy();
        // Unregistering here stops events from reaching views that no longer exist.
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a VIP purchase the banner is hidden and the floating-ad switch is checked again, with
     * the same branch as lazyInit.
     */
    @Subscribe
    public void vipPay(VipPayEvent event) {
        //VIP购买隐藏广告
        advLayout.setVisibility(View.GONE);
        //加载悬浮广告
        if(activity != null){
            if(TogetherAdControl.INSTANCE.isOpen("moreSuspendAdv")){
                AdvConst.showXuanFu(activity,floatAdImage,floatAdCloseImage,getClassName(),"moreSuspendAdv");
            }else{
                floatAdImage.setVisibility(View.GONE);
                floatAdCloseImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reposts two events. This fragment also receives the VipPayEvent, which hides its banner; its
     * own RefreshAdvEvent handler does nothing.
     */
    @Subscribe
    public void getAdvState(GetAdvStateEvent event) {
        EventBus.getDefault().post(new RefreshAdvEvent());
        EventBus.getDefault().post(new VipPayEvent());
    }

    @Subscribe
    public void refreshAdv(RefreshAdvEvent event) {


    }

    /**
     * Logout: labels and the renewal hint reset at once, while the avatar reset waits 1.5 s on the
     * main thread.
     */
    @Subscribe
    public void exitLogin(ExitEvent event) {//退出登录
        // Flowable.timer emits on RxJava's computation scheduler, so observeOn(mainThread) is
        // required before touching the image views.
        Flowable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    headImage.setImageResource(R.drawable.user_head);
                    toolbarHeadImage.setImageResource(R.drawable.user_head);
                });

        hintLayout.setVisibility(View.GONE);
        registerLoginText.setText(R.string.register_login);
        toolbarLoginText.setText(R.string.register_login);
        clearAdvText.setText(R.string.clearAdv);
        vipTimeText.setVisibility(View.GONE);//去广告剩余时间
        // RxBinding sets a new click listener on the view, so the header now opens the login flow
        // chosen by the stored "login_status" instead of the profile.
        RxView.clicks(headLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String loginStatus = PreferencesUtil.getInstance().getString("login_status");//登录接口
                    if (activity != null) {
                        ActivityUtil.StartActivity(activity, loginStatus);
                    }
                });
        RxView.clicks(toolbarHeadLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String loginStatus = PreferencesUtil.getInstance().getString("login_status");//登录接口
                    if (activity != null) {
                        ActivityUtil.StartActivity(activity, loginStatus);
                    }
                });
    }

    /**
     * Login finished: after 500 ms the badge is recomputed with the same three-condition rule as
     * onResume, and the header is bound to the profile screen.
     */
    @Subscribe
    public void loginOverEvent(LoginOver over) {//登录接口完成  移除软件广告  修改登录信息  修改小红点
        Flowable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    boolean qqWechatStatus = false;
                    if ((PreferencesUtil.getInstance().getInt("qqStatus") == 1 || PreferencesUtil.getInstance().getInt("wechatStatus") == 1)) {
                        qqWechatStatus = true;
                    }
                    if (qqWechatStatus && !TextUtils.isEmpty(PreferencesUtil.getInstance().getString("mobile")) && PreferencesUtil.getInstance().getInt("passwordStatus") != 0) {
                        pointImage.setVisibility(View.GONE);
                    } else {
                        pointImage.setVisibility(View.VISIBLE);
                    }
                });
        // Both name labels fall back to a fixed placeholder when no nickname is stored; the two
        // ternaries are written in opposite order but give the same result.
        registerLoginText.setText(TextUtils.isEmpty(PreferencesUtil.getInstance().getString("nickName")) ? "未设置" : PreferencesUtil.getInstance().getString("nickName"));
        toolbarLoginText.setText(!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("nickName")) ? PreferencesUtil.getInstance().getString("nickName") : "未设置");
        // Replaces the login-flow click binding so tapping either header opens UserInfoActivity.
        RxView.clicks(headLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (activity != null) {
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        startActivity(intent);
                    }
                });
        RxView.clicks(toolbarHeadLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (activity != null) {
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        startActivity(intent);
                    }
                });

    }

    /**
     * Clears first because menuList appends recommendation items; without it a reload would
     * duplicate the grid.
     */
    @Subscribe
    public void refreshRecommend(RecommendEvent e) {
        pushAdapter.getData().clear();
        pushAdapter.notifyDataSetChanged();
        if (presenter != null)
            presenter.getMenuList();
    }

    /**
     * 功能描述: 屏蔽此版本的软件升级状态，设置小红点不可见
     *
     * @param ignoreVersionEvent
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ignoreVersionEvent(CloseRedDotEvent ignoreVersionEvent) {
        // Null check covers events that arrive before initView has found the view.
        if (redPointView != null) {
            redPointView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called at the end of initViews, after every view and both adapters exist.
     */
    private void bindListeners() {
        //开启下拉刷新
        refreshLayout.setEnableRefresh(true);
        //关闭上拉加载
        refreshLayout.setEnableLoadMore(false);
        //设置自动加载(触发加载的时机):false：手指拖动Footer的距离>=Footer的高度比例时；true：手指拖动列表滚动到底部Item完全展示时
        refreshLayout.setEnableAutoLoadMore(false);
        if (activity != null)
            refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // Only pull-to-refresh is enabled; onRefresh clears and reloads the menu, and menuList
        // finishes the refresh animation.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            /**
             * 下拉刷新
             * @param refreshLayout
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before getMenuList keeps the grid from doubling, since menuList uses
                // addData.
                pushAdapter.getData().clear();
                pushAdapter.notifyDataSetChanged();
                if (presenter != null)
                    presenter.getMenuList();
                if (activity != null)
                    TD.INSTANCE.report(activity,"按钮点击","刷新",getClassName());
            }

            /**
             * 上拉加载
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more is disabled above, but the callback still closes the footer after 1000
                // ms if it is ever triggered.
                MoreFragment.this.refreshLayout.finishLoadMore(1000);
            }
        });
        // The "jump_more" sentinel that menuList appends opens the full recommendation list; every
        // other item is routed by its jump URL.
        pushAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (pushAdapter.getData().get(position).getJumpUrl().equals("jump_more")) {
                if (activity != null) {
                    startActivity(new Intent(activity, MorePushActivity.class));
                    TD.INSTANCE.report(activity,"按钮点击","推荐广告查看更多_按钮被点击",getClassName());
                }
            } else {
                if (activity != null) {
                    //上报自定义事件
                    ItemManage itemManage = pushAdapter.getData().get(position);
                    TD.INSTANCE.report(activity,"按钮点击","推荐广告"+itemManage.getName()+"_按钮被点击",getClassName());
                    CommonData.INSTANCE.router(activity, itemManage.getJumpUrl());
                }
            }
        });

        // Tab items are reported with their name and routed through CommonData.router using their
        // jump URL.
        tabAdapter.setOnItemClickListener((adapter, v, position) -> {
            ItemManage itemManage = tabAdapter.getItem(position);
            if (activity != null) {
                TD.INSTANCE.report(activity,"按钮点击","tab栏_"+itemManage.getName(),getClassName());
                CommonData.INSTANCE.router(activity, itemManage.getJumpUrl());
            }
        });
        // Hides the renewal hint only for now; userVipInfoView can show it again on the next load.
        RxView.clicks(hintCloseImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    hintLayout.setVisibility(View.GONE);
                    if (activity != null)
                        TD.INSTANCE.report(activity,"按钮点击","续费提示关闭",getClassName());
                });
        // Initial binding sends header taps to the login flow; loginOverEvent and userDetail
        // replace it with the profile screen.
        RxView.clicks(headLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String loginStatus = PreferencesUtil.getInstance().getString("login_status");
                    if (activity != null) {
                        TD.INSTANCE.report(activity,"按钮点击","登录注册",getClassName());
                        ActivityUtil.StartActivity(activity, loginStatus);
                    }
                });
        RxView.clicks(toolbarHeadLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String loginStatus = PreferencesUtil.getInstance().getString("login_status");
                    if (activity != null) {
                        TD.INSTANCE.report(activity,"按钮点击","登录注册",getClassName());
                        ActivityUtil.StartActivity(activity, loginStatus);
                    }
                });
        RxView.clicks(closeSettingText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> moreSetting());
        // An offline flag (0) blocks the action with a toast. With no token the user goes to
        // login, otherwise to the pay screen. The reporting below then depends on the button's
        // current label.
        RxView.clicks(clearAdvText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    int updateFlag = PreferencesUtil.getInstance().getInt("update_updateFlag");//下线升级:0.下线 1.升级 2.更新
                    String updateTips = PreferencesUtil.getInstance().getString("update_tips");
                    if (updateFlag == 0) {
                        // Falls back to a built-in message when no update tip is stored.
                        TVToast.show(activity, TextUtils.isEmpty(updateTips) ? "版本低，请更新版本" : updateTips);
                        return;
                    } else {
                        if (TextUtils.isEmpty(PreferencesUtil.getInstance().getString("token"))) {

                            String loginStatus = PreferencesUtil.getInstance().getString("login_status");
                            if (activity != null) {
                                ActivityUtil.StartActivity(activity, loginStatus);
                                UserMsgUtils.getInstance().vipMsgSave(activity, "更多-去广告-未登录");
                            }
                        } else {
                            if (activity != null)
                                startActivity(new Intent(activity, VipPayActivity.class));
                        }
                    }
                    // Reached for both the login and the pay branch. The label was set to the
                    // renew string by lazyInit or userDetail for VIP users, so one button reports
                    // two different events.
                    if (clearAdvText.getText().equals(getString(R.string.clearAdv))) {

                        if (activity != null) {
                            TD.INSTANCE.report(activity,"按钮点击","去广告_按钮被点击",getClassName());
                            UserMsgUtils.getInstance().vipMsgSave(activity, "更多-去广告");
                        }
                    } else if (clearAdvText.getText().equals(getString(R.string.payagain))) {
                        if (activity != null) {
                            TD.INSTANCE.report(activity,"按钮点击","继续续费_按钮被点击",getClassName());

                            UserMsgUtils.getInstance().vipMsgSave(activity, "更多-继续续费");
                        }
                    }
                });
        RxView.clicks(shareText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> moreShare());
        // Feedback is blocked by the same offline flag as the buy button; otherwise moreFeedBack
        // decides how to open the service chat.
        RxView.clicks(feedbackText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    int updateFlag = PreferencesUtil.getInstance().getInt("update_updateFlag");//下线升级:0.下线 1.升级 2.更新
                    String updateTips = PreferencesUtil.getInstance().getString("update_tips");
                    if (updateFlag == 0) {
                        TVToast.show(activity, TextUtils.isEmpty(updateTips) ? "版本低，请更新版本" : updateTips);
                    } else {
                        moreFeedBack();
                    }
                });
        // Opens the feedback form with a fixed ClassifyInfo passed as the "classifyInfo" extra.
        RxView.clicks(secondFeedbackText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (activity != null) {
                        Intent intent = new Intent(activity, MoreFBContentActivity.class);
                        intent.putExtra("classifyInfo", new ClassifyInfo(5, "111", "功能建议"));
                        TD.INSTANCE.report(activity,"按钮点击","软件不好戳这里骂",getClassName());
                        startActivity(intent);
                    }
                });

        RxView.clicks(playWayText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (activity != null) {
                        TD.INSTANCE.report(activity,"按钮点击","使用方法",getClassName());
                        startActivity(new Intent(activity, MoreSecretScriptActivity.class));
                    }
                });
        RxView.clicks(goodText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> moreGood());
        RxView.clicks(officialAccountText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> moreGZHao());
        // For one specific application package the recommendation grid and its title are hidden;
        // menuList can still set the title VISIBLE later.
        if (activity != null && "com.sange.tvzhibo".equals(activity.getPackageName())) {
            pushRecycler.setVisibility(View.GONE);
            pushTitleText.setVisibility(View.GONE);
        }

        RxView.clicks(customText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(activity != null) {
                        TD.INSTANCE.report(activity,"按钮点击","自定义TV",getClassName());
                        startActivity(new Intent(activity, CustomFromNetActivity.class));
                    }
                });
        // The timer screen needs the overlay permission to show its end-of-time prompt. Without it
        // a dialog offers to open the permission page; the click is reported either way.
        RxView.clicks(timerCloseText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (activity != null) {

                        if(PermissionUtils.checkFloatPermission(activity)) {
                            // Resets the "showTimeClosure" flag before the timer screen opens.
                            PreferencesUtil.getInstance().putBoolean("showTimeClosure", false);

                            startActivity(new Intent(activity, TimeClosureActivity.class));

                        }else {
                            // Method references keep the dialog callbacks in named methods that
                            // dismiss the dialog stored in floatPermissionDialog.
                            View.OnClickListener cancelListener = this::onFloatPermissionCancel;
                            View.OnClickListener conformListener = this::onFloatPermissionConfirm;
                            floatPermissionDialog = new CommonHintDialog(activity, "提示","为了定时关闭时间结束时提示您，需要开启悬浮窗权限","取消","去开启",cancelListener,conformListener);
                            floatPermissionDialog.show();
                        }
                        TD.INSTANCE.report(activity,"按钮点击","定时关闭",getClassName());
                    }
                });
        RxView.clicks(collectText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(activity != null) {
                        TD.INSTANCE.report(activity,"按钮点击","收藏",getClassName());
                        startActivity(new Intent(activity, CollectActivity.class));
                    }
                });
        // Reservations need calendar access. Without it a rationale popup is shown with the system
        // request; the answer comes back through permissionEvent with CALENDAR_REQUEST_CODE.
        RxView.clicks(reservationText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(activity != null) {
                        TD.INSTANCE.report(activity,"按钮点击","我的预约",getClassName());

                        if (CalendarReminderUtils.INSTANCE.hasCalendarPermission(activity)) {
                            ReservationActivity.Companion.startActivity(activity);
                        } else {
                            permissionTipPop = new PermissionTipPop(activity);
                            permissionTipPop.show("当前操作需要添加手机日历内容，因此需要您的授权");
                            ActivityCompat.requestPermissions(activity, CALENDAR_PERMISSIONS, CALENDAR_REQUEST_CODE);
                        }
                    }
                });
        // Local video needs all-files storage access. XXPermissions handles the request and
        // delivers the answer to the callback, not to permissionEvent.
        RxView.clicks(localVideoText)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    TD.INSTANCE.report(activity,"按钮点击","本地视频",getClassName());
                    if (XXPermissions.isGranted(activity, Permission.MANAGE_EXTERNAL_STORAGE)) {
                        startActivity(new Intent(activity, LocalVideoActivity.class));
                    } else {
                        XXPermissions.with(this)
                                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        startActivity(new Intent(activity, LocalVideoActivity.class));
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        OnPermissionCallback.super.onDenied(permissions, never);
                                        // never is true when the denial is permanent, so only a
                                        // settings page can grant it; a plain denial shows a
                                        // toast.
                                        if (never) {
                                            // The lambda reads hintDialog when clicked; the next
                                            // line assigns it before show, so the field holds this
                                            // instance.
                                            View.OnClickListener permissionSettingListener = view -> {
                                                XXPermissions.startPermissionActivity(activity, permissions);
                                                hintDialog.dismiss();
                                            };
                                            hintDialog = new HintDialog(activity, "温馨提示", "应用缺少必要的权限！请点击\"权限\"，打开存储权限才能使用此功能。", "取消", "前往授权", permissionSettingListener);
                                            hintDialog.show();
                                        } else {
                                            TVToast.show(activity, "获取存储权限失败");
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Closes the prompt, then hands off to PermissionUtils to open the overlay-permission
     * settings.
     */
    private void onFloatPermissionConfirm(View view) {
        floatPermissionDialog.dismiss();
        PermissionUtils.openFloatPermission(activity);

    }

    private void onFloatPermissionCancel(View view) {
        floatPermissionDialog.dismiss();
    }

    /**
     * Each request code has its own branch: 1001 for storage, 1030 for the phone-state request
     * made by moreShare, and CALENDAR_REQUEST_CODE for reservations. Each branch first closes the
     * rationale popup.
     */
    @Subscribe
    public void permissionEvent(PermissionsEvent ev) {
        if (ev.getRequestCode() == STORAGE_REQUEST_CODE) {
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }
            // The outcome is judged by re-checking the permission, not by reading the grant array
            // in the event.
            if (activity != null &&ActivityUtil.haveStoragePermission(activity) ) {


                TD.INSTANCE.report(activity,"获取位置权限","允许_按钮被点击","权限获取页面");
                TD.INSTANCE.report(activity,"按钮点击","本地视频",getClassName());
                startActivity(new Intent(activity, LocalVideoActivity.class));
            } else {

                if(activity != null) {
                    TD.INSTANCE.report(activity,"获取位置权限","拒绝_按钮被点击","权限获取页面");
                }
                // No dialog is built on a missing or finishing activity, since showing a dialog
                // there would fail.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                View.OnClickListener listener = this::onStoragePermissionConfirm;
                hintDialog = new HintDialog(activity, "温馨提示", "应用缺少必要的权限！请点击\"权限\"，打开存储权限才能使用此功能。", "取消", "前往授权", listener);
                hintDialog.show();
            }
        } else if (ev.getRequestCode() == 1030) {
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }
            // Arrays from the request result; a cancelled request can return them empty, hence the
            // length check.
            String[] permissions = ev.getPermissions();
            int[] grantResults = ev.getGrantResults();
            if (permissions.length > 0 && grantResults.length > 0) {
                // Any non-zero result means not granted (PERMISSION_GRANTED is 0). The denial is
                // recorded through MMKVExpireUtils, and moreShare checks decode before asking
                // again.
                if (grantResults[0] != 0) {
                    MMKVExpireUtils.INSTANCE.encode(permissions[0]);
                }
                TD.INSTANCE.reportPhonePermission(activity, ev.getGrantResults()[0]);
            }
            // The share dialog opens whatever the answer was, so a refusal never blocks sharing.
            new ShareDialog(activity, getClassName()).show();
        } else if (ev.getRequestCode() == CALENDAR_REQUEST_CODE) {
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }
            // Granted opens the reservation list; otherwise a dialog offers the app's permission
            // page.
            if (CalendarReminderUtils.INSTANCE.hasCalendarPermission(activity)) {
                ReservationActivity.Companion.startActivity(activity);
            } else {
                //没有拿到日历权限
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                View.OnClickListener listener = this::onPermissionPageConfirm;
                hintDialog = new HintDialog(activity, "温馨提示", "此功能需要日历权限！请点击\"权限\"，打开日历权限才能使用此功能。", "取消", "前往授权", listener);
                hintDialog.show();
            }
        }
    }

    /**
     * Opens the storage permission settings, then closes the prompt held in hintDialog.
     */
    private void onStoragePermissionConfirm(View v) {
        PermissionUtils.openStoragePermission(activity);//去设置界面
        hintDialog.dismiss();
    }
    private void onPermissionPageConfirm(View v) {
        PermissionUtils.openPermissionPage(activity);//去设置界面
        hintDialog.dismiss();
    }

    /**
     * Looks up every view, sets initial badge and text state, builds both grids, and finally binds
     * the listeners.
     */
    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.more_root);

        customText = rootView.findViewById(R.id.more_custom_tv);//自定义TV
        timerCloseText = rootView.findViewById(R.id.more_timer_close);//定时关闭
        toolImage = rootView.findViewById(R.id.more_tool_image);//工具箱图片

        collectText = rootView.findViewById(R.id.more_collect);//我的收藏
        reservationText = rootView.findViewById(R.id.more_reservation);//我的预约
        localVideoText = rootView.findViewById(R.id.more_local_video);//本地视频

        hintLayout = rootView.findViewById(R.id.more_hint_llt);//提示续费信息
        hintCloseImage = rootView.findViewById(R.id.more_hint_close);//关闭提示

        headLayout = rootView.findViewById(R.id.more_head_rlt);//头像布局
        toolbarHeadLayout = rootView.findViewById(R.id.more_toolbar_head_rlt);//头像布局
        advLayout = rootView.findViewById(R.id.more_layout_adv);//广告布局

        pointImage = rootView.findViewById(R.id.more_point);//消息提醒
        redPointView = rootView.findViewById(R.id.red_point_view);//小红点
        boolean qqWechatStatus = false;
        if ((PreferencesUtil.getInstance().getInt("qqStatus") == 1 || PreferencesUtil.getInstance().getInt("wechatStatus") == 1)) {
            qqWechatStatus = true;
        }
        // Only ever sets VISIBLE here; the hidden case keeps the layout's default, and onResume
        // recomputes it anyway.
        if (!qqWechatStatus || TextUtils.isEmpty(PreferencesUtil.getInstance().getString("mobile")) || PreferencesUtil.getInstance().getInt("passwordStatus") == 0) {
            pointImage.setVisibility(View.VISIBLE);
        }
        infoText = rootView.findViewById(R.id.more_info);//说明
        closeSettingText = rootView.findViewById(R.id.more_close_more_setting);//关闭设置
        floatAdImage = rootView.findViewById(R.id.more_xuanfu);//悬浮广告图
        floatAdCloseImage = rootView.findViewById(R.id.more_xuanfu_close);//悬浮广告关闭


        refreshLayout = rootView.findViewById(R.id.more_refresh);//新增刷新布局和recycle
        pushRecycler = rootView.findViewById(R.id.more_rv_push);//推荐广告
        // Four columns; together with the 8-item cap in menuList this gives at most two rows of
        // recommendations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(TvMainApplication.APPLICTIONCONTEXT, 4);//手机横向充满推荐广告
        pushRecycler.setLayoutManager(gridLayoutManager);
        // The adapter wraps the items list, so clearing getData() empties the same list.
        pushAdapter = new MorePushAdapter(activity,items);
        pushRecycler.setAdapter(pushAdapter);
        pushRecycler.setNestedScrollingEnabled(false);
        pushRecycler.setHasFixedSize(false);

        pushTitleText = rootView.findViewById(R.id.more_tv_push);//更多推荐
        // Stays hidden until menuList receives a non-empty "recommend" group.
        pushTitleText.setVisibility(View.GONE);

        playWayText = rootView.findViewById(R.id.more_play_way);//玩法

        clearAdvText = rootView.findViewById(R.id.more_clear_adv);//清除广告
        registerLoginText = rootView.findViewById(R.id.more_register_login);//登录注册
        toolbarLoginText = rootView.findViewById(R.id.more_toolbar_register_login);//登录注册  标题栏

        headImage = rootView.findViewById(R.id.more_head_iv);//头像
        toolbarHeadImage = rootView.findViewById(R.id.more_toolbar_head_iv);//头像  标题栏

        vipTimeText = rootView.findViewById(R.id.more_vip_time);//更多-VIP-时间--
        feedbackText = rootView.findViewById(R.id.more_feedback);//意见反馈
        secondFeedbackText = rootView.findViewById(R.id.more_two_feedback);//意见反馈

        shareText = rootView.findViewById(R.id.more_share);//分享

        //意见反馈设置文案
        feedbackTextValue = PreferencesUtil.getInstance().getString("more_feedback_text");
        // A server-supplied label replaces the layout text; otherwise the layout text is kept in
        // feedbackTextValue.
        if (!TextUtils.isEmpty(feedbackTextValue)){
            feedbackText.setText(feedbackTextValue);
        }else {
            feedbackTextValue = feedbackText.getText().toString().trim();
        }

        officialAccountText = rootView.findViewById(R.id.more_gongzhonghao);//公众号
        goodText = rootView.findViewById(R.id.more_good);//赞赏

        tabRecycler = rootView.findViewById(R.id.more_tab_recycler);//tab栏数据
        // The column count comes from preferences, default 2. The inset decoration uses the same
        // count so 5 dp spacing lines up with the columns.
        int tabSpanCount = PreferencesUtil.getInstance().getInt("moreTabNum", 2);//接口配置，TAB栏默认2
        GridLayoutManager tabGridLayoutManager = new GridLayoutManager(TvMainApplication.APPLICTIONCONTEXT, tabSpanCount);
        tabRecycler.setLayoutManager(tabGridLayoutManager);
        tabRecycler.addItemDecoration(new MediaGridInset(tabSpanCount, DensityUtil.INSTANCE.dp2px(TvMainApplication.APPLICTIONCONTEXT, 5), false));
        // Starts with no data; menuList supplies items through setNewInstance.
        tabAdapter = new MoreTabAdapter(TvMainApplication.APPLICTIONCONTEXT, null, tabRecycler);
        tabRecycler.setAdapter(tabAdapter);
        bindListeners();
    }


    /**
     * 标题栏
     */
    private void initAppBar(View rootView) {


        // Chooses a color or a drawable background for the app bar and sizes a spacer to the
        // status bar height.
        appBarLayout = rootView.findViewById(R.id.more_appbar_layout);
        LinearLayout barLayout = rootView.findViewById(R.id.more_bar);
        LinearLayout layout = rootView.findViewById(R.id.more_linear);
        // 0, also the default, uses a flat skin color; any other value uses the skin drawable.
        int pageTopType = PreferencesUtil.getInstance().getInt("page_top_type", 0);

        if (activity != null) {
            if (pageTopType == 0) {
                appBarLayout.setBackgroundColor(ResourcesUtils.getColor(activity, R.color.skin_top_title_bg));
            } else {
                appBarLayout.setBackground(ResourcesUtils.getDrawable(activity, R.drawable.skin_app_bar_bg));
            }
            toolImage.setImageDrawable(ResourcesUtils.getDrawable(activity, R.drawable.skin_live_title_tv_phone_bg));
            barLayout.setVisibility(View.VISIBLE);
            // The spacer's height is set to the status bar height, and the inner layout gets the
            // same minimum height so it never shrinks below it.
            int stateHeight = StatusBarUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams para;
            para = barLayout.getLayoutParams();
            para.height = stateHeight;
            barLayout.setLayoutParams(para);
            layout.setMinimumHeight(stateHeight);

        }
    }

    public void moreSetting() {//关闭设置
        if (activity != null) {
            Intent intent = new Intent(activity, MoreSettingActivity.class);
            TD.INSTANCE.report(activity,"按钮点击","设置",getClassName());
            startActivity(intent);
        }
    }

    /**
     * Shares the app. Only on API 23 to 29 might it first ask for phone-state access; every other
     * path opens ShareDialog directly.
     */
    public void moreShare() {//分享
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TD.INSTANCE.report(activity,"按钮点击","应用分享",getClassName());
        if (activity != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                // Asks only when the permission is missing and MMKVExpireUtils.decode returns true
                // for it; a recorded denial can make decode false, which skips straight to
                // sharing.
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                        MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE)) {
                    permissionTipPop = new PermissionTipPop(activity);
                    permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和一键分享功能");
                    // The result comes back as a PermissionsEvent with code 1030, whose handler
                    // opens the share dialog.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1030);
                } else {
                    new ShareDialog(activity, getClassName()).show();
                }
            } else {
                new ShareDialog(activity, getClassName()).show();
            }
        } else {
            new ShareDialog(activity, getClassName()).show();
        }
    }

    /**
     * Builds a WeChat web-page message with the app logo as thumbnail; shareType 0 sends to a
     * chat, any other value to Moments.
     */
    private void shareWebpage(String thumbLink, String description, String title, String webpageUrl, int shareType) {//分享到朋友
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.phone_logo);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that WeChat echoes back in
        // its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // Sends only when WeChat is installed; otherwise a toast is shown.
        if (TvMainApplication.getWxApi().isWXAppInstalled()) {
            TvMainApplication.getWxApi().sendReq(req);
        } else {
            TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "您尚未安装微信客户端");
        }
    }

    /**
     * Reports the tap, then opens the "serviceCenter" WeChat target; one distribution channel asks
     * for confirmation before leaving the app.
     */
    public void moreFeedBack() {
        if (activity != null) {
            TD.INSTANCE.report(activity,"按钮点击","意见反馈",getClassName());

            if ("xiaomi".equals(AppVersionUtil.getChannel(activity))) {
                View.OnClickListener confirmClickListener = this::onFeedbackConfirm;
                View.OnClickListener cancelClickListener = this::onFeedbackCancel;
                // The dialog fields are read by onFeedbackConfirm and onFeedbackCancel, which both
                // dismiss it.
                feedBackDialog = new CommonHintDialog(activity, "提示","即将进入微信,是否同意进入?", "拒绝","同意",cancelClickListener,confirmClickListener);
                feedBackDialog.show();
            } else {
                Const.jumpWeChat(activity, "serviceCenter");
            }
        }
    }

    private void onFeedbackCancel(View view) {
        feedBackDialog.dismiss();
    }

    private void onFeedbackConfirm(View view) {
        feedBackDialog.dismiss();
        Const.jumpWeChat(activity, "serviceCenter");
    }

    public void moreGood() {
        if (activity != null) {
            TD.INSTANCE.report(activity,"按钮点击","做的不错赞一下",getClassName());
            try {
                Uri uri = Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    TVToast.show(activity, "应用市场跳转失败");
                }
            }
        }
    }

    public void moreGZHao() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("sjdshd");
        TVToast.show(activity, "公众号已复制到剪贴板");
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            TVToast.show(activity, "无法跳转到微信，请检查您是否安装了微信！");
        }
        // Reported even when the jump failed.
        TD.INSTANCE.report(activity,"按钮点击","关注公众号",getClassName());
    }

    /**
     * The renewal hint reacts only while paying is enabled (payStatus 1). remindStatus 0 hides it,
     * 1 shows it, any other value keeps its visibility.
     */
    public void userVipInfoView() {
        int remindStatus = PreferencesUtil.getInstance().getInt("remindStatus");//续费提醒：0
        int payStatus = PreferencesUtil.getInstance().getInt("payStatus", 0);

        if (payStatus == 1) {
            switch (remindStatus) {
                case 0:
                    hintLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    hintLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cleared by advDestory, onDestroy and the banner listener's failure, expose and close
     * callbacks.
     */
    boolean adRequesting = false;

    /**
     * Contract callback: empties the banner container and releases AdHelperBanner's banner.
     */
    @Override
    public void advDestory() {
        if (advLayout != null) {
            advLayout.removeAllViews();
        }
        adRequesting = false;
        AdHelperBanner.INSTANCE.destroy();
    }

    /**
     * Presenter callback with fresh account data; a null user changes nothing. The VIP values
     * themselves come from preferences, not from the user object.
     */
    @Override
    public void userDetail(UserDetail user) {

        if (user != null) {
            String vipExpiresTime = PreferencesUtil.getInstance().getString("vipExpiresTime");
            int vipStatus = PreferencesUtil.getInstance().getInt("vipStatus");
            int payStatus = PreferencesUtil.getInstance().getInt("payStatus", 0);//后台付费开关
            if (payStatus == 1) {
                clearAdvText.setVisibility(View.VISIBLE);
            } else {
                clearAdvText.setVisibility(View.GONE);
            }
            switch (vipStatus) {
                case 0://非vip
                    vipTimeText.setVisibility(View.GONE);
                    break;
                case 1://畅看
                    // Stricter than lazyInit: a date string of ten characters or fewer leaves the
                    // line unchanged, while eleven or more shows it in the VIP color.
                    if (!TextUtils.isEmpty(vipExpiresTime) && vipExpiresTime.length() > 10) {
                        vipTimeText.setText(String.format("免广告:%s到期", vipExpiresTime));
                        vipTimeText.setTextColor(getResources().getColor(R.color.vip_color));
                        vipTimeText.setVisibility(View.VISIBLE);
                    }

                    if (payStatus == 1) {
                        clearAdvText.setText(R.string.payagain);
                    }
                    break;
                case 2://免看
                    vipTimeText.setVisibility(View.VISIBLE);
                    vipTimeText.setText(String.format("免广告:%s", vipExpiresTime));
                    vipTimeText.setTextColor(getResources().getColor(R.color.gray_909090));
                    if (payStatus == 1) {
                        clearAdvText.setText(R.string.payagain);
                    }
                    break;
                default:
                    break;
            }
            // Re-evaluates the renewal hint with the stored remindStatus.
            userVipInfoView();
            registerLoginText.setText(TextUtils.isEmpty(PreferencesUtil.getInstance().getString("nickName")) ? "未设置" : PreferencesUtil.getInstance().getString("nickName"));
            toolbarLoginText.setText(!TextUtils.isEmpty(PreferencesUtil.getInstance().getString("nickName")) ? PreferencesUtil.getInstance().getString("nickName") : "未设置");
            if (activity != null) {
                // Loads the stored avatar URL into both header images with user_head as
                // placeholder, using a rounding value of 180.
                ImageUtils.showImageCustomRound(activity, headImage, PreferencesUtil.getInstance().getString("avatar"), R.drawable.user_head, 180);
                ImageUtils.showImageCustomRound(activity, toolbarHeadImage, PreferencesUtil.getInstance().getString("avatar"), R.drawable.user_head, 180);
            }
            // Rebinds both headers to the profile screen now that a user is known.
            RxView.clicks(headLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (activity != null) {
                            Intent intent = new Intent(activity, UserInfoActivity.class);
                            startActivity(intent);
                        }
                    });
            RxView.clicks(toolbarHeadLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        if (activity != null) {
                            Intent intent = new Intent(activity, UserInfoActivity.class);
                            startActivity(intent);
                        }
                    });
        }

    }


    /**
     * Presenter callback. A null list ends the pull-to-refresh as failed, a non-null one as
     * successful; groups are matched by code and unknown codes are ignored.
     */
    @Override
    public void menuList(ArrayList<MenuBean> menu) {
        if (menu != null)
            refreshLayout.finishRefresh();
        else
            refreshLayout.finishRefresh(false);

        if (menu != null)


            for (MenuBean m : menu) {

                switch (m.getCode()) {

                    case "activity":
                        List<ItemManage> items = m.getItemManages();
                        // A non-empty "activity" group fills the tab grid; an empty one hides it.
                        if(items.size() > 0){
                            tabRecycler.setVisibility(View.VISIBLE);
                            int tabSpanCount = PreferencesUtil.getInstance().getInt("moreTabNum", 2);//接口配置，TAB栏最大数量默认2*2
                            int maxTabCount = PreferencesUtil.getInstance().getInt("moreTabLine", 2);
                            int currentTabCount = items.size();
                            // Capped at columns times rows; e.g. 2 columns and 2 rows keep the
                            // first 4 of 6 items.
                            if (currentTabCount > tabSpanCount * maxTabCount) {
                                List<ItemManage> showItems = items.subList(0, tabSpanCount * maxTabCount);
                                tabAdapter.setNewInstance(showItems);
                            } else {
                                tabAdapter.setNewInstance(items);
                            }
                        } else {
                            tabRecycler.setVisibility(View.GONE);
                        }
                        break;
                    case "recommend":
                        List<ItemManage> itemManages = m.getItemManages();
                        if(itemManages.size() > 0){
                            pushTitleText.setVisibility(View.VISIBLE);
                            // With 8 or more items the first 7 are kept and a "jump_more" sentinel
                            // becomes the eighth cell. For 12 items the grid shows 7 plus the
                            // more-cell; with exactly 7 all are shown and no sentinel is added.
                            if (itemManages.size() >= 8) {
                                List<ItemManage> list = itemManages.subList(0, 7);
                                // Its empty fields and "jump_more" URL are what the push click
                                // listener checks to open MorePushActivity.
                                ItemManage manage = new ItemManage("","","",0,"jump_more","");
                                list.add(manage);//控制位

                                // Appends, so every caller that reloads clears the adapter first.
                                pushAdapter.addData(list);
                            } else {

                                pushAdapter.addData(itemManages);
                            }
                        } else {
                            pushTitleText.setVisibility(View.GONE);
                        }
                        break;
                }
            }
    }

    @Override
    public String getClassName() {
        // Page label passed to every TD and TogetherData report from this screen.
        return "更多页面";
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as not handled here.
        return false;
    }
}
