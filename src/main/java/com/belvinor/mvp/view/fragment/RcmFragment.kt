/*
 * Shows the live section's recommendation screen: a looping banner that can hold video items, and
 * a two-column grid of hot channels, both filled through RcmPresenter callbacks. banner() and
 * hotData() each cache fresh data in mmkv or fall back to the last cached copy. updateEmptyState()
 * ends pull-to-refresh and toggles the empty view only after both have reported. Banner clicks are
 * routed by tabId to main-tab or live-tab switches posted on EventBus, to a live channel, or to a
 * URL router. Grid clicks go straight to a live channel through jumpToLiveChannel(), which stores
 * the indices that startLivePLayer() hands to LivePlayerActivity.
 */
package com.belvinor.mvp.view.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.belvinor.R
import com.belvinor.constant.CommonData
import com.belvinor.constant.Const
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.SwitchLiveTopTabEvent
import com.belvinor.eventbus.SwitchMainBottomTabEvent
import com.belvinor.mvp.adapter.RcmBannerAdapter
import com.belvinor.mvp.adapter.RcmHotAdapter
import com.belvinor.mvp.bean.RcmBannerBean
import com.belvinor.mvp.bean.RcmBannerListBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.RcmHotListBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.RcmContract
import com.belvinor.mvp.presenter.RcmPresenter
import com.belvinor.mvp.view.activity.LivePlayerActivity
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.utils.ModelPares
import com.belvinor.utils.Utils
import com.belvinor.videoplayer.BannerPLayer
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import com.zhihu.matisse.internal.ui.widget.MediaGridInset
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the RcmContract view. The presenter is created inside initBanner with this fragment, so
 * every presenter call made before lazyInit runs is skipped by the safe calls.
 */
class RcmFragment : BaseFragment(), RcmContract.View {
    private var bannerView: Banner<RcmBannerBean, RcmBannerAdapter>? = null
    private var hotTitle: TextView? = null
    private var hotRecycler: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyLayout: RelativeLayout? = null
    /**
     * Null until lazyInit assigns it, so if the host activity is absent then, presenter creation,
     * the banner adapter and the grid's layout manager are all skipped.
     */
    var fragmentActivity: FragmentActivity? = null
    private var bannerAdapter: RcmBannerAdapter? = null
    private var hotAdapter: RcmHotAdapter? = null
    private var presenter: RcmPresenter? = null
    private var bannerPlayer: BannerPLayer? = null
    /**
     * Comma-separated list of main-tab keys read in lazyInit. A key's position in it is the index
     * sent with SwitchMainBottomTabEvent; for example, with "recommend,film_library" the
     * film_library key yields index 1.
     */
    private var mainTabConfig: String? = null
    /**
     * A null list means nothing was delivered or cached. An empty list still counts as content in
     * updateEmptyState.
     */
    private var bannerList: ArrayList<RcmBannerBean>? = null
    private var hotList: ArrayList<RcmHotBean>? = null
    /**
     * Both flags must be true before updateEmptyState acts, and resetLoadState clears them before
     * each reload.
     */
    private var bannerLoaded = false
    private var hotLoaded = false
    /**
     * These three are written by jumpToLiveChannel just before it calls startLivePLayer, which
     * reads them.
     */
    private var currentItemIndex = 0
    private var currentTvIndex = 0
    private var currentModel: TvModel? = null

    override fun layoutId(): Int = R.layout.fragment_rcm

    override fun initView(view: View) {
        bannerView = view.findViewById(R.id.rcm_banner)
        hotTitle = view.findViewById(R.id.rcm_hot_title)
        hotRecycler = view.findViewById(R.id.rcm_hot_recycler)
        refreshLayout = view.findViewById(R.id.rcm_refresh)
        // Flags and lists are cleared first so the refresh header stays until both banner() and
        // hotData() have answered again. The label set is re-read so the grid reflects changes to
        // MY_CUSTOM_TV since the last load.
        refreshLayout?.setOnRefreshListener {
            resetLoadState()
            hotAdapter?.label = mmkv.decodeStringSet(Const.MY_CUSTOM_TV)
            presenter?.getBanner()
            presenter?.getHotData()
        }
        emptyLayout = view.findViewById(R.id.rcm_empty_rl)
        // Tapping the empty view runs the same reload as pull-to-refresh.
        emptyLayout?.setOnClickListener {
            resetLoadState()
            hotAdapter?.label = mmkv.decodeStringSet(Const.MY_CUSTOM_TV)
            presenter?.getBanner()
            presenter?.getHotData()
        }
    }

