/*
 * Loads the feedback categories for the "more" tab. getClassifyContent sends the common parameters
 * with a fixed systemModule, runs the request on a new thread and passes the category list to
 * classifyView on the main thread.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.MoreFeedbackContract;
import com.belvinor.mvp.model.MoreFeedbackModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class MoreFeedbackPresenter implements MoreFeedbackContract.Presenter {

    private Context context;
    private MoreFeedbackContract.View view;
    private MoreFeedbackContract.Model model;

    public MoreFeedbackPresenter(Context context, MoreFeedbackContract.View view) {
        this.context = context;
        this.view = view;
        model = new MoreFeedbackModel();
    }

    @Override
    public void getClassifyContent() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The module value is fixed here, whereas MoreFBContentPresenter.feedback takes
        // systemModule as an argument.
        map.put("systemModule", "more_tab_page");
        model.getClassifyContent(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<List<ClassifyInfo>>>() {
                    @Override
                    public void onNext(DataObject<List<ClassifyInfo>> dataObject) {
                        // A null response or a status other than 1 leaves the view untouched and
                        // shows no message. Only a stream error produces the request-failed toast.
                        if (null == dataObject) {
                            return;
                        }
                        if (dataObject.getStatus() == 1) {
                            view.classifyView(dataObject.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }
}
