package com.belvinor.mvp.view.pop

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvinor.R

import razerdp.basepopup.BasePopupWindow

class PlayerCopyRightPop(context: Context,isElderMode:Boolean=false) : BasePopupWindow(context) {

    init {
        setContentView(R.layout.player_province_copyright)
        val copyrightContent = findViewById<TextView>(R.id.pop_copyright_tip)
        val spannableString = SpannableString("提示:无该省份频道，请重新选择。(版权方限制)")
        if (isElderMode) {
            copyrightContent?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24f)
        } else {
            copyrightContent?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
        }
        // Indices 16 to 23 cover exactly the trailing "(版权方限制)" of the 23-character message, so
        // only that note is greyed.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,R.color.color_FF717171)), 16, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        copyrightContent?.text = spannableString
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismiss()
        return super.onTouchEvent(event)
    }
}
