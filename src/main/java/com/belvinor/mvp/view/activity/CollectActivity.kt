/*
 * Shows the user's favourite channels in a pull-to-refresh list and opens the one tapped. initView
 * registers with EventBus, wires the title bar, list and refresh layout, and then calls initLeft.
 * initLeft rebuilds favItems from ModelPares.getFavTvList and switches between the empty view and
 * the list; it runs again on every resume, pull-to-refresh and FavRefreshInfo event. A tap looks
 * up the saved entry's current TvModel. If the stored "to_player" flag is set it opens
 * NewYuGaoActivity; otherwise it goes to LivePlayerActivity, sometimes after a READ_PHONE_STATE
 * request whose result callback starts the player.
 */
package com.belvinor.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.commonlib.utils.TVToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.belvinor.R
import com.belvinor.constant.AdvConst
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.FavRefreshInfo
import com.belvinor.mvp.adapter.LiveListAdapter
import com.belvinor.mvp.bean.AdFloatBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.ModelPares
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CollectActivity : TMBaseActivity(){
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyLayout: RelativeLayout? = null
    private var adapter: LiveListAdapter? = null
    /**
     * Passed to the adapter at construction and to the player. On a tap it is overwritten by the
     * stored favourite's currentItemIndex when getFavTv finds one; otherwise it keeps its earlier
     * value.
     */
    private var currentItemIndex:Int = 0
    /**
     * Created only just before the phone-state request, and dismissed in
     * onRequestPermissionsResult, so that callback depends on this assignment having happened.
     */
    private lateinit var permissionTipPop: PermissionTipPop
    /**
     * Set on each tap to the looked-up channel, or null when no matching channel exists;
     * startLivePlayer sends it as "model".
     */
    private var selectedTv: TvModel? = null
    private var selectedTvIndex = 0

    /**
     * One list shared with the adapter; initLeft clears and refills it in place rather than
     * replacing it.
     */
    private val favItems: MutableList<AdFloatBean> = mutableListOf()
    
    override fun layoutId(): Int {
        return R.layout.activity_collect_list
    }

    override fun initView() {
        // Needed for favRefresh to receive events; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        val titleBar = findViewById<TvTitleBar>(R.id.collect_title)
        titleBar.ivReturn.setOnClickListener{onReturnClick(it)}
        titleBar.tvTitle.setText("收藏")

        refreshLayout = findViewById(R.id.collect_list_refresh)
        recyclerView = findViewById(R.id.collect_list_rv)
        emptyLayout = findViewById(R.id.collect_list_empty_rl)

        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.addItemDecoration(//添加分割线
            RecycleViewDivider(
                this,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#eeeeee")
            )
        )
        // Read only once, so a change to "to_player" takes effect only when the activity is
        // created again; the adapter and every tap use this same value.
        val toPlayer = mmkv.decodeBool("to_player", false)
        adapter = LiveListAdapter(this, favItems, this.className, "fav", currentItemIndex, toPlayer, null)
        adapter?.setOnItemClickListener { adapter1, view, position ->
            onItemClick(toPlayer, adapter1, view, position)
        }
        refreshLayout?.setEnableRefresh(true)
        // Only pull-to-refresh is used; if load-more ever fires, onLoadMore just closes its
        // indicator after 2000 ms.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setRefreshHeader(ClassicsHeader(this))
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                initLeft()
                adapter?.clearAdvStatus()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                refreshLayout?.finishLoadMore(2000)
            }
        })

        recyclerView?.adapter = adapter
        initLeft()
    }

    private fun onReturnClick(view: View?) {
        finish()
    }

    private fun onItemClick(toPlayer: Boolean, adapter1: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The position indexes favItems directly, so it relies on the adapter showing favItems in
        // the same order; initLeft keeps them aligned by passing this list to setList.
        val adapterDataBean = favItems[position].dataBean
        selectedTvIndex = position
        if (adapterDataBean is TvModel) {
            // Entries without a name are ignored silently, before anything is reported.
            if(TextUtils.isEmpty(adapterDataBean.name))return
            TD.report(
                this,
                "按钮点击",
                "进入直播页",
                this.className
            )
            // 防止收藏页的频道是旧版本 没有code没法自动切换
            if(TextUtils.isEmpty(adapterDataBean.code))
            {
                TVToast.showCenter(this,"应用版本过低,请使用最新版本重新收藏观看")
                return
            }
            // When a classification name is stored, the lookup also matches on it; otherwise only
            // the column file code and the channel code are used. A null result leads to the
            // "offline" toast below.
            selectedTv = if (!TextUtils.isEmpty(adapterDataBean.classificationName)) ModelPares.getInstance().getTvByItemAndAreaAndCode(
                this,
                adapterDataBean.columnFileCode,
                adapterDataBean.code,
                adapterDataBean.classificationName
            ) else ModelPares.getInstance().getTvByItemAndCode(
                this,
                adapterDataBean.columnFileCode,
                adapterDataBean.code
            )
            // The saved favourite is found by name only to restore its item index.
            val tvModel = ModelPares.getInstance().getFavTv(this,
                adapterDataBean.name
            )
            if(tvModel!=null)
            {
                currentItemIndex = tvModel.currentItemIndex
            }
            if (selectedTv == null) {
                TVToast.showCenter(this@CollectActivity, "当前频道已失效下线,请等待重新上线")
            } else {
                if (toPlayer) {
                    val intent = Intent(this, NewYuGaoActivity::class.java)
                    intent.putExtra("model", selectedTv)
                    intent.putExtra("className", this.className + "_预告")
                    intent.putExtra("activeLocation", false)
                    intent.putExtra("currentItemIndex", currentItemIndex)
                    intent.putExtra("currentTvIndex", position)
                    startActivity(intent)
                } else {
                    // The tip and the request appear only on API 23 to 29, and only when
                    // READ_PHONE_STATE is not granted and both AdvConst.reqPermission and
                    // MMKVExpireUtils.decode return true; in every other case the player opens at
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && checkSelfPermission(
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED && AdvConst.reqPermission(this) && MMKVExpireUtils.decode(
                            Manifest.permission.READ_PHONE_STATE
                        )
                    ) {
                        permissionTipPop = PermissionTipPop(this)
                        permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。")
                        // Request code 1025 must match the check in onRequestPermissionsResult,
                        // which then opens the player.
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE
                            ), 1025
                        )
                    } else {
                        startLivePlayer()
                    }
                }
            }
        }
    }
    /**
     * Reads the fields set by the last tap, so it should run only after onItemClick has assigned
     * selectedTv.
     */
    fun startLivePlayer(){
        val intent = Intent(this@CollectActivity, LivePlayerActivity::class.java)
        intent.putExtra("mCurentItem",currentItemIndex)
        intent.putExtra("mCurentTvIndex",selectedTvIndex)
        intent.putExtra("model", selectedTv)
        intent.putExtra("activeLocation",false)
        intent.putExtra("playerType", "default")
        startActivity(intent)
    }

    /**
     * Example: two stored favourites give two items, the list is shown and the empty layout is
     * hidden; zero favourites show the empty layout and hide the refresh layout. finishRefresh
     * also runs when no refresh is in progress, such as on resume.
     */
    fun initLeft() {
        favItems.clear()
        val favTvList: MutableList<TvModel> = ModelPares.getFavTvList(this)
        for (tvModel in favTvList) {
            favItems.add(AdFloatBean(tvModel))
        }
        adapter?.setShowDelBtn(true)
        adapter?.setList(favItems)
        if (favItems.size == 0) {
            emptyLayout?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.GONE
        } else {
            emptyLayout?.visibility = View.GONE
            refreshLayout?.visibility = View.VISIBLE
        }
        refreshLayout?.finishRefresh()
    }

    /**
     * Any posted FavRefreshInfo, including a null one, reloads the whole list.
     */
    @Subscribe
    fun favRefresh(info: FavRefreshInfo?) {
        initLeft()
    }
    override fun onResume() {
        super.onResume()
        initLeft()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1025) {
            permissionTipPop.dismiss()
            // Only the first result is checked. A denial is stored with MMKVExpireUtils.encode
            // under the permission name, which is the key that the decode check in onItemClick
            // reads.
            if(permissions.isNotEmpty() && grantResults.isNotEmpty()){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MMKVExpireUtils.encode(permissions[0])
                }

                TD.reportPhonePermission(this@CollectActivity,grantResults[0])
            }

            // Runs whether the permission was granted or denied, and even when the result arrays
            // are empty.
            startLivePlayer()
        }
    }

    /**
     * Used as the page name in TD reports, and passed to the adapter in initView.
     */
    override fun getClassName(): String {
        return "收藏页面"
    }
}
