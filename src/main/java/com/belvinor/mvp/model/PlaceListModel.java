/*
 * Loads a list of TwoLevelBean items. getLevelList forwards to UserApiModule.getTwoLevelList, the
 * same call TVPlayerModel.getLevelList makes, so the API module has no method named getLevelList.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.contract.PlaceListContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public class PlaceListModel implements PlaceListContract.Model {


    @Override
    public Flowable<DataObject<ArrayList<TwoLevelBean>>> getLevelList(Map<String, String> params) {
        return UserApiModule.getInstance().getTwoLevelList(params);
    }
}
