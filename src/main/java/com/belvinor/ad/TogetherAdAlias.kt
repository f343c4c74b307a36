/*
 * Holds the placement names that identify each ad slot. TogetherAdControl.isOpen treats only
 * AD_SPLASH specially: it is the one name let through adolescent mode and the lazy-load check, and
 * every other name here is gated by both.
 */
package com.belvinor.ad

/**
 * A value passed to isOpen is looked up as together_ad_weight_<value>, so it must equal a
 * placement name in the cached config list, or isOpen returns false.
 */
object TogetherAdAlias {

    /**
     * 开屏广告位
     */
    const val AD_SPLASH = "openAdv"
    /**
     * Differs from AD_SPLASH, so hot-start splash ads are still blocked by adolescent mode and by
     * the lazy-load check in isOpen.
     */
    const val AD_SPLASH_HOT = "ad_splash_hot"
    const val AD_MAIN_INSERT = "mainInsertAdv"
    const val AD_MAIN_INSERT_NEW = "newMainInsertAdv"
    const val AD_EXIT = "exitAdv"
    const val AD_BANNER_MAIN = "mainBannerAdv"
    const val AD_INSERT_PLAYER = "videoInterstitialAdv"
    const val AD_VOD_INSERT_PLAYER = "vodInterstitialAdv"
    const val AD_LIVE_INSERT_PORTRAIT = "liveInsertPortraitAdv"
    const val AD_LIVE_INSERT_LANDSCAPE = "liveInsertLandscapeAdv"
    const val AD_PREFIX_PLAYER = "videoPreAdv"
    const val AD_VOD_PREFIX_PLAYER = "vodPreAdv"
    const val AD_BANNER_PLAYER = "playerBannerAdv"
    const val AD_BANNER_TOP_PLAYER = "playerTopBannerAdv"
    const val AD_BANNER_GAME = "gameBannerAdv"
    const val AD_BANNER_LIVE = "liveBannerAdv"
    const val AD_BANNER_PREVIEW = "liveGuideBannerAdv"
    const val AD_FLOAT_VIDEO = "videoSuspendAdv"
    const val AD_FLOAT_PLAYER = "playerSuspendAdv"
    const val AD_FLOAT_GAME = "gameSuspendAdv"
    // 悬浮窗广告
    const val AD_FLOAT_LIVE = "liveSuspendAdv"
    const val AD_FLOAT_MORE = "moreSuspendAdv"
    // 直播列表广告
    const val AD_LIST_STV_LIVE = "liveListStvAdv"
    const val AD_LIST_CTV_LIVE = "liveListCtvAdv"
    const val AD_LIST_RTV_LIVE = "liveListRtvAdv"
    // 视频列表广告
    const val AD_LIST_STV_PLAYER = "playerListStvAdv"
    const val AD_LIST_CTV_PLAYER = "playerListCtvAdv"
    const val AD_LIST_RTV_PLAYER = "playerListRtvAdv"
    // 游戏列表广告
    const val AD_LIST_GAME = "gameListAdv"
    // 广播横幅广告
    const val AD_BANNER_LISTEN = "fmBannerAdv"
    const val AD_BANNER_MORE = "moreBannerAdv"
    // 福利广告
    const val AD_LIST_RECOMMEND = "adListRecommend"
    // 福利横向广告
    const val AD_LIST_HOT_RECOMMEND = "adListHorRecommend"
}
