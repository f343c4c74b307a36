/*
 * Loads the data for a custom home screen in three ways: the user's TV list together with a share
 * code, a share code alone, and second-level lists for a column. tvList fires two model requests
 * and pairs their replies with Flowable.zip into one CustomHomeBean, so the view gets both in a
 * single call. Each request runs on a new thread and is handled on the main thread. getLevelList
 * also reports to a caller-supplied callback after the view.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.CustomHomeBean
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.bean.ShareCodeBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.CustomHomeContract
import com.belvinor.mvp.model.CustomHomeModel
import com.belvinor.utils.MySubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomHomePresenter(private val context: Context, private val view: CustomHomeContract.View) :
    CustomHomeContract.Presenter {

    private val model = CustomHomeModel()

    override fun tvList() {
        val aid = CommonData.request(context)
        aid.putAll(CommonData.oAid(context))
        // Both requests are built from the same aid map. As a result, the share code request here
        // also carries the oAid entries, unlike the one in shareCode().
        val tvListObservable = model.tvList(aid)
        val shareCodeObservable: Flowable<DataObject<ShareCodeBean>> =
            model.shareCode(aid)
        // A failing request yields an empty result so the other one still reaches the view
        Flowable.zip(
            tvListObservable.onErrorReturn { DataObject() },
            shareCodeObservable.onErrorReturn { DataObject() },
            { t1: DataObject<ArrayList<OnlineCustomBean>>, t2: DataObject<ShareCodeBean> ->
                CustomHomeBean(t1.content, t2.content)
            })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<CustomHomeBean>() {
                override fun onNext(content: CustomHomeBean) {
                    view.tvList(content.onlineCustomBeans, content.shareCodeBean)
                }

                override fun onError(t: Throwable) {
                    // Reached only for errors the onErrorReturn fallbacks do not absorb, such as
                    // one thrown while building CustomHomeBean or further downstream.
                    view.tvList(null, null)
                }
            })
    }

    override fun shareCode() {
        // This map has no oAid entries, unlike the one built in tvList.
        val aid = CommonData.request(context)
        model.shareCode(aid).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ShareCodeBean>>() {
                override fun onNext(content: DataObject<ShareCodeBean>) {
                    if (content.status == 1) {
                        view.shareCode(content.content)
                    } else {
                        view.shareCode(null)
                    }
                }

                override fun onError(t: Throwable) {
                    view.shareCode(null)
                }
            })
    }

    override fun getLevelList(columnId: Int, fileCode: String, callback: ((ArrayList<TwoLevelBean>?) -> Unit)) {
        val aid = CommonData.request(context)
        aid["columnId"] = columnId.toString()
        aid["versionNo"] = AppVersionUtil.getVersionCode(context).toString()
        model.getLevelList(aid).subscribeOn(Schedulers.newThread()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : MySubscriber<DataObject<ArrayList<TwoLevelBean>>>() {
            override fun onNext(content: DataObject<ArrayList<TwoLevelBean>>) {
                if (content.status == 1) {
                    // fileCode is not sent to the server. It is only handed back to the view
                    // alongside the result.
                    view.levelList(fileCode, content.content)
                } else {
                    view.levelList(fileCode, null)
                }
                // The callback runs after the view. It receives content.content even when status
                // is not 1, where the view got null.
                callback.invoke(content.content)
            }

            override fun onError(t: Throwable) {
                view.levelList(fileCode, null)
                callback.invoke(null)
            }
        })
    }
}
