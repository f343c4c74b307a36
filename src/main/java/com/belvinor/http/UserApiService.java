/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls for accounts, payments,
 * feedback, ads, TV lists and usage reports; a Retrofit instance generates the implementation, and
 * each method builds one request from its annotations. Every method except feedbackPictures
 * returns an RxJava Flowable, which sends its request only when subscribed and emits the decoded
 * response. Parameters travel as a query map for GET, a form field map for form POSTs, or a
 * converted object for @Body POSTs. Relative paths resolve against the Retrofit instance's base
 * URL.
 */
package com.belvinor.http;

import com.belvinor.mvp.bean.AdListsBean;
import com.belvinor.mvp.bean.AdPosition;
import com.belvinor.mvp.bean.AgeBean;
import com.belvinor.mvp.bean.BindQQWXBean;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.bean.ConfigBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FeedbackFileUpload;
import com.belvinor.mvp.bean.FeedbackRecordInfo;
import com.belvinor.mvp.bean.FengXingBean;
import com.belvinor.mvp.bean.FloatBean;
import com.belvinor.mvp.bean.FunShionChannelBean;
import com.belvinor.mvp.bean.FunShionHomeBean;
import com.belvinor.mvp.bean.FunShionMediaDetailBean;
import com.belvinor.mvp.bean.InteractRuleBean;
import com.belvinor.mvp.bean.InvalidBean;
import com.belvinor.mvp.bean.LiveSearchBean;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.MorePushInfo;
import com.belvinor.mvp.bean.MoreTabBean;
import com.belvinor.mvp.bean.NewUser;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.OpenLogBody;
import com.belvinor.mvp.bean.QQGroupContentBean;
import com.belvinor.mvp.bean.SaveSourceBody;
import com.belvinor.mvp.bean.ShareCodeBean;
import com.belvinor.mvp.bean.SourceSwitchBean;
import com.belvinor.mvp.bean.TelevisionSource;
import com.belvinor.mvp.bean.TipBean;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.UpdateBean;
import com.belvinor.mvp.bean.UserTokenBean;
import com.belvinor.mvp.bean.UserVipBean;
import com.belvinor.mvp.bean.VipOrderSnInfo;
import com.belvinor.mvp.bean.VipPayBean;
import com.belvinor.mvp.bean.VipPricesInfo;
import com.belvinor.mvp.bean.YouthSwitch;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface UserApiService {
    @GET("user/refreshToken")
    Flowable<DataObject<UserTokenBean>> refreshToken(@QueryMap Map<String, String> map);


    @FormUrlEncoded
    @POST("user/checkSmsCaptcha")
    Flowable<DataObject> checkPhoneCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/sendCaptcha")
    Flowable<DataObject> getPhoneCode(@FieldMap Map<String, String> map);

    /**
     * This interface adds no token or shared parameter to any request; whatever the server needs
     * must already be in the caller's map.
     */
    @FormUrlEncoded
    @POST("user/bindMobile")
    Flowable<DataObject> bindPhone(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/setPassword")
    Flowable<DataObject> setPwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("exitrule/userRecords")
    Flowable<DataObject> uploadExitPlayerData(@FieldMap Map<String, String> map);

    /**
     * Unlike the form POSTs above, this and the two GETs below declare a typed payload, so the
     * converter decodes the data into UserVipBean or a List of the named bean.
     */
    @GET("user/getUserVipInfo")
    Flowable<DataObject<UserVipBean>> getUserVipInfo(@QueryMap Map<String, String> map);

    @GET("pay/goodsList")
    Flowable<DataObject<List<VipPricesInfo>>> getUserPrices(@QueryMap Map<String, String> map);

    @GET("vip/getUserOrderList")
    Flowable<DataObject<List<VipOrderSnInfo>>> getUserOrderList(@QueryMap Map<String, String> map);
    /*支付信息上传*/
    @FormUrlEncoded
    @POST("report/")
    Flowable<DataObject> payMsgUPload(@FieldMap Map<String, String> map);
    /*登录日志上传*/
    @FormUrlEncoded
    @POST("report/loginLog")
    Flowable<DataObject> loginMsgUPload(@FieldMap Map<String, String> map);
    /*启动日志数据上传*/
    @FormUrlEncoded
    @POST("report/StartUpLog")
    Flowable<DataObject> openAppMsgUPload(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("user/logoff")
    Flowable<DataObject> logOff(@Field("token") String token);

    /**
     * The bind calls share BindQQWXBean as their response type, and the four login calls below all
     * share LoginBean, so one handler can process any login path.
     */
    @FormUrlEncoded
    @POST("user/bindWechat")
    Flowable<DataObject<BindQQWXBean>> bindWx(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/loginByWechat")
    Flowable<DataObject<LoginBean>> loginByWx(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/bindQQ")
    Flowable<DataObject<BindQQWXBean>> bindQQ(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/loginByQQ")
    Flowable<DataObject<LoginBean>> loginByQQ(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/loginByCode")
    Flowable<DataObject<LoginBean>> loginByCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/loginByPassword")
    Flowable<DataObject<LoginBean>> loginByPwd(@FieldMap Map<String, String> map);

    @GET("user/loginOut")
    Flowable<DataObject> exitLogin(@QueryMap Map<String, String> map);

    /**
     * This method and getProblems take no parameters and decode the body straight into a List, not
     * a DataObject. The responses for these .php paths must therefore be a bare list, with no
     * wrapper.
     */
    @GET("getSecretScript.php")
    Flowable<List<CommonProblemBean>> getSecretScript();

    @GET("getCommonQuestions.php")
    Flowable<List<CommonProblemBean>> getProblems();

    @GET("feedback/questionList")
    Flowable<DataObject<List<ClassifyInfo>>> getClassifyContent(@QueryMap Map<String, String> map);

    /**
     * Retrofit writes the part name into the Content-Disposition header, giving form-data;
     * name="img"; filename="image.png". The server therefore sees a file upload named image.png,
     * whatever the bytes are. Returning Call rather than Flowable means nothing is sent until the
     * caller runs execute() or enqueue().
     */
    @Multipart
    @POST("app/upload")
    Call<DataObject<FeedbackFileUpload>> feedbackPictures(@Part("img\"; filename=\"image.png") RequestBody avatar);

    @FormUrlEncoded
    @POST("feedback/sourcePost")
    Flowable<DataObject> feedbackCommit(@FieldMap Map<String, String> map);

    @GET("appv2/getappinfo")
    Flowable<DataObject<UpdateBean>> checkUpdate(@QueryMap Map<String, String> map);

    @GET("pay")
    Flowable<DataObject<VipPayBean>> payVip(@QueryMap Map<String, String> map);

    @GET("vip/getFedList")
    Flowable<DataObject<List<FeedbackRecordInfo>>> getFedRecords(@QueryMap Map<String, String> map);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segments of the base URL. The same applies to the next two paths, but not to relative ones
     * such as appV2/getChooseLiveList.
     */
    @GET("/search/getHot")
    Flowable<DataObject<NewUser>> getHot(@QueryMap Map<String, String> map);

    @GET("/search/channel")
    Flowable<DataObject<List<LiveSearchBean>>> liveSearch(@QueryMap Map<String, String> map);

    @GET("/appV2/getTwoLevelList")
    Flowable<DataObject<TwoLevelBean>> getTwoLevelList(@QueryMap Map<String, String> map);

    @GET("appV2/getChooseLiveList")
    Flowable<DataObject> getChooseLiveList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("feedback/appQuestionPost")
    Flowable<DataObject> commitMoreFeedback(@FieldMap Map<String, String> map);

    @GET("app/getAdList")
    Flowable<DataObject<AdListsBean>> getAdList(@QueryMap Map<String, String> map);

    @GET("app/getAdPosition")
    Flowable<DataObject<AdPosition>> getAdPosition(@QueryMap Map<String, String> map);

    /**
     * The method shares its name with a bean class. Java keeps method names and type names apart,
     * so this compiles and does not clash with the import.
     */
    @GET("ad/getfengxingad")
    Flowable<DataObject<FengXingBean>> FengXingBean(@QueryMap Map<String, String> map);

    /**
     * Besides getSecretScript and getProblems, this is the only method with no parameters, so the
     * request carries no query string.
     */
    @GET("appv2/getQQGroupList")
    Flowable<DataObject<List<QQGroupContentBean>>> getQqGroup();

    @GET("exitrule/getRule")
    Flowable<DataObject<InteractRuleBean>> getInteractRule(@QueryMap Map<String, String> map);

    @GET("app/getmoretab")
    Flowable<DataObject<ArrayList<MoreTabBean>>> getMoreTab(@QueryMap Map<String, String> map);

    @GET("Incentivevideo/user")
    Flowable<DataObject> incentiveVideo(@QueryMap Map<String, String> map);

    /**
     * Object as the type argument accepts any payload shape. Callers get it untyped and must cast
     * or inspect it themselves.
     */
    @FormUrlEncoded
    @POST("vip/sendPayFed")
    Flowable<DataObject<Object>> commitFeddback(@FieldMap Map<String, String> map);

    @GET("ad/getConfig")
    Flowable<DataObject<List<ConfigBean>>> getAdvConfig(@QueryMap Map<String, String> map);

    @GET("app/getRecommendList")
    Flowable<DataObject<List<MorePushInfo>>> getRecommendList(@QueryMap Map<String, String> map);

    /**
     * The mtv- prefixed paths are still relative, so they share the base URL with the older user/
     * and app/ paths.
     */
    @GET("mtv-platform/v1/youth-model/get-youth-switch")
    Flowable<DataObject<YouthSwitch>> getYouthSwitch(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mtv-user/v1/password/update-youth-pwd")
    Flowable<DataObject<Object>> updateYouthPwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mtv-user/v1/password/validate-youth-pwd")
    Flowable<DataObject<Object>> validateYouthPwd(@FieldMap Map<String, String> map);

    @GET("ximalaya/getshieldInfo")
    Flowable<DataObject<ArrayList<String>>> getBlockList(@QueryMap Map<String, String> map);

    @GET("mtv-platform/v1/float-ball-recommend/get")
    Flowable<DataObject<FloatBean>> getFloatConfig(@QueryMap Map<String, String> map);

    @GET("fengxing/index")
    Flowable<DataObject<FunShionHomeBean>> getFunShionHome(@QueryMap Map<String, String> map);

    @GET("fengxing/getChannel")
    Flowable<DataObject<ArrayList<FunShionChannelBean>>> getFunShionChannel(@QueryMap Map<String, String> map);

    @GET("fengxing/getMediaDetail")
    Flowable<DataObject<FunShionMediaDetailBean>> getFunShionMediaDetail(@QueryMap Map<String, String> map);

    @GET("mtv-television/v1/television/get-back-source-switch")
    Flowable<DataObject<SourceSwitchBean>> getBackSourceSwitch(@QueryMap Map<String, String> map);

    @POST("mtv-platform/v1/user-tv/update-television-source")
    Flowable<DataObject<Object>> saveSource(@Body SaveSourceBody body);

    @GET("mtv-platform/v1/common/new-user-check")
    Flowable<DataObject<NewUser>> newUserCheck(@QueryMap Map<String, String> map);

    @GET("mtv-platform/v1/user-tv/get-share-code")
    Flowable<DataObject<ShareCodeBean>> getShareCode(@QueryMap Map<String, String> map);

    /**
     * This and the next two GETs, plus getTelevisionList, all decode into
     * ArrayList<OnlineCustomBean>, so the same list handling serves each result.
     */
    @GET("mtv-platform/v1/user-tv/list-television-by-code")
    Flowable<DataObject<ArrayList<OnlineCustomBean>>> getTelevisionByCode(@QueryMap Map<String, String> map);

    @GET("mtv-platform/v1/user-tv/list")
    Flowable<DataObject<ArrayList<OnlineCustomBean>>> myTvsList(@QueryMap Map<String, String> map);

    @GET("mtv-platform/v1/user-tv/list-tv")
    Flowable<DataObject<ArrayList<OnlineCustomBean>>> customLabel(@QueryMap Map<String, String> map);

    /**
     * Adding, removing and code-binding TVs are form POSTs whose result payload is typed Object,
     * so success is read from the DataObject wrapper alone.
     */
    @FormUrlEncoded
    @POST("mtv-platform/v1/user-tv/add-user-tv")
    Flowable<DataObject<Object>> addUserTv(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mtv-platform/v1/user-tv/remove")
    Flowable<DataObject<Object>> removeTv(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mtv-platform/v1/user-tv/bind-code")
    Flowable<DataObject<Object>> bindCode(@FieldMap Map<String, String> map);

    @GET("mtv-platform/v1/user-tv/television-list")
    Flowable<DataObject<ArrayList<OnlineCustomBean>>> getTelevisionList(@QueryMap Map<String, String> map);

    @POST("mtv-platform/v1/report/batch-open-log")
    Flowable<DataObject<Object>> reportOpenLog(@Body OpenLogBody body);

    @GET("mtv-platform/v1/user-tv/source-list")
    Flowable<DataObject<ArrayList<TelevisionSource>>> getSourceList(@QueryMap Map<String, String> map);

    @GET("mtv-television/v1/television/get-ts-file")
    Flowable<DataObject<ArrayList<CarouselInfoItem>>> getCarouselInfo(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mtv-platform/v1/report/short-video-action-log")
    Flowable<DataObject<Object>> reportAction(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mtv-platform/v1/report/watch-short-video-log")
    Flowable<DataObject<Object>> reportWatch(@FieldMap Map<String, String> map);

    /**
     * Sent as a GET, so its parameters travel in the URL query string rather than in a request
     * body.
     */
    @GET("user/unbindMobile")
    Flowable<DataObject<Object>> unbindMobile(@QueryMap Map<String, String> map);

    /**
     * Unlike the other user/ form POSTs, this decodes its payload into AgeBean.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Flowable<DataObject<AgeBean>> updateUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("report/viewList")
    Flowable<DataObject> reportData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("report/vodViewList")
    Flowable<DataObject> reportVodData(@FieldMap Map<String, String> map);

    /**
     * The order status comes back in a raw DataObject, so the caller reads its fields without a
     * declared payload type.
     */
    @GET("pay/getOrderStatus")
    Flowable<DataObject> getOrderStatus(@QueryMap Map<String, String> map);

    /**
     * Among the report/ POSTs, only this one and reportInvalidData declare a specific payload
     * type, TipBean and InvalidBean. The rest return a raw DataObject or DataObject<Object>.
     */
    @FormUrlEncoded
    @POST("report/appinfo")
    Flowable<DataObject<TipBean>> reportAppData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("report/activityData")
    Flowable<DataObject> reportActivityData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("report/advData")
    Flowable<DataObject> reportAdvData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("report/apkDownloadData")
    Flowable<DataObject<Object>> reportApkData(@FieldMap Map<String, String> map);

    /**
     * The path segment is used exactly as spelled, since Retrofit sends it unchanged.
     */
    @FormUrlEncoded
    @POST("report/loseSoure")
    Flowable<DataObject<InvalidBean>> reportInvalidData(@FieldMap Map<String, String> map);
}
