/*
 * Persists server responses into the shared PreferencesUtil key-value store so other code can read
 * the logged-in user, session token and remote configuration by key. putLoginBean writes the
 * profile, token and VIP state, then reports the sign-in to Umeng analytics using the login method
 * saved earlier under login_status. putTokenInfo later refreshes only the token keys and login
 * time, and clearLoginBean removes the session keys on logout. putUpdateBean separately stores the
 * update and feature configuration, filtering the download URL before the update flag is kept. All
 * four data methods go through the same PreferencesUtil singleton, so these key strings must match
 * the ones readers use.
 */
package com.belvinor.utils;

import android.text.TextUtils;

import com.commonlib.utils.PreferencesUtil;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.TokenBean;
import com.belvinor.mvp.bean.UpdateBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.bean.UserToken;
import com.belvinor.mvp.bean.UserVip;
import com.umeng.analytics.MobclickAgent;

/**
 * Holds no state of its own beyond the singleton reference; the instance only groups the
 * preference writes.
 */
public class UserCacheUtils {

    private static UserCacheUtils instance;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static UserCacheUtils getInstance() {

        if (instance == null) {
            instance = new UserCacheUtils();
        }

        return instance;
    }

    /**
     * Requires data, its user detail, its token and the detail's VIP entry to be non-null, since
     * each is dereferenced without checks; values overwrite any previous user's entries under the
     * same keys.
     */
    public void putLoginBean(LoginBean data) {

        UserDetail userDetail = data.getUserDetail();

        PreferencesUtil.getInstance().putInt("userId", userDetail.getUserId());
        PreferencesUtil.getInstance().putString("nickName", userDetail.getNickname());
        PreferencesUtil.getInstance().putString("wxNickName", userDetail.getWechatNickname());
        PreferencesUtil.getInstance().putString("qqNickName", userDetail.getQqNickname());
        PreferencesUtil.getInstance().putString("avatar", userDetail.getAvatar());
        PreferencesUtil.getInstance().putString("birthday", userDetail.getBirthday());
        PreferencesUtil.getInstance().putString("mobile", userDetail.getPhone());
        // Age is stored as a string, unlike the other numeric profile fields, so readers must
        // fetch it with getString.
        PreferencesUtil.getInstance().putString("age", String.valueOf(userDetail.getAge()));
        PreferencesUtil.getInstance().putInt("mobileStatus", userDetail.getPhoneStatus());
        PreferencesUtil.getInstance().putInt("passwordStatus", userDetail.getPasswordStatus());
        PreferencesUtil.getInstance().putInt("sex", userDetail.getSex());
        PreferencesUtil.getInstance().putInt("qqStatus", userDetail.getQqStatus());
        PreferencesUtil.getInstance().putInt("wechatStatus", userDetail.getWechatStatus());

        UserToken userToken = data.getUserToken();
        // These are the same three token keys that putTokenInfo refreshes, so a login and a later
        // token refresh update expiresTime, expiresIn and token together.
        PreferencesUtil.getInstance().putString("expiresTime", userToken.getExpiredTime());
        PreferencesUtil.getInstance().putLong("expiresIn", userToken.getExpiredTimeStamp());
        PreferencesUtil.getInstance().putString("token", userToken.getToken());

        UserVip userVip = userDetail.getUserVip();

        PreferencesUtil.getInstance().putString("vipExpiresTime", userVip.getEndTime());

        // Server status 3 is folded into status 1 with the reminder flag raised: 3 stores
        // vipStatus 1 and remindStatus 1, while 2 stores vipStatus 2 and remindStatus 0. Values
        // written here are therefore never 3.
        int vipStatus = userVip.getVipStatus();
        int remindStatus = 0;
        if (vipStatus == 3) {
            vipStatus = 1;
            remindStatus = 1;
        }
        PreferencesUtil.getInstance().putInt("vipStatus", vipStatus);
        PreferencesUtil.getInstance().putInt("remindStatus", remindStatus);
        // Login time is the current epoch milliseconds, kept as a decimal string rather than a
        // long.
        PreferencesUtil.getInstance().putString("loginTime", String.valueOf(System.currentTimeMillis()));

        // login_status is read here but not written by this method, so it must be set before the
        // call; when absent it counts as phone login. Any value other than the four handled
        // strings reports no sign-in to Umeng.
        String status = PreferencesUtil.getInstance().getString("login_status", "login_phone");
        if (status.equals("login_qq")) {
            MobclickAgent.onProfileSignIn("QQ", String.valueOf(data.getUserDetail().getUserId()));
        } else if (status.equals("login_wx")) {
            MobclickAgent.onProfileSignIn("WX", String.valueOf(data.getUserDetail().getUserId()));
        } else if (status.equals("login_phone")) {
            MobclickAgent.onProfileSignIn("PHONE", String.valueOf(data.getUserDetail().getUserId()));
        } else if (status.equals("login_pwd")) {
            MobclickAgent.onProfileSignIn("PWD", String.valueOf(data.getUserDetail().getUserId()));
        }
    }

