/*
 * Declares two loads, user detail and menu list; each Presenter call takes no arguments while its
 * Model counterpart takes a string map, and each result goes to its own View callback.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MenuBean;
import com.belvinor.mvp.bean.UserDetail;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public interface MoreContract {

    interface Model {

        Flowable<DataObject<UserDetail>> getUserDetail(Map<String, String> params);

        Flowable<DataObject<ArrayList<MenuBean>>> getMenuList(Map<String, String> params);
    }

    interface Presenter {

        void getUserDetail();

        void getMenuList();
    }

    interface View {

        void userDetail(UserDetail user);

        void menuList(ArrayList<MenuBean> list);
    }
}
