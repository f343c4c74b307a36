/*
 * Sets a card's height from its measured width once layout has run, then unregisters itself, so
 * each registration resizes the card at most once.
 */
package com.belvinor.mvp.adapter

import android.view.ViewGroup
import android.view.ViewTreeObserver

class CardSizeListener(private val holder: RcmHotAdapter.MyViewHolder): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        //移除监听器
        holder.cardView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        if (holder.cardView.width > 0) {
            //按宽高比 162:100 调整布局高度
            val params: ViewGroup.LayoutParams? = holder.cardView.layoutParams
            // Integer division: a width of 324 px gives 100 * 324 / 162 = 200 px.
            params?.height = 100 * holder.cardView.width / 162
            //刷新视图以显示新布局
            holder.cardView.requestLayout()
        }
    }
}
