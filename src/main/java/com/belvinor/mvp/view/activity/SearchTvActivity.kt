/*
 * Lists television entries loaded by SearchTvPresenter and lets the user open a web search for one
 * of them. Tapping a row stores it in selectedBean, shows its name and expands a bottom sheet. The
 * sheet's button launches SearchWebActivity for the stored entry through an activity-result
 * launcher. An OK result from that page sets a flag, and the flag is reported to the caller when
 * the user leaves by the title-bar arrow or the back button.
 */
package com.belvinor.mvp.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belvinor.R
import com.belvinor.mvp.adapter.SearchTvAdapter
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.contract.SearchTvContract
import com.belvinor.mvp.presenter.SearchTvPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar

/**
 * 站外搜索页
 */
class SearchTvActivity : TMBaseActivity(), SearchTvContract.View {
    /**
     * Null until the first row tap; while null, the search button does nothing.
     */
    private var selectedBean: OnlineCustomBean? = null
    /**
     * Turns true once any launched search page returns RESULT_OK. Nothing resets it, so one
     * success marks the whole visit as OK.
     */
    private var resultOk = false

    private val _presenter by lazy { SearchTvPresenter(this, this) }
    private val getPresenter get() = _presenter

    private val mAdapter by lazy { SearchTvAdapter(null) }
    private val getAdapter get() = mAdapter

    private lateinit var recycler: RecyclerView
    private lateinit var mSheet: BottomSheetBehavior<LinearLayout>
    private lateinit var nameTv: TextView
    private lateinit var closeIv: ImageView
    private lateinit var baiduBtn: Button
    private lateinit var bottomSheetLl: LinearLayout

    /**
     * Registered in the field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) resultOk = true
    }

    override fun layoutId(): Int {
        return R.layout.activity_search_tv
    }

    override fun initView() {
        findViewById<TvTitleBar>(R.id.custom_search_title).apply {
            tvTitleText = "站外搜索"
            ivReturn.setOnClickListener { setResult();finish() }
        }

        recycler = findViewById(R.id.recyclerview)
        recycler.run {
            layoutManager = LinearLayoutManager(this@SearchTvActivity)
            addItemDecoration(
                RecycleViewDivider(
                    this@SearchTvActivity, LinearLayoutManager.HORIZONTAL, 1,
                    Color.parseColor("#1A000000")))
            adapter = getAdapter
        }

        bottomSheetLl = findViewById(R.id.bottom_sheet)
        nameTv = findViewById(R.id.custom_search_channel_name)
        closeIv = findViewById(R.id.custom_search_close)
        baiduBtn = findViewById(R.id.custom_search_baidu)

        mSheet = BottomSheetBehavior.from(bottomSheetLl)
        // Kept hidden until a row is tapped, so the sheet never opens without a selection.
        mSheet.state = BottomSheetBehavior.STATE_HIDDEN
        // Asynchronous request; its data comes back through televisionList.
        getPresenter.getTelevisionList()

        initData()
    }

    fun initData() {
        closeIv.setOnClickListener { mSheet.state = BottomSheetBehavior.STATE_HIDDEN }

        baiduBtn.setOnClickListener {
            selectedBean?.let {
                launcher.launch(SearchWebActivity.bindIntent(this, it))
                mSheet.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        getAdapter.setOnItemClickListener { _, _, position ->
            selectedBean = getAdapter.getItem(position)
            // The name is trimmed; televisionName is used only when name is null, so a blank name
            // still shows as empty text.
            nameTv.text = selectedBean?.name?.trim() ?: selectedBean?.televisionName
            mSheet.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun setResult() {
        // Called just before finishing on both exit paths, so the caller sees OK only if a search
        // page reported success.
        setResult(if (resultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    }

    override fun onBackPressed() {
        setResult()
        super.onBackPressed()
    }

    override fun onDestroy() {
        launcher.unregister()
        super.onDestroy()
    }

    override fun televisionList(dataList: ArrayList<OnlineCustomBean>?) {
        // A null or empty response leaves the current rows untouched instead of clearing them.
        if (!dataList.isNullOrEmpty()) {
            getAdapter.setList(dataList)
        }
    }

    companion object {
        fun bindIntent(context: Context): Intent {
            return Intent(context, SearchTvActivity::class.java)
        }
    }

    override fun getClassName(): String {
        return "站外搜索"
    }
}
