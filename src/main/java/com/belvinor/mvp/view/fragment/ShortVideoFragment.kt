/*
 * Hosts a short video draw feed from the DP SDK in a child container and forwards lifecycle and
 * visibility changes to it. Start-up has two gates. First, lazyInit or a successful DPInitEvent
 * calls init. Then createDrawWidget polls until MediaServiceImpl reports DP as initialised. Once
 * ready, it builds draw params with a listener that only logs, obtains the widget through
 * DPHolder, copies the current visibility hint to it and places its fragment in the container.
 * EventBus registration in initView must come before any event can arrive; unregistration happens
 * in onDestroy, after the widget is destroyed.
 */
package com.belvinor.mvp.view.fragment

import android.view.View
import com.bytedance.sdk.dp.DPPageState
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.commonlib.utils.LogUtil
import com.belvinor.R
import com.belvinor.eventbus.DPInitEvent
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.pangrowth.media.MediaServiceImpl
import com.belvinor.pangrowth.media.utils.DPHolder
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShortVideoFragment : BaseFragment() {
    private var iDPWidget: IDPWidget? = null
    /**
     * Set by init and cleared by createDrawWidget only when no view exists to host a retry.
     */
    private var mInited = false
    override fun lazyInit() {
        if (DPSdk.isStartSuccess()) {
            init()
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_short_video
    }

    fun init() {
        if (mInited) {
            return
        }
        // The flag is set before the widget exists, so further init calls during the polling wait
        // return early.
        mInited = true
        createDrawWidget()
    }

    override fun initView(view: View?) {
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Each forwarded lifecycle call is skipped until the widget and its fragment exist, which
        // during polling may take several 100 ms steps.
        if (iDPWidget != null && iDPWidget!!.fragment != null) {
            iDPWidget!!.fragment.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (iDPWidget != null && iDPWidget!!.fragment != null) {
            iDPWidget!!.fragment.onPause()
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
        if (iDPWidget != null) {
            iDPWidget!!.destroy()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (iDPWidget != null && iDPWidget!!.fragment != null) {
            iDPWidget!!.fragment.userVisibleHint = isVisibleToUser
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (iDPWidget != null && iDPWidget!!.fragment != null) {
            iDPWidget!!.fragment.onHiddenChanged(hidden)
        }
    }

    override fun getClassName(): String {
        return "小视频"
    }

    /**
     * 创建 DPWidgetDrawParams
     */
    private fun createDrawWidget() {
        // Until the media service reports DP as initialised, this re-runs every 100 ms on the
        // view's handler. With no view, the retry is not scheduled and mInited is cleared, so a
        // later init() starts it again.
        if (!MediaServiceImpl.getInstance().isDPInited()) {
            val mView = view
            if (mView == null) {
                mInited = false
            } else {
                mView.postDelayed(Runnable { createDrawWidget() }, 100)
            }
            return
        }
        // Every listener callback below only writes a log line, so none of them changes how the
        // feed behaves.
        val drawParams = DPWidgetDrawParams.obtain().adOffset(49)
            .hideClose(true, null)
            .listener(object : IDPDrawListener() {
                override fun onDPRefreshFinish() {
                    LogUtil.i("onDPRefreshFinish")
                }

                override fun onDPPageChange(position: Int) {
                    LogUtil.i("onDPPageChange: $position")
                }

                override fun onDPVideoPlay(map: Map<String, Any>) {
                    LogUtil.i("onDPVideoPlay")
                }

                override fun onDPPageStateChanged(pageState: DPPageState) {
                    LogUtil.i("onDPPageStateChanged pageState = $pageState")
                }

                override fun onDPVideoCompletion(map: Map<String, Any>) {
                    LogUtil.i("onDPVideoCompletion: ")
                }

                override fun onDPVideoOver(map: Map<String, Any>) {
                    LogUtil.i("onDPVideoOver")
                }

                override fun onDPClose() {
                    LogUtil.i("onDPClose")
                }

                override fun onDPRequestStart(map: Map<String, Any>?) {
                    LogUtil.i("onDPRequestStart")
                }

                override fun onDPRequestSuccess(list: List<Map<String, Any>>) {
                    LogUtil.i("onDPRequestSuccess")
                }

                override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                    LogUtil.i("onDPRequestFail")
                }

                override fun onDPClickAuthorName(map: Map<String, Any>) {
                    LogUtil.i("onDPClickAuthorName")
                }

                override fun onDPClickAvatar(map: Map<String, Any>) {
                    LogUtil.i("onDPClickAvatar")
                }

                override fun onDPClickComment(map: Map<String, Any>) {
                    LogUtil.i("onDPClickComment")
                }

                override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>) {
                    LogUtil.i("onDPClickLike")
                }

                override fun onDPVideoPause(map: Map<String, Any>) {
                    LogUtil.i("onDPVideoPause")
                }

                override fun onDPVideoContinue(map: Map<String, Any>) {
                    LogUtil.i("onDPVideoContinue")
                }

                override fun onDPClickShare(map: Map<String, Any>) {
                    LogUtil.i("onDPClickShare $map")
                }
            }).adListener(object : IDPAdListener() {

            })
        //沉浸式布局
        if (null != this.activity) {
            // The status bar height in pixels is converted to dp and used as the title top margin;
            // this step is skipped when no activity is attached.
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this.activity)
            drawParams.titleTopMargin(
                DensityUtil.px2dp(
                    this.activity!!, statusBarHeight.toFloat()
                )
            )
        }

        val drawWidget = DPHolder.buildDrawWidget(drawParams)
        iDPWidget = drawWidget
        // Visibility hints that arrived before the widget existed could not be forwarded, so the
        // fragment's current hint is copied to the widget's fragment once here.
        iDPWidget?.fragment?.setUserVisibleHint(userVisibleHint)
        iDPWidget?.let {
            // If the fragment was detached during the wait, the widget stays in iDPWidget and is
            // destroyed in onDestroy, but its fragment is never placed.
            if (!isAdded) {
                return
            }
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.short_video_frame, it.fragment)
            // The synchronous commit allowing state loss attaches the child fragment immediately,
            // even when this runs from a posted retry after state was saved.
            transaction.commitNowAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(): BaseFragment {
            return ShortVideoFragment()
        }
    }
}
