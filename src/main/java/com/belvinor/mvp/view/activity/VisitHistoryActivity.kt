/*
 * Shows the user's watch history as one list grouped under today, yesterday and earlier headers,
 * and lets the user play an entry or delete entries in a manage mode. loadData reads the records
 * from UserMsgUtils, and rebuildList turns them into historyList, which the adapter shows. The
 * click handlers change the isSelected flags in that list and keep the select-all and delete
 * controls in step with them. Deleting removes beans from the list, then splitByDay regroups what
 * is left. Live playback may first ask for the phone-state permission, and
 * onRequestPermissionsResult then continues by calling startLivePlayer.
 */
package com.belvinor.mvp.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.commonlib.utils.DateUtil
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tendcloud.tenddata.TalkingDataSDK
import com.belvinor.R
import com.belvinor.constant.AdvConst
import com.belvinor.dataReport.TD
import com.belvinor.mvp.adapter.PlayHistoryAdapter
import com.belvinor.mvp.bean.HistoryBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.utils.DBUtils
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.ModelPares
import com.belvinor.utils.UserMsgUtils
import com.belvinor.utils.Utils
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar

import java.util.Collections

/**
 * Rows whose timeContent is non-empty are treated as day headers throughout this screen, and rows
 * with an empty timeContent are real history entries. The counting, selection and regrouping code
 * all rely on that rule.
 */
class VisitHistoryActivity : TMBaseActivity() {
    //recycleView控件
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyLayout: RelativeLayout? = null

    //整个管理模式的布局
    private var manageLayout: LinearLayout? = null

    //管理模式下的布局-----------------------------
    private var selectAllLayout: LinearLayout? = null
    private var selectAllText: TextView? = null
    private var selectAllCheckBox: CheckBox? = null
    private var deleteText: TextView? = null
    private var deleteLayout: LinearLayout? = null

    //在标题栏,管理按钮,控制是否进入管理模式
    private var manageMode = false

    /**
     * Set by onHistoryItemClick before any playback starts; startLivePlayer reads it, so it must
     * not be called before an item has been clicked.
     */
    private lateinit var currentBean:HistoryBean

    private var historyAdapter: PlayHistoryAdapter? = null


    //是否跳过播放页播放
    private var openToPlayer = false
    /**
     * Created only when the permission tip is shown; the result callback for request code 1025
     * dismisses it.
     */
    private lateinit var permissionTipPop: PermissionTipPop

    override fun layoutId(): Int {
        return R.layout.activity_history
    }

