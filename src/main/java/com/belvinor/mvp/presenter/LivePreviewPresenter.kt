/*
 * Presenter for a live-preview screen. Each public method builds a request map from
 * CommonData.request(context) and adds its own parameters. It then asks LivePreviewModel for a
 * Flowable and hands the result to the view on the Android main thread. Single requests pass
 * content to the view only when status is 1, and pass null for any other status or an error, so
 * the view gets one callback for each response or failure. livePreview instead zips the preview
 * and blacklist requests into one LivePreviewBean. The view and model fields are the only state,
 * and both are fixed at construction.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.PreferencesUtil
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.LivePreview
import com.belvinor.mvp.bean.LivePreviewBean
import com.belvinor.mvp.bean.ShieldStatusBean
import com.belvinor.mvp.bean.SourceSwitchBean
import com.belvinor.mvp.bean.TelevisionBlack
import com.belvinor.mvp.bean.TvmaoYuGaoBean
import com.belvinor.mvp.contract.LivePreviewContract
import com.belvinor.mvp.model.LivePreviewModel
import com.belvinor.utils.MySubscriber

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class LivePreviewPresenter(private val context: Context, private val view: LivePreviewContract.View) : LivePreviewContract.Presenter {
    private val model: LivePreviewModel = LivePreviewModel()

    /**
     * Sends type "2" with the date range. tvMaoBean, index and flag are never sent to the server;
     * they are handed back unchanged to view.checkShield with the result or null. The presenter
     * keeps none of them.
     */
    override fun checkShield(
        columnId: Int,
        classificationId: Int,
        televisionId: String,
        date: String,
        endDate: String,
        tvMaoBean: TvmaoYuGaoBean,
        index: Int,
        flag: Boolean
    ) {
        val map = CommonData.request(context)
        map["televisionId"] = televisionId
        map["columnId"] = columnId.toString()
        map["classificationId"] = classificationId.toString()
        map["type"] = "2"
        map["date"] = date
        map["endDate"] = endDate

        // The network call runs on a new thread for each request, and results switch to the main
        // thread before the view is touched.
        model.checkShield(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ShieldStatusBean>>() {
                override fun onNext(content: DataObject<ShieldStatusBean>) {
                    // Status 1 is the only value treated as success; any other status gives the
                    // view null, as an exception does.
                    if (content.status == 1) {
                        view.checkShield(content.content, tvMaoBean, index, flag)
                    } else {
                        view.checkShield(null, tvMaoBean, index, flag)
                    }
                }

                override fun onError(e: Throwable) {
                    view.checkShield(null, tvMaoBean, index, flag)
                }
            })
    }

    /**
     * Both requests share one parameter map, so the blacklist request also carries televisionCode.
     */
    override fun livePreview(televisionId: String, televisionCode: String, date: String) {
        val map = CommonData.request(context)
        map["televisionId"] = televisionId
        map["televisionCode"] = televisionCode
        map["date"] = date

        val livePreviewObs = model.livePreview(map)
        val blacklistObs = model.televisionBlacklists(map)

        // A failed request is replaced by an empty result so the combined preview is still delivered
        Flowable.zip<DataObject<out Any>, DataObject<out Any>, LivePreviewBean>(
            livePreviewObs.onErrorReturn { emptyFromError(it) },
            blacklistObs.onErrorReturn { emptyBlacklistFromError(it) },
        )
            { t1, t2 ->
                combineLivePreview(t1, t2)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<LivePreviewBean>() {

                override fun onNext(content: LivePreviewBean?) {

                    if (PreferencesUtil.getInstance().getBoolean("copyrightLabel", false)) {
                        view.livePreview(content?.livePreview, content?.televisionBlackList)
                    } else {
                        view.livePreview(content?.livePreview, null)
                    }
                }

                // Both sources already turn their own errors into empty objects, so this runs only
                // when zipping or combining fails, for example a ClassCastException thrown in
                // combineLivePreview.
                override fun onError(t: Throwable?) {
                    view.livePreview(null, null)
                }
            })
    }

    /**
     * Returns a new DataObject for onErrorReturn and drops the throwable, so the failure is not
     * logged. Its status and content are whatever DataObject's constructor sets.
     */
    private fun <T> emptyFromError(it: Throwable): DataObject<T> {
        val obj = DataObject<T>()
        return obj
    }
    /**
     * Same behaviour as emptyFromError, applied to the blacklist stream.
     */
    private fun <T> emptyBlacklistFromError(it: Throwable): DataObject<T> {
        val obj = DataObject<T>()
        return obj
    }

    private fun combineLivePreview(
        t1: DataObject<out Any>,
        t2: DataObject<out Any>
    ): LivePreviewBean {
        // Unchecked casts: null content gives a null field in the bean, and content of another
        // type throws ClassCastException, which ends in onError. The list's element type is erased
        // at runtime and is not checked here.
        return LivePreviewBean(t1.content as LivePreview?, t2.content as ArrayList<TelevisionBlack>?)
    }

    /**
     * Sends the app version code with the channel code. The string content is passed to
     * view.backLine only on status 1.
     */
    override fun backLine(televisionCode: String) {
        val map = CommonData.request(context)
        map["televisionCode"] = televisionCode
        map["versionNo"] = AppVersionUtil.getVersionCode(context).toString()

        model.backLine(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<String>>() {
                override fun onNext(content: DataObject<String>) {
                    if (content.status == 1)
                        view.backLine(content.content)
                    else
                        view.backLine(null)
                }

                override fun onError(e: Throwable) {
                    view.backLine(null)
                }
            })
    }

    /**
     * params is not sent to the server; the view receives the same value back with the list or
     * with null.
     */
    override fun televisionBlacklists(
        televisionId: String,
        date: String,
        params: String
    ) {
        val map = CommonData.request(context)
        map["televisionId"] = televisionId
        map["date"] = date
        model.televisionBlacklists(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<TelevisionBlack>>>() {
                override fun onNext(content: DataObject<ArrayList<TelevisionBlack>>) {
                    if (content.status == 1)
                        view.televisionBlacklists(content.content,params)
                    else
                        view.televisionBlacklists(null,params)
                }

                override fun onError(e: Throwable) {
                    view.televisionBlacklists(null,params)
                }
            })
    }

    /**
     * Uses only the common request parameters.
     */
    override fun getBackSourceSwitch() {
        val map = CommonData.request(context)
        model.getBackSourceSwitch(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<SourceSwitchBean>>() {
                override fun onNext(content: DataObject<SourceSwitchBean>) {
                    if (content.status == 1)
                        view.backSourceSwitch(content.content)
                    else
                        view.backSourceSwitch(null)
                }

                override fun onError(e: Throwable) {
                    view.backSourceSwitch(null)
                }
            })

    }
}
