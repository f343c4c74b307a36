/*
 * Returns TvMainApiModule.getInstance().getProblems() as is. It takes no request map, and its
 * Flowable carries a bare List<CommonProblemBean> with no DataObject wrapper.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.TvMainApiModule;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.contract.CommonProblesContract;

import io.reactivex.Flowable;

import java.util.List;

public class CommonProblesModel implements CommonProblesContract.Model {
    @Override
    public Flowable<List<CommonProblemBean>> getProblems() {
        return TvMainApiModule.getInstance().getProblems();
    }
}
