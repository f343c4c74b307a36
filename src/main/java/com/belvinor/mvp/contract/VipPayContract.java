/*
 * Declares the Presenter, View and Model interfaces for VIP purchase: prices, payment, order
 * status, payment message upload and an ad list. Inputs such as payVip's int priceId have to be
 * put into the Map<String, String> that each Model method takes.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.AdListsBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipPayBean;
import com.belvinor.mvp.bean.VipPricesInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface VipPayContract {
    interface Presenter{
        void getUserPrices();

        void payVip( int priceId);

        void getOrderStatus(String data);

        void payMsgUPload(String data);

        void getAdList();
    }
    interface View{
        void pricesView(List<VipPricesInfo> vipPrices);

        void payVipView(VipPayBean bean);

        /**
         * Takes a raw DataObject plus a String code, matching the untyped DataObject returned by
         * getOrderStatus and payMsgUPload.
         */
        void orderView(DataObject mData, String mCode);

        void adListView(AdListsBean data);
    }

    interface Model{

        Flowable<DataObject<List<VipPricesInfo>>> getUserPrices(Map<String, String> options);
        Flowable<DataObject<VipPayBean>> payVip(Map<String, String> options);
        /**
         * Uses the raw DataObject with no type argument, so callers get no compile-time payload
         * type.
         */
        Flowable<DataObject> getOrderStatus(Map<String, String> options);
        Flowable<DataObject> payMsgUPload(Map<String, String> options);
        Flowable<DataObject<AdListsBean>> getAdList(Map<String, String> options);
    }

}
