/*
 * Loads the list of game types for the game-live screen through GameLiveModel. The request runs on
 * a new thread and the result reaches the view on the main thread. No Context is kept, so failures
 * are reported only by passing null to gameTypeView and never by a toast.
 */
package com.belvinor.mvp.presenter;

import com.belvinor.mvp.bean.FilterModelList;
import com.belvinor.mvp.contract.GameLiveContract;
import com.belvinor.mvp.model.GameLiveModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameLivePresenter implements GameLiveContract.Presenter {

    private GameLiveContract.View view;
    private GameLiveContract.Model model;

    public GameLivePresenter(GameLiveContract.View view) {
        this.view = view;
        model = new GameLiveModel();
    }

    @Override
    public void getGameType() {
        model.getGameType().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<FilterModelList>() {
                    @Override
                    public void onNext(FilterModelList filterModelList) {
                        // Both branches pass the received value through, so the view gets null
                        // exactly when the stream emits null or fails.
                        if (null == filterModelList) {
                            view.gameTypeView(null);
                        } else {
                            view.gameTypeView(filterModelList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.gameTypeView(null);
                    }
                });
    }
}
