/*
 * Hosts a drama feed widget from the DJX SDK inside a child container and keeps that widget in
 * step with this fragment. The widget is built from lazyInit when DPSdk already reports a
 * successful start, or from a successful DPInitEvent delivered over EventBus. The fragment
 * registers for those events in initView and unregisters in onDestroy. mInited stops the widget
 * from being built twice when both paths fire. Resume, pause, visibility and hidden changes are
 * passed on to the widget's fragment whenever it exists.
 */
package com.belvinor.mvp.view.fragment

import android.view.View
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.bytedance.sdk.dp.DPSdk
import com.commonlib.utils.PreferencesUtil
import com.belvinor.R
import com.belvinor.eventbus.DPInitEvent
import com.belvinor.listener.DefaultDramaListener
import com.belvinor.listener.DefaultDramaUnlockListener
import com.belvinor.listener.DefaultDrawListener
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShortPlayFragment : BaseFragment() {
    private var drawWidget: IDJXWidget? = null
    private var mInited = false

    override fun lazyInit() {
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_short_play
    }

    fun init() {
        if (mInited) {
            return
        }
        createDrawWidget()
        // mInited is set only once a widget has been obtained, so if the factory yields null, a
        // later init call tries again.
        if (drawWidget != null) {
            mInited = true
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.short_play_frame, drawWidget!!.fragment)
            // The commit runs synchronously and allows state loss, so the widget's fragment is
            // attached at once, even when init runs from an event after state was saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun initView(view: View?) {
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        if (drawWidget != null && drawWidget!!.fragment != null) {
            drawWidget!!.fragment.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (drawWidget != null && drawWidget!!.fragment != null) {
            drawWidget!!.fragment.onPause()
        }
    }

    @Subscribe
    fun floatEvent(dpInitEvent: DPInitEvent) {
        if (dpInitEvent.isSuccess) {
            init()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (drawWidget != null) {
            drawWidget!!.destroy()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (drawWidget != null && drawWidget!!.fragment != null) {
            drawWidget!!.fragment.userVisibleHint = isVisibleToUser
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (drawWidget != null && drawWidget!!.fragment != null) {
            drawWidget!!.fragment.onHiddenChanged(hidden)
        }
    }

    override fun getClassName(): String {
        return "穿山甲短剧"
    }

    /**
     * 创建 DJXWidgetDrawParams
     */
    private fun createDrawWidget() {
        val params = DJXWidgetDrawParams.obtain()
        if (null != this.activity) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this.activity)
            // The title margin is the status bar height converted from pixels to dp, so the
            // widget's title sits below the bar; without an activity the margin keeps its default.
            params.mTitleTopMargin = DensityUtil.px2dp(
                this.activity!!, statusBarHeight.toFloat()
            )
        }
        params.mListener =
            DefaultDrawListener()
        params.mDrawChannelType = 3
        params.mIsHideClose = true


        // Both values come from preferences and fall back to 8 and 1; freeSet goes to the detail
        // config and lockSet goes to the unlock listener.
        val freeSet = PreferencesUtil.getInstance().getInt("short_play_config_freeSet", 8)
        val lockSet = PreferencesUtil.getInstance().getInt("short_play_config_lockSet", 1)
        val detailConfig = DJXDramaDetailConfig.obtain(
            DJXDramaUnlockAdMode.MODE_COMMON,
            freeSet, DefaultDramaUnlockListener(
                lockSet, null
            )
        ).listener(DefaultDramaListener(null))
            .adListener(null)

        params.detailConfig(detailConfig)
        // factory() may return null, which leaves drawWidget null and init not marked as done.
        drawWidget = DJXSdk.factory()?.createDraw(params)
    }

    companion object {
        fun newInstance(): BaseFragment {
            return ShortPlayFragment()
        }
    }
}
