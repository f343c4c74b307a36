/*
 * Shows a web search for a channel's live sources next to a short list of sources, and lets the
 * user save that list as a custom channel. The channel bean comes in as an Intent extra from
 * bindIntent and is read in initView, which wires the views and then calls loadSearchPage.
 * loadSearchPage asks the presenter for the source list and loads a Baidu search. sourceList trims
 * the returned list into the adapter. The add button stores the adapter's list in the online or
 * local DAO, and addUserTv then closes the screen with RESULT_OK.
 */
package com.belvinor.mvp.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.commonlib.utils.TVToast
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.belvinor.R
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl
import com.belvinor.mvp.adapter.SearchWebAdapter
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.bean.OnlineCustomModel
import com.belvinor.mvp.bean.TelevisionSource
import com.belvinor.mvp.contract.SearchWebContract
import com.belvinor.mvp.presenter.SearchWebPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.ConfirmPop
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar
import java.net.URLEncoder

class SearchWebActivity : TMBaseActivity(), SearchWebContract.View {
    private lateinit var webView: WebView
    private lateinit var countTv: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var contentLayout: LinearLayout
    private lateinit var addTv: TextView

    /**
     * Set once in initView from the Intent extra. If the extra is missing it stays null, and then
     * loadSearchPage and the add button do nothing.
     */
    private var onlineCustom: OnlineCustomBean? = null

    companion object {
        private const val ONLINE_CUSTOM_KEY = "onlineCustom"

        fun bindIntent(context: Context, onlineCustomBean: OnlineCustomBean): Intent {
            val intent = Intent(context, SearchWebActivity::class.java)
            // The bean is stored under ONLINE_CUSTOM_KEY and read back with getParcelableExtra, so
            // it goes through the Parcelable overload of putExtra.
            intent.putExtra(ONLINE_CUSTOM_KEY, onlineCustomBean)
            return intent
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_search_web
    }

    /**
     * The DAOs, adapter and presenter are lazy, so they are built on first use after the activity
     * exists and can take it as their context.
     */
    private val onlineCustomDao by lazy {
        OnlineCustomImpl(this)
    }

    private val localCustomDao by lazy {
        LocalCustomImpl(this)
    }

    private val searchAdapter by lazy {
        SearchWebAdapter(null)
    }

    private val searchPresenter by lazy {
        SearchWebPresenter(this, this)
    }

    override fun initView() {
        onlineCustom = intent.getParcelableExtra(ONLINE_CUSTOM_KEY)
        val titleBar = findViewById<TvTitleBar>(R.id.search_web_title)
        // Limits the title view to 20 characters, so a long channel name plus the suffix is cut
        // off.
        titleBar.tvTitle.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        // name is used when present. televisionName is used only when name is null.
        val title = onlineCustom?.name ?: onlineCustom?.televisionName
        titleBar.setTvTitleText("${title}网络直播源")

        titleBar.ivReturn.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        webView = findViewById(R.id.search_web_view)
        countTv = findViewById(R.id.search_web_line_count)
        contentLayout = findViewById(R.id.content_layout)
        addTv = findViewById(R.id.search_web_add)
        recycler = findViewById(R.id.recyclerview)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(RecycleViewDivider(this, 0, 1, Color.parseColor("#1A000000")))
        recycler.adapter = searchAdapter
        loadSearchPage()
    }

    private fun loadSearchPage() {
        onlineCustom?.let {
            // The id is passed as a Long. The list comes back through this activity's sourceList
            // callback from the View contract.
            searchPresenter.getSourceList(it.id.toLong())
            // The query is URL-encoded so the Chinese suffix is sent safely inside the wd
            // parameter.
            val url = "https://www.baidu.com/s?&wd=" + URLEncoder.encode("${it.name ?: it.televisionName}网络直播源")
            webView.loadUrl(url)
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // Loading the link here and returning true keeps every clicked link inside
                    // this WebView.
                    view.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // contentLayout stays hidden until a page finishes loading, and it is shown
                    // again after each later page.
                    contentLayout.visibility = View.VISIBLE
                }
            }
        }
        addTv.setOnClickListener {
            onlineCustom?.let { bean ->
                val onlineCustomDb = onlineCustomDao.findChannel(bean.televisionName)
                val localCustomDb = localCustomDao.findChannel(bean.televisionName)
                if (onlineCustomDb == null && localCustomDb == null) {
                    // For a new channel, the bean's fields are copied and the adapter's current
                    // list is attached. The channel is inserted into the online table and the
                    // presenter is called with cover=false.
                    val channel = OnlineCustomModel()
                    channel.classificationId = bean.classificationId
                    channel.classificationName = bean.classificationName
                    channel.columnId = bean.columnId
                    channel.fileCode = bean.fileCode
                    channel.televisionId = bean.televisionId
                    channel.televisionName = bean.televisionName
                    channel.televisionCode = bean.televisionCode
                    channel.userTelevisionId = bean.userTelevisionId
                    channel.setTelevisionSource(searchAdapter.data)
                    onlineCustomDao.insert(channel)
                    searchPresenter.addUserTv(bean.id.toLong(), false)
                } else {
                    ConfirmPop(
                        this,
                        "存在重复添加频道,确定覆盖添加?"
                    ) {
                        // it is the user's answer. Declining leaves both tables unchanged.
                        if (it) {
                            val dataList = searchAdapter.data
                            // The online table wins when both tables match: it stores the full
                            // TelevisionSource list and notifies the presenter with cover=true.
                            // The local table gets only the URLs and no presenter call, so the
                            // screen stays open.
                            if (onlineCustomDb != null) {
                                onlineCustomDao.updateSource(bean.televisionName, dataList)
                                searchPresenter.addUserTv(bean.id.toLong(), true)
                            } else {
                                localCustomDao.updateSource(
                                    bean.televisionName,
                                    dataList.map { it.url }.toMutableList()
                                )
                            }

                        }
                    }.setPopupGravity(Gravity.CENTER).showPopupWindow()
                }

            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun sourceList(dataList: ArrayList<TelevisionSource>?) {
        // A null or empty list leaves the count text, the button label and the adapter as they
        // were.
        if (dataList.isNullOrEmpty()) {
            return
        }
        // The first entry is skipped unless it is the only one, and at most three are kept. Size 1
        // gives [0,1), size 2 gives [1,2), size 3 gives [1,3), and size 6 gives [1,4), which is
        // three items.
        val endSize = if (dataList.size <= 1) dataList.size - 1 else 1
        val lastList = dataList.subList(
            0.coerceAtLeast(endSize), 4.coerceAtMost(if (dataList.size > 4) 4 else dataList.size)
        ).toList()
        countTv.text = "共找到${lastList.size}条线路"
        addTv.text = "添加全部(${lastList.size})"
        searchAdapter.setList(lastList)
    }

    /**
     * cover is not read. Every success shows a toast, sets RESULT_OK and finishes.
     */
    override fun addUserTv(cover: Boolean) {
        TVToast.show(this, "添加成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getClassName(): String {
        return "站外搜索-直播源"
    }
}