    override fun initView() {
        manageLayout = findViewById(R.id.history_manager_ll)
        selectAllText = findViewById(R.id.history_all_check_tv)
        selectAllLayout = findViewById(R.id.history_all_check_ll)
        selectAllCheckBox = findViewById(R.id.history_cb)
        deleteLayout = findViewById(R.id.history_delete_ll)
        deleteText = findViewById(R.id.history_delete_tv)

        val titleBar = findViewById<TvTitleBar>(R.id.history_title)
        titleBar.ivReturn.setOnClickListener { finishOnClick(it) }
        // When true, clicking a live entry opens NewYuGaoActivity instead of LivePlayerActivity.
        openToPlayer = mmkv.decodeBool("to_player", false)
        titleBar.tvRight.setText("管理")
        titleBar.tvTitle.setText("观看历史")
        titleBar.tvRight.setOnClickListener { toggleManageMode(titleBar, it) }
        selectAllLayout?.setOnClickListener { toggleSelectAll(it) }
        deleteLayout?.setOnClickListener { deleteSelected(titleBar, it) }
        refreshLayout = findViewById(R.id.history_list_refresh)
        recyclerView = findViewById(R.id.history_list_rv)
        emptyLayout = findViewById(R.id.history_list_empty_rl)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#eeeeee")))

        //适配器和事件处理
         historyAdapter = PlayHistoryAdapter(this, historyList)
        // The position is used directly as an index into historyList, so header rows also reach
        // onHistoryItemClick and are filtered there.
        historyAdapter?.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(adapter, view, position)
        }
        refreshLayout?.setEnableRefresh(true)
        // Only pull-to-refresh is used, and a refresh calls loadData; the load-more callback below
        // just finishes after 2000 ms.
        refreshLayout?.setEnableLoadMore(false) //不能上拉加载
        refreshLayout?.setEnableAutoLoadMore(false)
        refreshLayout?.setRefreshHeader(ClassicsHeader(this))
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadData()
            }

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                refreshLayout?.finishLoadMore(2000)
            }
        })
        recyclerView?.setAdapter(historyAdapter)


    }

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * The flat list the adapter shows, holding headers and entries in display order; rebuildList
     * is the only place that clears and refills it.
     */
    private val historyList = mutableListOf<HistoryBean>()
    private fun toggleManageMode(titleBar: TvTitleBar, view: View) {
        // With no history there is nothing to manage, so the button does nothing.
        if (historyList.isEmpty()){
            return
        }
        TalkingDataSDK.onEvent(this, className, 0.0, null)
        manageMode = !manageMode
        selectAllText?.setText("全选")
        selectAllCheckBox?.isChecked = false
        deleteText?.isEnabled = false
        deleteText?.setText("删除")
        if (manageMode) {
            titleBar.tvRight.setText("取消")
            manageLayout?.visibility = View.VISIBLE
            // Refresh is turned off while managing, because loadData would rebuild the list and
            // drop the current selection.
            refreshLayout?.setEnableRefresh(false)
        } else {
            titleBar.tvRight.setText("管理")
            manageLayout?.visibility = View.GONE
            refreshLayout?.setEnableRefresh(true)
        }
        // Entering or leaving manage mode always starts with nothing selected, which matches the
        // reset controls above.
        for (bean in historyList) {
            bean.isSelected = 0
        }
        historyAdapter?.setManageMode(manageMode)
        historyAdapter?.notifyDataSetChanged()
    }

    private fun toggleSelectAll(view: View) {
        TalkingDataSDK.onEvent(this, className, 0.0, null)

        // The checkbox state decides the direction: checked means clear everything, unchecked
        // means select everything.
        if (selectAllCheckBox?.isChecked == true) {
            selectAllText?.setText("全选")
            selectAllCheckBox?.isChecked = false
            deleteText?.isEnabled = false
            deleteText?.setText("删除")

            for (bean in historyList) {
                bean.isSelected = 0
            }
            historyAdapter?.notifyDataSetChanged()
        } else {
            selectAllText?.setText("取消全选")
            selectAllCheckBox?.isChecked = true
            deleteText?.isEnabled = true
            var selectedCount = 0
            for (bean in historyList) {
                // Header rows are flagged too, but only entries with an empty timeContent are
                // counted. For example, [今天, A, B, 更早, C] gives 删除(3).
                bean.isSelected = 1
                if (TextUtils.isEmpty(bean.timeContent)) {
                    selectedCount++
                }
            }
            deleteText?.setText("删除($selectedCount)")
            historyAdapter?.notifyDataSetChanged()
        }
    }

    private fun deleteSelected(titleBar: TvTitleBar, view: View) {
        // The plain "删除" label means nothing is selected; any selection shows "删除(n)".
        if (deleteText?.text.toString() == "删除"){
            return
        }
        TalkingDataSDK.onEvent(this, className, 0.0, null)
        val toDeleteIdsTvList = mutableListOf<Long>()
        val toDeleteIdsSubscribeList = mutableListOf<Long>()
        val iterator = historyList.iterator()
        while (iterator.hasNext()) {
            val historyBean = iterator.next()
            if (historyBean.isSelected == 1) {
                // Type 1 entries are stored through DBUtils, and the others through UserMsgUtils,
                // so their ids are collected and deleted separately.
                if (historyBean.type == 1){
                    toDeleteIdsSubscribeList.add(historyBean.id)
                }else{
                    toDeleteIdsTvList.add(historyBean.id)
                }
                // Removing through the iterator keeps the loop valid while historyList shrinks.
                iterator.remove()
            }
        }
        if (toDeleteIdsTvList.isNotEmpty()) {
            UserMsgUtils.getInstance().deleteByIds(toDeleteIdsTvList)

        }
        if (toDeleteIdsSubscribeList.isNotEmpty()){
            DBUtils.deleteById(toDeleteIdsSubscribeList)
        }
        // Regrouping drops the old headers and adds back only the headers that still have entries,
        // so a day left with no entries loses its header.
        splitByDay(historyList)
        historyAdapter?.setList(historyList)
        // When everything has been deleted, the screen shows the empty layout and leaves manage
        // mode.
        if (historyList.isEmpty()) {
            refreshLayout?.setVisibility(View.GONE)
            manageLayout?.setVisibility(View.GONE)
            emptyLayout?.setVisibility(View.VISIBLE)
            titleBar.tvRight.setText("管理")
            manageMode = false
            historyAdapter?.setManageMode(manageMode)
        } else {
            selectAllText?.setText("全选")
            selectAllCheckBox?.isChecked = false
            deleteText?.isEnabled = false
            deleteText?.setText("删除")
        }
    }


    private fun onHistoryItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val historyBean: HistoryBean = historyList[position]
        currentBean = historyBean
        // Header rows have a non-empty timeContent, so clicks on them fall through and do nothing.
        if (TextUtils.isEmpty(historyBean.getTimeContent())) {
            if (manageMode) {
                //勾选或取消勾选
                currentBean.isSelected = if (currentBean.isSelected == 1) 0 else 1
                historyAdapter?.notifyItemChanged(position)
                var select = 0
                var timeCount = 0
                // Counts the selected entries and the header rows, so that together they can be
                // compared with the list size.
                for (bean in historyList) {
                    if (TextUtils.isEmpty(bean.timeContent)) {
                        if (bean.isSelected == 1) {
                            select++
                        }
                    } else {
                        timeCount++
                    }
                }
                if (select == 0) {
                    selectAllText?.setText("全选")
                    selectAllCheckBox?.isChecked = false
                    deleteText?.isEnabled = false
                    deleteText?.setText("删除")
                } else if (historyList.size == select + timeCount) {
                    selectAllText?.setText("取消全选")
                    selectAllCheckBox?.isChecked = true
                    deleteText?.isEnabled = true
                    deleteText?.setText("删除($select)")
                } else {
                    selectAllText?.setText("全选")
                    selectAllCheckBox?.isChecked = false
                    deleteText?.isEnabled = true
                    deleteText?.setText("删除($select)")
                }
            } else {
                // Type 1 entries open the on-demand player with their videoId and channelId; all
                // other types go through the live channel lookup below.
                if (currentBean.type == 1){
                    val intent = Intent(this, VodPlayerActivity::class.java)
                    intent.putExtra("filmLibraryId", currentBean.videoId)
                    intent.putExtra("themeId", currentBean.channelId)
                    startActivity(intent)
                }else{
                    val tvModel = currentBean.getTvModel()
                    // An entry without a channel code cannot be looked up, so a toast is shown
                    // instead.
                    if (TextUtils.isEmpty(tvModel.code)) {
                        TVToast.showCenter(this, "该频道已丢失")
                        return
                    }
                    var model: TvModel?
                    if (!TextUtils.isEmpty(tvModel.classificationName)) {
                        //在有区域分类的情况下,记录该频道所在区域分类的位置
                        if (null != tvModel) PreferencesUtil.getInstance().putInt(tvModel.columnFileCode+"currentAre", Utils.getClassificationIndex(mmkv, tvModel.columnFileCode, tvModel.classificationName))
                        // Before the lookup, the area-classification index for this column is
                        // saved under the column code plus "currentAre", and the lookup then also
                        // uses the classification name.
                        model = ModelPares.getInstance().getTvByItemAndAreaAndCode(this, tvModel.columnFileCode, tvModel.code, tvModel.classificationName)
                    } else {
                        model = ModelPares.getInstance().getTvByItemAndCode(this, tvModel.columnFileCode, tvModel.code)
                    }
                    // A null lookup result means the channel is no longer available, so playback
                    // is not started.
                    if (model == null) {
                        TVToast.showCenter(this, "当前频道已失效下线,请等待重新上线")
                        return
                    }
                    if (openToPlayer) {
                        var intent = Intent(this, NewYuGaoActivity::class.java)
                        intent.putExtra("model", tvModel as Parcelable)
                        intent.putExtra("className", "${this.className}_预告")
                        intent.putExtra("currentItemIndex", tvModel.currentItemIndex)
                        // The adapter position, which counts header rows, is passed as
                        // currentTvIndex here.
                        intent.putExtra("currentTvIndex", position)
                        startActivity(intent)
                    } else {
                        //如果当前没有获取到获取手机状态权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                            && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            // The tip and request happen only on API levels M through Q, when
                            // READ_PHONE_STATE is not yet granted and both AdvConst.reqPermission
                            // and the MMKVExpireUtils flag return true.
                            if (AdvConst.reqPermission(this)) {
                                //显示弹窗
                                val isHaveShow = MMKVExpireUtils.decode("android.permission.READ_PHONE_STATE")
                                if (isHaveShow) {
                                    permissionTipPop = PermissionTipPop(this)
                                    permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。")
                                    requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1025)
                                    // Returning here defers playback to
                                    // onRequestPermissionsResult, which calls startLivePlayer
                                    // after the dialog closes.
                                    return
                                }
                            }
                        }
                        startLivePlayer()
                    }
                }

            }
        }
    }

    /**
     * Builds the live player intent from currentBean, passing its tv model and indexes; progress
     * is added only when the bean has one, converted to a Long.
     */
    fun startLivePlayer(){
        val tvModel = currentBean.getTvModel()
        var intent = Intent(this, LivePlayerActivity::class.java)
        intent.putExtra("mCurentItem", tvModel.currentItemIndex)
        intent.putExtra("mCurentTvIndex", tvModel.currentTvIndex)
        intent.putExtra("model", tvModel as Parcelable)
        intent.putExtra("activeLocation", false)
        intent.putExtra("playerType", currentBean.playerType)
        if (currentBean.progress != null) {
            intent.putExtra("progress", currentBean.progress!!.toLong())
        }
        startActivity(intent)
    }

    override fun getClassName(): String {
        return "观看历史"
    }

    /**
     * Reloading on every resume means the list also reflects playback that happened in the screens
     * opened from here.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Groups the stored records by their tv model's modifyTime, then rebuilds historyList, toggles
     * between list and empty views, resets the selection controls and ends any running refresh.
     */
    fun loadData() {
        val timeToday = mutableListOf<HistoryBean>()
        val timeYesterday = mutableListOf<HistoryBean>()
        val timeMore = mutableListOf<HistoryBean>()
        val dataList = UserMsgUtils.getInstance().historyPlay
        if (null != dataList && !dataList.isEmpty()) {
            for (model in dataList) {
                // A record with no positive modifyTime is always placed under 更早.
                if (model.tvModel.modifyTime > 0) {
                    // The today check runs first, so a time that passes it never reaches the
                    // yesterday check.
                    if (DateUtils.isToday(model.tvModel.modifyTime)) {
                        val bean = HistoryBean(model)
                        timeToday.add(bean)
                    } else if (DateUtil.isYesterday(model.tvModel.modifyTime)) {
                        val bean = HistoryBean(model)
                        timeYesterday.add(bean)
                    } else {
                        val bean = HistoryBean(model)
                        timeMore.add(bean)
                    }
                } else {
                    val bean = HistoryBean(model)
                    timeMore.add(bean)
                }
            }
        }
        rebuildList(timeToday, timeYesterday, timeMore)
        if (historyList.isEmpty()) {
            refreshLayout?.setVisibility(View.GONE)
            manageLayout?.setVisibility(View.GONE)
            emptyLayout?.setVisibility(View.VISIBLE)
        } else {
            refreshLayout?.setVisibility(View.VISIBLE)
            emptyLayout?.setVisibility(View.GONE)
        }
        // Reloading gives fresh beans, so the select-all and delete controls go back to the
        // nothing-selected state.
        selectAllText?.setText("全选")
        selectAllCheckBox?.isChecked = false
        deleteText?.isEnabled = false
        deleteText?.setText("删除")
        historyAdapter?.setList(historyList)
        refreshLayout?.finishRefresh()
    }

    //将历史按今天、昨天、更早重新分组(跳过分组标题)
    private fun splitByDay(list: List<HistoryBean>) {
        val timeToday = mutableListOf<HistoryBean>()
        val timeYesterday = mutableListOf<HistoryBean>()
        val timeMore = mutableListOf<HistoryBean>()
        for (bean in list) {
            // Only entries are regrouped here; the old header rows are skipped because rebuildList
            // creates new ones.
            if (TextUtils.isEmpty(bean.getTimeContent())) {
                val time = bean.modifyTime
                if (DateUtils.isToday(time)) {
                    timeToday.add(bean)
                } else if (DateUtil.isYesterday(bean.modifyTime)) {
                    timeYesterday.add(bean)
                } else {
                    timeMore.add(bean)
                }
            }
        }
        rebuildList(timeToday, timeYesterday, timeMore)
    }

    /**
     * Builds the list in a fixed order of today, yesterday and earlier, with a header bean before
     * each group that is not empty.
     */
    private fun rebuildList(timeToday: List<HistoryBean>, timeYesterday: List<HistoryBean>, timeMore: List<HistoryBean>) {
        historyList.clear()
        if (timeToday.isNotEmpty()) {
            historyList.add(HistoryBean("今天"))
            // Each group is sorted newest first; for example, times 100, 300 and 200 end up as
            // 300, 200, 100.
            Collections.sort(timeToday) { o1, o2 -> o2.modifyTime.compareTo(o1.modifyTime) }
            historyList.addAll(timeToday)
        }
        if (timeYesterday.isNotEmpty()) {
            historyList.add(HistoryBean("昨天"))
            Collections.sort(timeYesterday) { o1, o2 -> o2.modifyTime.compareTo(o1.modifyTime) }
            historyList.addAll(timeYesterday)
        }
        if (timeMore.isNotEmpty()) {
            historyList.add(HistoryBean("更早"))
            Collections.sort(timeMore) { o1, o2 -> o2.modifyTime.compareTo(o1.modifyTime) }
            historyList.addAll(timeMore)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1025){//权限请求
            permissionTipPop.dismiss()
            // Only the first permission and result are checked, since the request asks for
            // READ_PHONE_STATE alone.
            if (permissions.isNotEmpty() && grantResults.isNotEmpty()){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED){//如果是拒绝,就记录
                    MMKVExpireUtils.encode(permissions[0])
                }
                // The first grant result is reported whether it was granted or denied.
                TD.reportPhonePermission(this, grantResults[0])
            }
            //无论是否授权都进入播放
            startLivePlayer()
        }
    }
}
