/*
 * Presenter for the recommendation page: it loads banners, hot items and second-level lists for
 * each column through RcmModel. Each request runs on a new thread and returns to the main thread.
 * The view gets the content on status 1, or null for any other status or an error. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.RcmBannerBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.RcmContract
import com.belvinor.mvp.model.RcmModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.Unit

class RcmPresenter(private val context: Context, private val view: RcmContract.View) : RcmContract.Presenter {
    private val model = RcmModel()

    /**
     * Sends only the common parameters; the banner list goes to view.banner as received.
     */
    override fun getBanner() {
        val map = CommonData.request(context)

        model.getBanner(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<RcmBannerBean>>>() {
                override fun onNext(content: DataObject<ArrayList<RcmBannerBean>>) {
                    if (content.status == 1)
                        view.banner(content.content)
                    else
                        view.banner(null)
                }

                override fun onError(e: Throwable) {
                    view.banner(null)
                }
            })
    }

    /**
     * Sends only the common parameters; same status handling as getBanner.
     */
    override fun getHotData() {
        val map = CommonData.request(context)

        model.getHotData(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<RcmHotBean>>>() {
                override fun onNext(content: DataObject<ArrayList<RcmHotBean>>) {
                    if (content.status == 1)
                        view.hotData(content.content)
                    else
                        view.hotData(null)
                }

                override fun onError(e: Throwable) {
                    view.hotData(null)
                }
            })
    }

    /**
     * fileCode is not sent to the server; it is passed back to view.levelList with the result.
     * callback runs after the view is updated.
     */
    override fun getLevelList(columnId: Int, fileCode: String, callback: (ArrayList<TwoLevelBean>?) -> Unit) {
        val map = CommonData.request(context)
        map["columnId"] = columnId.toString()
        map["versionNo"] = AppVersionUtil.getVersionCode(context).toString()

        model.getLevelList(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<TwoLevelBean>>>() {
                override fun onNext(content: DataObject<ArrayList<TwoLevelBean>>) {
                    if (content.status == 1)
                        view.levelList(fileCode, content.content)
                    else
                        view.levelList(fileCode, null)
                    callback(content.content)
                }

                // callback gets null, so the caller still learns the load ended when it fails.
                override fun onError(e: Throwable) {
                    view.levelList(fileCode, null)
                    callback(null)
                }
            })
    }
}
