/*
 * Presenter for binding by code. Both methods send the common request parameters, the parameters
 * from CommonData.oAid(context), and the code, then report to the view only on status 1. A non-1
 * status shows the server's msg as a toast, and an exception shows a fixed failure toast. In
 * neither case is the view called, so it gets no signal that the request finished.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.TVToast
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.contract.NumberCodeContract
import com.belvinor.mvp.model.NumberCodeModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class NumberCodePresenter(private val context: Context, private val view: NumberCodeContract.View) :
    NumberCodeContract.Presenter {
    private val model: NumberCodeModel = NumberCodeModel()

    /**
     * view.bindCode takes no argument, so success carries no data from the response.
     */
    override fun bindCode(code: String) {
        val map = CommonData.request(context)
        // putAll comes after request, so an oAid key with the same name as a common key overwrites
        // it. code is set last and wins over both.
        map.putAll(CommonData.oAid(context))
        map["code"] = code
        model.bindCode(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<Any>>() {
                override fun onNext(content: DataObject<Any>) {
                    if (content.status == 1)
                        view.bindCode()
                    else
                        TVToast.show(context, content.msg)
                }

                override fun onError(e: Throwable) {
                    TVToast.show(context, "操作失败,请稍后重试")
                }
            })
    }

    /**
     * The requested code is passed back to view.television together with the returned list.
     */
    override fun getTelevisionByCode(code: String) {
        val map = CommonData.request(context)
        map.putAll(CommonData.oAid(context))
        map["code"] = code
        model.getTelevisionByCode(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<OnlineCustomBean>>>() {
                override fun onNext(content: DataObject<ArrayList<OnlineCustomBean>>) {
                    if (content.status == 1)
                        view.television(content.content, code)
                    else
                        TVToast.show(context, content.msg)
                }

                override fun onError(e: Throwable) {
                    TVToast.show(context, "操作失败,请稍后重试")
                }
            })
    }

}
