/*
 * Shows a vertically paged, full-screen feed of short videos in which one shared
 * NormalFullVideoPlayer is moved into whichever page is selected and started there. loadVideoList
 * fetches the feed: first for the short video id passed in the launching Intent, then for
 * pull-to-refresh and load-more, with page deciding whether results replace or extend the adapter
 * list. The ViewPagerLayoutManager listener drives playback through playVideoAt, which keeps
 * currentPosition equal to the page holding the player. The player's progress callback updates
 * currentProgress, and each exit path (back icon, back key, any key) returns that progress and the
 * current video's uuid as the activity result.
 */
package com.belvinor.mvp.view.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.commonlib.utils.OkHttpUtils
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.belvinor.R
import com.belvinor.constant.AdvConst
import com.belvinor.listener.OnViewPagerListener
import com.belvinor.mvp.adapter.RecommendFullAdapter
import com.belvinor.mvp.bean.RecommendBean
import com.belvinor.mvp.bean.RecommendVideo
import com.belvinor.mvp.bean.RecommendVideoBean
import com.belvinor.mvp.presenter.RecommendPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.RecommendShareDialog
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.VideoPlayerUtils
import com.belvinor.videoplayer.NormalFullVideoPlayer
import com.belvinor.weiget.ViewPagerLayoutManager

class RecommendActivity : TMBaseActivity(), OnItemChildClickListener {

    companion object {
        /**
         * Extra keys shared by the launching Intent from intent() and the result Intent from
         * buildResultIntent, so a caller reads back the same keys it sent.
         */
        const val PROGRESS = "progress"
        const val SHORT_VIDEO_ID = "shortVideoId"

        /** 从其他页面跳转进来的 Intent 构造方法 */
        fun intent(context: Context?, progress: Long, shortVideoId: String): Intent =
            Intent(context, RecommendActivity::class.java).apply {
                // Stored as a Long; handleIntent reads it with a default of 0, and 0 means no
                // resume seek.
                putExtra(PROGRESS, progress)
                putExtra(SHORT_VIDEO_ID, shortVideoId)
            }
    }

    /* ---------- 成员变量 ---------- */
    /** 待续播的毫秒时间 */
    private var pendingProgress = 0L

    /** 实时更新的播放毫秒 */
    private var currentProgress = 0L

    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    /** 当前播放位置 */
    private var currentPosition: Int = 0
    /** 全屏播放器 */
    private lateinit var videoView: NormalFullVideoPlayer

    private val shareDialog: RecommendShareDialog by lazy { RecommendShareDialog(this) }
    /* ---------- 依赖 ---------- */
    private val presenter by lazy { RecommendPresenter(this) }
    private val adapter by lazy { RecommendFullAdapter() }

    private var pageSize = 4
    /**
     * Starts at 1. Refresh resets it to 1 and load-more increments it. onSuccess and onFailure
     * test page == 1 to choose between replacing and appending.
     */
    private var page = 1


    /* ---------- TMBase 要求 ---------- */
    override fun layoutId() = R.layout.activity_recommend

    /* ---------- 生命周期 ---------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //隐藏状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Both window calls come before super.onCreate because requestWindowFeature throws once
        // content has been added to the window.
        super.onCreate(savedInstanceState)
    }

    /** 初始化控件、监听器 */
    override fun initView() {
        //允许使用刘海屏区域
        if (window != null && Build.VERSION.SDK_INT >= 28) {
            // The attributes are read, changed and written back, because the cutout mode only
            // takes effect through setAttributes.
            val lp: WindowManager.LayoutParams = this.window.getAttributes()
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.setAttributes(lp)
        }
        // ---------- RecyclerView ----------
        recyclerView = findViewById(R.id.recyclerview)
        smartRefreshLayout = findViewById(R.id.smart_refresh)

        // Vertical paging with one item per screen; its listener below is the only path that
        // starts playback on a swipe.
        val layoutManager = ViewPagerLayoutManager(this, RecyclerView.VERTICAL)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager

        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // currentPosition is still 0 here, so the first item plays; playVideoAt does nothing
            // if no data has loaded yet.
            override fun onInitComplete() {
                // 第一次进入后自动播放第 0 条
                playVideoAt(currentPosition)
            }

            // Only the page that holds the player releases it, so releasing a neighbouring page
            // does not stop the visible video.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                // 释放当前正在播放的页面
                if (currentPosition == position) videoView.release()
            }

