/*
 * Shows a list of other ways to watch. onCreate builds a vertical list backed by an empty
 * BanQuanErrorAdapter, and update later sets the title and replaces the list data. Tapping a row
 * reports the tap through TD, tagged with the caller's className, then routes to the row's jumpUrl
 * through CommonData.router and closes the dialog. The OK text only closes the dialog. titleView
 * and adapter are null until onCreate has run, so calling update before the dialog is first shown
 * changes nothing.
 */
package com.belvinor.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvinor.R
import com.belvinor.constant.CommonData
import com.belvinor.dataReport.TD
import com.belvinor.mvp.adapter.BanQuanErrorAdapter
import com.belvinor.mvp.bean.ActionBean
import com.belvinor.weiget.RecycleViewDivider

/**
 * className goes into every TD report, so each click event records which screen opened the dialog.
 */
open class CopyRightDialog(
    private val context: Context,
    private val className: String
) : Dialog(context, R.style.dialog_custom) {

    private var recyclerView: RecyclerView? = null
    private var adapter: BanQuanErrorAdapter? = null
    private var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setGravity(Gravity.CENTER)
        setContentView(R.layout.dialog_ykpbanquanerror)

        // 初始化列表
        recyclerView = findViewById(R.id.banquanerrordialog_lv)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(
            RecycleViewDivider(
                context,
                0,
                2,
                Color.parseColor("#ffdddddd")
            )
        )
        // The adapter starts with no data, and rows appear only after update supplies them.
        adapter = BanQuanErrorAdapter(null)
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            val actionBean = adapter?.getItem(position)
            // The report is sent only when the row has a name, and routing happens only when it
            // has a jumpUrl. The dialog is dismissed in either case.
            actionBean?.name?.let { name ->
                TD.report(this@CopyRightDialog.context, "版权弹窗", "${name}_按钮被点击", className)
            }
            actionBean?.jumpUrl?.let {
                CommonData.router(this@CopyRightDialog.context, it)
            }
            if (isShowing) {
                dismiss()
            }
        }
        titleView = findViewById(R.id.banquanerrordialog_title_tv)

        // 默认确认按钮关闭弹窗
        findViewById<TextView>(R.id.banquanerrordialog_ok_tv).setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * 更新提示标题和数据列表。
     * @param title 原因描述
     * @param dataList 操作数据
     */
    fun update(title: String, dataList: ArrayList<ActionBean>) {
        // For example, a title of "X" gives "提示:X,您可以选择以下方式进行观看".
        val text = "提示:$title,您可以选择以下方式进行观看"
        titleView?.text = text
        // setNewInstance replaces the adapter's data with dataList rather than appending to it.
        adapter?.setNewInstance(dataList)
    }
}
