/*
 * Handles price listing, payment, order status, payment message upload and an ad list, each
 * forwarded to the UserApiModule singleton with its Flowable returned as is.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.AdListsBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipPayBean;
import com.belvinor.mvp.bean.VipPricesInfo;
import com.belvinor.mvp.contract.VipPayContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class VipPayModel implements VipPayContract.Model {

    @Override
    public Flowable<DataObject<List<VipPricesInfo>>> getUserPrices(Map<String, String> map) {
        return UserApiModule.getInstance().getUserPrices(map);
    }

    @Override
    public Flowable<DataObject<VipPayBean>> payVip(Map<String, String> map) {
        return UserApiModule.getInstance().payVip(map);
    }

    /**
     * getOrderStatus and payMsgUPload return the raw DataObject type, so callers get no
     * compile-time payload type from them.
     */
    @Override
    public Flowable<DataObject> getOrderStatus(Map<String, String> map) {
        return UserApiModule.getInstance().getOrderStatus(map);
    }

    @Override
    public Flowable<DataObject> payMsgUPload(Map<String, String> map) {
        return UserApiModule.getInstance().payMsgUPload(map);
    }

    @Override
    public Flowable<DataObject<AdListsBean>> getAdList(Map<String, String> map) {
        return UserApiModule.getInstance().getAdList(map);
    }
}
