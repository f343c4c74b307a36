/*
 * Returns TvMainApiModule.getInstance().getGameType() as is. The call takes no parameters and
 * emits a FilterModelList without a DataObject wrapper.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.TvMainApiModule;
import com.belvinor.mvp.bean.FilterModelList;
import com.belvinor.mvp.contract.GameLiveContract;

import io.reactivex.Flowable;

public class GameLiveModel implements GameLiveContract.Model {
    @Override
    public Flowable<FilterModelList> getGameType() {
        return TvMainApiModule.getInstance().getGameType();
    }
}
