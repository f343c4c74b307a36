/*
 * Shows a bottom sheet for casting the current stream to a DLNA renderer on the local network. The
 * constructor sets up a registry listener that fills the device list, and a main-thread handler
 * that switches the sheet to its no-devices state when a search times out. onCreateDialog then
 * inflates the views, and bindEvents starts a search with a 10-second timeout. Tapping a device
 * connects to it and passes the stored URL to setPlayUrl. That URL is either cast directly or, for
 * loopback URLs, replaced by a source that comes back from the presenter through projectionSource
 * and is routed by its scheme. castMedia reports success, failure and playback position to the
 * ProjectionListener, and closes the sheet when the cast succeeds or fails.
 */
package com.belvinor.mvp.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.commonlib.utils.ButtonUtils
import com.commonlib.utils.OkHttpUtils
import com.commonlib.utils.TVToast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.belnovio.android.plugin.IP2PPlayerReadyCallback
import com.belnovio.android.plugin.BelnoVioParser
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.dravera.dlna.DLNAManager
import com.dravera.dlna.bean.DeviceInfo
import com.dravera.dlna.bean.MediaInfo
import com.dravera.dlna.listener.DLNAControlCallback
import com.dravera.dlna.listener.DLNAPositionListener
import com.dravera.dlna.listener.DLNARegistryListener
import com.belvinor.R
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.mvp.adapter.DLNAAdapter
import com.belvinor.mvp.bean.LiveSourceBean
import com.belvinor.mvp.contract.ProjectionContract
import com.belvinor.mvp.presenter.ProjectionPresenter
import com.belvinor.mvp.view.activity.UsingHelpActivity
import com.belvinor.utils.AESUtils
import com.belvinor.weiget.RecycleViewDivider
import java.util.concurrent.TimeUnit
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.support.model.PositionInfo

/**
 * DLNA投屏弹窗
 */
class DLNADialogFragment() : BottomSheetDialogFragment(), ProjectionContract.View {
    // dlna投屏
    var deviceList: RecyclerView? = null
    var stateText: TextView? = null
    private var tvCancel: TextView? = null
    private var tvTip: TextView? = null
    private var searchImg: ImageView? = null
    var noDevices: LinearLayout? = null
    private var setWifiTv: TextView? = null
    var progressAvi: ProgressBar? = null

    var adapter: DLNAAdapter? = null
    /**
     * Message code shared by every sendEmptyMessageDelayed and removeMessages call. A pending
     * message with this code is the search timeout, and removing it is how a found device or a tap
     * cancels the no-devices state.
     */
    var searchTag: Int = 10001
    /**
     * Label passed with each report call; the constructor replaces it with className.
     */
    private var callerActivity: String = "频道播放页"
    private var report: String = "投屏页面"
    private var activity: FragmentActivity? = null
    private var presenter: ProjectionPresenter? = null
    /**
     * URL cast when a device is tapped. It is set by the constructor or by setOriginUrl. It stays
     * null under the no-arg constructor, and then a tap only connects.
     */
    private var oriUrl: String? = null
    private var listener: ProjectionListener? = null

