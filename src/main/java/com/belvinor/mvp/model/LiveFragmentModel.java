/*
 * Forwards the option map to UserApiModule.getInstance().getLiveList and returns that Flowable
 * unchanged, whose DataObject holds an ArrayList<LiveBean>. It keeps no state.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.contract.LiveFragmentContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public class LiveFragmentModel implements LiveFragmentContract.Model {
    @Override
    public Flowable<DataObject<ArrayList<LiveBean>>> getLiveList(Map<String, String> options) {
        return UserApiModule.getInstance().getLiveList(options);
    }
}
