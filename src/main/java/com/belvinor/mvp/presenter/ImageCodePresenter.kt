/*
 * Requests an image code from the server with the common request parameters and passes the
 * resulting ImageCodeBean to the view on the main thread.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.ImageCodeBean
import com.belvinor.mvp.contract.ImageCodeContract
import com.belvinor.mvp.model.ImageCodeModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ImageCodePresenter(private var context: Context, private var view: ImageCodeContract.View) : ImageCodeContract.Presenter {

    private val model = ImageCodeModel()

    override fun getImageCode() {
        val aid = CommonData.request(context)
        model.getImageCode(aid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
        subscribe(object : MySubscriber<DataObject<ImageCodeBean>>() {
            override fun onNext(o: DataObject<ImageCodeBean>?) {
                // The status field is not checked. A null reply or one without content reaches the
                // view as null.
                view.imageCode(o?.content)
            }

            override fun onError(t: Throwable?) {
                // Errors also give the view null, so it cannot tell a failure from an empty reply.
                view.imageCode(null)
            }
        })
    }
}
