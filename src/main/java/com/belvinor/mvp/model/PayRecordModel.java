/*
 * Fetches an order list as a List of VipOrderSnInfo by forwarding the parameter map to
 * UserApiModule.getUserOrderList and returning that Flowable unchanged, with no paging or caching
 * done here.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipOrderSnInfo;
import com.belvinor.mvp.contract.PayRecordContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class PayRecordModel implements PayRecordContract.Model {
    @Override
    public Flowable<DataObject<List<VipOrderSnInfo>>> getUserOrderList(Map<String, String> params) {
        return UserApiModule.getInstance().getUserOrderList(params);
    }
}
