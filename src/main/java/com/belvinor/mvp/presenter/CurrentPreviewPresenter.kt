/*
 * Loads preview data and second-level lists from the server and hands each result to the view on
 * the main thread. Each method builds its request from CommonData.request and subscribes on a new
 * thread. It reports null to the view for a non-1 status or an error, so the view cannot tell a
 * rejected request from a failed one.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.PreviewBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.CurrentPreviewContract
import com.belvinor.mvp.model.CurrentPreviewModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CurrentPreviewPresenter(
    private val context: Context,
    private val view: CurrentPreviewContract.View
) : CurrentPreviewContract.Presenter {

    private val model = CurrentPreviewModel()

    override fun currentPreView() {
        val map = CommonData.request(context)
        // columnIds is always sent, with an empty value.
        map["columnIds"] = ""
        model.getCurrentPreView(map).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<PreviewBean>>>() {
                override fun onNext(content: DataObject<ArrayList<PreviewBean>>) {
                    if (content.status == 1) {
                        // content.content is passed on as given and may itself be null even when
                        // status is 1.
                        view.currentPreView(content.content)
                    } else {
                        view.currentPreView(null)
                    }
                }

                override fun onError(t: Throwable) {
                    view.currentPreView(null)
                }
            })
    }

    override fun getLevelList(columnId: Int) {
        val aid = CommonData.request(context)
        aid["columnId"] = columnId.toString()
        // The app's version code goes along as a string. For example, version code 42 is sent as
        // "42".
        aid["versionNo"] = AppVersionUtil.getVersionCode(context).toString()
        model.getLevelList(aid).subscribeOn(Schedulers.newThread()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : MySubscriber<DataObject<ArrayList<TwoLevelBean>>>() {
            override fun onNext(o: DataObject<ArrayList<TwoLevelBean>>?) {
                // Here the reply is typed nullable, so a null reply takes the same path as a non-1
                // status.
                if (o != null && o.status == 1) {
                    view.levelList(o.content)
                } else {
                    view.levelList(null)
                }
            }

            override fun onError(t: Throwable?) {
                view.levelList(null)
            }
        })
    }
}
