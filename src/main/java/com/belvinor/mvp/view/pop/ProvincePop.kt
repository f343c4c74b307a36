package com.belvinor.mvp.view.pop

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.commonlib.utils.PreferencesUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.eventbus.ProvinceUpdate
import com.belvinor.mvp.adapter.PopProvinceAdapter
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.PlaceListContract
import com.belvinor.mvp.presenter.PlaceListPresenter
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.ReadData
import com.zhihu.matisse.internal.ui.widget.MediaGridInset

import org.greenrobot.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow

class ProvincePop(
    private val activity: FragmentActivity,
    private val columnId: Int,
    private val fileCode: String,
    private val callback: () -> Unit
) : BasePopupWindow(activity), PlaceListContract.View {
    private var provinceRecycler: RecyclerView? = null
    private var presenter: PlaceListContract.Presenter? = null
    private var adapter: PopProvinceAdapter? = null
    private var copyRightPop: BasePopupWindow? = null
    /**
     * Kept as a single instance so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private val hideCopyRightTask = Runnable { hideCopyRightPop() }
    private val kv = MMKV.defaultMMKV()!!

    /**
     * Posts to the main looper. It is set to null in onDestroy, so later null-safe calls do
     * nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    init {
        setContentView(R.layout.pop_player_province)
        // Must run first. setupRecycler requests data through presenter, and while presenter is
        // still null the safe call skips the request without any error.
        initView()
        setupRecycler()
    }

    fun initView() {
        provinceRecycler = findViewById(R.id.province_recycler)
        val back = findViewById<ImageView>(R.id.province_back)
        back.setOnClickListener {
            onBackClick(it)
        }
        presenter = PlaceListPresenter(activity, this)
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    /**
     * The back button and item taps close through here, so the caller's callback runs on those
     * dismissals.
     */
    override fun dismiss() {
        super.dismiss()
        callback()
    }

    private fun hideCopyRightPop() {
        if (copyRightPop?.isShowing == true) {
            copyRightPop?.dismiss()
        }
    }

    private fun setupRecycler() {
        activity?.let {
            val layoutManager = GridLayoutManager(it, 2)
            provinceRecycler?.layoutManager = layoutManager
            provinceRecycler?.addItemDecoration(MediaGridInset(2, DensityUtil.dp2px(activity, 8f),false))
            adapter = PopProvinceAdapter(null)
            provinceRecycler?.adapter = adapter
            presenter?.getLevelList(columnId, fileCode)
            copyRightPop = PlayerCopyRightPop(activity, false)
            adapter?.setOnItemClickListener { d, view, i -> onItemClick(d, view, i) }
        }
    }

    private fun onItemClick(
        d: BaseQuickAdapter<*, *>,
        view: View,
        i: Int,
    ) {
        val item = adapter?.getItem(i)

        item?.let {
            // A status of 1 blocks selection. The pending hide is cancelled and posted again, so
            // each repeated tap restarts the 3000 ms timer. The return leaves the stored province
            // unchanged.
            if (item.copyrightStatus == 1) {
                handler?.removeCallbacks(hideCopyRightTask)
                copyRightPop?.setPopupGravity(Gravity.CENTER or Gravity.TOP)?.showPopupWindow()
                handler?.postDelayed(hideCopyRightTask, 3000)
                return
            }
            // With nothing stored, the comparison uses 北京. Picking that name first therefore
            // writes nothing and posts no event.
            if (PreferencesUtil.getInstance().getString("bd_local_province", "北京")!=item.name){
                PreferencesUtil.getInstance().putString("bd_local_province", item.name)
                EventBus.getDefault().post(ProvinceUpdate(item.name))
            }
            dismiss()
            callback()
        }
    }

    /**
     * Uses the first source that yields data. A fresh list is cached in MMKV under
     * LIVE_TWO_LEVEL_DATA plus item. Otherwise the cached copy is used. Otherwise, only when item
     * is "list_3", the bundled area_classify_list.json is parsed and cached.
     */
    override fun levelList(item: String?, levelBeans: ArrayList<TwoLevelBean>?) {
        var twoLevelBeans = if (levelBeans != null) {
            val tbl = TwoLevelListBean(levelBeans)
            kv.encode(Const.LIVE_TWO_LEVEL_DATA + item, tbl)
            tbl.twoLevelBeans
        } else {
            val tbl = kv.decodeParcelable<TwoLevelListBean>(
                Const.LIVE_TWO_LEVEL_DATA + item,
                TwoLevelListBean::class.java
            )
            if (tbl != null) {
                kv.encode(Const.LIVE_TWO_LEVEL_DATA + item, tbl)
                tbl.twoLevelBeans
            } else {
                try {
                    if ("list_3" == item) {
                        val list =
                            ReadData.read("area_classify_list.json", activity, "utf-8")
                        val gson = Gson()
                        val bds = gson.fromJson<ArrayList<TwoLevelBean>>(
                            list,
                            object : TypeToken<ArrayList<TwoLevelBean>>() {}.type
                        )
                        if (bds != null) {
                            kv.encode(Const.LIVE_TWO_LEVEL_DATA + item, TwoLevelListBean(bds))
                        }
                        bds
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    // A failure while reading or parsing returns without touching the adapter.
                    return
                }
            }
        }
        // A null or empty result keeps whatever the grid already shows rather than clearing it.
        if (!twoLevelBeans.isNullOrEmpty()) {
            adapter?.setNewInstance(twoLevelBeans)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending hide so it cannot fire after destruction.
        handler?.removeCallbacks(hideCopyRightTask)
        handler = null
    }
}
