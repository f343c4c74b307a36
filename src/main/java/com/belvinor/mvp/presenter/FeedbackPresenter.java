/*
 * Sends a feedback form (text, phone number and QQ number) to the server through FeedbackModel and
 * reports the outcome on screen. commitFeedback builds the request map and the model returns a
 * stream. The stream runs on a fresh thread and is observed on the main thread, so the subscriber
 * can safely call the view and show toasts.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.FeedbackContract;
import com.belvinor.mvp.model.FeedbackModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private Context context;
    private FeedbackContract.Model model;
    private FeedbackContract.View view;

    public FeedbackPresenter(Context context, FeedbackContract.View view) {
        this.context = context;
        this.view = view;
        model = new FeedbackModel();
    }

    @Override
    public void commitFeedback(String contents, String mobile, String qq) {
        // Unlike the other presenters here, this map does not start from CommonData's common
        // request parameters. It carries only the stored token and the three form fields.
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        map.put("contents", contents);
        map.put("mobile", mobile);
        map.put("qq", qq);
        model.commitFeedback(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject bean) {
                        // A null response ends quietly, with no toast and no view callback.
                        if (null == bean) {
                            return;
                        }
                        // Status 1 means success. The view is notified before the toast, and the
                        // server's message is shown on both success and failure.
                        if (bean.getStatus() == 1) {
                            view.feedbackView();
                            TVToast.show(context, bean.getMsg());
                        } else {
                            TVToast.show(context, bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors show a fixed request-failed string instead of a server
                        // message, and the view is not called.
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }
}
