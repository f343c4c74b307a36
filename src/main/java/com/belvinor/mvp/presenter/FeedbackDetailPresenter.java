/*
 * Stores the context, the view and a new FeedbackDetailModel, and declares no request methods, so
 * nothing here calls the model or the view.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.belvinor.mvp.contract.FeedbackDetailContract;
import com.belvinor.mvp.model.FeedbackDetailModel;

public class FeedbackDetailPresenter implements FeedbackDetailContract.Presenter {

    private Context context;
    private FeedbackDetailContract.Model model;
    private FeedbackDetailContract.View view;

    public FeedbackDetailPresenter(Context context,FeedbackDetailContract.View view){
        this.context=context;
        this.view=view;
        this.model=new FeedbackDetailModel();

    }
}
