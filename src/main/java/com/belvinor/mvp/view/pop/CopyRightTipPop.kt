/*
 * Popup that plays an animated GIF prompt and offers confirm and cancel images. Each click reports
 * to TD under the given eventId, then runs the matching caller callback.
 */
package com.belvinor.mvp.view.pop

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.belvinor.R
import com.belvinor.dataReport.TD
import razerdp.basepopup.BasePopupWindow

class CopyRightTipPop(context: Context, eventId:String, back: () -> Unit, confirm: () -> Unit) :
    BasePopupWindow(context) {
    init {
        setContentView(R.layout.pop_copyright_tip)
        val image = findViewById<AppCompatImageView>(R.id.image)
        val confirm1 = findViewById<AppCompatImageView>(R.id.confirm)
        val cancel1 = findViewById<AppCompatImageView>(R.id.cancel)
        // Neither button dismisses the popup; closing is left to the confirm and back callbacks.
        confirm1.setOnClickListener {
            TD.report(context, "特别推荐弹窗", "去看看", eventId)
            confirm()
        }
        cancel1.setOnClickListener {
            TD.report(context, "特别推荐弹窗", "退出", eventId)
            back()
        }
        // asGif() decodes the drawable as an animated GIF so it plays rather than showing a still
        // frame.
        Glide.with(context).asGif().load(R.drawable.copyright_tip_click).into(image)
    }



}
