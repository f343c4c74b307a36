/*
 * Runs the live-channel search screen: the user types a query or taps a history chip or hot item,
 * and LiveSearchPresenter fetches result pages that land in a paged list. Tapping a result or a
 * playable hot item goes through jumpToPlayer. That method resolves a TvModel via ModelPares and
 * opens either NewYuGaoActivity or LivePlayerActivity, sometimes after fetching level data or
 * asking for READ_PHONE_STATE. The fields keyword, hasInput and showingResult are shared by the
 * listeners and decide what the single top button does: search, go back to the start view, or
 * close. initView must run first, because it finds the views the other methods reach only through
 * null-safe calls.
 */
package com.belvinor.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.tendcloud.tenddata.TalkingDataSDK
import com.belvinor.R
import com.belvinor.constant.AdvConst
import com.belvinor.constant.Const
import com.belvinor.dataReport.TD
import com.belvinor.db.ahibernate.dao.impl.SearchHistoryImpl
import com.belvinor.mvp.adapter.LiveSearchResultAdapter
import com.belvinor.mvp.bean.HotSearchBean
import com.belvinor.mvp.bean.LiveSearchBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.LiveSearchContract
import com.belvinor.mvp.presenter.LiveSearchPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.ModelPares
import com.belvinor.utils.ResourcesUtils
import com.belvinor.utils.ScreenUtil
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.Utils
import com.belvinor.utils.autoHideSoftKeyBoard
import com.belvinor.utils.clickNoRepeat
import com.belvinor.utils.closeSoftKeyboard
import com.belvinor.utils.openSoftKeyboard
import com.belvinor.weiget.ClearEditText
import com.belvinor.weiget.FlowLayout
import com.belvinor.weiget.RecycleViewDivider
import com.zhihu.matisse.internal.ui.widget.MediaGridInset

/**
 * The presenter calls back into getLiveSearchResult, hotSearch and levelList, which implement the
 * view side of LiveSearchContract.
 */
class LiveSearchActivity : TMBaseActivity(), LiveSearchContract.View {
    private var statusBarView: View? = null
    private var searchButton: TextView? = null
    private var searchEditText: ClearEditText? = null
    
    // 搜索布局组件
    private var recommendContainer: View? = null
    private var recommendTitle: TextView? = null
    private var historyContainer: View? = null
    private var historyTitle: TextView? = null
    private var historyDeleteIv: ImageView? = null
    private var historyFlowLayout: FlowLayout? = null
    private var recommendRecyclerView: RecyclerView? = null
    private var bottomView: TextView? = null
    
    // 播放相关
    private var itemIndex = 0
    private var tvIndex = 0
    /**
     * itemIndex, tvIndex and currentTv are filled by jumpToPlayer and read by startLivePlayer,
     * which may run later from onRequestPermissionsResult, so they must live in fields rather than
     * locals.
     */
    private var currentTv: TvModel? = null
    /**
     * True while the edit text holds at least one character; updated by the TextWatcher and read
     * by the button handler.
     */
    private var hasInput = false
    /**
     * Set true by every result callback and cleared only by the button's back branch, so once
     * results arrive the button goes back instead of searching again.
     */
    private var showingResult = false
    private var tipPop: PermissionTipPop? = null
    private var searchResultRecyclerView: RecyclerView? = null
    /**
     * When true, taps open the preview screen NewYuGaoActivity instead of LivePlayerActivity.
     */
    private var toPlayer = false
    private var presenter = LiveSearchPresenter(this, this)
    /**
     * The last submitted query; load-more requests reuse it, so later pages continue that query
     * even if the field was edited afterwards.
     */
    private var keyword = ""
    private val searchHistoryDb: SearchHistoryImpl by lazy { SearchHistoryImpl(this@LiveSearchActivity) }
    /**
     * Inflated without a parent; it also holds a second grid bound to recommendAdapter, so an
     * empty result shows the hot items.
     */
    private val searchEmptyView: View by lazy {
        LayoutInflater.from(this@LiveSearchActivity).inflate(R.layout.live_search_no_result, null)
    }
    private val searchResultAdapter: LiveSearchResultAdapter by lazy { LiveSearchResultAdapter() }
    private val recommendAdapter: RecommendRankAdapter by lazy { RecommendRankAdapter(R.layout.item_recommend_search_rv) }

