/*
 * Extends LinearLayoutManager with a PagerSnapHelper so that scrolls settle on a single item, and
 * reports page events to an optional OnViewPagerListener. The snap helper and the child-attach
 * listener are installed when the RecyclerView attaches and removed when it detaches. Each scroll
 * stores its delta in drift, which the detach callback uses to report which way a released page
 * left. A page is reported as selected once scrolling is idle.
 */
package com.belvinor.weiget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.belvinor.listener.OnViewPagerListener

/**
 * 像 ViewPager 一样一次滑动一整页的 LinearLayoutManager（抖音式竖向视频列表）
 */
class ViewPagerLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var recyclerView: RecyclerView? = null

    /**
     * 最近一次滑动的方向：大于等于 0 表示向下一页滑动
     */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // 首次布局只有一页可见时通知初始化完成
            if (childCount == 1) {
                listener?.onInitComplete()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            val position = getPosition(view)
            // A positive or zero last delta gives true. For example, swiping to the next page in a
            // vertical list gives dy > 0, so the page leaving at the top is released with true.
            listener?.onPageRelease(drift >= 0, position)
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(attachListener)
        // Passing null detaches the snap helper's listeners from the view that is going away.
        snapHelper.attachToRecyclerView(null)
        recyclerView = null
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With no snap view, as in an empty list, there is nothing to report.
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            // 停稳且只剩一页可见时才算选中
            if (childCount == 1) {
                // The second argument flags the last item; with 10 items, position 9 gives true.
                listener?.onPageSelected(position, position == itemCount - 1)
            }
        }
    }

    /**
     * drift is stored before super, because super may recycle views that scroll off, and that
     * fires the detach callback, which reads drift.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    /**
     * Same as the vertical case; which of the two runs depends on the orientation given to the
     * constructor.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