            // Returning on the same position keeps a re-reported current page from restarting its
            // video.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // 避免重复播放同一位置
                if (currentPosition == position) return
                playVideoAt(position)
            }
        })

        // ---------- Video 播发器 ----------
        videoView = NormalFullVideoPlayer(this).apply {
            // 设置进度监听器
            setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                // 更新自定义的 seekBar 进度（百分比）
                if (duration > 0) seekBar.progress = (currentPosition * 100 / duration).toInt()
                // In this lambda currentPosition is the player's playback time in milliseconds and
                // shadows the page index. For example, 15000 of a 60000 duration sets the seek bar
                // to 25 and stores 15000 for buildResultIntent.
                currentProgress = currentPosition
            }

            // 返回键
            backIv.setOnClickListener {
                // 处理返回逻辑（与按返回键相同）
                setResult(RESULT_OK, buildResultIntent())
                // Sets the same result as the back key before closing.
                finish()
            }

            // 分享按钮
            shareTv.setOnClickListener {
                // The listener is installed on each tap before show(). It reads the item at
                // currentPosition when an option is chosen.
                shareDialog.setOnSelectOnClickListen { type ->
                    val dataBean = (adapter.getItem(currentPosition) as RecommendVideoBean).dataBean
                    var shareUrl = PreferencesUtil.getInstance().getString("shareUrl")
                    if (TextUtils.isEmpty(shareUrl)) {
                        // Fallback used only when no shareUrl is stored in preferences.
                        shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo"
                    }
                    // The schema is appended with &, which matches the fallback URL that already
                    // carries a query string.
                    val link = "$shareUrl&android_schema=${VideoPlayerUtils.getInstance().shareShortVideo(dataBean?.uuid)}"
                    val title = "和我一起看${dataBean?.source_title}"

                    // Type 0 copies the video_url, not the share link. Types 1 and 2 differ only
                    // in the second argument passed to newWechatShare.
                    when (type) {
                        0 -> {
                            // 复制链接
                            val copy = dataBean?.video_url
                            // With a null or empty video URL nothing is copied and no toast is
                            // shown.
                            if (!copy.isNullOrEmpty()) {
                                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setText(copy)
                                TVToast.show(this@RecommendActivity,"已复制到剪贴板")
                            }
                        }
                        1 -> VideoPlayerUtils.getInstance().newWechatShare(link,0,title,className,1)
                        2 -> VideoPlayerUtils.getInstance().newWechatShare(link,1,title,className,1)
                        else -> {}
                    }
                }
                shareDialog.show()
            }

            // 回调：记录准备完成时间，播放结束后自动滑到下一条
            setVideoAllCallBack(object : GSYSampleCallBack() {


                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // Wall-clock time at which the current video finished preparing; it is stored
                    // in the field declared near the end of the class.
                    preparedTime = System.currentTimeMillis()
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    recyclerView.run {
                        // Scrolls to the next page. The layout manager then reports
                        // onPageSelected, and that call plays the next video.
                        smoothScrollToPosition(currentPosition + 1)
                    }
                }

            })
        }


        /* ---------- 刷新 & 加载 ---------- */
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))

        // Load-more passes an empty id, so only the first request, from handleIntent, is filtered
        // by short video id.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
            loadVideoList("")
        }
        smartRefreshLayout.setOnRefreshListener {
            // Resetting page makes onSuccess replace the list instead of appending.
            page = 1
            loadVideoList("")
        }

        /* ---------- RecommendFullAdapter 点击 ---------- */
        adapter.addChildClickViewIds(R.id.linear_video_info)
        // Taps on linear_video_info inside an item are routed to this activity's onItemChildClick.
        adapter.setOnItemChildClickListener(this)

        // Runs last, after the player, adapter and refresh layout exist, because the response
        // callback and playback use them.
        handleIntent()
    }

    private fun handleIntent() {
        intent?.let {
            // Consumed by the next playVideoAt, so the first video played resumes at this offset.
            pendingProgress = it.getLongExtra(PROGRESS, 0L)
            // A missing id becomes empty, which loadVideoList treats as no filter.
            val shortVideoId = it.getStringExtra(SHORT_VIDEO_ID).orEmpty()
            loadVideoList(shortVideoId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps the shared player in step with the activity lifecycle; onDestroy releases it.
        videoView.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        videoView.onVideoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }


    /* ---------- 网络请求 ---------- */
    private fun loadVideoList(shortVideoId: String) {
        val stamp = System.currentTimeMillis() / 1000
        val oaId = PreferencesUtil.getInstance().getString("oaid")
        // The sign is the MD5 of a constant prefix followed by the same seconds value sent as
        // timestamp, so the two must come from the same stamp.
        val sign = Md5Utils.getMD5String("SIGN_SALT_PLACEHOLDER$stamp")
        val url =
            if (shortVideoId.isNotEmpty())
                // The base URL comes from the api.base.url system property, with a default. The
                // short_video_uuid parameter is added only when an id was given.
                System.getProperty("api.base.url", "https://video.example/api/") + "short_video/list?short_video_uuid=$shortVideoId&timestamp=$stamp&uid=$oaId&sign=$sign"
            else
                System.getProperty("api.base.url", "https://video.example/api/") + "short_video/list?timestamp=$stamp&uid=$oaId&sign=$sign"

        OkHttpUtils.get(url, object : OkHttpUtils.ResultCallback<RecommendBean>() {
            override fun onSuccess(response: RecommendBean?) {
                // Both refresh and load-more are finished on any success, whichever of them
                // triggered the request.
                smartRefreshLayout.finishRefresh()
                adapter.loadMoreModule.loadMoreComplete()

                // A null or empty video list leaves the adapter unchanged.
                response?.data?.videos?.takeIf { it.isNotEmpty() }?.let { list ->
                    // 已展示数量对每页条数取余
                    val shownCount = getShownDataCount() % pageSize
                    if (page == 1) {
                        // 第一页：替换整个列表
                        adapter.setList(coverData(list))
                    } else {
                        adapter.addData(coverData(list))
                    }
                }


            }

            override fun onFailure(e: Exception?) {
                // A first-page failure ends the refresh as failed; a later page marks load-more as
                // failed instead.
                if (page == 1) smartRefreshLayout.finishRefresh(false)
                else adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun getShownDataCount(): Int {
        // Counts only items whose dataBean is non-null.
        return adapter.data.filter { it.dataBean != null }.size
    }

    /**
     * Wraps each RecommendVideo in a RecommendVideoBean in order; null input gives an empty list.
     */
    fun coverData(dataList: List<RecommendVideo>?): List<RecommendVideoBean> {
        val list = mutableListOf<RecommendVideoBean>()
        dataList?.forEach {
            list.add(RecommendVideoBean(it))
        }
        return list
    }

    /* ---------- 播发逻辑 ---------- */
    /** 播放指定索引的视频 */
    private fun playVideoAt(index: Int) {
        // Guards indexes past the loaded data, for example the initial callback before the first
        // response or auto-advance after the last item.
        if (index >= adapter.data.size) return  // 防止越界

        val dataBean = (adapter.getItem(index) as RecommendVideoBean).dataBean
        val videoUrl = dataBean?.video_url
        val title = dataBean?.description

        videoView.run {
            // Released and detached from the previous page before setUp, since addView below
            // throws if the player still has a parent.
            release()
            removeFromParent(videoView)
            setUp(videoUrl, false, title)

            // 播放控制逻辑
            if (pendingProgress > 0) {
                setSeekOnStart(pendingProgress)   // 设置起始跳转位置
                // Cleared so the resume offset applies to one video only.
                pendingProgress = 0L              // 跳转一次后清空
            }
            //播放位置添加view
            (adapter.getViewByPosition(index, R.id.container) as FrameLayout?)?.addView(videoView, 0)
            // If the page's view is not bound yet, getViewByPosition gives null and the player is
            // not added to any container before starting.
            startPlayLogic()
        }
        // Updated last so onPageRelease and onPageSelected compare against the page that now holds
        // the player.
        currentPosition = index
    }

    private fun removeFromParent(view: View?) {
        if (view == null) return
        val parent = view.parent
        if (parent is FrameLayout) {
            // Only a FrameLayout parent is handled, matching the container playVideoAt adds the
            // player to.
            parent.removeView(view)
        }
    }

    /* ---------- OnItemChildClick ---------- */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // this.adapter is used because the parameter named adapter shadows the field.
        val dataBean = (this.adapter.getItem(position) as RecommendVideoBean).dataBean

        if (view.id == R.id.linear_video_info) {
            presenter.reportAction(
                dataBean?.uuid ?: "",
                dataBean?.description ?: ""
            )
            // If page or params is null, Kotlin string concatenation inserts the text null into
            // the path.
            AdvConst.jumpAppLet(
                "MINI_PROGRAM_ID_PLACEHOLDER",
                dataBean?.page + "?" + dataBean?.params
            )
        }
    }
    // 返回时带回播放进度和当前视频
    override fun onBackPressed() {
        // The result is set before super, which finishes the activity.
        setResult(RESULT_OK, buildResultIntent())
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 任意按键都带回结果并关闭页面
        setResult(RESULT_OK, buildResultIntent())
        finish()
        // Returning true consumes the key, so no default key handling runs.
        return true
    }
    private fun buildResultIntent(): Intent {
        return Intent().apply {
            // Last playback time in milliseconds reported by the progress listener.
            putExtra(PROGRESS, currentProgress)
            // The id is null when the adapter holds no item at currentPosition.
            val dataBean = adapter.data.getOrNull(currentPosition)?.dataBean
            putExtra(SHORT_VIDEO_ID, dataBean?.uuid)
        }
    }
    /**
     * Set in onPrepared.
     */
    private var preparedTime = 0L

    /* ---------- 其他 ---------- */
    override fun getClassName() = "推荐"

}
