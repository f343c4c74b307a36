/*
 * Central HTTP gateway for the app: it builds two Retrofit instances with identical settings (base
 * URL, Gson converter, RxJava2 adapter bound to the io scheduler) and exposes one thin method per
 * backend call. Each public method forwards its query map or body object to either ApiService or
 * UserApiService and returns the Retrofit result unchanged, so callers get a cold Flowable (or a
 * Call) and the request runs only on subscription. Both OkHttp clients share one logging
 * interceptor that forwards only JSON-looking lines to LogUtil. The usual entry point is
 * getInstance, which lazily creates one shared module.
 */
package com.belvinor.http;

import android.text.TextUtils;

import com.commonlib.utils.LogUtil;
import com.google.gson.GsonBuilder;
import com.belvinor.mvp.bean.ActionBean;
import com.belvinor.mvp.bean.AdListsBean;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.CinephileBean;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FeedbackFileUpload;
import com.belvinor.mvp.bean.FeedbackRecordInfo;
import com.belvinor.mvp.bean.FloatBean;
import com.belvinor.mvp.bean.HotSearchBean;
import com.belvinor.mvp.bean.ImageCodeBean;
import com.belvinor.mvp.bean.InitBean;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.LivePreview;
import com.belvinor.mvp.bean.LiveSearchBean;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.MenuBean;
import com.belvinor.mvp.bean.MovieBean;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.MovieDetailBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.bean.NewUser;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.OpenLogBody;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.RcmBannerBean;
import com.belvinor.mvp.bean.RcmHotBean;
import com.belvinor.mvp.bean.SaveSourceBody;
import com.belvinor.mvp.bean.ShareCodeBean;
import com.belvinor.mvp.bean.ShieldStatusBean;
import com.belvinor.mvp.bean.SourceSwitchBean;
import com.belvinor.mvp.bean.TargetBean;
import com.belvinor.mvp.bean.TelevisionBlack;
import com.belvinor.mvp.bean.TelevisionSource;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.bean.TokenBean;
import com.belvinor.mvp.bean.TvLineBean;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.UrlBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.bean.UserIdentity;
import com.belvinor.mvp.bean.VipOrderSnInfo;
import com.belvinor.mvp.bean.VipPayBean;
import com.belvinor.mvp.bean.VipPricesInfo;
import com.belvinor.mvp.bean.XmMarketBean;
import com.belvinor.mvp.bean.YouthSwitch;
import com.belvinor.mvp.bean.ad.AdConfigBean;
import com.belvinor.mvp.bean.television.FileInfoBean;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.QueryMap;

public class UserApiModule {
    /**
     * Lazily created shared module; written only inside getInstance while holding the class lock.
     */
    private static UserApiModule instance;
    /**
     * Two independent Retrofit instances, each with its own OkHttpClient from createClient;
     * apiRetrofit backs apiService and userRetrofit backs userApiService.
     */
    private Retrofit apiRetrofit, userRetrofit;
    private ApiService apiService;
    private UserApiService userApiService;
    public static final String newRetrofitBaseUrl = "https://api.example/api/";
    /**
     * Fallback base URL for both Retrofit instances when the api.base.url system property is
     * absent; Retrofit rejects a base URL that does not end in a slash, so keep the trailing slash
     * when editing it.
     */
    public static final String retrofitBaseUrl = "https://api.example/api/";

    /**
     * The three timeout values are read only by createClient, so a change here applies to both
     * clients alike.
     */
    public final int CONNECT_TIMEOUT = 6;// 连接超时 单位s
    private final int readTimeout = 6; // 读取连接超时 单位s
    private final int writeTimeout = 6;// 写数据超时 单位s
    /**
     * A single interceptor instance, created with the field and added to both clients, so its
     * level and its logResponse sink are shared by every request this module makes.
     */
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(UserApiModule::logResponse);

