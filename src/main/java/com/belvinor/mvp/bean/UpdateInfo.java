/*
 * Carries one update and feature-switch payload as a mutable, Serializable object: upgrade package
 * fields, player and red-point settings, many booleans declared beside String fields, and ad
 * channel names with image and jump addresses. Every method is a bare getter or setter with no
 * checks and no derived values, so callers decide how the flags combine. Every field has both
 * accessors except isShowAd, which only has a getter. Booleans start false, numbers 0 and Strings
 * null, isHWDecoder's explicit false included.
 */
package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set alters the one Java derives, and
 * bytes serialized before the change then fail to read back.
 */
public class UpdateInfo implements Serializable {

    /**
     * apkFlag and apkForceUpdate are independent booleans; nothing here stops a forced update from
     * being flagged while apkFlag is false, so callers check both.
     */
    private boolean apkFlag;//是否需要升级包
    private boolean apkForceUpdate;

    /**
     * apkVersion is free text and apkVerCode an int; only the int compares numerically, since as
     * Strings "10" sorts before "9".
     */
    private String apkVersion;//升级包版本号
    private String apkName;//保存升级文件名称
    private String apkDownloadUrl;//升级包下载路径
    private String libupdate;
    /**
     * Under JavaBeans naming, isCan() and setCan() describe a property named can while the field
     * is isCan, so property-based and field-based mappers use different keys for the same value.
     */
    private boolean isCan;
    private int apkVerCode;//升级包版本显示号
    private String info;  //更新内容
    private String hp;
    private String pkg;
    private String yurl;

    /**
     * isShowAd has a getter and no setter, so it stays false unless set from outside the shown
     * methods, such as by Java deserialization.
     */
    private boolean isShowAd;

    private int version2;
    private boolean owcp ;
    private boolean bbanner;
    private String pj;
    private String plugver;
    /**
     * Capitalized field name; getWhatsNew and setWhatsNew map to a property named whatsNew, so
     * field-name and property-name binding differ in case.
     */
    private String WhatsNew;
    private String useragent;
    private boolean ykserver;
    private String jmurl;
    /**
     * From isopen to xf_bmp5, boolean switches and String values are declared in alternating
     * order; no method ties a flag to its neighbouring String, so each is read and set on its own.
     */
    private boolean isopen;
    private boolean isloadxa;
    private boolean isloadxf;
    private String xf_bmp1;
    private boolean isloadxfmn;
    private String xf_bmp2;
    private boolean isloadxfxsp;
    private String xf_bmp3;
    private boolean isloadxfyx;
    private String xf_bmp4;
    private boolean isloadxfgd;
    private String xf_bmp5;
    /**
     * xfwb and its four variants are five independent Strings with no initializer, so each is null
     * until its setter runs.
     */
    private String xfwb;
    private String xfwbmn;
    private String xfwbxsp;
    private String xfwbyx;
    private String xfwbgd;
    private boolean bsp;

    /**
     * Explicitly false, which is also Java's default for a boolean field, so removing the
     * initializer changes nothing.
     */
    private boolean isHWDecoder = false;//解码方式
    /**
     * hasRedPoint is a String while timeRedPoint is an int; a caller testing the flag compares
     * text, and it starts null.
     */
    private String  hasRedPoint;
    private int    timeRedPoint ;
    private String copyWord;

    private String tvData;
    private String fyhuibo;
    private String plugdata;

    /**
     * appID, nativeExpressPosID and nativeExpressExitID are plain Strings with no format check,
     * stored exactly as passed to their setters.
     */
    private String appID;
    private String nativeExpressPosID;
    /**退出广告*/
    private String nativeExpressExitID;

    /**
     * isadv and isalladv are separate flags; the class applies no rule such as one implying the
     * other.
     */
    private boolean isadv;
    private boolean isalladv;
    private String threeSite;  //模块

    /**
     * threeSiteTopIsShow and its two String fields are independent, so showing the top area with
     * null text or image address is not prevented here.
     */
    private boolean threeSiteTopIsShow;  //三级页面顶部是否显示
    private String threeSiteTopWBStr;  //三级页面顶部文字
    private String threeSiteTopWBImgStr;  //三级页面顶部文字顶部图片地址

    /**
     * Each ad slot has a channel-name String, and the more, video and game slots also carry an
     * image address and a jump address; all start null and are set one by one.
     */
    private String openAdvName;  //开屏广告渠道
    private String bannerAdvName; //二级页面广告渠道名字
    private String miniVideoName; //小视频广告渠道名字
    private String moreAdvName; //三级页面播放前广告渠道名字
    private String moreAdvImgUrl; //三级页面播放前广告图片地址
    private String moreAdvUrl; //三级页面播放前广告跳转地址
    private String videoAdvName; //视频图标广告渠道名字
    private String videoAdvImgUrl; //视频图标广告图片地址
    private String videoAdvUrl; //视频图标广告跳转地址
    private String gameAdvName; //游戏图标广告渠道名字
    private String gameAdvImgUrl; //游戏图标广告图片地址
    private String gameAdvUrl; //游戏图标广告跳转地址
    private String liveListAdvName; //直播列表广告渠道名字
    private String gameListAdvName; //游戏列表广告渠道名字
    private String preAdvName; //播放前广告渠道名字

