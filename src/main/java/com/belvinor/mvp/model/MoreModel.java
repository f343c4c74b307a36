/*
 * Implements MoreContract.Model by forwarding both calls to UserApiModule.getInstance() with the
 * option map passed through and the Flowable returned unchanged.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MenuBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.contract.MoreContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public class MoreModel implements MoreContract.Model {
    @Override
    public Flowable<DataObject<UserDetail>> getUserDetail(Map<String, String> options) {
        // The names differ: this calls userDetail, not getUserDetail, on UserApiModule.
        return UserApiModule.getInstance().userDetail(options);
    }

    @Override
    public Flowable<DataObject<ArrayList<MenuBean>>> getMenuList(Map<String, String> options) {
        return UserApiModule.getInstance().getMenuList(options);
    }
}
