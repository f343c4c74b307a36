/*
 * Carries one update-and-configuration payload as a mutable, Serializable object: upgrade package
 * details, pay and search switches, activity, skin, comment, news, game and red-point settings.
 * Marker comment pairs group the fields, but every method is a bare getter or setter and no field
 * is computed from another. Many fields have a getter and no setter, so their values come only
 * from their initializers or from outside the shown methods, such as Java deserialization
 * restoring private fields. Several switches are ints or Strings whose meanings live only in the
 * field comments, so callers compare against those literal values themselves.
 */
package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and bytes written before the change then fail to deserialize
 * with InvalidClassException.
 */
public class UpdateBean implements Serializable {
    private String apkName;//保存升级文件名称
    private String libUpdate;
    private String updateInfo;  //更新内容
    private String updateTips;  //贴士
    private String apkDownloadUrl;//升级包下载路径
    private String version;//升级包版本号
    private int vercode;

    //开始tags
    private int adSecondConform=1;
    /**
     * Like the other fields from here through vodJumpStatus, it has a getter and no setter, so a
     * new instance keeps its initializer value of 0.
     */
    private int appinfoFlag=0;  //判断订单查询是否成功请求
    /**
     * Serializing an instance with this reference non-null also serializes the referenced object,
     * which then has to implement Serializable itself or writeObject throws
     * NotSerializableException.
     */
    private InvalidBean loseConfig;
    private int searchStatus=0; //搜索状态
    private int vodReportDelay=0;//电影信息请求间隔
    /**
     * Starts as an empty string rather than null, so a fresh instance returns a non-null value
     * from getPayContent.
     */
    private String payContent="";  //多少分钟免广告支付
    /**
     * With no setter, an instance never filled from outside keeps 1, the pay case in the field
     * comment, so the default behaves as payment required.
     */
    private int payStatus=1;  //是否需要支付1为支付，0为不支付
    private int vodJumpStatus=1;  //电影信息跳播放页还是详情页
    private String twoLevelVersion="";



    public String getTwoLevelVersion() {
        return twoLevelVersion;
    }

    public void setTwoLevelVersion(String twoLevelVersion) {
        this.twoLevelVersion = twoLevelVersion;
    }

    //结束tags
    public String getUpdateTips() {
        return updateTips;
    }

    /**
     * Returns 1 for an instance whose field was never filled in, from the initializer; no method
     * in the class changes it.
     */
    public int getAdSecondConform() {
        return adSecondConform;
    }

    public int getAppinfoFlag() {
        return appinfoFlag;
    }

    /**
     * Returns the stored reference itself, not a copy, so a caller that mutates the result changes
     * this bean's state; it is null until filled from outside the shown methods.
     */
    public InvalidBean getLoseConfig() {
        return loseConfig;
    }

    public int getSearchStatus() {
        return searchStatus;
    }

    public int getVodReportDelay() {
        return vodReportDelay;
    }

    public String getPayContent() {
        return payContent;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getVodJumpStatus() { return vodJumpStatus; }

    /**
     * Reads activityAlias, declared just below; Java resolves fields regardless of declaration
     * order, so moving the field changes nothing.
     */
    public int getActivityAlias() {
        return activityAlias;
    }

    private int activityAlias=0;  //最底层点击活动按钮取别名还是路由,0是活动名称,1是路由名称
    //开始活动配置
    private String activityName;  //活动名称
    private int openActivity=0;  //是否开启活动页面
    private int activityFlag; //判断是否是活动
    private String activityPicUrl;  //活动图片源
    private String activityUrl;  //活动跳转地址

    public void setIpInfoUrl(String ipInfoUrl) {
        this.ipInfoUrl = ipInfoUrl;
    }

    public String getIpInfoUrl() {
        return ipInfoUrl;
    }

    public int getOpenActivity() {
        return openActivity;
    }

    private String ipInfoUrl="";
    /**
     * A field named setScreenOrientation, not a method; its accessor is therefore
     * getSetScreenOrientation, and it defaults to 0 with no setter.
     */
    private int setScreenOrientation;
    //结束活动配置

    //开始SDK_ID配置
    private String gdtAppId; //广点通ID
    private String baiduAppId; //百度ID
    private String ttAppId; //穿山甲ID
    public int getSetScreenOrientation() {
        return setScreenOrientation;
    }

    /**
     * The three SDK ID getters have no matching setters, so each returns null unless the field is
     * filled from outside the shown methods.
     */
    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getTtAppId() {
        return ttAppId;
    }
    //结束SDK_ID配置

    //开始避免重复播放
    private int reportDelay;  //播放接口间隔
    /**
     * reportDelay has no initializer and so reads 0 until setReportDelay is called; the class
     * stores no unit for it.
     */
    public int getReportDelay() {
        return reportDelay;
    }

    public void setReportDelay(int reportDelay) {
        this.reportDelay = reportDelay;
    }
    //结束避免重复播放

    //开始多分类
    private int moreTabNum;  //多分类多少个显示一行
    private int moreTabLine;  //显示多少行

    public int getMoreTabNum() {
        return moreTabNum;
    }

    public void setMoreTabNum(int moreTabNum) {
        this.moreTabNum = moreTabNum;
    }

    public int getMoreTabLine() {
        return moreTabLine;
    }

    public void setMoreTabLine(int moreTabLine) {
        this.moreTabLine = moreTabLine;
    }
    //结束多分类

    private String playBillUpdate; //是否需要节目单接口(true时不需要节目单，false时需要节目单)

    //开始多直播源
    private String multiListItem; //返回字符串是否分组 0 否 1是

    /**
     * Returns the raw String; because the field comment speaks of true and false, callers parse
     * it, and Boolean.parseBoolean turns the default null into false.
     */
    public String getPlayBillUpdate() {
        return playBillUpdate;
    }

    public void setPlayBillUpdate(String playBillUpdate) {
        this.playBillUpdate = playBillUpdate;
    }

    /**
     * Kept as a String whose comment lists 0 and 1; while it is null, the default, calling equals
     * on the returned value throws NullPointerException, whereas "1".equals(value) yields false.
     */
    public String getMultiListItem() {
        return multiListItem;
    }

    public void setMultiListItem(String multiListItem) {
        this.multiListItem = multiListItem;
    }
    //结束多直播源


    //赚钱任务模块
    private int taskFlag;
    public int getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }
    //赚钱任务模块


