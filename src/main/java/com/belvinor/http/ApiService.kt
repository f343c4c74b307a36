/*
 * Declares the app's server calls as a Retrofit service interface: Retrofit builds the
 * implementation from the annotations, and each method turns a caller-built map into one request
 * on one relative path. GET methods copy the map into the query string with @QueryMap, and POST
 * methods marked @FormUrlEncoded send it as a form body with @FieldMap. reportBatchData instead
 * sends a BatchWatchBody object with @Body, through whatever converter the Retrofit instance has.
 * Each response body is parsed into a DataObject holding the payload type. Each call returns an
 * RxJava 2 Flowable, so an RxJava 2 call adapter must be registered, and nothing is sent until the
 * Flowable is subscribed.
 */
package com.belvinor.http

import com.belvinor.mvp.bean.ActionBean
import com.belvinor.mvp.bean.BatchWatchBody
import com.belvinor.mvp.bean.CinephileBean
import com.belvinor.mvp.bean.ClassifyInfo
import com.belvinor.mvp.bean.CosInfoBean
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.HotSearchBean
import com.belvinor.mvp.bean.ImageCodeBean
import com.belvinor.mvp.bean.InitBean
import com.belvinor.mvp.bean.LiveBean
import com.belvinor.mvp.bean.LivePreview
import com.belvinor.mvp.bean.LiveSearchBean
import com.belvinor.mvp.bean.LoginBean
import com.belvinor.mvp.bean.MenuBean
import com.belvinor.mvp.bean.MovieBean
import com.belvinor.mvp.bean.MovieColumnBean
import com.belvinor.mvp.bean.MovieDetailBean
import com.belvinor.mvp.bean.NewConfigBean
import com.belvinor.mvp.bean.NewUpdateBean
import com.belvinor.mvp.bean.PreviewBean
import com.belvinor.mvp.bean.RcmBannerBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.ShieldStatusBean
import com.belvinor.mvp.bean.TargetBean
import com.belvinor.mvp.bean.TelevisionBlack
import com.belvinor.mvp.bean.ThirdPartyConfig
import com.belvinor.mvp.bean.TokenBean
import com.belvinor.mvp.bean.TvLineBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.UrlBean
import com.belvinor.mvp.bean.UserDetail
import com.belvinor.mvp.bean.UserIdentity
import com.belvinor.mvp.bean.XmMarketBean
import com.belvinor.mvp.bean.ad.AdConfigBean
import com.belvinor.mvp.bean.television.FileInfoBean

