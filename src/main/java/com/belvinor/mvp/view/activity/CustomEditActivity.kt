/*
 * Lets the user edit the list of source lines for one saved custom TV channel, either a local
 * channel (plain URL strings) or an online channel (TelevisionSource entries), and hands the
 * edited bean back to the caller. Local URLs fill the adapter at once. Online sources are resolved
 * one at a time by a background thread, which waits on the `ready` flag. Each source becomes a
 * play URL directly, through the parser plugin, or through a WebView that watches resource
 * requests. Every outcome reaches the adapter through LiveHandler messages on the main thread, and
 * those messages set `ready` again. Saving writes the adapter's rows to the database before
 * returning the bean, either directly or through the presenter.
 */
package com.belvinor.mvp.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.jakewharton.rxbinding2.view.RxView
import com.belnovio.android.plugin.IP2PPlayerReadyCallback
import com.belnovio.android.plugin.BelnoVioParser
import com.belvinor.R
import com.belvinor.dataReport.TD
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl
import com.belvinor.mvp.adapter.CustomEditAdapter
import com.belvinor.mvp.bean.CustomEditLineBean
import com.belvinor.mvp.bean.CustomTvBean
import com.belvinor.mvp.bean.CustomTvType
import com.belvinor.mvp.bean.LocalCustomModel
import com.belvinor.mvp.bean.OnlineCustomModel
import com.belvinor.mvp.bean.SaveSourceBody
import com.belvinor.mvp.bean.SourceUrlList
import com.belvinor.mvp.bean.TelevisionSource
import com.belvinor.mvp.contract.CustomEditContract
import com.belvinor.mvp.presenter.CustomEditPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.fragment.LineDialogFragment
import com.belvinor.mvp.view.pop.TipPop
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.SystemUtil
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Screen for editing one custom channel's lines; it is started with bindIntent and returns
 * CUSTOM_TV and POSITION in its result.
 */
class CustomEditActivity : TMBaseActivity(), CustomEditContract.View {

    companion object {
        const val CUSTOM_TV = "customTv"
        const val POSITION = "position"

        /**
         * What codes for LiveHandler: a resolved or direct line (MSG_PLAY), an empty or failed
         * source (MSG_ERROR), no answer in time (MSG_TIMEOUT), and a page description that still
         * has to be loaded in a WebView (MSG_HTML).
         */
        private const val MSG_PLAY = 0
        private const val MSG_ERROR = 1
        private const val MSG_TIMEOUT = 2
        private const val MSG_HTML = 3
        /** 直播源加载超时时间：1.5秒 */
        private const val SHOW_TIMEOUT_MS: Long = 1500

        /**
         * Packs the bean and its list position into the launch intent; initView reads them back
         * under the same keys, and saveSource returns them under those keys.
         */
        fun bindIntent(
            context: Context,
            customTvBean: CustomTvBean,
            position: Int
        ): Intent {
            val intent = Intent(context, CustomEditActivity::class.java)
            intent.putExtra(CUSTOM_TV, customTvBean)
            intent.putExtra(POSITION, position)
            return intent
        }
    }


    private lateinit var channelNameTv: android.widget.TextView
    private lateinit var recycler: androidx.recyclerview.widget.RecyclerView
    private lateinit var addLineTv: android.widget.TextView
    private lateinit var saveTv: android.widget.TextView
    /**
     * Read from the intent in initView; when it is null, no adapter is made and initData never
     * runs.
     */
    private var customTvBean: CustomTvBean? = null
    /**
     * Index of the channel in the caller's list, echoed back unchanged in the result so the caller
     * can find which entry was edited.
     */
    private var position = 0

    private val localCustomDao: LocalCustomImpl by lazy {
        LocalCustomImpl(
            this
        )
    }

    private val onlineCustomDao: OnlineCustomImpl by lazy {
        OnlineCustomImpl(
            this
        )
    }

    private val presenter: CustomEditPresenter by lazy { CustomEditPresenter(this, this) }

