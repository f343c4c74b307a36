package com.belvinor.weiget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvinor.R
import com.belvinor.constant.ConstParams
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.interfaces.TvPlayItemCallback
import com.belvinor.mvp.adapter.LineAdapter
import com.belvinor.utils.TvUtils
import org.greenrobot.eventbus.EventBus

/**
 * 全屏时左侧的线路选择栏：列出当前频道（ConstParams）的线路，当前线路高亮；
 * 选中一条线路先回调，再发 RefreshEvent 切到该线路（同竖屏的线路页）。
 */
class TvPlayViewLeft(private val context: Context) {

    var popLeft: PopupWindow? = null
    private val lineAdapter: LineAdapter
    private var itemCallback: TvPlayItemCallback? = null

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.playview_left, null) as LinearLayout
        val recyclerView: RecyclerView = layout.findViewById(R.id.left_line_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        lineAdapter = LineAdapter(context, ArrayList(), "", false)
        recyclerView.adapter = lineAdapter
        lineAdapter.setOnItemClickListener { _, _, position -> selectLine(position) }
        popLeft = PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).also {
            it.setBackgroundDrawable(ColorDrawable())
            it.isFocusable = true
            it.isTouchable = true
            it.isOutsideTouchable = true
        }
        update()
    }

    fun setListener(itemCallback: TvPlayItemCallback) {
        this.itemCallback = itemCallback
    }

    /**
     * 重新读取当前频道的线路和当前线路
     */
    fun update() {
        val tvModel = ConstParams.getInstance().tvModel
        lineAdapter.setRoomName(tvModel?.name)
        lineAdapter.setCurrentIndex(ConstParams.getInstance().currentLine)
        lineAdapter.setNewInstance(TvUtils.getLiveSourceList(tvModel))
    }

    /**
     * 显示线路栏
     */
    fun show(root: View) {
        update()
        popLeft?.isFocusable = false
        popLeft?.showAtLocation(root, Gravity.START or Gravity.CENTER_VERTICAL, 0, 0)
        popLeft?.isFocusable = true
    }

    private fun selectLine(position: Int) {
        val tvModel = ConstParams.getInstance().tvModel ?: return
        lineAdapter.setCurrentIndex(position)
        lineAdapter.notifyDataSetChanged()
        itemCallback?.callback(tvModel, position)
        EventBus.getDefault().post(RefreshEvent(tvModel, position, -1, -1, -1L, "", false))
        popLeft?.dismiss()
    }
}
