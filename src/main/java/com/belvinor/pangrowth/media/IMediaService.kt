/*
 * Lets callers initialize a media module, check its start state and get its fragment without
 * knowing the implementation.
 */
package com.belvinor.pangrowth.media

import android.app.Application
import androidx.fragment.app.Fragment

interface IMediaService {

    fun init(application: Application)

    /**
     * DP是否初始化成功
     */
    fun isDPInited(): Boolean

    fun getDrawFragment(): Fragment

    fun hasDpSDK(): Boolean
}
