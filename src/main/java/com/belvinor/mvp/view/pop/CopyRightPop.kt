package com.belvinor.mvp.view.pop

import android.content.Context
import com.belvinor.R
import razerdp.basepopup.BasePopupWindow

/**
 * Static-content popup with no click handlers attached.
 */
class CopyRightPop(context: Context?) : BasePopupWindow(context){
    init {
        setContentView(R.layout.pop_province_copyright)
    }
}
