/*
 * Loads a television list for a search screen and hands it to the view on the main thread. The
 * request map combines the shared request fields with CommonData.oAid. Only a response with status
 * 1 passes its content on. Any other status, and any error, calls view.televisionList(null), so
 * the view must always handle null.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.contract.SearchTvContract
import com.belvinor.mvp.model.SearchTvModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchTvPresenter(val context: Context, val view: SearchTvContract.View) : SearchTvContract.Presenter {


    private val model = SearchTvModel()


    override fun getTelevisionList() {
        val map = CommonData.request(context)
        map.putAll(CommonData.oAid(context))
        model.getTelevisionList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MySubscriber<DataObject<ArrayList<OnlineCustomBean>>>() {
                    override fun onNext(content: DataObject<ArrayList<OnlineCustomBean>>) {
                        // Status 1 is the only success value; for example, a status of 0 falls
                        // through to the null branch.
                        if (content.status == 1) {
                            view.televisionList(content.content)
                        }else{
                            view.televisionList(null)
                        }
                    }

                    override fun onError(t: Throwable) {
                            view.televisionList(null)
                    }
                })
    }
}
