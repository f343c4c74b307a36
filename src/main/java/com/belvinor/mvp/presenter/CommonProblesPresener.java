/*
 * Loads the list of common problems and hands it to the view, turning a null list into an empty
 * one. The model returns a plain List<CommonProblemBean> with no DataObject wrapper, so there is
 * no status check and no toast.
 */
package com.belvinor.mvp.presenter;

import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.contract.CommonProblesContract;
import com.belvinor.mvp.model.CommonProblesModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CommonProblesPresener  implements CommonProblesContract.Presenter{

    private CommonProblesContract.Model model;
    private CommonProblesContract.View view;


    public CommonProblesPresener(CommonProblesContract.View view){
        this.view=view;
        this.model=new CommonProblesModel();

    }

    @Override
    public void getProblems() {
        model.getProblems().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<CommonProblemBean>>(){
                    @Override
                    public void onError(Throwable e) {
                        // On error the view receives null rather than an empty list, so
                        // problemsView must handle both.
                        view.problemsView(null);
                    }

                    @Override
                    public void onNext(List<CommonProblemBean> list) {

                        // Because of this substitution, a null response looks to the view like an
                        // empty result.
                        if (list==null){
                            list=new ArrayList<>();
                        }
                        view.problemsView(list);
                    }
                });
    }
}
