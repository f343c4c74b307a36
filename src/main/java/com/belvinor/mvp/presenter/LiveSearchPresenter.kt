/*
 * Presenter for live search. liveSearch pages through results ten at a time, hotSearch loads
 * suggestions, and getLevelList loads second-level items for a column. Requests go through
 * LiveSearchModel on a background scheduler and land on the main thread, and failures show a
 * toast. currentPage is the only mutable state and every liveSearch call shares it, so its value
 * depends on the order in which requests are sent and answered.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.LogUtil
import com.commonlib.utils.TVToast
import com.belvinor.TvMainApplication
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.HotSearchBean
import com.belvinor.mvp.bean.LiveSearchBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.LiveSearchContract
import com.belvinor.mvp.model.LiveSearchModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlin.Unit

class LiveSearchPresenter(private val context: Context, mView: LiveSearchContract.View) : LiveSearchContract.Presenter {
    private val view: LiveSearchContract.View = mView
    private val model = LiveSearchModel()
    /**
     * Page number of the last liveSearch request. It starts at 1 and every new search resets it to
     * 1.
     */
    private var currentPage = 1

    /**
     * A new search (isMore false) restarts at page 1. A load-more moves to the next page before
     * sending, for example from 2 to 3.
     */
    override fun liveSearch(key: String, isMore: Boolean) {
        if (isMore)
            currentPage++
        else
            currentPage = 1
        val map = CommonData.request(context)
        // Snapshot of the page this request asked for, used so a rollback happens only if no later
        // call has moved currentPage.
        val page = currentPage
        map["pageNum"] = currentPage.toString()
        map["pageSize"] = "10"
        map["versionNo"] = AppVersionUtil.getVersionCode(context).toString()
        map["content"] = key
        model.liveSearch(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<LiveSearchBean>>>() {
                override fun onNext(content: DataObject<ArrayList<LiveSearchBean>>) {
                    if (content.status == 1)
                        view.getLiveSearchResult(content.content, isMore)
                    else {
                        // Rolls back the failed page so the next load-more asks for it again. If
                        // page 3 fails, currentPage returns to 2; if another load-more has already
                        // raised it to 4, it is left alone. On a non-1 status the view gets no
                        // result, only a toast with the server message.
                        if (isMore && currentPage == page) currentPage--
                        TVToast.show(TvMainApplication.APPLICTIONCONTEXT, content.msg)
                    }
                }

                // Unlike a bad status, an exception also sends null to the view with the isMore
                // flag.
                override fun onError(e: Throwable) {
                    LogUtil.e("LiveSearch", "直播搜索请求失败,出现异常情况onError")
                    TVToast.show(context, "搜索数据失败")
                    if (isMore && currentPage == page) currentPage--
                    view.getLiveSearchResult(null, isMore)
                }
            })
    }

    override fun hotSearch() {
        val map = CommonData.request(context)
        model.hotSearch(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MySubscriber<DataObject<ArrayList<HotSearchBean>>>() {
                // A non-1 status only shows the server message and does not call the view; an
                // exception calls it with null.
                override fun onNext(content: DataObject<ArrayList<HotSearchBean>>) {
                    if (content.status == 1)
                        view.hotSearch(content.content)
                    else
                        TVToast.show(TvMainApplication.APPLICTIONCONTEXT, content.msg)
                }

                override fun onError(e: Throwable) {
                    TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "获取热门推荐失败")
                    view.hotSearch(null)
                }
            })
    }

    /**
     * fileCode is not sent to the server; it is passed back to view.levelList with the result.
     * callback runs after the view is updated, and gets null on error.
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

                override fun onError(e: Throwable) {
                    view.levelList(fileCode, null)
                    callback(null)
                }
            })
    }
}
