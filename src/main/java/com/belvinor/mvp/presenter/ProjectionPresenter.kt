/*
 * Fetches the projection source for a television id through ProjectionModel. It passes the string
 * content to view.projectionSource on status 1, or null for any other status or an error.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.ProjectionContract
import com.belvinor.mvp.model.ProjectionModel
import com.belvinor.utils.MySubscriber

import io.reactivex.schedulers.Schedulers

class ProjectionPresenter(private val context: Context, private val view: ProjectionContract.View) :
    ProjectionContract.Presenter {
    private val model = ProjectionModel()

    override fun getProjectionSource(televisionId: String) {
        val map = CommonData.request(context)
        map["televisionId"] = televisionId

        // Results are observed on Schedulers.io(), so view.projectionSource is called off the main
        // thread. Any code in it that touches UI must post to the main thread itself.
        model.getProjectionSource(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.io())
            .subscribe(object : MySubscriber<DataObject<String>>() {
                override fun onNext(content: DataObject<String>) {
                    if (content.status == 1)
                        view.projectionSource(content.content)
                    else
                        view.projectionSource(null)
                }

                override fun onError(e: Throwable) {
                    view.projectionSource(null)
                }
            })
    }
}
