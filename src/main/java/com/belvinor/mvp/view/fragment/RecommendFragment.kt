/*
 * Shows a vertically paged feed of short videos. A single NormalVideoPlayer is moved into
 * whichever page is selected, and ad entries are spliced into pages at a configurable spacing.
 * lazyInit wires the layout manager, player callbacks, refresh and load-more, then makes the first
 * request. loadVideos fetches a signed page, filters it, and either appends it directly or routes
 * it through showAdThenAppend to addItems. currentPosition, pendingSeek, playProgress and
 * watchStartTime are shared by the lifecycle hooks, player callbacks and page listener:
 * playVideoAt sets currentPosition and consumes pendingSeek, onPause saves progress, and page
 * release or pause reports watch time.
 */
package com.belvinor.mvp.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.commonlib.utils.LogUtil
import com.commonlib.utils.OkHttpUtils
import com.commonlib.utils.TVToast
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.belvinor.R
import com.belvinor.TvMainApplication
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.hybrid.AdHelperHybridExpress
import com.belvinor.constant.AdvConst
import com.belvinor.listener.OnViewPagerListener
import com.belvinor.mvp.adapter.RecommendAdapter
import com.belvinor.mvp.bean.RecommendBean
import com.belvinor.mvp.bean.RecommendVideo
import com.belvinor.mvp.bean.RecommendVideoBean
import com.belvinor.mvp.presenter.RecommendPresenter
import com.belvinor.mvp.view.activity.RecommendActivity
import com.belvinor.utils.MMKVUtils
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.SystemUtil
import com.belvinor.videoplayer.NormalVideoPlayer
import com.belvinor.weiget.ViewPagerLayoutManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 小视频列表
 */
class RecommendFragment : BackHandledFragment(), OnItemChildClickListener {

