/*
 * Calls TD.reportTdVertical with the activity's class name and a back-to-previous-page label, then
 * finishes the activity.
 */
package com.belvinor.mvp.view.activity

import com.belvinor.dataReport.TD

class InitPlayerBackAction2(private val activity: LivePlayerActivity): () -> Unit {
    override fun invoke() {
        TD.reportTdVertical(activity,activity.className,"返回上一页")
        activity.finish()
    }
}
