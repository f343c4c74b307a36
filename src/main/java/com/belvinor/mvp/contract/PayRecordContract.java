/*
 * Declares a paged order-list load in Model, Presenter and View form.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipOrderSnInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface PayRecordContract {

    interface Model {

        Flowable<DataObject<List<VipOrderSnInfo>>> getUserOrderList(Map<String, String> params);
    }

    interface Presenter {

        /**
         * userId and pageNum are ints, while the Model takes only a string map.
         */
        void getUserOrderList(int userId, int pageNum);
    }

    interface View {

        void userOrderView(List<VipOrderSnInfo> vipOrderSnInfos);
    }

}