    override fun layoutId(): Int {
        return R.layout.activity_live_search
    }

    override fun initView() {
        statusBarView = findViewById(R.id.fix_status_bar)
        searchButton = findViewById(R.id.live_btn_search)
        searchEditText = findViewById(R.id.et_live_search)
        searchResultRecyclerView = findViewById(R.id.rv_live_search_result)
        // Read once here, so a change to "to_player" takes effect only when the screen is next
        // created.
        toPlayer = mmkv.decodeBool("to_player", false)
        //设置键盘回车搜索
        searchEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyword()
                searchEditText?.let { it1 -> closeSoftKeyboard(it1, this@LiveSearchActivity) }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button reads "搜索" while there is text and "取消" when empty; clearing the
                // field with the clear icon flips it back to "取消".
                this@LiveSearchActivity.hasInput =
                    this@LiveSearchActivity.searchEditText?.text?.isNotEmpty() == true
                this@LiveSearchActivity.searchButton?.text = if (this@LiveSearchActivity.hasInput) "搜索" else "取消"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // initSearchHistory and initRecommend must run before updateSearchHistory, because they
        // find the containers it fills; otherwise the null-safe calls would silently do nothing.
        initStatusBar()
        initSearchHistory()
        initRecommend()
        initBackButton()
        initResultList()
        window?.decorView?.let { autoHideSoftKeyBoard(it) }
        // The hot list arrives asynchronously through hotSearch, which fills recommendAdapter.
        presenter.hotSearch()
        updateSearchHistory()
    }

    private fun updateSearchHistory() {
        // Rebuilds the chips from the database on each call; removeAllViews runs first so repeated
        // calls do not stack duplicates.
        val list = searchHistoryDb.getAllData()
        if ((list?.size ?: 0) > 0) {
            historyContainer?.visibility = View.VISIBLE
            historyFlowLayout?.removeAllViews()
            list?.forEach {
                // Each stored entry becomes a wrap-content TextView chip with 10dp by 5dp padding
                // and 14sp text.
                historyFlowLayout?.addView(TextView(this).apply {
                    text = it.name
                    setBackgroundResource(R.drawable.layout_flow_item_background)
                    @Suppress("WrongConstant")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        @Suppress("DEPRECATION")
                        setTextColor(resources.getColor(R.color.black, theme))
                    } else {
                        @Suppress("DEPRECATION")
                        setTextColor(resources.getColor(R.color.black))
                    }
                    setPadding(
                        DensityUtil.dp2px(this@LiveSearchActivity, 10f),
                        DensityUtil.dp2px(this@LiveSearchActivity, 5f),
                        DensityUtil.dp2px(this@LiveSearchActivity, 10f),
                        DensityUtil.dp2px(this@LiveSearchActivity, 5f)
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // indexOfChild maps the tapped chip back to its entry, which holds because
                    // chips are added in list order after the layout was cleared; for example, the
                    // third chip gives index 2 and list[2].name.
                    setOnClickListener { view ->
                        historyFlowLayout?.indexOfChild(view)?.let { position ->
                            searchResultRecyclerView?.visibility = View.VISIBLE
                            recommendContainer?.visibility = View.GONE
                            historyContainer?.visibility = View.GONE
                            keyword = list[position].name
                            // false asks for a first page; insertOrUpdate records the keyword
                            // again as a search.
                            presenter.liveSearch(keyword, false)
                            searchHistoryDb.insertOrUpdate(keyword)

                            // setText fires the TextWatcher, so hasInput becomes true; the cursor
                            // is then moved to the end and the keyboard reopened for editing.
                            searchEditText?.setText(SpannableStringBuilder(keyword))
                            searchEditText?.setSelection(keyword.length)
                            searchEditText?.requestFocus()
                            searchEditText?.let { editText ->
                                openSoftKeyboard(editText, this@LiveSearchActivity)
                            }
                        }
                    }

                })
            }
        } else {
            historyContainer?.visibility = View.GONE
        }
    }

