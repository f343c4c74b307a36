/*
 * Reports an action or a watch event for a short video, and declares no View interface.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import io.reactivex.Flowable

interface RecommendContract {

    interface Model {

        fun reportAction(params: Map<String, String>): Flowable<DataObject<Any>>

        fun reportWatch(params: Map<String, String>): Flowable<DataObject<Any>>
    }

    interface Presenter {
        fun reportAction(shortVideoId: String, description: String)

        /**
         * Takes duration as a separate argument next to startTime and endTime, all as Long values.
         */
        fun reportWatch(
            shortVideoId: String,
            startTime: Long,
            endTime: Long,
            duration: Long,
            description: String
        )
    }

}
