/*
 * Fetches the sources for one user recommendation and adds that recommendation to the user's TV
 * list, reporting results to SearchWebContract.View on the main thread. Both calls build their map
 * from CommonData.request and send the id as a decimal string. Only getSourceList adds the oAid
 * fields. A source list that fails, or returns a status other than 1, reaches the view as null. A
 * failed add never reaches the view and shows a toast instead.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.TVToast
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.TelevisionSource
import com.belvinor.mvp.contract.SearchWebContract
import com.belvinor.mvp.model.SearchWebModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchWebPresenter(val context: Context, val view: SearchWebContract.View) : SearchWebContract.Presenter {

    private val model = SearchWebModel()

    override fun getSourceList(userRecommendId: Long) {
        val map = CommonData.request(context)
        map.putAll(CommonData.oAid(context))
        map.put("userRecommendId",userRecommendId.toString())
        model.getSourceList(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MySubscriber<DataObject<ArrayList<TelevisionSource>>>() {
                    override fun onNext(content: DataObject<ArrayList<TelevisionSource>>) {
                        if (content.status == 1) {
                            view.sourceList(content.content)
                        }else{
                            view.sourceList(null)
                        }
                    }

                    override fun onError(t: Throwable) {
                        view.sourceList(null)
                    }
                })
    }

    /**
     * isAdd is not sent to the server. It is only passed back to view.addUserTv after a status-1
     * response, so the view decides what the success means.
     */
    override fun addUserTv(userRecommendId: Long,isAdd:Boolean) {
        val map = CommonData.request(context)
        map.put("userRecommendId",userRecommendId.toString())
        model.addUserTv(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MySubscriber<DataObject<Any>>() {
                    override fun onNext(content: DataObject<Any>) {
                        if (content.status==1) {
                            view.addUserTv(isAdd)
                        }else{
                            // Shows the server's own message for any status other than 1.
                            TVToast.show(context,content.msg)
                        }
                    }

                    override fun onError(t: Throwable) {
                        // A network or parsing error shows a fixed toast, and the view is not
                        // called.
                        TVToast.show(context,"操作失败,请稍后重试")
                    }
                })
    }
}