    override fun resolutionUpdate() {
        super.resolutionUpdate()
        // Width is only known after layout, so the listener waits for one global layout pass and
        // removes itself so it runs once. It then sets the height to width*180/340; for example, a
        // 680 px wide banner becomes 360 px tall. A zero width leaves the height untouched.
        bannerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bannerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val width = bannerView?.width ?: 0
                if (width > 0) {
                    val layoutParams = bannerView?.layoutParams
                    layoutParams?.height = (bannerView?.width ?: 0) * 180 / 340
                    bannerView?.requestLayout()
                }
            }
        })
        // Rebinds every grid item after the resolution change.
        hotAdapter?.notifyDataSetChanged()
    }

    override fun lazyInit() {
        // Order matters here. fragmentActivity must be set before initBanner, which uses it for
        // the indicator, presenter and adapter, and initBanner must run before the two presenter
        // calls because it creates the presenter.
        fragmentActivity = activity
        mainTabConfig = mmkv.decodeString("main_tab", "")
        initBanner()
        initHotRecycler()
        fragmentActivity?.let { refreshLayout?.setRefreshHeader(ClassicsHeader(it)) }
        presenter?.getBanner()
        presenter?.getHotData()
    }

    /**
     * Views are not touched, so the banner and grid keep showing the old data until the new
     * callbacks replace it.
     */
    private fun resetLoadState() {
        bannerLoaded = false
        hotLoaded = false
        bannerList = null
        hotList = null
    }

    private fun initBanner() {
        // Ties banner auto-play to this fragment's lifecycle. The loop interval is 5000 ms and the
        // indicator dots are 3 dp wide and high.
        bannerView?.addBannerLifecycleObserver(this)
        bannerView?.setLoopTime(5000)
        bannerView?.setIndicator(CircleIndicator(fragmentActivity))
        bannerView?.setIndicatorWidth(BannerUtils.dp2px(3f), BannerUtils.dp2px(3f))
        bannerView?.setIndicatorHeight(BannerUtils.dp2px(3f))
        bannerView?.setIndicatorGravity(2)
        fragmentActivity?.let {
            // The banner adapter starts with no data and is filled later in banner().
            presenter = RcmPresenter(it, this)
            bannerAdapter = RcmBannerAdapter(it, null)
            bannerView?.setCurrentItem(1, false)
            bannerView?.setAdapter(bannerAdapter)
        }
        // Only page selection is handled, and each selected page decides video pause or resume
        // through onBannerPageChanged.
        bannerView?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                onBannerPageChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        // banner点击事件
        bannerAdapter?.setOnBannerListener { data, _ ->
            handleBannerClick(data)
        }
        // Video items report clicks through this separate listener, so image and video banners
        // both end in handleBannerClick.
        bannerAdapter?.setListener(object : RcmBannerAdapter.VideoHolderClickListener {
            override fun onClick(bannerBean: RcmBannerBean?) {
                handleBannerClick(bannerBean)
            }
        })
    }

    /**
     * Reports the click, then dispatches on tabId. A null bean falls into the else branch, where
     * the empty url and sourceUrl lead to the retry toast. Every main-tab case looks up its key in
     * mainTabConfig and shows the retry toast if the key is absent.
     */
    private fun handleBannerClick(bannerBean: RcmBannerBean?) {
        fragmentActivity?.let { TD.report(it, "推荐栏", "轮播图_被点击", getClassName()) }
        when (bannerBean?.tabId) {
            4.toInt() -> {
                //电视直播
                val index = mainTabConfig?.split(",")?.indexOf("television") ?: -1
                if (index < 0) {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                    return
                }
                // A column's position in this comma-separated list is the live top-tab index; for
                // example, columnId 12 in "5,12,30" gives selectId 1.
                val data = mmkv.decodeString(Const.LIVE_COLUMN_DATA, "")
                val columnId = bannerBean.columnId
                val classificationId = bannerBean.classificationId
                // Three cases are tried in order: a television id plays that channel, otherwise a
                // classification id opens that second-level tab, otherwise a column id opens only
                // the top tab.
                if (bannerBean.televisionId != null) {//默认播放
                    val classificationName = bannerBean.classificationName
                    val televisionCode = bannerBean.televisionCode
                    val fileCode = bannerBean.fileCode
                    if (fileCode != null && televisionCode != null) {
                        jumpToLiveChannel(columnId, classificationName, fileCode, televisionCode)
                    } else {
                        TVToast.show(fragmentActivity, "当前频道无法播放，请稍后重试！")
                    }
                } else if (classificationId != null) {//打开相应的分类
                    // The second-level list is cached per fileCode by levelList(). When it is
                    // present, the index of the last entry whose id equals classificationId
                    // becomes the area.
                    val decodeParcelable = mmkv.decodeParcelable(
                        Const.LIVE_TWO_LEVEL_DATA + bannerBean.fileCode,
                        TwoLevelListBean::class.java
                    )
                    val fileCode = bannerBean.fileCode
                    val levelList = decodeParcelable?.twoLevelBeans
                    val split = data?.split(",")
                    val selectId: Int = split?.indexOf(columnId.toString()) ?: -1
                    var selectArea = -1
                    if (levelList != null) {
                        for ((i, dataBean) in levelList.withIndex()) {
                            if (dataBean.id == classificationId) {
                                selectArea = i
                            }
                        }
                        // Both indices must be found. The area is stored under
                        // fileCode+"currentAre", and the event is posted sticky so a subscriber
                        // registered later still receives it.
                        if (selectId >= 0 && selectArea >= 0) {
                            PreferencesUtil.getInstance().putInt(fileCode + "currentAre", selectArea)
                            EventBus.getDefault().postSticky(
                                SwitchLiveTopTabEvent(selectId, selectArea)
                            )
                        } else {
                            TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                        }
                    }else{//重新获取
                        // With no cached list, the list is fetched and the same lookup runs inside
                        // the callback on the list handed back. selectId was already computed from
                        // the column data before the fetch.
                        if (columnId != null && fileCode != null) {
                            TVToast.show(fragmentActivity, "正在获取数据,请稍后")
                            presenter?.getLevelList(columnId,fileCode){
                                var areaIndex = -1
                                if (it != null) {
                                    for ((i,dataBean) in it.withIndex()) {
                                        if (dataBean.id == classificationId) {
                                            areaIndex = i
                                        }
                                    }
                                }
                                if (selectId >= 0 && areaIndex >= 0) {
                                    PreferencesUtil.getInstance().putInt(fileCode + "currentAre", areaIndex)
                                    EventBus.getDefault().postSticky(
                                        SwitchLiveTopTabEvent(selectId, areaIndex)
                                    )
                                } else {
                                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                                }
                            }
                        } else {
                            TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                        }
                    }
                } else if (columnId != null && data != null) {//打开主分类
                    val split = data.split(",")
                    val selectId = split.indexOf(columnId.toString())
                    if (selectId >= 0) {
                        EventBus.getDefault().post(SwitchLiveTopTabEvent(selectId))
                    } else {
                        TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                    }
                }
            }

            // Every main-tab case posts the key's position in mainTabConfig together with the key
            // itself.
            1.toInt() -> {//影院
                val index = mainTabConfig?.split(",")?.indexOf("film_library") ?: -1
                if (index >= 0) {
                    EventBus.getDefault().post(SwitchMainBottomTabEvent(index, "film_library"))
                } else {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                }
            }

            3.toInt() -> {//广播
                val index = mainTabConfig?.split(",")?.indexOf("smooth_listening") ?: -1
                if (index >= 0) {
                    EventBus.getDefault().post(SwitchMainBottomTabEvent(index, "smooth_listening"))
                } else {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                }
            }

            2.toInt() -> {//疫情
                val index = mainTabConfig?.split(",")?.indexOf("epidemic_situation") ?: -1
                if (index >= 0) {
                    EventBus.getDefault().post(SwitchMainBottomTabEvent(index, "epidemic_situation"))
                } else {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                }
            }

            7.toInt() -> {//短视频
                val index = mainTabConfig?.split(",")?.indexOf("short_play") ?: -1
                if (index >= 0) {
                    EventBus.getDefault().post(SwitchMainBottomTabEvent(index, "short_play"))
                } else {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                }
            }

            8.toInt() -> {//推荐
                val index = mainTabConfig?.split(",")?.indexOf("recommend") ?: -1
                if (index >= 0) {
                    EventBus.getDefault().post(SwitchMainBottomTabEvent(index, "recommend"))
                } else {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                }
            }

            else -> {
                // Any other tabId opens url if it is non-empty, otherwise sourceUrl, through
                // CommonData.router.
                if (!TextUtils.isEmpty(bannerBean?.url)) {
                    activity?.let { CommonData.router(it, bannerBean?.url ?: "") }
                } else if (!TextUtils.isEmpty(bannerBean?.sourceUrl)) {
                    activity?.let { CommonData.router(it, bannerBean?.sourceUrl ?: "") }
                } else {
                    TVToast.show(fragmentActivity, "暂时无法进入,请稍后重试")
                }
            }
        }
    }

    /**
     * 打开播放界面
     */
    fun startLivePLayer() {
        // Relies on jumpToLiveChannel having just stored currentModel and both indices. A null
        // model shows the toast instead of launching.
        val intent = Intent(fragmentActivity, LivePlayerActivity::class.java)
        if (currentModel != null) {
            intent.putExtra("mCurentItem", currentItemIndex)
            intent.putExtra("mCurentTvIndex", currentTvIndex)
            intent.putExtra("model", currentModel)
            intent.putExtra("playerType", "default")
            startActivity(intent)
        } else {
            TVToast.show(fragmentActivity, "当前频道无法播放，请稍后重试！")
        }
    }

    /**
     * 初始化热门推荐列表
     */
    private fun initHotRecycler() {
        fragmentActivity?.let {
            // The grid has two columns, and MediaGridInset is given the same span count.
            val mLayoutManager = GridLayoutManager(it, 2)
            hotRecycler?.layoutManager = mLayoutManager
        }

        hotRecycler?.addItemDecoration(
            MediaGridInset(
                2,
                16,
                false
            )
        )

        // The saved custom-channel set becomes the adapter's label set. The refresh and empty-view
        // reloads replace it through hotAdapter.label.
        val mySet = mmkv.decodeStringSet(Const.MY_CUSTOM_TV)

        hotAdapter = RcmHotAdapter(null,mySet)
        hotRecycler?.adapter = hotAdapter
        // The position indexes the adapter's current list, and a null item is ignored.
        hotAdapter?.setOnItemClickListener { _, _, position ->
            fragmentActivity?.let { TD.report(it, "推荐栏", "热门推荐_被点击", getClassName()) }
            val tv = hotAdapter?.getItem(position)
            if (tv != null) {
                jumpToLiveChannel(tv.columnId, tv.classificationName, tv.fileCode, tv.televisionCode)
            }

        }
    }


    /**
     * 跳转到要播放的频道
     */
    private fun jumpToLiveChannel(columnId: Int?, classificationName: String?, fileCode: String?, televisionCode: String?) {
        // Without a classification name, the channel and its list are looked up by fileCode alone.
        // With a name, both are narrowed to that classification, and its index is saved under
        // fileCode+"currentAre".
        val model: TvModel?
        val tvList: List<TvModel>?

        if (TextUtils.isEmpty(classificationName)) {
            model = ModelPares.getInstance().getTvByItemAndCode(fragmentActivity, fileCode, televisionCode)
            tvList = ModelPares.getInstance().getTvListByItem(fragmentActivity, fileCode)
        } else {
            //根据参数 code itemName areaName得到 model
            model = ModelPares.getInstance().getTvByItemAndAreaAndCode(fragmentActivity, fileCode, televisionCode, classificationName)
            //根据参数 itemName areaName得到 List<TvModel>
            tvList = ModelPares.getInstance().getTvListByArea(fragmentActivity, fileCode, classificationName)
            //设置二级标题位置
            val classificationIndex = Utils.getClassificationIndex(mmkv, fileCode, classificationName)
            PreferencesUtil.getInstance().putInt(fileCode + "currentAre", classificationIndex)
            val decodeParcelable =
                mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + fileCode, TwoLevelListBean::class.java)
            // If no second-level list is cached for fileCode, the launch waits until getLevelList
            // calls back, using the model and list found above. With a null columnId or fileCode,
            // the method returns without launching.
            if (decodeParcelable?.twoLevelBeans == null) {
                //重新获取
                if (columnId != null && fileCode != null) {
                    TVToast.show(fragmentActivity,"正在获取数据,请稍后")
                    presenter?.getLevelList(columnId,fileCode){
                        this.currentModel = model
                        this.currentItemIndex = Utils.getItemIndex(mmkv, fileCode)
                        this.currentTvIndex = Utils.getPosition(tvList, model)
                        startLivePLayer()
                    }
                }
                return
            }
        }
        // The item index comes from fileCode and the tv index is the model's position in tvList.
        // startLivePLayer sends both as extras.
        this.currentModel = model
        this.currentItemIndex = Utils.getItemIndex(mmkv, fileCode)
        this.currentTvIndex = Utils.getPosition(tvList, model)
        startLivePLayer()
    }

    /**
     * 当 Banner 页面改变时调用的方法
     */
    private fun onBannerPageChanged(position: Int) {
        // The selected position plus one is queried, so page 0 checks the adapter's view type at
        // 1. View type 2 resumes GSYVideoManager and any other type pauses it.
        val positionFinal = position + 1
        val itemViewType = bannerView?.adapter?.getItemViewType(positionFinal)
        // The player is captured only once: from the adapter's current holder, the first time that
        // holder is a VideoHolder, and it is started at that moment. Later page changes only pause
        // or resume.
        if (bannerPlayer == null) {
            val viewHolderTemp: RecyclerView.ViewHolder? = bannerView?.adapter?.viewHolder
            if (viewHolderTemp is RcmBannerAdapter.VideoHolder) {
                bannerPlayer = (viewHolderTemp).player
                bannerPlayer?.startPlayLogic()
                if (itemViewType != 2) {
                    GSYVideoManager.onPause()
                } else {
                    GSYVideoManager.onResume()
                }
            }
        } else {
            if (itemViewType != 2) {
                GSYVideoManager.onPause()
            } else {
                GSYVideoManager.onResume()
            }
        }
    }

    /**
     * Fresh data is cached under "live_rcm_banner", and a null result falls back to that cache. An
     * empty but non-null list still shows the banner and counts as content for the empty check.
     */
    override fun banner(dataList: ArrayList<RcmBannerBean>?) {
        bannerLoaded = true
        if (dataList != null) {
            bannerList = dataList
            mmkv.encode("live_rcm_banner", RcmBannerListBean(dataList))
        } else {
            val cacheData = mmkv.decodeParcelable("live_rcm_banner", RcmBannerListBean::class.java)
            bannerList = cacheData?.listBean
        }
        // Runs on every callback but acts only once both flags are set.
        updateEmptyState()
        if (bannerList!= null) {
            bannerView?.visibility = View.VISIBLE
            bannerAdapter?.setDatas(bannerList)
        } else {
            bannerView?.visibility = View.GONE
        }
    }

    /**
     * Follows the same pattern as banner() with the "live_rcm_hot" cache. The hot title is shown
     * only when a list, fresh or cached, is available.
     */
    override fun hotData(dataList: ArrayList<RcmHotBean>?) {
        hotLoaded = true
        if (dataList != null) {
            hotList = dataList
            mmkv.encode("live_rcm_hot", RcmHotListBean(dataList))
        } else {
            val cacheData = mmkv.decodeParcelable("live_rcm_hot", RcmHotListBean::class.java)
            hotList = cacheData?.listBean
        }
        updateEmptyState()
        if (hotList != null) {
            hotTitle?.visibility = View.VISIBLE
            hotAdapter?.setNewInstance(hotList)
        } else {
            hotTitle?.visibility = View.GONE
        }
    }

    /**
     * Caches the list under the key that handleBannerClick and jumpToLiveChannel read. A null list
     * leaves any earlier cache in place.
     */
    override fun levelList(fileCode: String, levelBeans: java.util.ArrayList<TwoLevelBean>?) {
        if (levelBeans != null) {
            mmkv?.encode(Const.LIVE_TWO_LEVEL_DATA + fileCode, TwoLevelListBean(levelBeans))
        }
    }

    /**
     * For example, if the banner arrives with data and the hot list arrives null with no cache,
     * refresh ends and the empty view stays hidden, since it appears only when both lists are
     * null.
     */
    private fun updateEmptyState() {
        if (hotLoaded && bannerLoaded) {
            refreshLayout?.finishRefresh()
            if (hotList == null && bannerList == null) {
                emptyLayout?.visibility = View.VISIBLE
            } else {
                emptyLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Stops the captured banner video and the banner looping whenever the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        bannerPlayer?.onVideoPause()
        bannerView?.stop()
    }

    override fun onResume() {
        super.onResume()
        // The player and looping restart only while the fragment is visible, so a hidden fragment
        // stays paused.
        if (isVisible) {
            bannerPlayer?.onVideoResume()
            bannerView?.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases every GSY player when the view goes away, not only the banner's.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callbacks from the captured banner player.
        bannerPlayer?.setVideoAllCallBack(null)
    }

    /**
     * This name is passed to TD.report with each click event.
     */
    override fun getClassName(): String {
        return "直播页面推荐"
    }
}