    private fun initResultList() {
        searchResultRecyclerView?.run {
            layoutManager = LinearLayoutManager(this@LiveSearchActivity, LinearLayoutManager.VERTICAL, false)
            // A 1px divider in the colour #eeeeee between result rows.
            addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#eeeeee")))

            adapter = searchResultAdapter
            // Load-more always passes true and the stored keyword, so getLiveSearchResult appends
            // rather than replaces.
            searchResultAdapter.loadMoreModule.setOnLoadMoreListener {
                presenter.liveSearch(keyword, true)
            }
        }
        // The adapter position is passed on and becomes "currentTvIndex" on the preview path.
        searchResultAdapter.setOnItemClickListener { _, _, position ->
            (searchResultAdapter.getItem(position) as LiveSearchBean).let {
                jumpToPlayer(position, it.fileCode, it.code, it.classificationName, it.columnId)
            }
        }
    }

    private fun initBackButton() {
        // 设置搜索按钮点击事件
        searchButton?.clickNoRepeat {
            // Three cases: text and no results shown means search; results shown means return to
            // the start view; otherwise, for example an empty field on first open, the screen
            // closes.
            if (hasInput && !showingResult) {
                // 搜索关键词
                searchKeyword()
            } else {
                if (showingResult) {
                    // 从搜索结果返回到初始搜索界面
                    updateSearchHistory()
                    searchResultRecyclerView?.visibility = View.GONE
                    recommendContainer?.visibility = View.VISIBLE
                    historyContainer?.visibility = View.VISIBLE
                    showingResult = false
                    searchButton?.text = "搜索"
                } else {
                    // 没有输入且未显示搜索结果时关闭页面
                    finish()
                }
            }
        }
    }

    private fun searchKeyword() {
        // The click event is reported on every call, before the empty check, so empty submissions
        // are counted as well.
        searchEditText?.text?.let {
            val eventMap = HashMap<String, Any>()
            eventMap["页面事件"] = "搜索按钮_被点击"
            TalkingDataSDK.onEvent(this@LiveSearchActivity, this@LiveSearchActivity.className, 0.0, eventMap)

            // An empty field only shows a toast; the views and the keyword stay unchanged.
            if (it.isEmpty()) {
                TVToast.show(this@LiveSearchActivity, "请输入频道名称")
            } else {
                searchResultRecyclerView?.visibility = View.VISIBLE
                recommendContainer?.visibility = View.GONE
                historyContainer?.visibility = View.GONE

                // Stored before the request so that later load-more pages use the same query.
                keyword = it.toString()
                presenter.liveSearch(keyword, false)
                searchHistoryDb.insertOrUpdate(keyword)
            }
        }
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        // Sizes the placeholder view to the status bar height. If "page_top_type" is 0 it gets a
        // plain colour, otherwise the app-bar drawable.
        if (statusBarView != null) {
            statusBarView!!.visibility = View.VISIBLE
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            val layoutParams = statusBarView!!.layoutParams
            layoutParams.height = statusBarHeight
            statusBarView!!.layoutParams = layoutParams
            if (PreferencesUtil.getInstance().getInt("page_top_type", 0) == 0) {
                statusBarView!!.setBackgroundColor(ResourcesUtils.getColor(this, R.color.skin_top_title_bg))
            } else {
                statusBarView!!.background = ResourcesUtils.getDrawable(this, R.drawable.skin_app_bar_bg)
            }
        }
    }

    /**
     * 初始化搜索历史
     */
    private fun initSearchHistory() {
        // 搜索历史
        historyContainer = findViewById(R.id.ll_search_history)
        historyTitle = findViewById(R.id.search_history_tv)
        historyDeleteIv = findViewById(R.id.search_history_delete_iv)
        historyFlowLayout = findViewById(R.id.search_history_flowlayout)
        // Caps the chips at three rows.
        historyFlowLayout?.setMaxLines(3)
        // Deletes every stored entry and hides the section; the chip views stay in the layout
        // until the next updateSearchHistory rebuilds it.
        historyDeleteIv?.setOnClickListener {
            historyContainer?.visibility = View.GONE
            searchHistoryDb.deleteAll()
        }
    }

