/*
 * Wraps a video area and a PPVideoController inside one container, and relays the controller's
 * back, progress, previous and next events to the host through this view's own listener
 * properties. Fullscreen is handled by moving that container between this view and the activity's
 * decor view. At the same moment it sets the orientation and the system UI flags. isFullScreen
 * records which parent holds the container. The host must assign mActivity before any fullscreen
 * toggle, since all fullscreen code reads it.
 */
package com.belvinor.videoplayer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.belvinor.R

class PPVideoPlayer : FrameLayout {

    /**
     * Lateinit with no assignment here, so the host must set it before toggleFullScreen or any
     * back press in fullscreen, or the access throws.
     */
    lateinit var mActivity: Activity
    private lateinit var context: Context

    private lateinit var mPlayerContainer: FrameLayout
    private lateinit var vodController: PPVideoController
    private lateinit var mPlayerView: FrameLayout

    /**
     * True exactly while mPlayerContainer is attached to the decor view rather than to this view.
     */
    var isFullScreen: Boolean = false


    var backListener: (() -> Unit)? = null
    var progressListener: ((progress: Int) -> Unit)? = null

    var preListener: (() -> Unit)? = null
    var nextListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.context = context
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defInt: Int) : super(context, attributeSet, defInt) {
        this.context = context
        initView()
    }

    fun initView() {

        mPlayerContainer = FrameLayout(context)
        mPlayerView = FrameLayout(context)
        vodController = PPVideoController(context)
        initPlayer()
        // The video view is added before the controller, so the controller, as the later
        // FrameLayout child, draws over the video.
        mPlayerContainer.addView(mPlayerView)

        mPlayerContainer.addView(vodController)
        mPlayerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.black))

        val vodContainerLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        addView(mPlayerContainer, vodContainerLayoutParams)

        vodController.fullScreenListener = {
            toggleFullScreen()
        }

        // A back press in fullscreen only leaves fullscreen; the host's backListener is reached
        // only from the normal layout.
        vodController.backListener = {
            if (isFullScreen) {
                toggleFullScreen()
            } else {
                backListener?.invoke()
            }
        }

        vodController.progressListener = { progress: Int ->
            progressListener?.invoke(progress)
        }

        vodController.preListener = {
            preListener?.invoke()
        }

        vodController.nextListener = {
            nextListener?.invoke()
        }

    }

    fun initPlayer() {

    }

    fun toggleFullScreen() {
        if (isFullScreen) {
            // The orientation request and the container move both follow the current isFullScreen,
            // so the two always change together.
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            stopFullScreen()
            vodController.quitFullScreen()
        } else {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            startFullScreen()
            vodController.enterFullScreen()
        }
    }

    fun stopFullScreen() {
        // The guard makes a second call a no-op, so the container is never removed or added twice.
        if (isFullScreen) {
            val decorView = mActivity.window.decorView as ViewGroup?
            isFullScreen = false
            clearFullScreenFlags(decorView!!)
            decorView.removeView(mPlayerContainer)
            // The container keeps the MATCH_PARENT layout params from initView, so it fills this
            // view again.
            this.addView(mPlayerContainer)
        }
    }

    fun startFullScreen() {
        if (!isFullScreen) {
            // The decor view is the window's top view, so the container there covers the whole
            // screen, outside this view's bounds.
            val decorView = mActivity.window.decorView as ViewGroup?
            isFullScreen = true
            setFullScreenFlags(decorView!!)
            this.removeView(mPlayerContainer)
            decorView.addView(mPlayerContainer)
        }
    }

    private fun clearFullScreenFlags(parent: ViewGroup) {
        var systemUiVis = parent.systemUiVisibility
        // Only the hide-navigation and immersive-sticky bits are masked off; other visibility bits
        // already set on the decor view are kept.
        systemUiVis = systemUiVis and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVis = systemUiVis and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
        }
        parent.systemUiVisibility = systemUiVis
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun setFullScreenFlags(parent: ViewGroup) {
        var systemUiVis = parent.systemUiVisibility
        systemUiVis = systemUiVis or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky is added only from KitKat up; older versions only hide navigation.
            systemUiVis = systemUiVis or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        parent.systemUiVisibility = systemUiVis
        mActivity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    fun pause() {
    }

    fun resume() {
    }

    fun destroy() {
    }

}