    /**
     * The no-arg constructor leaves activity, presenter, handler and registryListener null, so
     * every ?. call on them does nothing; only this constructor makes the sheet work. It runs
     * after the property initializers, so the = null declarations further down do not overwrite
     * its assignments.
     */
    constructor(
        mActivity: FragmentActivity,
        playerUrl: String,
        className: String,
        onProjectionListener: ProjectionListener?
    ) : this() {
        this.activity = mActivity
        this.presenter = ProjectionPresenter(mActivity, this)
        this.oriUrl = playerUrl
        this.listener = onProjectionListener
        registryListener = object : DLNARegistryListener() {
            override fun onDeviceChanged(deviceInfoList: MutableList<DeviceInfo>?) {
                // Views are updated through runOnUiThread, so this works whatever thread
                // DLNAManager calls back on.
                mActivity.runOnUiThread {
                    // A null or empty list changes nothing, so devices already shown stay visible.
                    // A non-empty list cancels the pending timeout, so handleMessage cannot hide
                    // the list later.
                    if ((deviceInfoList?.size ?: 0) > 0) {
                        noDevices?.visibility = GONE
                        progressAvi?.visibility = GONE
                        deviceList?.visibility = VISIBLE
                        handler?.removeMessages(searchTag)
                        adapter?.setNewInstance(deviceInfoList)
                        stateText?.text = "${getNetworkTip()}，已找到下列设备"
                        TD.report(mActivity, report, "搜索到的电视_被展示", className)
                    }
                }
            }
        }

        handler = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            // Runs only if the delayed searchTag message was not removed first, that is, if no
            // device appeared and none was tapped within 10 seconds of the last search start.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                progressAvi?.visibility = GONE
                deviceList?.visibility = INVISIBLE
                noDevices?.visibility = VISIBLE
                TD.report(mActivity, report, "未搜索到电视", className)
            }
        }
        callerActivity = className
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cropImageDialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.tv_dialog_fragment, null)
        cropImageDialog.setContentView(view)
        (view.parent as View?)?.setBackgroundColor(resources.getColor(android.R.color.transparent))
        // Views must be bound before bindEvents, which attaches listeners to them and starts the
        // first search.
        this.bindViews(view)
        this.bindEvents()
        return cropImageDialog
    }

    private fun bindViews(view: View?) {
        this.deviceList = view?.findViewById(R.id.tv_dialog_fragment_devices)
        this.tvTip = view?.findViewById(R.id.tv_dialog_fragment_tip)
        this.stateText = view?.findViewById(R.id.tv_dialog_fragment_state)
        this.tvCancel = view?.findViewById(R.id.tv_dialog_fragment_cancel)
        this.searchImg = view?.findViewById(R.id.tv_dialog_fragment_search)
        this.noDevices = view?.findViewById(R.id.tv_dialog_fragment_no_devices)
        this.setWifiTv = view?.findViewById(R.id.tv_dialog_fragment_wifi_tv)
        this.progressAvi = view?.findViewById(R.id.tv_dialog_fragment_progress)
        progressAvi?.visibility = VISIBLE
        activity?.let {
            val layoutManager = LinearLayoutManager(it)
            deviceList?.layoutManager = layoutManager
            val dividerItemDecoration: RecycleViewDivider = RecycleViewDivider(
                it,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#cccccc")
            )
        }
        // Starts with no data; onDeviceChanged fills it, and each new search clears it again.
        adapter = DLNAAdapter(null)
        deviceList?.adapter = adapter
    }

    /**
     * 获取网络状态提示语
     */
    fun getNetworkTip(): String {
        // With no activity, or on any connection that is not WiFi, the tip says 4G.
        activity?.let {
            if (CommonUtil.isWifiConnected(it)) {
                return "当前为WiFi网络"
            }
        }
        return "当前为4G网络"
    }

    fun setOriginUrl(url: String) {
        this.oriUrl = url
    }


    // 绑定事件
    private fun bindEvents() {
        stateText?.text = "${getNetworkTip()}，未搜索到设备"
        // Each button pairs a one-second RxView throttle with ButtonUtils.isFastDoubleClick, so a
        // click must pass both checks before it acts.
        setWifiTv?.run {
            RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (ButtonUtils.isFastDoubleClick(R.id.tv_dialog_fragment_wifi_tv)) {
                        return@subscribe
                    }
                    activity?.let {
                        TD.report(it, report, "设置wifi", callerActivity)
                    }
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
        }

        tvCancel?.run {
            RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (ButtonUtils.isFastDoubleClick(R.id.tv_dialog_fragment_cancel)) {
                        return@subscribe
                    }
                    activity?.let {
                        TD.report(it, report, "关闭弹窗", callerActivity)
                    }
                    dismiss()
                }
        }

        searchImg?.run {
            RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (ButtonUtils.isFastDoubleClick(R.id.tv_dialog_fragment_search)) {
                        return@subscribe
                    }
                    // Resets the sheet to its searching state and clears old results before
                    // browsing again. The old timeout is removed first, so a repeated search gets
                    // a full fresh 10 seconds instead of firing at the earlier deadline.
                    stateText?.text = "${getNetworkTip()}，未搜索到设备"
                    tvTip?.visibility = GONE
                    noDevices?.visibility = GONE
                    deviceList?.visibility = VISIBLE
                    progressAvi?.visibility = VISIBLE
                    adapter?.setNewInstance(null)
                    handler?.removeMessages(searchTag)
                    handler?.sendEmptyMessageDelayed(searchTag, 10000)
                    DLNAManager.startBrowser(10)
                    activity?.let {
                        TD.report(it, report, "搜索电视_按钮被点击", callerActivity)
                    }
                }
        }

        stateText?.run {
            RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (ButtonUtils.isFastDoubleClick(R.id.tv_dialog_fragment_state)) {
                        return@subscribe
                    }
                    activity?.let {
                        TD.report(it, report, "投屏说明_按钮被点击", callerActivity)
                        startActivity(
                            Intent(
                                it,
                                UsingHelpActivity::class.java
                            )
                        )
                    }
                }
        }

        // Hides the list and shows the tip while connecting. The timeout is cancelled so the
        // no-devices view cannot cover a connection in progress. The device is connected before
        // setPlayUrl, so the player already targets it when castMedia sets its data source.
        adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            tvTip?.visibility = VISIBLE
            deviceList?.visibility = INVISIBLE
            adapter?.getItem(i)?.let { device ->
                handler?.removeMessages(searchTag)
                DLNAManager.getDlnaPlayer()?.connectDevice(device)
                activity?.let {
                    TD.report(it, report, "搜索到的电视_被点击", callerActivity)
                }
                oriUrl?.let { url ->
                    setPlayUrl(url)
                }
            }
        }
        // First search, run on dialog creation. The timeout is armed before browsing starts, and
        // the registry listener is registered last; devices found later arrive through
        // onDeviceChanged.
        handler?.sendEmptyMessageDelayed(searchTag, 10000)
        DLNAManager.startBrowser(10)
        activity?.let {
            TD.report(it, report, "自动搜索电视", callerActivity)
        }
        DLNAManager.registerListener(registryListener)
    }


    /**
     * Both are assigned in the secondary constructor. onDestroy unregisters the listener and
     * clears the handler.
     */
    private var registryListener: DLNARegistryListener? = null
    var handler: Handler? = null

    /**
     * url: 地址值
     */
    fun setPlayUrl(url: String) {
        // A loopback address reaches only the phone itself, so it is not handed to the renderer.
        // Instead, the presenter is asked for a castable source keyed by the current television
        // id, and the answer comes back through projectionSource. Any other URL is cast as it is.
        if (url.startsWith("http://127.0.0.1")) {
            val popUrl = ConstParams.getInstance().tvModel.televisionId.toString()
            // 请求投屏接口
            presenter?.getProjectionSource(popUrl)
            activity?.let {
                TVToast.showCenter(it, "正在获取投屏线路,请稍后")
            }
        } else {
            castMedia(url)
        }
    }

    // 播放地址
    private fun castMedia(url: String) {
        // The media id is the Base64 form of the URL without line breaks; for example, "ab" gives
        // "YWI=". The same URL always yields the same id.
        val mediaInfo = MediaInfo()
        mediaInfo.mediaType = 2
        val uid = Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP)
        mediaInfo.mediaId = uid
        mediaInfo.uri = url
        DLNAManager.getDlnaPlayer()?.setDataSource(mediaInfo)
        // Success and failure both dismiss the sheet. Only success calls onPlay; failure passes
        // the error message to onError.
        DLNAManager.getDlnaPlayer()?.start(object : DLNAControlCallback() {
            override fun onSuccess(invocation: ActionInvocation<*>?) {
                listener?.onPlay(url)
                activity?.let {
                    TD.report(it, report, "投屏成功", callerActivity)
                }
                dismiss()
            }

            override fun onFailure(
                invocation: ActionInvocation<*>?,
                errorCode: Int,
                errorMsg: String?
            ) {
                listener?.onError(errorMsg)
                activity?.let {
                    TD.report(it, report, "投屏失败", callerActivity)
                }
                dismiss()
            }

            override fun onReceived(invocation: ActionInvocation<*>?, vararg extra: Any?) {

            }

        })

        // Registered after start; it forwards every position update to the listener.
        DLNAManager.getDlnaPlayer()?.setPositionListener(object : DLNAPositionListener {
            override fun onPositionChanged(positionInfo: PositionInfo) {
                listener?.onPositionChanged(positionInfo)
            }

        })
    }

    override fun projectionSource(source: String?) {
        // A null or empty source, or any exception from decryption or JSON parsing, ends in the
        // same toast. A parsed bean whose url is null does nothing at all.
        if (!source.isNullOrEmpty()) {
            try {
                val decryptUrl = AESUtils.decrypt(source, "AES_KEY_PLACEHOLDER")
                val sourceBean = Gson().fromJson<LiveSourceBean>(
                    decryptUrl, LiveSourceBean::class.java
                )
                sourceBean?.url?.let {
                    dispatchUrl(it)
                }
            } catch (e: Exception) {
                TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
            }
        } else {
            TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
        }
    }

    /**
     * 接收播放地址
     */
    private fun dispatchUrl(url: String) {
        if (url.startsWith("http") || url.startsWith("rt")) {
            castMedia(url)
        } else if (url.startsWith("mytv://")) { // mytv
            fetchMytvUrl(url)
        } else { // p2p
            parseP2PUrl(url)
        }
    }

    private fun parseP2PUrl(url: String) {
        // Does nothing without an activity. Both callback variants behave the same way: a
        // non-empty URL is cast, otherwise a toast is shown, and the loader is stopped in either
        // case. The headers argument is ignored.
        activity?.let { context ->
            val parser = BelnoVioParser.getInstance(context)
            parser?.getP2PUrl(url, object : IP2PPlayerReadyCallback() {
                override fun P2PPlayerReadyCallbackWithHttpHeader(
                    playerUrl: String?,
                    hseaders: Map<*, *>?
                ) {
                    if (!playerUrl.isNullOrEmpty()) {
                        castMedia(playerUrl)
                    } else {
                        TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
                    }
                    parser?.stopLoader()
                }

                override fun P2PPlayerReadyCallback(playerUrl: String?) {
                    if (!playerUrl.isNullOrEmpty()) {
                        castMedia(playerUrl)
                    } else {
                        TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
                    }
                    parser?.stopLoader()
                }

            })
        }
    }

    private fun fetchMytvUrl(url: String) {
        OkHttpUtils.get(url.replace("mytv://", ""), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                if (TextUtils.isEmpty(response)) {
                    TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
                    return
                }
                if (response.length > 4) {
                    val mUrl = response.trim().substring(2)
                    castMedia(mUrl)
                } else {
                    TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
                }
            }

            override fun onFailure(e: Exception) {
                TVToast.show(getActivity(), "当前线路无法投屏,请选择其他线路")
            }

        })
    }


    /**
     * Before showing, this fragment is removed through a separate transaction. The state line is
     * then refreshed from the adapter: with 3 devices it reads the network tip plus 已找到下列设备, and
     * with none it shows the not-found text. stateText is null before the first onCreateDialog, so
     * on a first show bindEvents sets this line instead.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.remove(this).commit()
        super.show(manager, tag)
        val tip = "${getNetworkTip()}，${if ((adapter?.data?.size ?: 0) > 0) "已找到下列设备" else "未搜索到设备"}"
        stateText?.text = tip
    }

    /**
     * Unregisters from device updates and cancels the pending timeout before dropping the handler.
     * This way no search-timeout message or registry callback from this fragment is left pending
     * after it is destroyed.
     */
    override fun onDestroy() {
        DLNAManager.unregisterListener(registryListener)
        handler?.removeMessages(searchTag)
        handler = null
        super.onDestroy()
    }


    /**
     * Callbacks to the caller: onPlay receives the URL actually cast, onError receives the
     * renderer's error message, which may be null, and onPositionChanged receives each position
     * update.
     */
    interface ProjectionListener {
        fun onPlay(url: String)
        fun onError(message: String?)
        fun onPositionChanged(positionInfo: PositionInfo?)
    }
}