    /**
     * Builds both Retrofit stacks; the loggingInterceptor field is already initialised here
     * because field initialisers run before the constructor body. The constructor is public, so
     * calling it directly creates a separate pair of clients instead of reusing the singleton.
     */
    public UserApiModule() {
        // The system property is read once, at construction; changing it afterwards has no effect
        // on an existing module.
        apiRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", retrofitBaseUrl))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        userRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", retrofitBaseUrl))
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();

        // Services can only be created after both Retrofit instances are built; every delegate
        // below depends on these two fields being non-null.
        apiService = apiRetrofit.create(ApiService.class);
        userApiService = userRetrofit.create(UserApiService.class);
    }

    /**
     * Lazy singleton accessor: the first call constructs the module, every later call returns that
     * same object.
     */
    public static UserApiModule getInstance() {
        // The whole check-and-create runs under the class lock on every call, so two threads
        // racing on first use still produce only one instance.
        synchronized (UserApiModule.class) {
            if (instance == null) {
                instance = new UserApiModule();
            }
            return instance;
        }
    }

    /**
     * Sink for HttpLoggingInterceptor, which calls it once per logged line (request line, headers,
     * body, end markers). Only lines whose first character is { or [ are passed to LogUtil, so
     * headers and lines such as "--> POST ..." are dropped while a JSON body like {"code":0} is
     * logged.
     */
    private static void logResponse(String s) {
        // Guards the substring below: an empty line would make substring(0, 1) throw.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String substring = s.substring(0, 1);
        if ("{".equals(substring) || "[".equals(substring)) {
            LogUtil.i("发送请求 收到响应: " + s);
        }
    }


    /**
     * Called once per Retrofit instance, so each gets its own OkHttpClient with its own connection
     * pool, while both share the loggingInterceptor field.
     */
    private OkHttpClient createClient() {
        // Runs on each call but sets the shared interceptor to the same level. BODY makes the
        // interceptor read and log whole request and response bodies, which is what lets
        // logResponse see the JSON lines.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added, so ReqLogInterceptor handles the
        // request first and the logging interceptor records it as it leaves ReqLogInterceptor.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ReqLogInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * Like most methods below, a pure pass-through: the params map becomes the request parameters
     * as declared on the ApiService method, and the returned Flowable does nothing until
     * subscribed.
     */
    public Flowable<DataObject<NewConfigBean>> config(Map<String, String> params) {
        return apiService.config(params);
    }

    public Flowable<DataObject<ArrayList<AdConfigBean>>> adConfig(Map<String, String> params) {
        return apiService.adConfig(params);
    }

    public Flowable<DataObject<InitBean>> init(Map<String, String> params) {
        return apiService.init(params);
    }

    public Flowable<DataObject<ArrayList<UrlBean>>> getIpUrls(Map<String, String> params) {
        return apiService.getIpUrls(params);
    }

    public Flowable<DataObject<ArrayList<FileInfoBean>>> fileList(Map<String, String> params) {
        return apiService.fileList(params);
    }

    public Flowable<DataObject<NewUpdateBean>> update(Map<String, String> params) {
        return apiService.update(params);
    }

    /**
     * Unlike its neighbours this call goes through userApiService and returns the UpdateBean type,
     * not the NewUpdateBean that update returns.
     */
    public Flowable<DataObject<com.belvinor.mvp.bean.UpdateBean>> checkUpdate(Map<String, String> params) {
        return userApiService.checkUpdate(params);
    }

    /**
     * The public name differs from the service method: it forwards to refreshToken.
     */
    public Flowable<DataObject<TokenBean>>refresh(Map<String, String> params) {
        return apiService.refreshToken(params);
    }

    public Flowable<DataObject<UserDetail>> userDetail(Map<String, String> params) {
        return apiService.userDetail(params);
    }

    public Flowable<DataObject<Object>> uploadExitPlayerData(Map<String, String> params) {
        return apiService.uploadExitPlayerData(params);
    }

    public Flowable<DataObject<Object>> reportActivityData(Map<String, String> params) {
        return apiService.reportActivityData(params);
    }

    public Flowable<DataObject<Object>> reportAppData(Map<String, String> params) {
        return apiService.reportAppData(params);
    }

    public Flowable<DataObject<Object>> reportIpData(Map<String, String> params) {
        return apiService.reportIpData(params);
    }

    public Flowable<DataObject<ArrayList<LiveBean>>> getLiveList(Map<String, String> params) {
        return apiService.getLiveList(params);
    }

    public Flowable<DataObject<ArrayList<TwoLevelBean>>> getTwoLevelList(Map<String, String> params) {
        return apiService.getTwoLevelList(params);
    }

    public Flowable<DataObject<ArrayList<LiveSearchBean>>> liveSearch(Map<String, String> params) {
        return apiService.liveSearch(params);
    }

    public Flowable<DataObject<ArrayList<HotSearchBean>>> hotSearch(Map<String, String> params) {
        return apiService.hotSearch(params);
    }

    public Flowable<DataObject<LivePreview>> livePreview(Map<String, String> params) {
        return apiService.livePreview(params);
    }

    public Flowable<DataObject<ArrayList<TelevisionBlack>>> televisionBlacklists(Map<String, String> params) {
        return apiService.televisionBlacklists(params);
    }

    public Flowable<DataObject<ArrayList<PreviewBean>>> currentPreview(Map<String, String> params) {
        return apiService.currentPreview(params);
    }

    public Flowable<DataObject<ShieldStatusBean>> checkShield(Map<String, String> params) {
        return apiService.checkShield(params);
    }

    /**
     * Server payload is read as a plain String inside the DataObject wrapper, not as a bean; the
     * same holds for getLiveSource and getProjectionSource.
     */
    public Flowable<DataObject<String>> backLine(Map<String, String> params) {
        return apiService.backLine(params);
    }

    public Flowable<DataObject<Object>> reportData(Map<String, String> params) {
        return apiService.reportData(params);
    }

    /**
     * Takes a body object instead of a query map; how it is sent is decided by the ApiService
     * declaration, and this Retrofit converts objects with the Gson converter registered in the
     * constructor.
     */
    public Flowable<DataObject<Object>> reportBatchData(BatchWatchBody watchBody) {
        return apiService.reportBatchData(watchBody);
    }

    public Flowable<DataObject<Object>> reportInvalidData(Map<String, String> params) {
        return apiService.reportInvalidData(params);
    }

    public Flowable<DataObject<Object>> feedbackCommit(Map<String, String> params) {
        return apiService.feedbackCommit(params);
    }

    public Flowable<DataObject<String>> getLiveSource(Map<String, String> params) {
        return apiService.getLiveSource(params);
    }

    public Flowable<DataObject<CinephileBean>> getCinephileInfo(Map<String, String> params) {
        return apiService.getCinephileInfo(params);
    }

    public Flowable<DataObject<String>> getProjectionSource(Map<String, String> params) {
        return apiService.getProjectionSource(params);
    }

    public Flowable<DataObject<ArrayList<MovieColumnBean>>> getMovieColumn(Map<String, String> params) {
        return apiService.getMovieColumn(params);
    }

    public Flowable<DataObject<ArrayList<MovieBean>>> getMovieList(Map<String, String> params) {
        return apiService.getMovieList(params);
    }

    public Flowable<DataObject<MovieDetailBean>> getMovieDetail(Map<String, String> params) {
        return apiService.getMovieDetail(params);
    }

    public Flowable<DataObject<Object>> reportVodData(Map<String, String> params) {
        return apiService.reportVodData(params);
    }

    public Flowable<DataObject<ArrayList<TargetBean>>> getBlacklist(Map<String, String> params) {
        return apiService.getBlacklist(params);
    }

    public Flowable<DataObject<ArrayList<ActionBean>>> getAction(Map<String, String> params) {
        return apiService.getAction(params);
    }

    public Flowable<DataObject<ImageCodeBean>> getImageCode(Map<String, String> params) {
        return apiService.getImageCode(params);
    }

    public Flowable<DataObject<ArrayList<MenuBean>>> getMenuList(Map<String, String> params) {
        return apiService.getMenuList(params);
    }

    public Flowable<DataObject<Object>> getPhoneCode(Map<String, String> params) {
        return apiService.getPhoneCode(params);
    }

    public Flowable<DataObject<Object>> checkPhoneCode(Map<String, String> params) {
        return apiService.checkPhoneCode(params);
    }

    public Flowable<DataObject<LoginBean>> loginByCode(Map<String, String> params) {
        return apiService.loginByCode(params);
    }

    public Flowable<DataObject<LoginBean>> loginByPwd(Map<String, String> params) {
        return apiService.loginByPwd(params);
    }

    public Flowable<DataObject<LoginBean>> loginByWx(Map<String, String> params) {
        return apiService.loginByWx(params);
    }

    public Flowable<DataObject<LoginBean>> loginByQQ(Map<String, String> params) {
        return apiService.loginByQQ(params);
    }

    public Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> params) {
        return apiService.getQQConfig(params);
    }

    public Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> params) {
        return apiService.getWxConfig(params);
    }

    public Flowable<DataObject<Object>> modifyNikeName(Map<String, String> params) {
        return apiService.modifyNikeName(params);
    }

    public Flowable<DataObject<CosInfoBean>> getCosUploadInfo(Map<String, String> params) {
        return apiService.getCosUploadInfo(params);
    }

    public Flowable<DataObject<Object>> modifyAvatar(Map<String, String> params) {
        return apiService.modifyAvatar(params);
    }

    public Flowable<DataObject<Object>> modifyAge(Map<String, String> params) {
        return apiService.modifyAge(params);
    }

    public Flowable<DataObject<Object>> modifySex(Map<String, String> params) {
        return apiService.modifySex(params);
    }

    public Flowable<DataObject<Object>> exitLogin(Map<String, String> params) {
        return apiService.exitLogin(params);
    }

    public Flowable<DataObject<Object>> logOff(Map<String, String> params) {
        return apiService.logOff(params);
    }

    public Flowable<DataObject<Object>> bindPhone(Map<String, String> params) {
        return apiService.bindPhone(params);
    }

    public Flowable<DataObject<Object>> bindWx(Map<String, String> params) {
        return apiService.bindWx(params);
    }

    public Flowable<DataObject<Object>> bindQQ(Map<String, String> params) {
        return apiService.bindQQ(params);
    }

    public Flowable<DataObject<Object>> setPwd(Map<String, String> params) {
        return apiService.setPwd(params);
    }

    public Flowable<DataObject<Object>> openAppMsgUpload(Map<String, String> params) {
        return apiService.openAppMsgUpload(params);
    }

    /**
     * One-line delegates behave exactly like the multi-line ones above: direct forwarding to
     * apiService.
     */
    public Flowable<DataObject<Object>> moreBindMobile(Map<String, String> params) { return apiService.moreBindMobile(params); }

    public Flowable<DataObject<List<ClassifyInfo>>> getClassifyContent(Map<String, String> params) { return apiService.getClassifyContent(params); }

    public Flowable<DataObject<Object>> feedback(Map<String, String> params) { return apiService.feedback(params); }

    public Flowable<DataObject<ArrayList<RcmBannerBean>>> getRcmBanner(Map<String, String> params) {
        return apiService.getRcmBanner(params);
    }

    public Flowable<DataObject<ArrayList<RcmHotBean>>> getRcmHotData(Map<String, String> params) {
        return apiService.getRcmHotData(params);
    }

    public Flowable<DataObject<ArrayList<TvLineBean>>> getLiveSourceList(Map<String, String> params){
        return apiService.getLiveSourceList(params);
    }

    public Flowable<DataObject<Object>> reportUserIdentity(Map<String, String> params){
        return apiService.reportUserIdentity(params);
    }

    public Flowable<DataObject<UserIdentity>> getUserIdentity(Map<String, String> params){
        return apiService.getUserIdentity(params);
    }

    public Flowable<DataObject<XmMarketBean>>getXmMarketSign(Map<String, String> params){
        return apiService.getXmMarketSign(params);
    }

    /**
     * From here on, calls mostly go through userApiService and therefore through userRetrofit's
     * own client.
     */
    public Flowable<DataObject<List<VipPricesInfo>>>getUserPrices(Map<String, String> params){
        return userApiService.getUserPrices(params);
    }

    public Flowable<DataObject<List<VipOrderSnInfo>>>getUserOrderList(Map<String, String> params){
        return userApiService.getUserOrderList(params);
    }

    /**
     * The exception in this group: player feedback still goes through apiService.
     */
    public Flowable<DataObject<Object>>playerFeedback(Map<String, String> params){
        return apiService.playerFeedback(params);
    }

    /**
     * Forwards to the service method spelled commitFeddback; that is the name to search for in
     * UserApiService.
     */
    public Flowable<DataObject<Object>>commitFeedback(Map<String, String> params){
        return userApiService.commitFeddback(params);
    }

    public Flowable<DataObject<List<FeedbackRecordInfo>>>getFedRecords(Map<String, String> params){
        return userApiService.getFedRecords(params);
    }

    public Flowable<DataObject<AdListsBean>>getAdList(Map<String, String> params){
        return userApiService.getAdList(params);
    }

    public Flowable<DataObject<VipPayBean>>payVip(Map<String, String> params){
        return userApiService.payVip(params);
    }

    /**
     * Returns a raw DataObject with no type argument, so the data field arrives without a declared
     * element type; the same applies to payMsgUPload and commitMoreFeedback.
     */
    public Flowable<DataObject>getOrderStatus(Map<String, String> params){
        return userApiService.getOrderStatus(params);
    }

    public Flowable<DataObject>payMsgUPload(Map<String, String> params){
        return userApiService.payMsgUPload(params);
    }

    /**
     * Returns a bare list with no DataObject wrapper and takes no parameters, so callers cannot
     * check a wrapper status for this response; getSecretScript has the same shape.
     */
    public Flowable<List<CommonProblemBean>> getProblems() {
        return userApiService.getProblems();
    }

    public Flowable<List<CommonProblemBean>> getSecretScript() {
        return userApiService.getSecretScript();
    }

    public Flowable<DataObject<NewUser>>newUserCheck(@QueryMap Map<String, String> params){
        return userApiService.newUserCheck(params);
    }

    public Flowable<DataObject> commitMoreFeedback(Map<String, String> params) {
        return userApiService.commitMoreFeedback(params);
    }

    /**
     * Returns a Retrofit Call rather than a Flowable, so the io scheduler above does not apply;
     * the caller must run it with execute on a background thread or with enqueue.
     */
    public Call<DataObject<FeedbackFileUpload>> feedbackPictures(RequestBody body) {
        return userApiService.feedbackPictures( body);
    }

    /**
     * Body-based report call; like reportBatchData, the object is converted to the request by
     * userRetrofit's Gson converter according to the service declaration.
     */
    public Flowable<DataObject<Object>> reportOpenLog(OpenLogBody body){
        return userApiService.reportOpenLog(body);
    }

    public Flowable<DataObject<ArrayList<OnlineCustomBean>>> customLabel(Map<String, String> params) {
        return userApiService.customLabel(params);
    }

    /**
     * The public name differs from the service method: it forwards to myTvsList.
     */
    public Flowable<DataObject<ArrayList<OnlineCustomBean>>> tvList(Map<String, String> params) {
        return userApiService.myTvsList(params);
    }

    public Flowable<DataObject<ShareCodeBean>> getShareCode(Map<String, String> params){
        return userApiService.getShareCode(params);
    }

    public Flowable<DataObject<Object>>bindCode(Map<String, String> params){
        return userApiService.bindCode(params);
    }

    public Flowable<DataObject<ArrayList<OnlineCustomBean>> >getTelevisionByCode(Map<String, String> params) {
        return  userApiService.getTelevisionByCode(params);
    }

    public Flowable<DataObject<ArrayList<OnlineCustomBean>> >getTelevisionList(Map<String, String> params) {
        return userApiService.getTelevisionList(params);
    }

    public Flowable<DataObject<ArrayList<TelevisionSource>>>getSourceList(Map<String, String> params){
        return userApiService.getSourceList(params);
    }

    public Flowable<DataObject<Object>>addUserTv(Map<String, String> params){
        return userApiService.addUserTv(params);
    }

    /**
     * Another body-based call, forwarding the SaveSourceBody to userApiService unchanged.
     */
    public  Flowable<DataObject<Object>>saveSource(SaveSourceBody body){
        return userApiService.saveSource(body);
    }

    public Flowable<DataObject<Object>>removeTv(Map<String, String> params){
        return userApiService.removeTv(params);
    }

    /**
     * The youth switch calls (get, update, validate) all go through userApiService with a plain
     * params map.
     */
    public Flowable<DataObject<YouthSwitch>>getYouthSwitch(Map<String, String> params){
         return userApiService.getYouthSwitch(params);
    }

    public Flowable<DataObject<Object>>updateYouthPwd(Map<String, String> params){
        return userApiService.updateYouthPwd(params);
    }

    public Flowable<DataObject<Object>>validateYouthPwd(Map<String, String> params){
        return userApiService.validateYouthPwd(params);
    }

    public Flowable<DataObject<SourceSwitchBean>>getBackSourceSwitch(Map<String, String> params){
        return userApiService.getBackSourceSwitch(params);
    }

    public Flowable<DataObject<ArrayList<CarouselInfoItem>>>getCarouselInfo(Map<String, String> params){
        return userApiService.getCarouselInfo(params);
    }

    public Flowable<DataObject<FloatBean>>getFloatConfig(Map<String, String> params){
        return userApiService.getFloatConfig(params);
    }

    /**
     * Report calls in this final group use userApiService, unlike the earlier report methods such
     * as reportData and reportVodData, which use apiService.
     */
    public Flowable<DataObject<Object>>reportWatch(Map<String, String> params){
        return userApiService.reportWatch(params);
    }

    public Flowable<DataObject<Object>>reportAction(Map<String, String> params){
        return userApiService.reportAction(params);
    }
}
