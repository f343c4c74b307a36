/*
 * Click handler that posts a new AppletEvent to the default EventBus on every call, ignoring which
 * view was clicked.
 */
package com.belvinor.videoplayer

import android.view.View
import com.belvinor.eventbus.AppletEvent
import org.greenrobot.eventbus.EventBus

object AppletEventClick : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(AppletEvent())
    }
}
