/*
 * Declares a parameterless game-type load whose FilterModelList reaches the View unwrapped, with
 * no DataObject.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.FilterModelList;

import io.reactivex.Flowable;

public interface GameLiveContract {

    interface Model {

        Flowable<FilterModelList> getGameType();
    }

    interface Presenter {

        void getGameType();
    }

    interface View {

        void gameTypeView(FilterModelList filterModelList);
    }
}
