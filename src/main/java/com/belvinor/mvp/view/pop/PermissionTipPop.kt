/*
 * Shows a popup at the top centre with a caller-supplied permission message, overlaying the status
 * bar with its mask. It shows only while the stored "permissionTip" preference is true, and that
 * preference is read once at construction.
 */
package com.belvinor.mvp.view.pop

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.commonlib.utils.PreferencesUtil
import com.belvinor.R

import razerdp.basepopup.BasePopupFlag
import razerdp.basepopup.BasePopupWindow

class PermissionTipPop(context: Context) : BasePopupWindow(context) {
    private var ct:ConstraintLayout
    private var description: TextView
    private var showTip = true

    init {
        setContentView(R.layout.pop_permission_tip)
        ct = findViewById(R.id.root)
        description = findViewById(R.id.description)
        showTip = PreferencesUtil.getInstance().getBoolean("permissionTip", true)
    }

    fun show(content: String) {
        // When the flag is false, show() does nothing, not even setting the text.
        if (showTip) {
            description.text = content
            setPopupGravity(Gravity.CENTER or Gravity.TOP)
            setOverlayStatusbarMode(BasePopupFlag.OVERLAY_MASK)
            showPopupWindow()
        }
    }
}