    /**
     * Removes the account, token, VIP and login-time keys on logout; the configuration keys
     * written by putUpdateBean are left in place.
     */
    public void clearLoginBean() {

        PreferencesUtil.getInstance().removeKey("userId");
        PreferencesUtil.getInstance().removeKey("birthday");
        PreferencesUtil.getInstance().removeKey("mobile");
        PreferencesUtil.getInstance().removeKey("age");
        PreferencesUtil.getInstance().removeKey("mobileStatus");
        PreferencesUtil.getInstance().removeKey("passwordStatus");
        PreferencesUtil.getInstance().removeKey("sex");

        PreferencesUtil.getInstance().removeKey("expiresTime");
        PreferencesUtil.getInstance().removeKey("remindStatus");
        PreferencesUtil.getInstance().removeKey("expiresIn");
        PreferencesUtil.getInstance().removeKey("token");

        PreferencesUtil.getInstance().removeKey("vipExpiresTime");
        PreferencesUtil.getInstance().removeKey("vipStatus");
        PreferencesUtil.getInstance().removeKey("remainTime");
        PreferencesUtil.getInstance().removeKey("loginTime");
        PreferencesUtil.getInstance().removeKey("qqNickName");
        PreferencesUtil.getInstance().removeKey("wxNickName");
    }

    /**
     * Refreshes the session without touching profile or VIP keys; loginTime is reset to now, so it
     * records the refresh rather than the original login.
     */
    public void putTokenInfo(TokenBean data) {

        PreferencesUtil.getInstance().putString("expiresTime", data.getExpiredTime());
        PreferencesUtil.getInstance().putLong("expiresIn", data.getExpiredTimeStamp());
        PreferencesUtil.getInstance().putString("token", data.getToken());
        PreferencesUtil.getInstance().putString("loginTime", String.valueOf(System.currentTimeMillis()));
    }


