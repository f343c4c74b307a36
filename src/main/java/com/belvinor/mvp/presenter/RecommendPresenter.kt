/*
 * Sends two kinds of viewing report for a short video to the server, and the caller gets no result
 * back. Each method starts from the shared request map from CommonData.request, adds the video id,
 * a fixed source tag, the app version code and the caller's description, and passes the map to
 * RecommendModel. The request is subscribed on a new thread and observed on the IO scheduler, so
 * nothing runs on the main thread. The subscribers override nothing, so any response or error is
 * left to MySubscriber's defaults.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.belvinor.constant.CommonData
import com.belvinor.mvp.contract.RecommendContract
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.model.RecommendModel
import com.belvinor.utils.MySubscriber

import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

class RecommendPresenter(private val context: Context) : RecommendContract.Presenter {
    private val model = RecommendModel()

    /**
     * startTime and endTime are treated as epoch milliseconds, because that is what Date(Long)
     * takes. They are formatted in the device's default time zone and locale, so in a UTC zone a
     * startTime of 0 becomes "1970-01-01 00:00:00". The duration is sent as the plain number, in
     * whatever unit the caller used.
     */
    override fun reportWatch(shortVideoId: String, startTime: Long, endTime: Long, duration: Long, description: String) {
        val map = CommonData.request(context)
        map["shortVideoId"] = shortVideoId
        map["source"] = "yingmixiaozhan"
        map["startTime"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(startTime))
        map["endTime"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(endTime))
        map["duration"] = duration.toString()
        map["versionNo"] = AppVersionUtil.getVersionCode(context).toString()
        map["description"] = description
        model.reportWatch(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(object : MySubscriber<DataObject<Any>>() {

                })
    }

    /**
     * Uses the same request fields as reportWatch, but with a fixed action value and no timing
     * fields.
     */
    override fun reportAction(shortVideoId: String, description: String) {
            val map = CommonData.request(context)
            map["shortVideoId"] = shortVideoId
            map["source"] = "yingmixiaozhan"
            map["action"] = "click_complete_works"
            map["versionNo"] = AppVersionUtil.getVersionCode(context).toString()
            map["description"] = description
            model.reportAction(map)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .subscribe(object : MySubscriber<DataObject<Any>>() {

                    })
    }
}