    private var currentPosition = 0 //list下标
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment reaches STARTED. An OK result with an intent discards every loaded page and listed
     * item, keeps the returned "progress" for playVideoAt to seek to, and reloads page 1 starting
     * at the returned video id. A result without an intent leaves the feed untouched.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val data = it.data ?: return@registerForActivityResult
            //重置页面
            pageNum = 1
            currentPosition = 0
            videoList.clear()
            pendingSeek = data.getLongExtra("progress", 0)
            val shortVideoId = data.getStringExtra("shortVideoId")
            adapter?.data?.clear()
            adapter?.notifyDataSetChanged()
            loadVideos(shortVideoId)
        }
    }

    /**
     * Milliseconds, kept current by the progress listener. onPause copies it into pendingSeek, and
     * the full-screen button hands it to the activity.
     */
    private var playProgress: Long = 0 //当前播放进度
    /**
     * Used once by playVideoAt through setSeekOnStart, then zeroed so later pages start from the
     * beginning.
     */
    private var pendingSeek: Long = 0 //待恢复播放进度
    private var adapter: RecommendAdapter? = null
    private lateinit var recycler: RecyclerView
    private var shareDialog: ShareDialogFragment? = null
    private lateinit var smartRefresh: SmartRefreshLayout

    private var pageNum = 1
    /**
     * Default spacing. lazyInit replaces it with the stored "adListRecommend_pos" value when that
     * value parses as an integer.
     */
    private var pageSize: Int = 4 //插入广告的页码顺序 例如pos值 0,4,8.....
    private var videoPlayer: NormalVideoPlayer? = null
    private var presenter: RecommendPresenter? = null
    /**
     * Holds the filtered videos of every loaded page and no ad items, so its size is the running
     * video count the ad spacing in loadVideos depends on.
     */
    private val videoList: MutableList<RecommendVideo> = ArrayList() //专门记录分页，脱离广告的视频集合
    private lateinit var tipLayout : ConstraintLayout
    private lateinit var slideImage: AppCompatImageView

    /**
     * Reset in onPrepared, so reported durations exclude loading time.
     */
    private var watchStartTime: Long = System.currentTimeMillis() //用户开始统计的时间戳

    companion object {

        /**
         * uuid起始播放的小视频id
         */
        fun newInstance(uuid: String?) = RecommendFragment().apply {
            arguments = Bundle().apply {
                // A null uuid is stored as an empty string, which loadVideos treats as having no
                // starting video.
                putString("shortVideoId", uuid ?: "")
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun lazyInit() {
        presenter = context?.let { RecommendPresenter(it) }
        shareDialog = ShareDialogFragment(activity!!)
        adapter = RecommendAdapter(activity)
        val layoutManager: ViewPagerLayoutManager = ViewPagerLayoutManager(context!!, OrientationHelper.VERTICAL)
        recycler.adapter = adapter
        recycler.layoutManager = layoutManager
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                playVideoAt(currentPosition)
            }

            // Only the page that was playing is reported. The duration is in whole seconds,
            // truncated: for example, 45,300 ms gives 45. The size check covers a position that
            // lies past data a refresh has just cleared.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (currentPosition == position) {
                    videoPlayer?.release()
                    val dataSize: Int = adapter?.data?.size ?: 0
                    if (position >= dataSize) {
                        return
                    }
                    adapter?.getItem(position)?.dataBean?.let {
                        val watchEndTime = System.currentTimeMillis()
                        presenter?.reportWatch(
                            it.uuid ?: "",
                            watchStartTime,
                            watchEndTime,
                            (watchEndTime - watchStartTime) / 1000,
                            it.description ?: ""
                        )
                    }
                }
            }

            // Reselecting the current page returns early, so its playback is not restarted.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (currentPosition == position) {
                    return
                }
                playVideoAt(position)
            }
        })

        videoPlayer = NormalVideoPlayer(context)
        videoPlayer?.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            if (duration > 0) {
                videoPlayer?.seekBar?.progress =
                    (currentPosition * 100 / duration).toInt()
                playProgress = currentPosition //当前播放进度
            }
        }
        videoPlayer?.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onStartPrepared(url: String?, vararg objects: Any?) {
                super.onStartPrepared(url, *objects)
                // The cover stays visible while the player prepares, so the page is not blank.
                if (currentPosition < (adapter?.data?.size ?: 0)) {
                    (adapter?.getViewByPosition(currentPosition, R.id.thumb) as AppCompatImageView?)?.apply {
                        visibility = View.VISIBLE
                    }
                }
            }

            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                if (currentPosition < (adapter?.data?.size ?: 0)) {
                    (adapter?.getViewByPosition(currentPosition, R.id.thumb) as AppCompatImageView?)?.run {
                        // The cover is hidden 300 ms after preparation rather than immediately.
                        recycler.postDelayed({ hideThumb(this) }, 300)
                    }
                }
                watchStartTime = System.currentTimeMillis()
            }

            /**
             * 隐藏封面
             * @param imageView AppCompatImageView
             */
            private fun hideThumb(imageView: AppCompatImageView?) {
                imageView?.visibility = View.GONE
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                super.onAutoComplete(url, *objects)
                // When a video finishes, the feed scrolls to the next page, and the layout
                // manager's onPageSelected then starts it.
                recycler.smoothScrollToPosition(currentPosition + 1)
            }

        })

        smartRefresh.setEnableRefresh(true)
        smartRefresh.setRefreshHeader(ClassicsHeader(context))
        // pageNum is incremented before the request. An empty id continues the feed rather than
        // starting at a given video.
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            pageNum++
            loadVideos("")
        }
        // Clearing both lists makes the ad spacing count from zero again for the fresh page 1.
        smartRefresh.setOnRefreshListener {
            pageNum = 1
            videoList.clear()
            adapter?.data?.clear()
            loadVideos("")
        }
        adapter?.addChildClickViewIds(R.id.linear_bottom)
        adapter?.addChildClickViewIds(R.id.tv_share)
        adapter?.setOnItemChildClickListener(this)

        //全屏
        videoPlayer?.fullButton?.setOnClickListener {
            // Releasing first stops inline playback before the full-screen activity opens with the
            // current progress and the current item's id (empty if there is none).
            videoPlayer?.release()
            activityLauncher.launch(
                RecommendActivity.intent(
                    context, playProgress, adapter?.getItem(currentPosition)?.dataBean?.uuid
                        ?: ""
                )
            )
        }

        //播放
        val shortVideoId: String? = arguments?.getString("shortVideoId", "")
        val adListStr = MMKVUtils.decodeString("adListRecommend_pos")
        // A value that is not numeric keeps the default of 4.
        try {
            adListStr?.run { pageSize = adListStr.toInt() }
        } catch (_: Exception) {
        }
        loadVideos(shortVideoId)

        // The flag is written as soon as the tip is shown, so the tip appears only once even if
        // the fragment goes away before the 3-second timer hides it on the main thread.
        val isShowRecommendTip = MMKVUtils.decodeBoolean("show_recommend_tip")
        if (!isShowRecommendTip){
            context?.let {
                tipLayout.visibility = View.VISIBLE
                Glide.with(it).asGif().load(R.drawable.slide).into(slideImage)
                MMKVUtils.encode("show_recommend_tip",true)
                Flowable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    tipLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the current page. When there is no data yet, playVideoAt returns early and
        // nothing plays.
        playVideoAt(currentPosition)
        LogUtil.i("ong", "onResume")
    }

    override fun onPause() {
        super.onPause()
        // Saves the position so the next playVideoAt seeks back to it.
        pendingSeek = playProgress
        videoPlayer?.onVideoPause()
        if (currentPosition < (adapter?.data?.size ?: 0)) {
            adapter?.getItem(currentPosition)?.dataBean?.let {
                val watchEndTime = System.currentTimeMillis()
                presenter?.reportWatch(
                    it.uuid ?: "",
                    watchStartTime,
                    watchEndTime,
                    (watchEndTime - watchStartTime) / 1000,
                    it.description ?: ""
                )
            }
        }
        LogUtil.i("ong", "onPause")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The share sheet takes the activity, which a restore can't give back: it closes rather
        // than being rebuilt without it.
        childFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().forEach { it.dismissAllowingStateLoss() }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer?.release()
        activityLauncher.unregister()
        LogUtil.i("ong", "onDestroy")
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves back handling to the host.
        return false
    }

    /**
     * Pushes the title bar down by the status bar height so it sits below the status bar.
     */
    override fun initView(view: View) {
        (view.findViewById<AppCompatTextView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(activity as Activity?)
        recycler = view.findViewById(R.id.recyclerview)
        smartRefresh = view.findViewById(R.id.smart_refresh)
        tipLayout = view.findViewById(R.id.tip_layout)
        slideImage = view.findViewById(R.id.iv_slide)
    }

    /**
     * 获取分页视频列表
     * @param shortVideoId String?
     */
    private fun loadVideos(shortVideoId: String?) {
        // The timestamp is in seconds. The sign is the MD5 of a fixed prefix joined to this
        // timestamp, so every request carries a signature tied to its own timestamp.
        val unixTimestamp = System.currentTimeMillis() / 1000
        val uid = SystemUtil.getAndroidId(context)
        val md5 = Md5Utils.getMD5String("YOUR_SIGN_SALT" + unixTimestamp)
        // The base URL can be overridden through the "api.base.url" system property.
        val baseUrl: String = System.getProperty("api.base.url", "https://video.example/api/") + "short_video/list?"
        // short_video_uuid is added only when a non-empty starting id is given.
        val url: String = if (shortVideoId?.isNotEmpty() == true) {
            "${baseUrl}short_video_uuid=$shortVideoId&timestamp=$unixTimestamp&uid=$uid&sign=$md5"
        } else {
            "${baseUrl}timestamp=$unixTimestamp&uid=$uid&sign=$md5"
        }
        OkHttpUtils.get(url, object : OkHttpUtils.ResultCallback<RecommendBean?>() {

            override fun onSuccess(response: RecommendBean?) {
                smartRefresh.finishRefresh()
                adapter?.loadMoreModule?.loadMoreComplete()
                // A missing or empty list ends quietly, because refresh and load-more have already
                // been finished above.
                response?.data?.videos?.takeIf { it.isNotEmpty() }?.run {
                    // Entries without a video URL are dropped before counting, so ad spacing
                    // counts playable videos only.
                    val list = filter { it.video_url?.isNotEmpty() == true }.toMutableList()
                    videoList.addAll(list)
                    // An ad goes only where a multiple of pageSize falls after the first video of
                    // this page. For example, with pageSize 4, 6 earlier videos and 4 new ones,
                    // the total is 10 and 10 % 4 = 2. Since 2 < 4, the ad is inserted at index 4 −
                    // 2 = 2 of the page, just before overall video 8.
                    val size = videoList.size % pageSize
                    if (size < list.size) {
                        //有广告的位置在当前分页中
                        showAdThenAppend(list.size - size, coverData(list))
                    } else {
                        // Page 1 replaces the adapter content, and later pages append to it.
                        if (pageNum == 1) {
                            adapter?.setList(coverData(list))
                        } else {
                            adapter?.addData(coverData(list))
                        }
                    }
                }
            }

            override fun onFailure(e: Exception?) {
                // A failed first page marks the refresh as failed. A failed later page only ends
                // the load-more spinner.
                if (pageNum == 1) {
                    smartRefresh.finishRefresh(false)
                } else {
                    adapter?.loadMoreModule?.loadMoreComplete()
                }
            }
        })
    }

    /**
     * Wraps each video one-to-one in a list bean. A null input gives an empty mutable list, so
     * callers can still insert an ad into it.
     */
    fun coverData(dataList: List<RecommendVideo>?): MutableList<RecommendVideoBean> {
        val list: MutableList<RecommendVideoBean> = ArrayList()
        dataList?.forEach {
            list.add(RecommendVideoBean(it))
        }
        return list
    }

    /**
     * The page is always appended. An ad is included only when the slot is open and an ad actually
     * loads.
     */
    private fun showAdThenAppend(advPosition: Int, list: MutableList<RecommendVideoBean>) {
        //有广告的位置在当前分页中
        val activity = activity
        // A detached fragment has no activity to show ads in, so the page is added without one.
        if (activity == null) {
            addItems(list, null, "", 0)
            return
        }

        if (TogetherAdControl.isOpen("adListRecommend")) {
            AdHelperHybridExpress(
                activity as Activity?,
                "adListRecommend",
                TogetherAdControl.getRatio("adListRecommend"),
                1
            ).run {
                getHybridExpressList(object : NativeExpressListener {
                    override fun onAdLoaded(providerType: String, adList: List<Any>) {
                        // Only the first returned ad is used, and it is inserted at advPosition
                        // within this page's list.
                        addItems(list, adList.firstOrNull(), providerType, advPosition)
                    }

                    override fun onAdClosed(providerType: String, data: Any?) {
                        // Closing an ad moves the feed on to the next page.
                        recycler.smoothScrollToPosition(currentPosition + 1)
                    }

                    override fun onAdFailedAll(s: String?) { //广告失败，加载视频列表数据
                        // The page is still added, without an ad, so its videos are not lost.
                        addItems(list, null, "", 0)
                    }
                })
            }
        } else {
            addItems(list, null, "", 0)
        }
    }

    private fun addItems(
        list: MutableList<RecommendVideoBean>?, data: Any?, type: String, advPosition: Int
    ) {
        // A null ad skips insertion, so the 0 passed on the fallback paths is never used as an
        // index.
        data?.run { //add ad
            list?.add(advPosition, RecommendVideoBean(data, type, "adListRecommend"))
        }
        // Ads arrive asynchronously, so the page-1 check reads pageNum when the callback runs.
        if (pageNum == 1) { //加载列表数据
            adapter?.setList(list)
        } else {
            list?.run { adapter?.addData((this)) }
        }
    }

    /**
     * 开始播放视频
     * @param position Int
     */
    private fun playVideoAt(position: Int) {
        // An out-of-range position leaves the player and currentPosition unchanged.
        val dataSize: Int = adapter?.data?.size ?: 0
        if (position >= dataSize) {
            return
        }

        // Items of view type 0 stop here without updating currentPosition, which keeps the
        // previous video's index.
        if (adapter?.getItemViewType(position) == 0) { //非视频 拦截
            return
        }
        val item: RecommendVideo? = adapter?.getItem(position)?.dataBean

        //释放播放器
        videoPlayer?.release()

        //将播放器添加到列表中来
        detachPlayer(videoPlayer)
        // The player is detached first because a view can have only one parent; addView would
        // throw otherwise. It goes in at index 0 of the page's container, beneath that container's
        // other children.
        videoPlayer?.setUp(item?.video_url, false, "")
        (adapter?.getViewByPosition(position, R.id.container) as FrameLayout?)?.addView(
            videoPlayer, 0
        )

        //恢复上次播放进度
        if (pendingSeek > 0) {
            // Applied once, so only the first video started after a pause or a full-screen return
            // resumes mid-way.
            videoPlayer?.setSeekOnStart(pendingSeek)
            pendingSeek = 0
        }
        videoPlayer?.startPlayLogic()

        //更新当前下标
        currentPosition = position
    }

    /**
     * 加载视频封面
     * @param imageView ImageView
     * @param videoUrl String?
     */
    private fun loadCover(imageView: ImageView, videoUrl: String?) {
        // Builds the cover from the frame 1,000,000 microseconds (one second) into the video,
        // loading through the application context rather than the fragment.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(TvMainApplication.APPLICTION)
            .setDefaultRequestOptions(RequestOptions().frame(1000000).centerCrop())
            .load(videoUrl).into(imageView)
    }

    /**
     * 从原父容器移除视频播放器
     * @param oldView View?
     */
    private fun detachPlayer(oldView: View?) {
        // The player is removed only from a FrameLayout parent. Any other parent is left as it is.
        if (oldView == null) {
            return
        }
        (oldView.parent as? FrameLayout)?.run {
            removeView(oldView)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the item from the fragment's own adapter field, not from the adapter parameter.
        val dataBean = this.adapter?.getItem(position)?.dataBean
        when (view.id) {
            R.id.linear_bottom -> {
                // When the app is installed, the action is reported first and the mini program
                // then opens at the item's page with its params joined by "?". Otherwise a toast
                // asks the user to install it.
                if (TvMainApplication.wxApi.isWXAppInstalled) {
                    presenter?.reportAction(dataBean?.uuid ?: "", dataBean?.description ?: "")
                    AdvConst.jumpAppLet(
                        "YOUR_MINI_PROGRAM_ID", dataBean?.page + "?" + dataBean?.params
                    )
                } else {
                    TVToast.show(context, "请先安装微信")
                }
            }
            R.id.tv_share -> {
                // Opens the share dialog in the child fragment manager for the tapped item.
                shareDialog?.show(childFragmentManager, dataBean, "")
            }
        }
    }

    override fun getClassName(): String {
        // Supplies the screen name the base fragment asks for.
        return "推荐"
    }
}
