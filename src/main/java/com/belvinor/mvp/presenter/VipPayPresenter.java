/*
 * Each method builds a parameter map, sends it through VipPayModel on a new thread and answers
 * through MySubscriber callbacks. All but payMsgUPload start from params(), the common request map
 * plus the stored token; payVip and getOrderStatus add their own key to it. getOrderStatus hands
 * the order number it was given back to the view with the answer, and a successful pay-message
 * upload clears the stored messages through UserMsgUtils.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.AdListsBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipPayBean;
import com.belvinor.mvp.bean.VipPricesInfo;
import com.belvinor.mvp.contract.VipPayContract;
import com.belvinor.mvp.model.VipPayModel;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.UserMsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the VIP purchase page: the price list, placing an order, the order status and the
 * upload of the stored pay messages. Every answer reaches the view on the main thread.
 */
public class VipPayPresenter implements VipPayContract.Presenter {
    private Context context;
    private VipPayContract.View view;
    private VipPayContract.Model model;

    public VipPayPresenter(Context context, VipPayContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new VipPayModel();
    }

    /**
     * The token is read from preferences on every call, so a token stored after a new login is
     * used on the next request without rebuilding the presenter.
     */
    private HashMap<String, String> params() {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("token", PreferencesUtil.getInstance().getString("token"));
        return params;
    }

    @Override
    public void getUserPrices() {
        model.getUserPrices(params())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<List<VipPricesInfo>>>() {
                    @Override
                    public void onNext(DataObject<List<VipPricesInfo>> dataObject) {
                        // Status 1 means success. A null price list becomes an empty one, so
                        // pricesView is never given null. A failed answer shows the server's
                        // message, and a null answer does nothing.
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            List<VipPricesInfo> prices = dataObject.getContent();
                            view.pricesView(prices == null ? new ArrayList<>() : prices);
                        } else if (dataObject != null) {
                            TVToast.show(context, dataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A transport error only shows a toast; pricesView is not called, so the
                        // view keeps whatever list it already had.
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }

    @Override
    public void payVip(int priceId) {
        HashMap<String, String> params = params();
        // The price id is sent as its decimal text beside the token, for example 12 becomes "12".
        params.put("goodId", String.valueOf(priceId));
        model.payVip(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<VipPayBean>>() {
                    @Override
                    public void onNext(DataObject<VipPayBean> dataObject) {
                        // Anything but status 1 gives the view null, which drops any earlier order.
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            view.payVipView(dataObject.getContent());
                        } else {
                            if (dataObject != null) {
                                TVToast.show(context, dataObject.getMsg());
                            }
                            view.payVipView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                        // The error path calls the view the same way a failed answer does, so the
                        // view hears back on every outcome, with null meaning no order.
                        view.payVipView(null);
                    }
                });
    }

    @Override
    public void getOrderStatus(String data) {
        HashMap<String, String> params = params();
        // The order number stays in the closure and is passed back with the answer, so the view
        // can tell which order a reply belongs to even when several queries overlap.
        params.put("orderSn", data);
        model.getOrderStatus(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject dataObject) {
                        // The raw DataObject goes to the view without a status check; the view
                        // handles the status itself, and a null answer as well.
                        view.orderView(dataObject, data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed query counts as no answer, which the view treats as a failed payment.
                        view.orderView(null, data);
                    }
                });
    }

    @Override
    public void payMsgUPload(String data) {
        // No token is added here. The upload starts from the common request map alone, with data
        // carrying the message text the caller built.
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("data", data);
        model.payMsgUPload(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject dataObject) {
                        // The stored messages are deleted only once the server took them; after a
                        // failure they stay and go with the next upload.
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            UserMsgUtils.getInstance().payMsgDelete();
                        }
                    }

                    // An error shows nothing and deletes nothing, so the stored messages wait for
                    // the next upload.
                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    @Override
    public void getAdList() {
        model.getAdList(params())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<AdListsBean>>() {
                    @Override
                    public void onNext(DataObject<AdListsBean> dataObject) {
                        // Any answer other than status 1, and any error, gives adListView null, so
                        // the view must handle a missing ad list.
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            view.adListView(dataObject.getContent());
                        } else {
                            view.adListView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.adListView(null);
                    }
                });
    }
}
