/*
 * Fetches the signed-in user's detail and the "more" menu list from MoreModel and hands each
 * result to the view on the Android main thread. getUserDetail sends the stored token with the
 * shared request fields. On a status-1 reply it writes the VIP end time, a reminder flag and a VIP
 * status into PreferencesUtil before passing the detail on. getMenuList adds the app's version
 * code and forwards the list. A null reply, a status other than 1, or an error gives the view
 * null, but getUserDetail makes no request and no view call when no token is stored.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.PreferencesUtil;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MenuBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.bean.UserVip;
import com.belvinor.mvp.contract.MoreContract;
import com.belvinor.mvp.model.MoreModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class MorePresenter implements MoreContract.Presenter {
    private Context context;
    private MoreContract.View view;
    private MoreContract.Model model;

    public MorePresenter(Context context, MoreContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new MoreModel();

    }

    @Override
    public void getUserDetail() {

        // When the stored token is empty, the method returns before any request, so a caller
        // waiting on view.userDetail gets no callback at all in that case.
        String token = PreferencesUtil.getInstance().getString("token");

        if (TextUtils.isEmpty(token)) {
            return;
        }

        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("token", token);
        // The request runs on a new thread and its reply is observed on the main thread, so the
        // preference writes and view calls below happen on the UI thread.
        model.getUserDetail(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<UserDetail>>() {
                    @Override
                    public void onNext(DataObject<UserDetail> userDetailDataObject) {
                        // Only status 1 counts as success; a null wrapper or any other status
                        // takes the else branch and the view gets null.
                        if (userDetailDataObject != null && userDetailDataObject.getStatus() == 1) {
                            UserDetail userDetail = userDetailDataObject.getContent();

                            // A successful reply with null content skips all preference writes but
                            // still reaches view.userDetail with null.
                            if (userDetail!=null) {

                                UserVip userVip = userDetail.getUserVip();

                                PreferencesUtil.getInstance().putString("vipExpiresTime", userVip.getEndTime());

                                int vipStatus = userVip.getVipStatus();

                                // status 3 turns on the reminder flag and is stored as status 1
                                if (vipStatus == 3) {
                                    PreferencesUtil.getInstance().putInt("remindStatus", 1);
                                    vipStatus = 1;
                                } else {
                                    // Any other status clears the reminder flag and is stored
                                    // unchanged; for example status 2 stores remindStatus 0 and
                                    // vipStatus 2, while status 3 would store remindStatus 1 and
                                    // vipStatus 1.
                                    PreferencesUtil.getInstance().putInt("remindStatus", 0);
                                }

                                PreferencesUtil.getInstance().putInt("vipStatus", vipStatus);
                            }

                            view.userDetail(userDetail);
                        } else {
                            view.userDetail(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.userDetail(null);
                    }
                });
    }

    @Override
    public void getMenuList() {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);

        // The installed app's version code goes out as text under versionNo; a code of 42 is sent
        // as "42".
        params.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(context)));

        model.getMenuList(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<MenuBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<MenuBean>> arrayListDataObject) {
                        if (arrayListDataObject != null && arrayListDataObject.getStatus() == 1) {
                            // The list is forwarded as returned, so an empty list and a failure
                            // reach the view differently: empty versus null.
                            view.menuList(arrayListDataObject.getContent());
                        } else {
                            view.menuList(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.menuList(null);
                    }
                });
    }

}
