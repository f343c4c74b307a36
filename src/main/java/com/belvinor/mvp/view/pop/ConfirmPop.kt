/*
 * Confirmation popup that shows the given title and reports the user's choice through callback:
 * false for the close icon, true for confirm. Both paths invoke the callback before dismissing.
 */
package com.belvinor.mvp.view.pop

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.belvinor.R
import razerdp.basepopup.BasePopupWindow

class ConfirmPop(context: Context, title: String, callback: (Boolean) -> Unit) :
    BasePopupWindow(context) {

    init {
        setContentView(R.layout.pop_confirm)
        findViewById<TextView>(R.id.confirm_title).text = title
        findViewById<ImageView>(R.id.confirm_close).setOnClickListener {
            callback.invoke(false)
            dismiss()
        }
        findViewById<TextView>(R.id.confirm_confirm).setOnClickListener {
            callback.invoke(true)
            dismiss()
        }
    }
}
