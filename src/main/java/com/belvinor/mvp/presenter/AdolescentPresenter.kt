/*
 * Sends a password to the server for two adolescent-mode actions, creating one and checking one,
 * and turns each reply into a view callback or a toast. Both methods build the same parameter map
 * from CommonData.request and CommonData.oAid. Each runs the model call on a new thread and
 * handles the reply on the main thread, where status 1 counts as success.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.TVToast
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.AdolescentContract
import com.belvinor.mvp.model.AdolescentModel
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdolescentPresenter(
    val context: Context,
    val view: AdolescentContract.View
) : AdolescentContract.Presenter {

    private val model = AdolescentModel()

    override fun create(password: String) {
        val map = CommonData.request(context)
        map.putAll(CommonData.oAid(context))
        // Only the result of Md5Utils.MD5 is put under password, so the raw string never enters
        // the map.
        map["password"] = Md5Utils.MD5(password)
        model.create(map).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<Any>>() {
                override fun onNext(content: DataObject<Any>) {
                    if (content.status == 1) {
                        view.create()
                    } else {
                        // Any status other than 1 shows the server's msg. view.create is not
                        // called, so the view gets no call on rejection.
                        TVToast.show(context, content.msg)
                    }
                }

                override fun onError(t: Throwable) {
                    TVToast.show(context, "操作失败,请稍后重试")
                }
            })
    }

    override fun verify(password: String) {
        val map = CommonData.request(context)
        map.putAll(CommonData.oAid(context))
        map["password"] = Md5Utils.MD5(password)
        model.verify(map).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<Any>>() {
                override fun onNext(content: DataObject<Any>) {
                    if (content.status == 1) {
                        view.verify(true)
                    } else {
                        // Unlike create, a rejected check is reported to the view as false and is
                        // also shown as a toast.
                        view.verify(false)
                        TVToast.show(context, content.msg)
                    }
                }

                // A transport error only shows the generic failure toast. view.verify is not
                // called, so the view gets neither true nor false.
                override fun onError(t: Throwable) {
                    TVToast.show(context, "操作失败,请稍后重试")
                }
            })
    }
}
