package com.belvinor.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.commonlib.utils.PreferencesUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.eventbus.ProvinceUpdate
import com.belvinor.mvp.adapter.ProvinceAdapter
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.PlaceListContract
import com.belvinor.mvp.presenter.PlaceListPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.CopyRightPop
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.ReadData
import com.belvinor.weiget.TvTitleBar
import com.zhihu.matisse.internal.ui.widget.MediaGridInset

import org.greenrobot.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow

class ProvinceActivity :
    TMBaseActivity(),
    PlaceListContract.View {
    private var currentProvinceText: TextView? = null
    private var provinceRecycler: RecyclerView? = null
    private var adapter: ProvinceAdapter? = null
    private var columnId = 0
    private val presenter: PlaceListContract.Presenter = PlaceListPresenter(this, this)
    private var fileCode = ""

    private var copyRightPopup: BasePopupWindow? = null
    private var handler: Handler? = null
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel the pending dismissal. A fresh
     * lambda on each tap would not match and could not be cancelled.
     */
    private val dismissPopupTask = Runnable { dismissCopyRightPopup() }

    override fun layoutId(): Int = R.layout.activity_province

    override fun getClassName(): String = "普通模式选择省份"

    override fun initView() {
        val titleBarView = findViewById<TvTitleBar>(R.id.province_titleBar)
        titleBarView.setTvTitleText("选择位置")

        titleBarView.ivReturn?.setOnClickListener {
            finish()
        }

        currentProvinceText = findViewById(R.id.province_current)
        provinceRecycler = findViewById(R.id.province_recyclerview)

        // Missing extras fall back to 0 and an empty code. startActivity below is the path that
        // sets both.
        columnId = intent?.getIntExtra(COLUMN_ID_KEY, 0) ?: 0
        fileCode = intent?.getStringExtra(FILE_CODE_KEY) ?: ""
        handler = Handler(Looper.getMainLooper())

        // initData creates the adapter, so it must run before the listener is attached. In the
        // other order the ?. call would skip the listener without any error.
        initData()

        copyRightPopup = CopyRightPop(this)

        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position) ?: let {
                return@setOnItemClickListener
            }

            // Copyrighted entries only show a notice that closes itself after 3 seconds
            if (item.copyrightStatus == 1) {
                // Cancelling the earlier timer first makes repeated taps restart the 3-second
                // window, so an older timer cannot close a newly shown notice early.
                handler?.removeCallbacks(dismissPopupTask)
                copyRightPopup?.showPopupWindow()
                handler?.postDelayed(dismissPopupTask, 3000)
                return@setOnItemClickListener
            }

            val currentPlace =
                PreferencesUtil.getInstance().getString("bd_local_province", "北京")
            // If the preference is missing, the stored value is the fixed default. Picking the
            // same name writes nothing and posts no event, but the screen still closes.
            if (currentPlace != item.name) {
                PreferencesUtil.getInstance().putString("bd_local_province", item.name)
                EventBus.getDefault().post(ProvinceUpdate(item.name))
            }

            finish()
        }
    }

    fun initData() {
        val currentProvince =
            PreferencesUtil.getInstance().getString("bd_local_province", "北京")
        currentProvinceText?.text = currentProvince

        provinceRecycler?.let { recyclerView ->
            val layoutManager = GridLayoutManager(this, 3)
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(
                MediaGridInset(
                    3,
                    DensityUtil.dp2px(this, 8.0f),
                    false,
                ),
            )
        }
        // The adapter starts without items, and levelList fills it once the presenter answers.
        adapter = ProvinceAdapter(null)
        provinceRecycler?.adapter = adapter

        presenter.getLevelList(columnId, fileCode)
    }

    override fun levelList(
        item: String,
        levelBeans: ArrayList<TwoLevelBean>?,
    ) {
        // Stays null when every source fails, which leaves the grid as it was.
        var twoLevelBeans: ArrayList<TwoLevelBean>? = null
        if (levelBeans != null) {
            twoLevelBeans = TwoLevelListBean(levelBeans).twoLevelBeans
            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + item, TwoLevelListBean(levelBeans))
        } else {
            val twoLevelListBean =
                mmkv.decodeParcelable(
                    Const.LIVE_TWO_LEVEL_DATA + item,
                    TwoLevelListBean::class.java,
                )
            if (twoLevelListBean != null) {
                twoLevelBeans = twoLevelListBean.twoLevelBeans
                // Writes the decoded cache value back under the same key.
                mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + item, twoLevelListBean)
            } else {
                try {
                    // Fall back to the bundled area list when nothing is cached
                    if ("list_3" == item) {
                        val data = ReadData.read("area_classify_list.json", this, "utf-8")
                        twoLevelBeans =
                            Gson().fromJson(
                                data,
                                object : TypeToken<ArrayList<TwoLevelBean?>?>() {
                                }.type,
                            )

                        if (twoLevelBeans != null) {
                            mmkv.encode(
                                Const.LIVE_TWO_LEVEL_DATA + item,
                                TwoLevelListBean(twoLevelBeans),
                            )
                        }
                    }
                } catch (ignored: Exception) {
                    // A failed asset read or JSON parse returns before the adapter is touched, so
                    // the grid keeps what it showed.
                    return
                }
            }
        }

        // A null or empty result keeps the current items instead of clearing the grid.
        if (!twoLevelBeans.isNullOrEmpty()) {
            adapter?.setNewInstance(twoLevelBeans)
        }
    }

    private fun dismissCopyRightPopup() {
        // The delayed task may run after the notice was already closed, so dismiss is called only
        // while it is showing.
        if (copyRightPopup != null && copyRightPopup!!.isShowing) {
            copyRightPopup!!.dismiss()
        }
    }

    override fun onDestroy() {
        // Removing the pending dismissal stops it from running against the popup after the
        // activity is destroyed.
        handler?.removeCallbacks(dismissPopupTask)
        handler = null
        super.onDestroy()
    }

    companion object {
        private const val COLUMN_ID_KEY = "columnId"
        private const val FILE_CODE_KEY = "fileCode"

        /**
         * Launches the screen with the two extras that initView reads back under the same keys.
         */
        fun startActivity(
            context: Context,
            columnId: Int,
            fileCode: String,
        ) {
            val starter = Intent(context, ProvinceActivity::class.java)
            starter.putExtra(COLUMN_ID_KEY, columnId)
            starter.putExtra(FILE_CODE_KEY, fileCode)
            context.startActivity(starter)
        }
    }
}
