/*
 * Runs the main TV screen's network calls and reports. Each public method starts from CommonData's
 * common parameter map, adds its own fields, and runs the matching model request on a background
 * scheduler. It then handles the parsed DataObject on the main thread, except for getCarouselInfo.
 * Results go to the view, into local stores (PreferencesUtil, UserCacheUtils, MMKVUtils), or only
 * into the log. refreshToken chains into getUserDetail once a new token has been saved. The two
 * device reports are signed with an MD5 over the version code, the Android ID and a constant key.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.igexin.sdk.PushManager;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FloatBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.TokenBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.bean.UserIdentity;
import com.belvinor.mvp.bean.UserVip;
import com.belvinor.mvp.bean.XmMarketBean;
import com.belvinor.mvp.contract.TvMainContract;
import com.belvinor.mvp.model.TvMainModel;
import com.belvinor.utils.AppSigning;
import com.belvinor.utils.AppUtils;
import com.belvinor.utils.MMKVUtils;
import com.belvinor.utils.Md5Utils;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.SystemUtil;
import com.belvinor.utils.UserCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TvMainPresenter implements TvMainContract.Presenter {

    private Context context;
    private TvMainContract.Model model;
    private TvMainContract.View view;

    /**
     * Keeps the caller's context for toasts, strings and common parameters, and creates its own
     * TvMainModel, so every request in this presenter goes through that one model instance.
     */
    public TvMainPresenter(Context context, TvMainContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new TvMainModel();
    }

    @Override
    public void refreshToken() {
        // The current token is read from preferences at call time, so each call refreshes whatever
        // token was stored last.
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        String token = PreferencesUtil.getInstance().getString("token");
        map.put("token", token);
        model.refreshToken(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<TokenBean>>() {
                    @Override
                    public void onNext(DataObject<TokenBean> tokenBeanDataObject) {
                        if (tokenBeanDataObject != null) {
                            // Status 1 with content saves the new token info and only then
                            // requests user details, so the VIP refresh runs after the token is
                            // stored. A null response is ignored, and a null content does nothing.
                            // Any status other than 1 or 40100 just shows the server message.
                            if (tokenBeanDataObject.getStatus() == 1) {
                                TokenBean tokenBean = tokenBeanDataObject.getContent();
                                if (tokenBean != null) {
                                    UserCacheUtils.getInstance().putTokenInfo(tokenBean);
                                    getUserDetail();
                                }
                            } else if (tokenBeanDataObject.getStatus() == 40100) {
                                //到了这里说明登录已失效了，需要重新登录
                                view.resetLogin(tokenBeanDataObject.getMsg());
                            } else {
                                TVToast.show(context, tokenBeanDataObject.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures only show a generic toast; the stored token
                        // and the login state are left as they were.
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }

    /**
     * 请求用户信息，更新本地保存的vip状态
     */
    public void getUserDetail() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        String token = PreferencesUtil.getInstance().getString("token");
        map.put("token", token);
        model.getUserDetail(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<UserDetail>>() {
            @Override
            public void onNext(DataObject<UserDetail> userDetailDataObject) {
                if (userDetailDataObject != null && userDetailDataObject.getStatus() == 1) {
                    UserDetail userDetail = userDetailDataObject.getContent();
                    //用户信息刷新成功
                    if (userDetail != null) {
                        UserVip userVip = userDetail.getUserVip();
                        int vipStatus = userVip.getVipStatus();
                        // Maps the server VIP status before it is saved: 3 is stored as vipStatus
                        // 1 with remindStatus 1, 2 is stored as 2 with remindStatus 0, and any
                        // other value is stored unchanged with remindStatus 0. For example, a
                        // response of 3 writes vipStatus=1 and remindStatus=1.
                        int remindStatus = 0;
                        if (vipStatus == 3) {
                            remindStatus = 1;
                            vipStatus = 1;
                        } else if (vipStatus == 2) {
                            remindStatus = 0;
                        }
                        // The end time, reminder flag and status are written together, and only on
                        // status 1 with a non-null detail. A failed or rejected request keeps the
                        // previously saved values.
                        PreferencesUtil.getInstance().putString("vipExpiresTime", userVip.getEndTime());
                        PreferencesUtil.getInstance().putInt("remindStatus", remindStatus);
                        PreferencesUtil.getInstance().putInt("vipStatus", vipStatus);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, context.getString(R.string.request_fail));
            }
        });
    }


    @Override
    public void uploadExitPlayerData(int itemType, long startTime, String ids, int taskStatus) {
        // Sends one exit-player record with these fields: itemType as type, startTime as userTime,
        // the ids string as records, and taskStatus as partakeStatus. The parameters from
        // CommonData.oAid are merged on top.
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("type", String.valueOf(itemType));
        map.put("userTime", String.valueOf(startTime));
        map.put("records", ids);
        map.put("partakeStatus", String.valueOf(taskStatus));
        HashMap<String, String> oMap = CommonData.INSTANCE.oAid(context);
        map.putAll(oMap);
        model.uploadExitPlayerData(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject>() {
            @Override
            public void onNext(DataObject posterBeanDataObject) {
                if (posterBeanDataObject == null) {
                    return;
                }
                int status = posterBeanDataObject.getStatus();
                // The status and message are only logged. Nothing reaches the view, so callers get
                // no confirmation that the record was accepted.
                LogUtil.i("uploadExitPlayerData:" + status + posterBeanDataObject.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, context.getString(R.string.request_fail));
            }
        });
    }

    @Override
    public void reportActivityData(String id) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        String versionCode = String.valueOf(AppVersionUtil.getVersionCode(context));
        map.put("code", id);
        map.put("versionNo", versionCode);
        HashMap<String, String> oMap = CommonData.INSTANCE.oAid(context);
        map.putAll(oMap);
        String aId = SystemUtil.getAndroidId(context);
        // The sign is the MD5 of the version code, the Android ID and REPORT_KEY, joined in that
        // order with no separator. For example, version code 12 hashes the text "12" followed by
        // the Android ID and then the key. Reordering the parts or adding a separator changes the
        // hash.
        String sign = Md5Utils.MD5(versionCode + aId + Const.REPORT_KEY);
        map.put("sign", sign);
        model.reportActivityData(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject posterBeanDataObject) {
                        if (posterBeanDataObject == null) {
                            return;
                        }
                        String msg = posterBeanDataObject.getMsg();
                        // Whatever the status, the server message is handed to the view. Only a
                        // null response is dropped, and failures are only logged.
                        view.activityData(msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("提交活动数据失败");
                    }
                });
    }

    @Override
    public void reportData() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        String versionCode = String.valueOf(AppVersionUtil.getVersionCode(context));
        String packageName = context.getPackageName();
        map.put("packageName", packageName);
        map.put("versionNo", versionCode);
        // Unlike the activity report, this one also sends the package name, the signing MD5 from
        // AppSigning and the push client id from PushManager.
        map.put("md5Str", AppSigning.getMD5(context));
        HashMap<String, String> oMap = CommonData.INSTANCE.oAid(context);
        map.putAll(oMap);
        map.put("cid", PushManager.getInstance().getClientid(context));
        String aId = SystemUtil.getAndroidId(context);
        // Here the package name sits between the Android ID and the key, so the hash input differs
        // from the one in reportActivityData even for the same device and version.
        String sign = Md5Utils.MD5(versionCode + aId + packageName + Const.REPORT_KEY);
        map.put("sign", sign);
        model.reportData(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject posterBeanDataObject) {
                if (posterBeanDataObject == null) {
                    return;
                }
                // Only status 20000021 calls back into the view. Every other status, a null
                // response and any error are ignored silently.
                if (posterBeanDataObject.getStatus() == 20000021) {
                    view.reportData();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void checkUpdate() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("packageName", context.getPackageName());
        map.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(context)));
        // Two update checks run with the same map. This one, through UserApiModule, only caches
        // its content in UserCacheUtils and swallows errors. The model call below is the one that
        // drives the view.
        com.belvinor.http.UserApiModule.getInstance().checkUpdate(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> UserCacheUtils.getInstance().putUpdateBean(o.getContent()), e -> { });
        model.checkUpdate(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<NewUpdateBean>>() {
            @Override
            public void onNext(DataObject<NewUpdateBean> posterBeanDataObject) {
                // The view receives one checkUpdate call for each outcome of this request. It gets
                // the content, which may itself be null, on a response, and null on a null
                // response or on an error.
                if (posterBeanDataObject != null) {
                    NewUpdateBean newUpdateBean = posterBeanDataObject.getContent();
                    view.checkUpdate(newUpdateBean);
                } else {
                    view.checkUpdate(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.checkUpdate(null);
            }
        });
    }

    @Override
    public void reportIpData(String url, String data) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("url", url);
        map.put("data", data);
        model.reportIpData(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> posterBeanDataObject) {
                // The response message and the error are only logged; nothing is passed to the
                // view.
                LogUtil.i("reportIp" + posterBeanDataObject.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("reportIp" + e);
            }
        });
    }

    @Override
    public void getCurrentPreView() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("columnIds", "");
        model.getCurrentPreView(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<ArrayList<PreviewBean>>>() {
            @Override
            public void onNext(DataObject<ArrayList<PreviewBean>> preview) {
                // A response forwards its content list, which may be null, and an error passes
                // null, so the view has to handle null in both cases.
                view.currentPreView(preview.getContent());
            }

            @Override
            public void onError(Throwable e) {
                view.currentPreView(null);
            }
        });
    }

    @Override
    public void reportBatchWatchData(List<LiveWatchBean> watchDatas) {
        // This request is built from a BatchWatchBody wrapping the list, not from the CommonData
        // parameter map used by the other methods.
        BatchWatchBody body = new BatchWatchBody(watchDatas);
        model.reportBatchWatchData(body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> objectDataObject) {
                        // The raw response object, or null on failure, goes to the view, which
                        // decides what counts as success.
                        view.reportBatchWatchData(objectDataObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.reportBatchWatchData(null);
                    }
                });
    }

    @Override
    public void getCarouselInfo() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // No observeOn is applied here, so view.carouselInfo runs on the thread that delivers the
        // response, not the main thread. Code in that callback should not assume the UI thread.
        model.getCarouselInfo(map).subscribeOn(Schedulers.io())
                .subscribe(new MySubscriber<DataObject<ArrayList<CarouselInfoItem>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<CarouselInfoItem>> arrayListDataObject) {
                        view.carouselInfo(arrayListDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.carouselInfo(null);
                    }
                });
    }

    @Override
    public void getFloatConfig() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.getFloatConfig(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<FloatBean>>() {
                    @Override
                    public void onNext(DataObject<FloatBean> floatBeanDataObject) {
                        // The content is passed on without any status check; on an error the view
                        // gets null.
                        view.floatConfig(floatBeanDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.floatConfig(null);
                    }
                });
    }

    @Override
    public void getUserIdentity() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.getUserIdentity(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<UserIdentity>>() {
                    @Override
                    public void onNext(DataObject<UserIdentity> userIdentityDataObject) {
                        // As with the float config, the content goes to the view without a status
                        // check, and errors become null.
                        view.userIdentity(userIdentityDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.userIdentity(null);
                    }
                });
    }

    @Override
    public void getXmMarketSign() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The same params string is sent to the server for signing and then reused in the saved
        // link, so the signed parameters and the link's query stay identical.
        String params = AppUtils.getXmMiMarketInfo(TvMainApplication.APPLICTIONCONTEXT);
        map.put("params", params);
        model.getXmMarketSign(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<XmMarketBean>>() {
                    @Override
                    public void onNext(DataObject<XmMarketBean> xmMarketBeanDataObject) {
                        // A link is built only when the content is non-null and its sign is not
                        // empty. It is formatted as the params string followed by &sign= and the
                        // sign, then saved under the key xm_market. Any other response, and any
                        // error, leave the stored value untouched.
                        if (xmMarketBeanDataObject.getContent() != null && !TextUtils.isEmpty(xmMarketBeanDataObject.getContent().getSign())) {
                            String sign = xmMarketBeanDataObject.getContent().getSign();
                            String xmMarketUrl = String.format("mimarket://details?%s&sign=%s", params, sign);
                            MMKVUtils.INSTANCE.encode("xm_market", xmMarketUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
