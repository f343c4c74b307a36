/*
 * Covers a live preview screen: it loads a preview along with a television blacklist, a back line,
 * a shield check for each item, the back source switch and the blacklist itself. Each presenter
 * call has a matching model request that returns a DataObject, and the view receives the payload
 * from that DataObject as a nullable value.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.LivePreview
import com.belvinor.mvp.bean.ShieldStatusBean
import com.belvinor.mvp.bean.SourceSwitchBean
import com.belvinor.mvp.bean.TelevisionBlack
import com.belvinor.mvp.bean.TvmaoYuGaoBean
import io.reactivex.Flowable

interface LivePreviewContract {
    interface View {
        fun livePreview(
            results: LivePreview?,
            dataList: ArrayList<TelevisionBlack>?
        )

        fun backSourceSwitch(sourceSwitch: SourceSwitchBean?)
        /**
         * tvMaoBean, position and isAuto are not model results; they match the presenter
         * checkShield arguments with the same names. isAuto defaults to false for callers of this
         * interface, and Kotlin overrides inherit that default and cannot restate it.
         */
        fun checkShield(
            shieldStatus: ShieldStatusBean?,
            tvMaoBean: TvmaoYuGaoBean,
            position: Int,
            isAuto: Boolean = false
        )

        /**
         * params matches the last argument of the presenter's televisionBlacklists.
         */
        fun televisionBlacklists(
            dataList: ArrayList<TelevisionBlack>?,
            params: String
        )

        fun backLine(content: String?)
    }

    interface Model {

        fun livePreview(map: Map<String, String>): Flowable<DataObject<LivePreview>>
        fun backLine(map: Map<String, String>): Flowable<DataObject<String>>
        fun checkShield(map: Map<String, String>): Flowable<DataObject<ShieldStatusBean>>

        fun televisionBlacklists(map: Map<String, String>): Flowable<DataObject<ArrayList<TelevisionBlack>>>
        fun getBackSourceSwitch(map: Map<String, String>): Flowable<DataObject<SourceSwitchBean>>
    }

    interface Presenter {
        fun livePreview(televisionId: String, televisionCode: String, date: String)
        fun backLine(televisionCode: String)
        fun checkShield(
            columnId: Int,
            classificationId: Int,
            televisionId: String,
            date: String,
            endDate: String,
            tvMaoBean: TvmaoYuGaoBean,
            position: Int,
            isAuto: Boolean = false
        )


        fun getBackSourceSwitch()
        fun televisionBlacklists(televisionId: String, date: String, params: String)
    }


}
