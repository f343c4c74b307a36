/*
 * Implements IMediaService with one eagerly created instance. It hands initialization and start
 * state to MediaInitHelper and supplies a new ShortVideoFragment on each request.
 */
package com.belvinor.pangrowth.media

import android.app.Application
import androidx.fragment.app.Fragment
import com.belvinor.mvp.view.fragment.ShortVideoFragment
import com.belvinor.pangrowth.media.init.MediaInitHelper

class MediaServiceImpl : IMediaService {

    companion object {
        private val instance = MediaServiceImpl()

        fun getInstance() = instance
    }

    override fun init(application: Application) {
        MediaInitHelper.init(application)
    }

    /**
     * Stays false until the DP start callback reports success.
     */
    override fun isDPInited(): Boolean = MediaInitHelper.isDPStarted()

    override fun getDrawFragment(): Fragment {
        // Returns a fresh fragment on every call, so callers must not expect reuse.
        return ShortVideoFragment.newInstance()
    }

    /**
     * Fixed true, because this implementation reaches the DP SDK through MediaInitHelper.
     */
    override fun hasDpSDK(): Boolean = true
}
