/*
 * Popup for the adolescent-mode prompt, and every click is reported to TD with the caller's
 * className. The checkbox row flips the box and saves the new value under ADOLESCENT_MODE_NOT_TIP.
 * The open button reads ADOLESCENT_MODE and starts AdolescentModeActivity in the opposite mode.
 * The cancel button reports and dismisses.
 */
package com.belvinor.mvp.view.pop

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.commonlib.utils.PreferencesUtil
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.dataReport.TD
import com.belvinor.mvp.view.activity.AdolescentModeActivity
import com.belvinor.mvp.view.activity.ModeType
import razerdp.basepopup.BasePopupWindow

class AdolescentModePop(val popContext: Context, val className: String) :
    BasePopupWindow(popContext) {

    private val checkBoxLayout: LinearLayout
    private val checkBox: CheckBox

    private val openButton: TextView
    private val cancelButton: TextView

    init {
        setContentView(R.layout.pop_adolescent_mode)
        checkBoxLayout = findViewById(R.id.check_box_layout)
        checkBox = findViewById(R.id.check_box)
        openButton = findViewById(R.id.open)
        cancelButton = findViewById(R.id.cancel)

        checkBoxLayout.setOnClickListener { onCheckBoxLayoutClick(it) }
        openButton.setOnClickListener { onOpenClick(it) }
        cancelButton.setOnClickListener { onCancelClick(it) }

        // Runs after the views are bound, so the checkbox shows the saved preference, which
        // defaults to unchecked.
        initData()
    }

    fun initData() {
        val isCheck =
            PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE_NOT_TIP, false)
        checkBox.isChecked = isCheck
    }

    private fun onCheckBoxLayoutClick(v: View?) {
        // The whole row toggles the box, so each click flips the stored value, for example false
        // to true and back.
        val isCheck = !checkBox.isChecked
        checkBox.isChecked = isCheck
        PreferencesUtil.getInstance().putBoolean(Const.ADOLESCENT_MODE_NOT_TIP, isCheck)
        TD.report(popContext, "青少年模式弹窗", "以后不再提示_按钮被点击", className)
    }

    private fun onOpenClick(v: View?) {
        // The mode is read at click time, so the activity gets CLOSE when the stored flag is true
        // and OPEN when it is false or unset; the popup itself is not dismissed here.
        if (PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false)) {
            // 青少年模式是开启的，点击关闭
            AdolescentModeActivity.startActivity(popContext, ModeType.CLOSE)
        } else {
            // 青少年模式是关闭的，点击开启
            AdolescentModeActivity.startActivity(popContext, ModeType.OPEN)
        }
        TD.report(popContext, "青少年模式弹窗", "开启_按钮被点击", className)
    }

    private fun onCancelClick(v: View?) {
        TD.report(popContext, "青少年模式弹窗", "我知道了_按钮被点击", className)
        dismiss()
    }
}