    private int pageTopType=0; //0文字类型，1图片类型，默认文字
    private int exitFlag;//退出浮窗是否打开
    /**
     * Returns 0, the text case in the field comment, until setPageTopType changes it; values other
     * than 0 and 1 are stored as given.
     */
    public int getPageTopType() {
        return pageTopType;
    }


    public void setPageTopType(int pageTopType) {
        this.pageTopType = pageTopType;
    }

    public int getExitFlag() {
        return exitFlag;
    }

    public void setExitFlag(int exitFlag) {
        this.exitFlag = exitFlag;
    }

    private String skinName; //皮肤名称
    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    private String skinUrl; //皮肤压缩包的连接地址
    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    private int commentNumber;  //弹幕播放间隔
    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    /**
     * The underscored name carries into its accessors, getMore_feedback_text and
     * setMore_feedback_text, which any code binding by property name must match.
     */
    private String more_feedback_text;  //设置页意见反馈地址
    public String getMore_feedback_text() {
        return more_feedback_text;
    }

    public void setMore_feedback_text(String more_feedback_text) {
        this.more_feedback_text = more_feedback_text;
    }


    private String shareUrl;  //分享地址
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String radioStation;
    public String getRadioStation() {
        return radioStation;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public String getActivityPicUrl() {
        return activityPicUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    private String miniVideoUrl;  //小视屏地址
    private String miniVideoName;  //小视屏名字

    //开始游戏或者新闻模块
    private String newsSiteType;  //新闻类型
    private String newsSiteUrl;  //地址

    public String getMiniVideoUrl() {
        return miniVideoUrl;
    }

    public void setMiniVideoUrl(String miniVideoUrl) {
        this.miniVideoUrl = miniVideoUrl;
    }

    public String getNewsSiteType() {
        return newsSiteType;
    }

    public void setNewsSiteType(String newsSiteType) {
        this.newsSiteType = newsSiteType;
    }

    public String getNewsSiteUrl() {
        return newsSiteUrl;
    }

    public void setNewsSiteUrl(String newsSiteUrl) {
        this.newsSiteUrl = newsSiteUrl;
    }

    public String getMiniVideoName() {
        return miniVideoName;
    }

    public void setMiniVideoName(String miniVideoName) {
        this.miniVideoName = miniVideoName;
    }

    //结束游戏或者新闻模块

    private  String gameType;  //游戏类型  0: webview 1:Unity

    /**
     * Returns the String as stored; the field comment lists 0 and 1, so callers compare text, not
     * ints.
     */
    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    private int pluginversion;

    private String vod;
    private String baidu_type;

    private int redPointFlag;
    private int redPointTime;
    private String copyWord;


    public String getVod() {
        return vod;
    }

    public String getBaidu_type() {
        return baidu_type;
    }

    public void setBaidu_type(String baidu_type) {
        this.baidu_type = baidu_type;
    }

    private String commentInfo;
    private String commentApk;

    public int getPluginversion() {
        return pluginversion;
    }

    public void setPluginversion(int pluginversion) {
        this.pluginversion = pluginversion;
    }

    private int updateFlag;
    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }


    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    private int playBillVersion;
    private String playBillInfo;

    public int getPlayBillVersion() {
        return playBillVersion;
    }

    public void setPlayBillVersion(int playBillVersion) {
        this.playBillVersion = playBillVersion;
    }

    public String getPlayBillInfo() {
        return playBillInfo;
    }

    public void setPlayBillInfo(String playBillInfo) {
        this.playBillInfo = playBillInfo;
    }

    public String getLibUpdate() {
        return libUpdate;
    }

    public void setLibUpdate(String libUpdate) {
        this.libUpdate = libUpdate;
    }

    /**
     * Reads commentFlag, declared at the end of the class, which Java allows for fields used
     * inside methods.
     */
    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getRedPointFlag() {
        return redPointFlag;
    }

    public void setRedPointFlag(int redPointFlag) {
        this.redPointFlag = redPointFlag;
    }

    public int getRedPointTime() {
        return redPointTime;
    }

    public void setRedPointTime(int redPointTime) {
        this.redPointTime = redPointTime;
    }

    public String getCopyWord() {
        return copyWord;
    }

    public void setCopyWord(String copyWord) {
        this.copyWord = copyWord;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getCommentApk() {
        return commentApk;
    }

    public void setCommentApk(String commentApk) {
        this.commentApk = commentApk;
    }

    /**
     * commentFlag has no initializer, so getCommentFlag returns 0 until setCommentFlag is called.
     */
    private int commentFlag;
}