import io.reactivex.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 初始化
     */
    @GET("mtv-platform/v1/common/app-init")
    fun init(@QueryMap map: Map<String, String>): Flowable<DataObject<InitBean>>

    /**
     * As with every method here, the full generic return type decides parsing: the call adapter
     * unwraps Flowable, and the converter receives DataObject<UserDetail>, so changing a type
     * argument changes how the body is read. Retrofit reads these types through Java reflection,
     * which does not carry Kotlin's ? on type arguments. The nullable markers on other methods,
     * such as DataObject<Any>?, NewUpdateBean? or TokenBean?, therefore only change what Kotlin
     * callers must handle.
     */
    @GET("mtv-user/v1/detail/token")
    fun userDetail(@QueryMap map: Map<String, String>): Flowable<DataObject<UserDetail>>

    /**
     * 热搜搜索列表
     */
    @GET("mtv-television/v1/television/search-hot-word-list")
    fun hotSearch(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<HotSearchBean>>>

    /**
     * 轮播data
     */
    @GET("mtv-platform/v1/recommend-banner/list")
    fun getRcmBanner(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<RcmBannerBean>>>

    /**
     * 推荐页面直播热点
     */
    @GET("mtv-television/v1/recommend-television/list")
    fun getRcmHotData(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<RcmHotBean>>>

    /**
     * menu列表
     */
    @GET("mtv-platform/v1/item/list")
    fun getMenuList(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<MenuBean>>>

    /**
     * 地区频道列表
     */
    @GET("mtv-platform/v1/area-channel/area-channel-list")
    fun getIpUrls(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<UrlBean>>>

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/password/set")
    fun setPwd(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 检查屏蔽状态
     */
    @GET("mtv-television/v2/television/check-shield")
    fun checkShield(@QueryMap map: Map<String, String>): Flowable<DataObject<ShieldStatusBean>>

    /**
     * 修改昵称 (path chosen after modify-sex/modify-birthday; not named elsewhere in the code)
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/detail/modify-nickname")
    fun modifyNikeName(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 修改头像 (path chosen after modify-sex/modify-birthday; not named elsewhere in the code)
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/detail/modify-avatar")
    fun modifyAvatar(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 修改性别
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/detail/modify-sex")
    fun modifySex(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 修改生日
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/detail/modify-birthday")
    fun modifyAge(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 绑定qq
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/binding/qq")
    fun bindQQ(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/binding/wechat")
    fun bindWx(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * qq第三方配置
     */
    @GET("mtv-user/v1/third-party/qq")
    fun getQQConfig(@QueryMap map: Map<String, String>): Flowable<DataObject<ThirdPartyConfig>?>

    /**
     * 微信第三方配置
     */
    @GET("mtv-user/v1/third-party/wechat")
    fun getWxConfig(@QueryMap map: Map<String, String>): Flowable<DataObject<ThirdPartyConfig>?>

    /**
     * qq登录
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/login/qq")
    fun loginByQQ(@FieldMap map: Map<String, String>): Flowable<DataObject<LoginBean>?>

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/login/wechat")
    fun loginByWx(@FieldMap map: Map<String, String>): Flowable<DataObject<LoginBean>?>

    /**
     * 获取图形验证码
     */
    @GET("mtv-platform/v1/verify-code/get-image")
    fun getImageCode(@QueryMap map: Map<String, String>): Flowable<DataObject<ImageCodeBean>?>

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/verify-code/send")
    fun getPhoneCode(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 校验手机验证码
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/verify-code/check")
    fun checkPhoneCode(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 用户登录：密码
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/login/phone")
    fun loginByPwd(@FieldMap map: Map<String, String>): Flowable<DataObject<LoginBean>?>

    /**
     * 用户登录：验证码
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/login/sms-captcha")
    fun loginByCode(@FieldMap map: Map<String, String>): Flowable<DataObject<LoginBean>?>

    /**
     * 版本更新
     */
    @GET("mtv-platform/v1/package/get-info")
    fun update(@QueryMap map: Map<String, String>): Flowable<DataObject<NewUpdateBean?>>

    /**
     * 节目预告列表
     */
    @GET("mtv-television/v1/television/previews")
    fun currentPreview(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<PreviewBean>>>

    /**
     * 一级频道列表
     */
    @GET("mtv-television/v1/television/column-list")
    fun getLiveList(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<LiveBean>>>

    /**
     * 二级频道列表
     */
    @GET("mtv-television/v1/television/classification-list")
    fun getTwoLevelList(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>>

    /**
     * 直播源列表
     */
    @GET("mtv-television/v1/television-source/list-by-type")
    fun getLiveSourceList(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<TvLineBean>>>

    /**
     * 获取直播源
     */
    @GET("mtv-television/v1/television/get-live-source")
    fun getLiveSource(@QueryMap map: Map<String, String>): Flowable<DataObject<String>>

    /**
     * 获取投屏播放地址
     */
    @GET("mtv-television/v1/television/screen-source")
    fun getProjectionSource(@QueryMap map: Map<String, String>): Flowable<DataObject<String>>

    /**
     * 直播点播关键字搜索
     */
    @GET("mtv-television/v1/television/search")
    fun liveSearch(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<LiveSearchBean>>>

    /**
     * 直播预告
     */
    @GET("mtv-television/v1/television/get-preview")
    fun livePreview(@QueryMap map: Map<String, String>): Flowable<DataObject<LivePreview>>

    /**
     * 获取备用线路
     */
    @GET("mtv-television/v1/television/get-back-line")
    fun backLine(@QueryMap map: Map<String, String>): Flowable<DataObject<String>?>

    /**
     * 反馈播放源有问题
     */
    @FormUrlEncoded
    @POST("mtv-television/v1/television/source-feedback")
    fun feedbackCommit(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 反馈
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/feedback/add")
    fun feedback(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 多手机号绑定
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/phone/more-binding")
    fun moreBindMobile(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/binding/phone")
    fun bindPhone(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 上报数据
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/watch-television-log")
    fun reportData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 上报点播数据
     */
    @FormUrlEncoded
    @POST("mtv-platform/v2/report/watch-vod-log")
    fun reportVodData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 开屏上报数据
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/app-startup-log")
    fun openAppMsgUpload(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 上报安装包错误日志
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/package-error-log")
    fun reportAppData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 活动上报数据
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/paste-event-log")
    fun reportActivityData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 上报IP数据
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/ip-log")
    fun reportIpData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 上报失效线路
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/invalid-route-log")
    fun reportInvalidData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 上报播放异常
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/report/play-fail-interact-log")
    fun uploadExitPlayerData(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 获取活动
     */
    @GET("mtv-platform/v1/action/get")
    fun getAction(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<ActionBean>>>

    /**
     * 广告配置
     */
    @GET("mtv-ad/v1/ad/list-by-codes")
    fun adConfig(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<AdConfigBean>>>

    /**
     * 新配置管理
     */
    @GET("mtv-platform/v1/config/list-by-keys")
    fun config(@QueryMap map: Map<String, String>): Flowable<DataObject<NewConfigBean>>

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("mtv-user/v1/token/out")
    fun exitLogin(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 刷新token
     */
    @GET("mtv-user/v1/token/refresh")
    fun refreshToken(@QueryMap map: Map<String, String>): Flowable<DataObject<TokenBean?>>

    /**
     * 获取小米市场签名
     */
    @GET("mtv-platform/v1/sign/xiaomi-sign")
    fun getXmMarketSign(@QueryMap map: Map<String, String>): Flowable<DataObject<XmMarketBean>?>

    /**
     * 获取COS上传信息
     */
    @GET("mtv-platform/v1/common/get-cos-upload-info")
    fun getCosUploadInfo(@QueryMap map: Map<String, String>): Flowable<DataObject<CosInfoBean>?>

    /**
     * 注销账户
     */
    @POST("mtv-user/v1/user/close-account")
    @FormUrlEncoded
    fun logOff(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 统一黑名单
     */
    @GET("mtv-television/v1/television/get-unified-blacklist")
    fun televisionBlacklists(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<TelevisionBlack>>?>

    /**
     * 用户行为收集
     */
    @FormUrlEncoded
    @POST("mtv-ad/v1/android-log/report-action")
    fun reportUserIdentity(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

    /**
     * 获取用户身份
     */
    @GET("mtv-ad/v1/android-log/get")
    fun getUserIdentity(@QueryMap map: Map<String, String>): Flowable<DataObject<UserIdentity?>>

    /**
     * 投屏文件列表
     */
    @GET("mtv-television/v1/television/file-list")
    fun fileList(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<FileInfoBean>>>

    /**
     * 批量上报
     */
    @POST("mtv-platform/v1/report/batch-watch-television-log")
    fun reportBatchData(@Body reportDataBody: BatchWatchBody): Flowable<DataObject<Any>?>

    /**
     * Unlike the other list calls, this one declares List instead of ArrayList, so callers see the
     * reasons through Kotlin's read-only List interface and must copy them into a mutable list
     * before changing them. Its DataObject is declared nullable, so Kotlin callers have to handle
     * a null outer result, even though the request itself is an ordinary GET built from the query
     * map.
     */
    @GET("mtv-platform/v1/feedback/reason-list")
    fun getClassifyContent(@QueryMap map: Map<String, String>): Flowable<DataObject<List<ClassifyInfo>>?>

    /**
     * Fetches TargetBean items from the platform blacklist path. It is separate from
     * televisionBlacklists, which reads a television-service path and returns TelevisionBlack
     * items, so the two results cannot stand in for each other. As with every GET here, an empty
     * map sends the request with no query parameters.
     */
    @GET("mtv-platform/v1/blacklist/list")
    fun getBlacklist(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<TargetBean>>?>

    /**
     * 影视大全菜单
     */
    @GET("mtv-television/v1/film-library/column-list")
    fun getMovieColumn(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<MovieColumnBean>>?>

    /**
     * 影视大全电影列表
     */
    @GET("mtv-television/v1/film-library/list")
    fun getMovieList(@QueryMap map: Map<String, String>): Flowable<DataObject<ArrayList<MovieBean>>?>

    /**
     * 影视大全电影明细
     */
    @GET("mtv-television/v1/film-library/details")
    fun getMovieDetail(@QueryMap map: Map<String, String>): Flowable<DataObject<MovieDetailBean>?>

    /**
     * 影迷类型
     */
    @GET("mtv-platform/v1/television-cinephile/get")
    fun getCinephileInfo(@QueryMap map: Map<String, String>): Flowable<DataObject<CinephileBean>?>

    /**
     * 版权失效反馈
     */
    @POST("mtv-platform/v1/feedback/add-copyright-invalid")
    @FormUrlEncoded
    fun playerFeedback(@FieldMap map: Map<String, String>): Flowable<DataObject<Any>?>

}