    private fun initRecommend() {
        recommendContainer = findViewById(R.id.ll_recommend_search)
        recommendTitle = findViewById(R.id.tv_recommend_search)
        recommendRecyclerView = findViewById(R.id.rv_list)
        bottomView = findViewById(R.id.tv_bottom_view)

        initRecommendGrids()
        // The listener is attached to the recommend container, so keyboard tracking runs only
        // while that view tree is laid out.
        addKeyboardListener(recommendContainer)
    }

    //添加输入法弹出监听
    private fun addKeyboardListener(view: View?) {
        // Runs on every layout pass. The keyboard height is the screen height minus the visible
        // frame's bottom. For a 2000px screen with r.bottom 1200, that gives 800, which is above
        // the 100px threshold, so the keyboard counts as open.
        view?.viewTreeObserver?.addOnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val keypadHeight = ScreenUtil.getScreenHeight(this@LiveSearchActivity) - r.bottom
            if (keypadHeight > 100) {    // 键盘是否唤起了
                val loc = IntArray(2)
                bottomView?.getLocationInWindow(loc)
                val layoutParams = bottomView?.layoutParams
                val mBottomMargin = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.bottomMargin else 0
                // 可见区域底部到底部视图顶部的距离
                var height = r.bottom - loc[1]
                // 减去底部区域的高度
                height -= bottomView?.measuredHeight ?: 0
                height -= bottomView?.paddingBottom ?: 0
                height -= mBottomMargin
                // getLocationInWindow includes the current translation, so on the next layout pass
                // the same sum comes out 0, and this check leaves the offset alone instead of
                // resetting it.
                if (height != 0) {
                    bottomView?.translationY = height.toFloat()
                }
            } else {
                // Once the keyboard is gone, the bottom view returns to its laid-out position.
                bottomView?.translationY = 0F
            }
        }
    }

    private fun initRecommendGrids() {
        recommendRecyclerView?.run {
            // A two-column grid with a 16dp gap between cells and no outer edge spacing.
            layoutManager = GridLayoutManager(this@LiveSearchActivity, 2)
            addItemDecoration(MediaGridInset(2, DensityUtil.dp2px(this@LiveSearchActivity, 16f), false))

            adapter = recommendAdapter
            setHasFixedSize(true)
        }
        // A hot item with a non-empty fileCode is played if it also has a televisionCode,
        // otherwise a toast is shown. An item without a fileCode only puts its name into the
        // field, which updates the button through the watcher but does not start a search.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            val eventMap = HashMap<String, Any>()
            eventMap["页面事件"] = "推荐搜索按钮_被点击"
            TalkingDataSDK.onEvent(this@LiveSearchActivity, this@LiveSearchActivity.className, 0.0, eventMap)

            val hotSearchBean = recommendAdapter.getItem(position) as HotSearchBean
            val cacheToken = hotSearchBean.fileCode

            if (!cacheToken.isNullOrEmpty()) {
                hotSearchBean.let {
                    val code = hotSearchBean.televisionCode
                    if (it.fileCode != null && code != null) {
                        jumpToPlayer(position, cacheToken, code, it.classificationName, it.columnId)
                    } else {
                        TVToast.show(this@LiveSearchActivity, "当前频道无法播放，请稍后重试！")
                    }
                }
            } else {
                searchEditText?.setText(hotSearchBean.name)
            }
        }

        // This grid shares recommendAdapter with the main grid, so both show the same hot items
        // and use the click handler above.
        searchEmptyView.findViewById<RecyclerView>(R.id.rv_search_list)?.run {
            layoutManager = GridLayoutManager(this@LiveSearchActivity, 2)
            addItemDecoration(MediaGridInset(2, DensityUtil.dp2px(this@LiveSearchActivity, 16f), false))

            adapter = recommendAdapter
            setHasFixedSize(true)
        }
    }

    /**
     * Handles four cases. A first page replaces the data, and an empty one shows the empty view. A
     * non-empty extra page is appended and marked complete. An empty extra page ends paging
     * without the end footer (loadMoreEnd(false)). A null extra page marks the load as failed so
     * it can be retried.
     */
    override fun getLiveSearchResult(results: List<LiveSearchBean>?, loadMore: Boolean) {
        // Runs for every callback, including failed load-more, so any response switches the button
        // to "取消" and its back behaviour.
        showingResult = true
        searchButton?.text = "取消"
        if (results != null) {
            if (!loadMore) {
                searchResultAdapter.setNewInstance(results.toMutableList())
                if (results.isEmpty()) {
                    searchResultAdapter.setEmptyView(searchEmptyView)
                }
            } else {
                if (results.isNotEmpty()) {
                    searchResultAdapter.addData(results.toMutableList())
                    searchResultAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    searchResultAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        } else if (loadMore) {
            searchResultAdapter.loadMoreModule.loadMoreFail()
        } else {
            // A null first page is shown the same way as no result.
            searchResultAdapter.setEmptyView(searchEmptyView)
        }
    }

    override fun hotSearch(results: ArrayList<HotSearchBean>?) {
        // A null list is passed straight to setNewInstance.
        recommendAdapter.setNewInstance(results?.toMutableList())
    }

    /**
     * Caches the level list under LIVE_TWO_LEVEL_DATA plus fileCode, the same key jumpToPlayer
     * reads; a null list stores nothing.
     */
    override fun levelList(fileCode: String, levelBeans: ArrayList<TwoLevelBean>?) {
        levelBeans?.let {
            mmkv?.encode(Const.LIVE_TWO_LEVEL_DATA + fileCode, TwoLevelListBean(it))
        }
    }

    /**
     * An empty classificationName means lookup by item only. Otherwise lookup is by area, and the
     * cached level list is needed first. If that cache is missing, the level list is fetched and
     * the rest of the flow continues in the callback. If columnId is also null, the method returns
     * without opening anything.
     */
    fun jumpToPlayer(position: Int, fileCode: String, code: String, classificationName: String?, columnId: Int?) {
        var currentTvModel: TvModel? = null
        val tvList: List<TvModel>
        if (TextUtils.isEmpty(classificationName)) {
            currentTvModel = ModelPares.getInstance().getTvByItemAndCode(this, fileCode, code)
            tvList = ModelPares.getInstance().getTvListByItem(this, fileCode)
        } else {
            // Both lookups use classificationName, so currentTvModel and tvList come from the same
            // area.
            currentTvModel = ModelPares.getInstance().getTvByItemAndAreaAndCode(this, fileCode, code, classificationName)
            tvList = ModelPares.getInstance().getTvListByArea(this, fileCode, classificationName)
            var levelBeans = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + fileCode, TwoLevelListBean::class.java)
            //保存用户地区到preference中
            if (currentTvModel != null) {
                // Saved only when a channel was found; the stored value is the model's own
                // classificationName, not the argument.
                PreferencesUtil.getInstance().putString("bd_local_province", currentTvModel.classificationName)
            }
            if (levelBeans?.twoLevelBeans == null) {
                columnId?.let {
                    TVToast.show(this@LiveSearchActivity, "正在获取数据,请稍后")
                    // The callback repeats the tail of this method, because the classification
                    // index can only be computed once the level data has arrived.
                    presenter.getLevelList(columnId, fileCode) {
                        val classificationIndex = Utils.getClassificationIndex(mmkv, fileCode, classificationName)
                        // The key is fileCode followed by "currentAre".
                        PreferencesUtil.getInstance().putInt(fileCode + "currentAre", classificationIndex)
                        if (toPlayer) {
                            currentTvModel?.let {
                                val position1 = Utils.getPosition(tvList, it)
                                val intent = Intent(this, NewYuGaoActivity::class.java)
                                intent.putExtra("model", it)
                                intent.putExtra("className", className + "_预告")
                                intent.putExtra("currentItemIndex", position1)
                                intent.putExtra("currentTvIndex", position)
                                startActivity(intent)
                            }
                        } else {
                            currentTv = currentTvModel
                            itemIndex = Utils.getItemIndex(mmkv, fileCode)
                            tvIndex = Utils.getPosition(tvList, currentTv)

                            // Runtime permission is checked only on API 23 through 29.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 30) {
                                if (checkSelfPermission(
                                        android.Manifest.permission.READ_PHONE_STATE
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // 未授权时弹出权限说明并申请权限
                                    if (AdvConst.reqPermission(this) && MMKVExpireUtils.decode(Manifest.permission.READ_PHONE_STATE)) {
                                        tipPop = PermissionTipPop(this)
                                        tipPop?.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。")
                                        requestPermissions(arrayOf(android.Manifest.permission.READ_PHONE_STATE), 1025)
                                        // Leaves only the callback; the player is started later by
                                        // onRequestPermissionsResult with request code 1025.
                                        return@getLevelList
                                    }
                                    startLivePlayer()
                                } else {
                                    startLivePlayer()
                                }
                            } else {
                                startLivePlayer()
                            }
                        }
                    }
                }
                return
            }


        }
        // Reached with item-based lookup, or with area-based lookup when the level list is already
        // cached.
        val classificationIndex = Utils.getClassificationIndex(mmkv, fileCode, classificationName)
        PreferencesUtil.getInstance().putInt(fileCode + "currentAre", classificationIndex)

        if (toPlayer) {
            currentTvModel?.let {
                val position1 = Utils.getPosition(tvList, it)
                val intent = Intent(this, NewYuGaoActivity::class.java)
                intent.putExtra("model", it)
                intent.putExtra("className", className + "_预告")
                intent.putExtra("currentItemIndex", position1)
                intent.putExtra("currentTvIndex", position)
                startActivity(intent)
            }
        } else {
            currentTv = currentTvModel
            itemIndex = Utils.getItemIndex(mmkv, fileCode)
            // tvIndex is the channel's position in tvList, as computed by Utils.getPosition.
            tvIndex = Utils.getPosition(tvList, currentTv)

            // 动态权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 30
                && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
            ) {
                // 未授权时弹出权限说明并申请权限
                if (AdvConst.reqPermission(this) && MMKVExpireUtils.decode(Manifest.permission.READ_PHONE_STATE)) {
                    tipPop = PermissionTipPop(this)
                    tipPop?.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。")
                    requestPermissions(arrayOf(android.Manifest.permission.READ_PHONE_STATE), 1025)
                    return
                }
                startLivePlayer()
            } else {
                startLivePlayer()
            }
        }
    }

    /**
     * Uses the fields set by jumpToPlayer; a null currentTv, for example when no channel matched,
     * gives a toast instead of a launch.
     */
    fun startLivePlayer() {
        val intent = Intent(this, LivePlayerActivity::class.java)
        if (currentTv != null) {
            intent.putExtra("mCurentItem", itemIndex)
            intent.putExtra("mCurentTvIndex", tvIndex)
            intent.putExtra("activeLocation", false)
            intent.putExtra("model", currentTv)
            intent.putExtra("playerType", "default")
            startActivity(intent)
        } else {
            TVToast.show(this, "当前频道无法播放，请稍后重试！")
        }
    }


    /**
     * Code 1025 is the one used in both request paths; other codes only reach super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1025 -> {
                //非空判断
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                    // 未授权时记录
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        MMKVExpireUtils.encode(permissions[0])
                    }
                    TD.reportPhonePermission(this, grantResults[0])
                }
                startLivePlayer()
            }
        }
    }

    /**
     * The rank shown is data.indexOf(item) + 1. Ranks 1 to 3 get their own badge backgrounds and
     * all later ones share one; the fifth item, for example, shows "5" on the common background.
     */
    private class RecommendRankAdapter(id: Int) : BaseQuickAdapter<HotSearchBean, BaseViewHolder>(id) {
        override fun convert(helper: BaseViewHolder, item: HotSearchBean) {
            bindRankItem(helper, item)
        }

        private fun bindRankItem(helper: BaseViewHolder, item: HotSearchBean) {
            when (data.indexOf(item) + 1) {
                1 -> helper.setBackgroundResource(R.id.item_recommend_rank, R.drawable.layout_recommend_search_one)
                2 -> helper.setBackgroundResource(R.id.item_recommend_rank, R.drawable.layout_recommend_search_two)
                3 -> helper.setBackgroundResource(R.id.item_recommend_rank, R.drawable.layout_recommend_search_three)
                else -> helper.setBackgroundResource(R.id.item_recommend_rank, R.drawable.layout_recommend_search_other)
            }

            helper.setText(R.id.item_recommend_rank, (data.indexOf(item) + 1).toString())
            helper.setText(R.id.item_recommend_name, item.name)
        }
    }

    /**
     * Returns a fixed label for this page.
     */
    override fun getClassName(): String {
        return "直播搜索页"
    }
}