    /**
     * isApkFlag follows boolean getter naming, so JavaBeans introspection reports a property named
     * apkFlag.
     */
    public boolean isApkFlag (){
        return apkFlag;
    }

    public void setApkFlag ( boolean apkFlag ){
        this.apkFlag = apkFlag;
    }

    public boolean isApkForceUpdate (){
        return apkForceUpdate;
    }

    public void setApkForceUpdate ( boolean apkForceUpdate ){
        this.apkForceUpdate = apkForceUpdate;
    }

    public String getApkVersion (){
        return apkVersion;
    }

    public void setApkVersion ( String apkVersion ){
        this.apkVersion = apkVersion;
    }

    public String getApkName (){
        return apkName;
    }

    public void setApkName ( String apkName ){
        this.apkName = apkName;
    }

    public String getApkDownloadUrl (){
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl ( String apkDownloadUrl ){
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public String getInfo (){
        return info;
    }

    public void setInfo ( String info ){
        this.info = info;
    }

    public int getApkVerCode (){
        return apkVerCode;
    }

    public void setApkVerCode ( int apkVerCode ){
        this.apkVerCode = apkVerCode;
    }

    /**
     * Same name as the field; Java keeps methods and fields in separate namespaces, so isCan() and
     * the field isCan do not clash.
     */
    public boolean isCan (){
        return isCan;
    }

    /**
     * The parameter is named can, so isCan here can only mean the field and needs no this
     * qualifier.
     */
    public void setCan ( boolean can ){
        isCan = can;
    }

    public String getHp (){
        return hp;
    }

    public void setHp ( String hp ){
        this.hp = hp;
    }

    public String getPkg (){
        return pkg;
    }

    public void setPkg ( String pkg ){
        this.pkg = pkg;
    }

    public String getYurl (){
        return yurl;
    }

    public void setYurl ( String yurl ){
        this.yurl = yurl;
    }

    public boolean isShowAd (){
        return isShowAd;
    }

    public int getVersion2 (){
        return version2;
    }

    public void setVersion2 ( int version2 ){
        this.version2 = version2;
    }

    public String getLibupdate (){
        return libupdate;
    }

    public void setLibupdate ( String libupdate ){
        this.libupdate = libupdate;
    }

    public String getWhatsNew (){
        return WhatsNew;
    }

    /**
     * Assigns without this because the parameter whatsNew differs in case from the field WhatsNew,
     * so the names do not collide.
     */
    public void setWhatsNew ( String whatsNew ){
        WhatsNew = whatsNew;
    }

    public String getPj (){
        return pj;
    }

    public void setPj ( String pj ){
        this.pj = pj;
    }

    public String getPlugver (){
        return plugver;
    }

    public void setPlugver ( String plugver ){
        this.plugver = plugver;
    }

    public boolean isOwcp (){
        return owcp;
    }

    public void setOwcp ( boolean owcp ){
        this.owcp = owcp;
    }

    public boolean isBbanner (){
        return bbanner;
    }

    public void setBbanner ( boolean bbanner ){
        this.bbanner = bbanner;
    }

    public boolean isBsp (){
        return bsp;
    }

    public void setBsp ( boolean bsp ){
        this.bsp = bsp;
    }

    public String getUseragent (){
        return useragent;
    }

    public void setUseragent ( String useragent ){
        this.useragent = useragent;
    }

    public boolean isYkserver (){
        return ykserver;
    }

    public void setYkserver ( boolean ykserver ){
        this.ykserver = ykserver;
    }

    public String getJmurl (){
        return jmurl;
    }

    public void setJmurl ( String jmurl ){
        this.jmurl = jmurl;
    }

    /**
     * The double prefix comes from the field name isopen; introspection strips one is and reports
     * a property named isopen.
     */
    public boolean isIsopen (){
        return isopen;
    }

    public void setIsopen ( boolean isopen ){
        this.isopen = isopen;
    }

    public boolean isIsloadxa (){
        return isloadxa;
    }

    public void setIsloadxa ( boolean isloadxa ){
        this.isloadxa = isloadxa;
    }

    public boolean isIsloadxf (){
        return isloadxf;
    }

    public void setIsloadxf ( boolean isloadxf ){
        this.isloadxf = isloadxf;
    }

    public String getXf_bmp1 (){
        return xf_bmp1;
    }

    public void setXf_bmp1 ( String xf_bmp1 ){
        this.xf_bmp1 = xf_bmp1;
    }

    public boolean isIsloadxfmn (){
        return isloadxfmn;
    }

    public void setIsloadxfmn ( boolean isloadxfmn ){
        this.isloadxfmn = isloadxfmn;
    }

    public String getXf_bmp2 (){
        return xf_bmp2;
    }

    public void setXf_bmp2 ( String xf_bmp2 ){
        this.xf_bmp2 = xf_bmp2;
    }

    public boolean isIsloadxfxsp (){
        return isloadxfxsp;
    }

    public void setIsloadxfxsp ( boolean isloadxfxsp ){
        this.isloadxfxsp = isloadxfxsp;
    }

    public String getXf_bmp3 (){
        return xf_bmp3;
    }

    public void setXf_bmp3 ( String xf_bmp3 ){
        this.xf_bmp3 = xf_bmp3;
    }

    public boolean isIsloadxfyx (){
        return isloadxfyx;
    }

    public void setIsloadxfyx ( boolean isloadxfyx ){
        this.isloadxfyx = isloadxfyx;
    }

    public String getXf_bmp4 (){
        return xf_bmp4;
    }

    public void setXf_bmp4 ( String xf_bmp4 ){
        this.xf_bmp4 = xf_bmp4;
    }

    public boolean isIsloadxfgd (){
        return isloadxfgd;
    }

    public void setIsloadxfgd ( boolean isloadxfgd ){
        this.isloadxfgd = isloadxfgd;
    }

    public String getXf_bmp5 (){
        return xf_bmp5;
    }

    public void setXf_bmp5 ( String xf_bmp5 ){
        this.xf_bmp5 = xf_bmp5;
    }

    public String getXfwb (){
        return xfwb;
    }

    public void setXfwb ( String xfwb ){
        this.xfwb = xfwb;
    }

    public String getXfwbmn (){
        return xfwbmn;
    }

    public void setXfwbmn ( String xfwbmn ){
        this.xfwbmn = xfwbmn;
    }

    public String getXfwbxsp (){
        return xfwbxsp;
    }

    public void setXfwbxsp ( String xfwbxsp ){
        this.xfwbxsp = xfwbxsp;
    }

    public String getXfwbyx (){
        return xfwbyx;
    }

    public void setXfwbyx ( String xfwbyx ){
        this.xfwbyx = xfwbyx;
    }

    public String getXfwbgd (){
        return xfwbgd;
    }

    public void setXfwbgd ( String xfwbgd ){
        this.xfwbgd = xfwbgd;
    }

    /**
     * Introspection keeps the name HWDecoder unchanged because its first two letters are capitals,
     * so the property is HWDecoder rather than hWDecoder, while the field is isHWDecoder.
     */
    public boolean isHWDecoder (){
        return isHWDecoder;
    }

    /**
     * The parameter name differs from the field, so the plain assignment writes the field without
     * this.
     */
    public void setHWDecoder ( boolean HWDecoder ){
        isHWDecoder = HWDecoder;
    }

    public String getHasRedPoint (){
        return hasRedPoint;
    }

    public void setHasRedPoint ( String hasRedPoint ){
        this.hasRedPoint = hasRedPoint;
    }

    public int getTimeRedPoint (){
        return timeRedPoint;
    }

    public void setTimeRedPoint ( int timeRedPoint ){
        this.timeRedPoint = timeRedPoint;
    }

    public String getCopyWord (){
        return copyWord;
    }

    public void setCopyWord ( String copyWord ){
        this.copyWord = copyWord;
    }

    public String getTvData (){
        return tvData;
    }

    public void setTvData ( String tvData ){
        this.tvData = tvData;
    }

    public String getPlugdata (){
        return plugdata;
    }

    public void setPlugdata ( String plugdata ){
        this.plugdata = plugdata;
    }

    public String getFyhuibo (){
        return fyhuibo;
    }

    public void setFyhuibo ( String fyhuibo ){
        this.fyhuibo = fyhuibo;
    }

    public String getAppID (){
        return appID;
    }

    public void setAppID ( String appID ){
        this.appID = appID;
    }

    public String getNativeExpressPosID (){
        return nativeExpressPosID;
    }

    public void setNativeExpressPosID ( String nativeExpressPosID ){
        this.nativeExpressPosID = nativeExpressPosID;
    }

    public String getNativeExpressExitID (){
        return nativeExpressExitID;
    }

    public void setNativeExpressExitID ( String nativeExpressExitID ){
        this.nativeExpressExitID = nativeExpressExitID;
    }

    /**
     * Like isIsopen, the double prefix yields a property named isadv under introspection;
     * isIsalladv below does the same for isalladv.
     */
    public boolean isIsadv (){
        return isadv;
    }

    public void setIsadv ( boolean isadv ){
        this.isadv = isadv;
    }

    public boolean isIsalladv (){
        return isalladv;
    }

    public void setIsalladv ( boolean isalladv ){
        this.isalladv = isalladv;
    }

    public String getThreeSite (){
        return threeSite;
    }

    public void setThreeSite ( String threeSite ){
        this.threeSite = threeSite;
    }

    public boolean isThreeSiteTopIsShow (){
        return threeSiteTopIsShow;
    }

    public void setThreeSiteTopIsShow ( boolean threeSiteTopIsShow ){
        this.threeSiteTopIsShow = threeSiteTopIsShow;
    }

    public String getThreeSiteTopWBStr (){
        return threeSiteTopWBStr;
    }

    public void setThreeSiteTopWBStr ( String threeSiteTopWBStr ){
        this.threeSiteTopWBStr = threeSiteTopWBStr;
    }

    public String getThreeSiteTopWBImgStr (){
        return threeSiteTopWBImgStr;
    }

    public void setThreeSiteTopWBImgStr ( String threeSiteTopWBImgStr ){
        this.threeSiteTopWBImgStr = threeSiteTopWBImgStr;
    }

    /**
     * Returns the raw channel name; the class lists no allowed names, so callers match the text.
     */
    public String getOpenAdvName (){
        return openAdvName;
    }

    public void setOpenAdvName ( String openAdvName ){
        this.openAdvName = openAdvName;
    }

    public String getBannerAdvName (){
        return bannerAdvName;
    }

    public void setBannerAdvName ( String bannerAdvName ){
        this.bannerAdvName = bannerAdvName;
    }

    public String getMoreAdvName (){
        return moreAdvName;
    }

    public void setMoreAdvName ( String moreAdvName ){
        this.moreAdvName = moreAdvName;
    }

    /**
     * Returns the image address as stored; whether the more slot uses it together with moreAdvUrl
     * is left to callers, since nothing here requires both.
     */
    public String getMoreAdvImgUrl (){
        return moreAdvImgUrl;
    }

    public void setMoreAdvImgUrl ( String moreAdvImgUrl ){
        this.moreAdvImgUrl = moreAdvImgUrl;
    }

    public String getMoreAdvUrl (){
        return moreAdvUrl;
    }

    public void setMoreAdvUrl ( String moreAdvUrl ){
        this.moreAdvUrl = moreAdvUrl;
    }

    public String getVideoAdvName (){
        return videoAdvName;
    }

    public void setVideoAdvName ( String videoAdvName ){
        this.videoAdvName = videoAdvName;
    }

    public String getVideoAdvImgUrl (){
        return videoAdvImgUrl;
    }

    public void setVideoAdvImgUrl ( String videoAdvImgUrl ){
        this.videoAdvImgUrl = videoAdvImgUrl;
    }

    public String getVideoAdvUrl (){
        return videoAdvUrl;
    }

    public void setVideoAdvUrl ( String videoAdvUrl ){
        this.videoAdvUrl = videoAdvUrl;
    }

    public String getGameAdvName (){
        return gameAdvName;
    }

    public void setGameAdvName ( String gameAdvName ){
        this.gameAdvName = gameAdvName;
    }

    public String getGameAdvImgUrl (){
        return gameAdvImgUrl;
    }

    public void setGameAdvImgUrl ( String gameAdvImgUrl ){
        this.gameAdvImgUrl = gameAdvImgUrl;
    }

    public String getGameAdvUrl (){
        return gameAdvUrl;
    }

    public void setGameAdvUrl ( String gameAdvUrl ){
        this.gameAdvUrl = gameAdvUrl;
    }

    /**
     * liveListAdvName and gameListAdvName below have only a channel name, with no image or jump
     * address fields.
     */
    public String getLiveListAdvName (){
        return liveListAdvName;
    }

    public void setLiveListAdvName ( String liveListAdvName ){
        this.liveListAdvName = liveListAdvName;
    }

    public String getGameListAdvName (){
        return gameListAdvName;
    }

    public void setGameListAdvName ( String gameListAdvName ){
        this.gameListAdvName = gameListAdvName;
    }

    public String getPreAdvName (){
        return preAdvName;
    }

    public void setPreAdvName ( String preAdvName ){
        this.preAdvName = preAdvName;
    }


    /**
     * Accessors for miniVideoName sit after the other ad fields' accessors but work the same; the
     * field is declared among the ad channel names above.
     */
    public String getMiniVideoName() {
        return miniVideoName;
    }

    public void setMiniVideoName(String miniVideoName) {
        this.miniVideoName = miniVideoName;
    }
}