    /**
     * Assigned only in initView when customTvBean is non-null; every later use, including the
     * handler and the click listeners, relies on that having happened.
     */
    private lateinit var mAdapter: CustomEditAdapter
    /** 直播源加载线程 */
    private var workerThread: Thread? = null
    /** 当前加载的源索引 */
    private var sourceIndex: Int = 0
    /** 是否已完成全部源加载 */
    private var finished: Boolean = false
    /** 是否就绪，可以发起下一个直播源加载 */
    private var ready: Boolean = true
    /** 页面是否已停止加载 */
    private var pageStopped: Boolean = false
    /** URL是否已匹配到直播源 */
    private var urlMatched: Boolean = false
    /** WebView 实例，用于加载网页并从流量中获取直播源URL */
    private var webView: WebView? = null

    override fun layoutId(): Int {
        return R.layout.activity_custom_edit
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The line dialog takes this screen's list and callback, which a restore can't give back:
        // it closes rather than being rebuilt without them.
        supportFragmentManager.fragments.filterIsInstance<LineDialogFragment>().forEach { it.dismissAllowingStateLoss() }
        super.onSaveInstanceState(outState)
    }

    /**
     * Views must be looked up before initData, because initData writes the channel name and binds
     * the add and save listeners on them.
     */
    override fun initView() {
        customTvBean = intent.getParcelableExtra(CUSTOM_TV)
        position = intent.getIntExtra(POSITION, 0)
        initTitleBar()
        channelNameTv = findViewById(R.id.custom_edit_channel_name)
        recycler = findViewById(R.id.recyclerview)
        addLineTv = findViewById(R.id.custom_edit_add_line)
        saveTv = findViewById(R.id.custom_edit_save)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(
            RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1,
                Color.parseColor("#1A000000")
            )
        )
        // For an online channel the adapter starts empty; rows are added later, one per source, as
        // LiveHandler receives results.
        customTvBean?.let { bean ->
            val name = when (bean.type) {
                CustomTvType.LOCAL -> bean.localCustom?.name
                CustomTvType.ONLINE -> bean.onlineCustom?.televisionName
            } ?: ""
            mAdapter = CustomEditAdapter(null, name)
            recycler.adapter = mAdapter
            initData()
        }
    }


    /**
     * LOCAL channels map every stored URL to a row at once. ONLINE channels start a worker thread
     * that sends one source at a time to dispatchSource and waits for LiveHandler to set `ready`
     * back to true before sending the next one.
     */
    fun initData() {
        customTvBean?.let {
            val name = when (it.type) {
                CustomTvType.LOCAL -> "频道名称：${it.localCustom?.name}"
                CustomTvType.ONLINE -> "频道名称：${it.onlineCustom?.televisionName}"
            }
            channelNameTv.text = name
            if (it.type == CustomTvType.LOCAL) {
                mAdapter.setList(it.localCustom?.sourceUrls?.map { url ->
                    CustomEditLineBean(
                        localSource = url,
                        onlineSource = null,
                        type = CustomTvType.LOCAL
                    )
                }?.toMutableList())
            } else {
                val list = it.onlineCustom?.televisionSourceList
                // A null or empty online source list starts no thread, so the list stays empty.
                if(list.isNullOrEmpty()) { }else{
                    // Example with 3 sources: the thread dispatches index 0 and sets ready to
                    // false, then checks every 500 ms. After a MSG_PLAY, MSG_ERROR or MSG_TIMEOUT
                    // sets ready again, it dispatches index 1, and so on. Once sourceIndex reaches
                    // 3 it sets finished and exits, even if the last source is still being
                    // resolved.
                    val thread = Thread {
                        while (!finished) {
                            if (sourceIndex < list.size) {
                                if (ready) {
                                    ready = false
                                    dispatchSource(list[sourceIndex])
                                    sourceIndex++
                                }
                                SystemClock.sleep(500)
                            } else {
                                finished = true
                            }
                        }
                    }
                    workerThread = thread
                    thread.start()
                }
            }
        }

        addLineTv.setOnClickListener {
            // At most 8 lines per channel; with 7 rows the dialog still opens, with 8 only the
            // toast appears.
            if (mAdapter.data.size < 8) {
                LineDialogFragment(
                    mActivity = this,
                    mutableList = mAdapter.data,
                    type = customTvBean?.type ?: CustomTvType.LOCAL
                ) {
                    mAdapter.addData(it)
                }.show(supportFragmentManager, "")
            } else {
                TVToast.show(this, "此频道最多只能添加8条线路")
            }
        }

        // updateDb must run before body(), because it replaces televisionSourceList with the
        // adapter rows that body() then sends. For LOCAL, saveSource returns the bean at once; for
        // ONLINE, the body goes to the presenter.
        saveTv.setOnClickListener {
            updateDb()
            if (this.customTvBean?.type == CustomTvType.ONLINE)
                presenter.saveSource(body())
            else
                saveSource()
        }
    }

    /**
     * Builds the save request from the channel's current source list. Every entry carries the same
     * televisionId, and the device, version and location fields come from app utilities and stored
     * preferences.
     */
    fun body(): SaveSourceBody {
        val list = mutableListOf<SourceUrlList>()
        this.customTvBean?.onlineCustom?.televisionSourceList?.forEach {
            list.add(
                SourceUrlList(
                    it.url,
                    customTvBean?.onlineCustom?.televisionId,
                    it.code
                )
            )
        }
        return SaveSourceBody(
            Modulate = "1",
            TrServerId = "1",
            EditionNo = "${AppVersionUtil.getStatisticsNo(this)}",
            Device = "android",
            Pid = PreferencesUtil.getInstance().getString("local_province"),
            City = PreferencesUtil.getInstance().getString("local_city"),
            TrSourceId = customTvBean?.onlineCustom?.userTelevisionId,
            SourceUrlList = list,
            Mac = SystemUtil.getAndroidId(this),
        )
    }

    /**
     * Writes the adapter's rows back into customTvBean, so the bean returned to the caller carries
     * the edit, and also into a new model passed to the DAO's update. A row with no local URL is
     * stored as an empty string; a row with no online source is stored as TelevisionSource(null,
     * "").
     */
    fun updateDb() {
        when (this.customTvBean?.type) {
            CustomTvType.LOCAL -> {
                val urls = mAdapter.data.map { d -> d.localSource ?: "" }.toMutableList()
                this.customTvBean?.localCustom?.sourceUrls = urls
                val localcustom = LocalCustomModel()
                this.customTvBean?.localCustom?.apply {
                    localcustom.id = id
                    name?.let { localcustom.name = it }
                    sourceUrls?.let { localcustom.sourceUrls = it }
                    localcustom.createTime = createTime
                }
                localCustomDao.update(localcustom)
            }

            CustomTvType.ONLINE -> {
                val urls = mAdapter.data.map { d -> d.onlineSource ?: TelevisionSource(null, "") }
                    .toMutableList()
                this.customTvBean?.onlineCustom?.televisionSourceList = urls
                val tvs = this.customTvBean?.onlineCustom
                val onlinecustom = OnlineCustomModel()
                tvs?.apply {
                    onlinecustom.classificationId = classificationId
                    televisionName?.let { onlinecustom.televisionName = it }
                    onlinecustom.columnId = columnId
                    fileCode?.let { onlinecustom.fileCode = it }
                    onlinecustom.id = id
                    onlinecustom.userTelevisionId = userTelevisionId
                    onlinecustom.televisionId = televisionId
                    fileCode?.let { onlinecustom.fileCode = it }
                    televisionCode?.let { onlinecustom.televisionCode = it }
                    televisionName?.let { onlinecustom.televisionName = it }
                    televisionSourceList?.let {
                        onlinecustom.setTelevisionSource(it.toMutableList())
                    }
                }
                onlineCustomDao.update(onlinecustom)
            }

            else -> {}
        }
    }

    /**
     * Styles the title bar's right text as a tip button and wires both title buttons through
     * RxView with throttleFirst, so repeated taps within 1 s (tip) or 2 s (return) trigger only
     * once.
     */
    fun initTitleBar() {
        val titleBar = findViewById<TvTitleBar>(R.id.custom_edit_title)
        titleBar.tvTitle.setText("编辑自定义")
        val rightTextView = titleBar.tvRight

        rightTextView.background = ContextCompat.getDrawable(this, R.drawable.custom_tip_shape)
        val textSize = getResources().getDimensionPixelSize(R.dimen.sp12)
        val drawCap = ContextCompat.getDrawable(
            this,
            R.drawable.custom_tip
        )
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(drawCap, null, null, null)
        rightTextView.compoundDrawablePadding = DensityUtil.dp2px(this, 4f)
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        rightTextView.setPadding(
            DensityUtil.dp2px(this, 12f),
            DensityUtil.dp2px(this, 6f),
            DensityUtil.dp2px(this, 8f),
            DensityUtil.dp2px(this, 6f)
        )
        rightTextView.text = "友情提示"
        val params = rightTextView.layoutParams as RelativeLayout.LayoutParams
        params.rightMargin = 0
        rightTextView.layoutParams = params
        RxView.clicks(rightTextView)
            .throttleFirst(1, TimeUnit.SECONDS) // 集合中指定时间单位内的第一个数据
            .subscribe {
                TD.report(
                    this,
                    "按钮点击",
                    "友情提示_按钮被点击",
                    getClassName()
                )
                val tipPop = TipPop(this)
                tipPop.setPopupGravity(Gravity.CENTER).showPopupWindow()
            }

        RxView.clicks(titleBar.ivReturn)
            .throttleFirst(2, TimeUnit.SECONDS) // 集合中指定时间单位内的第一个数据
            .subscribe {
                TD.report(
                    this,
                    "按钮点击",
                    "返回_按钮被点击",
                    getClassName()
                )
                // The return button ends the screen without a result intent, in the same way as
                // onBackPressed.
                setResult(Activity.RESULT_CANCELED, null)
                finish()
            }
    }

    override fun onBackPressed() {
        this.setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * Sets the result to RESULT_OK with the bean, which updateDb has already refreshed, and its
     * original position, then closes the screen.
     */
    override fun saveSource() {
        val intent = Intent()
        intent.putExtra(CUSTOM_TV, customTvBean)
        intent.putExtra(POSITION, this.position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun dispatchSource(source: TelevisionSource) {
        val url = source.url
        if (url.isNotEmpty()) {
            if(url.startsWith("http") || url.startsWith("rt")) {
                val bean =
                    CustomEditLineBean(
                        localSource = null,
                        onlineSource = source,
                        onlineShowUrl = url,
                        type = CustomTvType.ONLINE
                    )
                handler.obtainMessage(MSG_PLAY, bean).sendToTarget()
            }else{
                //此方定是用自写解析包来解析的
                loadByJar(source)
            }
        } else {
            val bean = CustomEditLineBean(
                localSource = null,
                onlineSource = source,
                onlineShowUrl = url,
                type = CustomTvType.ONLINE
            )
            handler.obtainMessage(MSG_ERROR, bean).sendToTarget()
        }
    }

    /**
     * 使用自写解析包加载直播源。
     * 先获取直播源URL，再通过 WebView 加载网页并从流量中提取直播源播放地址。
     */
    private fun loadByJar(source: TelevisionSource) {
        val bean = CustomEditLineBean(
            localSource = null,
            onlineSource = source, onlineShowUrl = "http://www.baidu.com",
            type = CustomTvType.ONLINE
        )
        val msg = Message.obtain()
        msg.what = MSG_TIMEOUT
        msg.obj = bean
        //启动超时
        handler.sendMessageDelayed(msg, SHOW_TIMEOUT_MS)
        parser.getP2PUrl(source.url, object : IP2PPlayerReadyCallback() {
            /** 解析结果回调（带请求头） */
            override fun P2PPlayerReadyCallbackWithHttpHeader(
                playerUrl: String?,
                hseaders: Map<*, *>?,
            ) {
                if (playerUrl != null && playerUrl.length > 0) {
                    if(playerUrl.startsWith("html://")){
                        bean.onlineShowUrl = playerUrl.replace("html://","")
                        handler.obtainMessage(MSG_HTML, bean).sendToTarget()
                    }else if (playerUrl.startsWith("error://")) {
                        handler.obtainMessage(MSG_ERROR, bean).sendToTarget()
                    } else {
                        bean.onlineShowUrl = playerUrl
                        handler.obtainMessage(MSG_PLAY, bean).sendToTarget()
                    }
                } else {
                    handler.obtainMessage(MSG_ERROR, bean).sendToTarget()
                }
                parser.stopLoader()
            }

            /** 解析结果回调（无请求头） */
            override fun P2PPlayerReadyCallback(playerUrl: String?) {
                if (playerUrl != null && playerUrl.length > 0) {
                    if(playerUrl.startsWith("html://")){
                        bean.onlineShowUrl = playerUrl.replace("html://","")
                        handler.obtainMessage(MSG_HTML, bean).sendToTarget()
                    }else if (playerUrl.startsWith("error://")) {
                        handler.obtainMessage(MSG_ERROR, bean).sendToTarget()
                    } else {
                        bean.onlineShowUrl = playerUrl
                        handler.obtainMessage(MSG_PLAY, bean).sendToTarget()
                    }
                } else {
                    handler.obtainMessage(MSG_ERROR, bean).sendToTarget()
                }
                parser.stopLoader()
            }
        })
    }

    /**
     * 使用 WebView 加载网页，从流量中获取直播源URL。
     * 根据解析包返回的 ua 和 filter 拦截资源请求，匹配到 filter 后即认为播放成功。
     *
     * @param url     网页地址
     * @param user    设置的 User-Agent
     * @param filter  用于匹配播放地址的过滤关键字
     * @param timeOut 超时时间（毫秒）
     * @param source  直播源对象，用于生成线路数据
     */
    private fun loadWebPage(url: String, user: String, filter: String,timeOut:Long, source: TelevisionSource) {
        // Both flags are reset because they are shared across loads; a value left from the
        // previous source would make onLoadResource stop at once.
        pageStopped = false
        urlMatched = false
        webView?.stopLoading()
        webView?.destroy()
        webView = WebView(this)
        val webView = webView
        webView?.settings?.userAgentString = user
        webView?.loadUrl(url)
        val webSettings = webView?.settings
        webSettings?.javaScriptCanOpenWindowsAutomatically = false
        webSettings?.javaScriptEnabled = true
        webSettings?.setSupportZoom(true) //当前设置为true才能生效
        webSettings?.builtInZoomControls = true
        webSettings?.useWideViewPort = true //调整到适合webview大小
        webSettings?.loadWithOverviewMode = true
        webSettings?.setAppCacheEnabled(true)
        webSettings?.domStorageEnabled = true //DOM缓存
        webSettings?.loadsImagesAutomatically = true
        webSettings?.mediaPlaybackRequiresUserGesture = true
        val bean = CustomEditLineBean(
            localSource = null,
            onlineSource = source, onlineShowUrl = "http://www.baidu.com",
            type = CustomTvType.ONLINE
        )
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
        }
        webView?.webViewClient = WebViewClient()
        webView?.webViewClient = object : WebViewClient() {
            override fun onLoadResource(webview: WebView, url: String) {
                super.onLoadResource(webview, url)
                // After a timeout or a match, further resource loads only stop the page, so at
                // most one MSG_PLAY is posted per load.
                if (pageStopped) {
                    this@CustomEditActivity.webView?.stopLoading()
                    return
                }
                if (urlMatched) {
                    this@CustomEditActivity.webView?.stopLoading()
                    return
                }
                LogUtil.i("loadUrl:$url")
                if (url.contains(filter)) {
                    // The pending timeout is removed at once here, and again when MSG_PLAY is
                    // handled.
                    handler.removeMessages(MSG_TIMEOUT)
                    urlMatched = true
                    bean.onlineShowUrl = url
                    handler.obtainMessage(
                        MSG_PLAY,
                        bean
                    ).sendToTarget()
                    this@CustomEditActivity.webView?.stopLoading()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        }
        // This timeout uses the page description's own value; it replaces the 1.5 s parser
        // timeout, which MSG_HTML already removed. A timeOut of 0 fires on the next pass of the
        // main loop.
        val msg = Message.obtain()
        msg.what = MSG_TIMEOUT
        msg.obj = bean
        handler.sendMessageDelayed(msg, timeOut)
    }

    /**
     * Bound to the main looper, so messages posted from the worker thread or parser callbacks run
     * on the UI thread. It holds the activity weakly and drops messages once the activity is gone
     * or finishing.
     */
    private class LiveHandler(customEditActivity: CustomEditActivity) : Handler(Looper.getMainLooper()) {
        private val activity = WeakReference(customEditActivity);
        override fun handleMessage(msg: Message) {
            if (activity.get() != null && !activity.get()!!.isFinishing) {
                when (msg.what) {
                    // A failed source is still added as a row, with the source attached, so every
                    // source yields exactly one row in dispatch order. Setting ready lets the
                    // worker thread move on.
                    MSG_PLAY, MSG_ERROR -> {
                        activity.get()?.handler?.removeMessages(MSG_TIMEOUT)
                        val bean: CustomEditLineBean = msg.obj as CustomEditLineBean
                        activity.get()?.mAdapter?.addData(bean)
                        activity.get()?.ready = true;
                    }
                    // On timeout, the parser and any page load are stopped, and the row keeps the
                    // fixed address set when the bean was made.
                    MSG_TIMEOUT -> {
                        activity.get()?.parser?.stopLoader()
                        activity.get()?.pageStopped = true
                        activity.get()?.webView?.stopLoading()
                        val bean: CustomEditLineBean = msg.obj as CustomEditLineBean
                        activity.get()?.mAdapter?.addData(bean)
                        activity.get()?.ready = true;
                    }
                    MSG_HTML -> {
                        activity.get()?.handler?.removeMessages(MSG_TIMEOUT)
                        val bean: CustomEditLineBean = msg.obj as CustomEditLineBean
                        val json = JSONObject(bean.onlineShowUrl?:"{}")
                        val url = json.optString("url","")
                        val ua = json.optString("ua","")
                        val filter = json.optString("filter","")
                        val timeOut = json.optLong("timeOut",0L)
                        val source = bean.onlineSource
                        if (source != null) {
                            activity.get()?.loadWebPage(url, ua, filter,timeOut, source)
                        } else {
                            // Without a source, no page can be loaded, so the row is added with
                            // the fixed address and the worker thread is freed.
                            bean.onlineShowUrl = "http://www.baidu.com"
                            activity.get()?.mAdapter?.addData(bean)
                            activity.get()?.ready = true;
                        }
                    }
                }
            }
        }

    }

    /**
     * Setting finished ends the worker loop at its next check; SystemClock.sleep does not stop
     * early on interrupt. Clearing the handler drops any queued play, error or timeout messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        finished = true
        workerThread?.interrupt()
        workerThread = null
        webView?.destroy()
        handler.removeCallbacksAndMessages(null)
    }

    /** 解析结果回调处理 Handler */
    private val handler by lazy {
        LiveHandler(this)
    }

    /** P2P 解析器实例 */
    private val parser: BelnoVioParser by lazy {
        BelnoVioParser.getInstance(this)
    }
    /**
     * Screen label passed to TD.report with each title bar click.
     */
    override fun getClassName(): String {
        return "自定义TV编辑"
    }


}