    /**
     * Overwrites every configuration key on each call, so a field the response leaves out replaces
     * the previous value with whatever its getter returns.
     */
    public void putUpdateBean(UpdateBean data) {
        PreferencesUtil.getInstance().putInt("page_top_type", data.getPageTopType());
        // 只保存以 https:// 或 http:// 开头的下载地址，否则关闭更新
        if (TextUtils.isEmpty(data.getApkDownloadUrl())
                || !(data.getApkDownloadUrl().startsWith("https://") || data.getApkDownloadUrl().startsWith("http://"))) {
            PreferencesUtil.getInstance().putInt("update_updateFlag", 0);
            PreferencesUtil.getInstance().putString("update_apkDownloadUrl", "");
        } else {
            PreferencesUtil.getInstance().putInt("update_updateFlag", data.getUpdateFlag());
            PreferencesUtil.getInstance().putString("update_apkDownloadUrl", data.getApkDownloadUrl());
        }

        PreferencesUtil.getInstance().putString("update_apkName", data.getApkName());
        PreferencesUtil.getInstance().putString("update_tips", data.getUpdateTips());
        PreferencesUtil.getInstance().putString("update_updateInfo", data.getUpdateInfo());
        PreferencesUtil.getInstance().putString("update_version", data.getVersion());
        PreferencesUtil.getInstance().putInt("update_verCode", data.getVercode());
        PreferencesUtil.getInstance().putInt("update_playBillVersion", data.getPlayBillVersion());
        PreferencesUtil.getInstance().putString("update_playBillInfo", data.getPlayBillInfo());
        // The playlist update value goes under newTvListVersion rather than an update_ key, and
        // many later keys also lack the prefix, so readers must use these exact names.
        PreferencesUtil.getInstance().putString("newTvListVersion", data.getPlayBillUpdate());
        PreferencesUtil.getInstance().putString("update_libUpdate", data.getLibUpdate());
        PreferencesUtil.getInstance().putInt("update_redPointFlag", data.getRedPointFlag());
        PreferencesUtil.getInstance().putInt("update_redPointTime", data.getRedPointTime());
        PreferencesUtil.getInstance().putString("update_copyWord", data.getCopyWord());
        PreferencesUtil.getInstance().putInt("update_commentFlag", data.getCommentFlag());
        PreferencesUtil.getInstance().putInt("update_commentNumber", data.getCommentNumber());
        PreferencesUtil.getInstance().putString("update_commentInfo", data.getCommentInfo());
        PreferencesUtil.getInstance().putString("update_commentApk", data.getCommentApk());
        PreferencesUtil.getInstance().putString("update_newsSiteType", data.getNewsSiteType());
        PreferencesUtil.getInstance().putString("radio_station", data.getRadioStation());
        PreferencesUtil.getInstance().putString("update_gameType", data.getGameType());
        PreferencesUtil.getInstance().putString("update_vodType", data.getVod());
        PreferencesUtil.getInstance().putString("update_newsSiteUrl", data.getNewsSiteUrl());
        PreferencesUtil.getInstance().putInt("activityFlag", data.getActivityFlag());
        PreferencesUtil.getInstance().putString("activityName", data.getActivityName());
        PreferencesUtil.getInstance().putString("activityPicUrl", data.getActivityPicUrl());
        PreferencesUtil.getInstance().putString("activityUrl", data.getActivityUrl());
        PreferencesUtil.getInstance().putString("update_miniVideoName", data.getMiniVideoName());
        PreferencesUtil.getInstance().putString("update_baidu_type", data.getBaidu_type());
        PreferencesUtil.getInstance().putString("update_miniVideoUrl", data.getMiniVideoUrl());
        PreferencesUtil.getInstance().putInt("update_pluginversion", data.getPluginversion());
        PreferencesUtil.getInstance().putString("shareUrl", data.getShareUrl());
        PreferencesUtil.getInstance().putString("more_feedback_text", data.getMore_feedback_text());
        PreferencesUtil.getInstance().putString("skinName", data.getSkinName());
        PreferencesUtil.getInstance().putString("skinUrl", data.getSkinUrl());
        PreferencesUtil.getInstance().putInt("exitFlag", data.getExitFlag());
        PreferencesUtil.getInstance().putInt("taskFlag", data.getTaskFlag());
        PreferencesUtil.getInstance().putString("multiListItem", data.getMultiListItem());
        PreferencesUtil.getInstance().putInt("moreTabNum", data.getMoreTabNum());
        PreferencesUtil.getInstance().putInt("moreTabLine", data.getMoreTabLine());
        PreferencesUtil.getInstance().putInt("reportDelay", data.getReportDelay());
        PreferencesUtil.getInstance().putString("gdtAppId", data.getGdtAppId());
        PreferencesUtil.getInstance().putString("baiduAppId", data.getBaiduAppId());
        PreferencesUtil.getInstance().putString("ttAppId", data.getTtAppId());
        PreferencesUtil.getInstance().putInt("setScreenOrientation", data.getSetScreenOrientation());
        // Becomes true only when the server sends exactly 1; 0, 2 or any other value stores false.
        PreferencesUtil.getInstance().putBoolean("openActivity", data.getOpenActivity() == 1);
        PreferencesUtil.getInstance().putInt("activity-alias", data.getActivityAlias());
        PreferencesUtil.getInstance().putInt("appinfoFlag", data.getAppinfoFlag());
        PreferencesUtil.getInstance().putInt("payStatus", data.getPayStatus());
        PreferencesUtil.getInstance().putString("payContent", data.getPayContent());
        PreferencesUtil.getInstance().putInt("vodReportDelay", data.getVodReportDelay());
        PreferencesUtil.getInstance().putInt("vodJumpStatus", data.getVodJumpStatus());
        // Same rule as openActivity: only 1 maps to true.
        PreferencesUtil.getInstance().putBoolean("search_switch", data.getSearchStatus() == 1);
    }
}
