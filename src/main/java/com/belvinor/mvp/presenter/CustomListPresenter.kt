/*
 * Removes a TV from the user's list on the server by its userTelevisionId and tells the view when
 * that succeeds. The request map is CommonData.request plus the id. The call runs on a new thread,
 * and its reply is handled on the main thread.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.TVToast
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.CustomListContract
import com.belvinor.mvp.model.CustomListModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomListPresenter(val context: Context, val view: CustomListContract.View) :
    CustomListContract.Presenter {

    private val model = CustomListModel()

    override fun removeTv(userTelevisionId: String) {
        val map = CommonData.request(context)
        map["userTelevisionId"] = userTelevisionId
        model.removeTv(map).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<Any>>() {
                override fun onNext(content: DataObject<Any>) {
                    if (content.status == 1) {
                        // Only status 1 triggers view.removeTv, and the view is not told which id
                        // was removed.
                        view.removeTv()
                    } else {
                        TVToast.show(context, content.msg)
                    }
                }

                // An error only shows the generic failure toast and leaves the view uncalled.
                override fun onError(t: Throwable) {
                    TVToast.show(context, "操作失败,请稍后重试")
                }
            })
    }
}
