/*
 * Saves a SaveSourceBody through the model and tells the view only on success. The body goes to
 * the model directly, with no CommonData request map built here. The reply is handled on the main
 * thread, where status 1 calls view.saveSource and anything else shows a toast.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.TVToast
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.SaveSourceBody
import com.belvinor.mvp.contract.CustomEditContract
import com.belvinor.mvp.model.CustomEditModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomEditPresenter(val context: Context, val view: CustomEditContract.View) :
    CustomEditContract.Presenter {

    private val model = CustomEditModel()

    override fun saveSource(saveSourceBody: SaveSourceBody) {
        model.saveSource(saveSourceBody).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<Any>>() {
                override fun onNext(content: DataObject<Any>) {
                    if (content.status == 1) {
                        view.saveSource()
                    } else {
                        // A non-1 status only shows the server's msg, and the view gets no call.
                        TVToast.show(context, content.msg)
                    }
                }

                override fun onError(t: Throwable) {
                    TVToast.show(context, "操作失败,请稍后重试")
                }
            })
    }
}
