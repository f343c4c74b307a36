/*
 * Tracks how long each RecyclerView item stays at least a tenth visible and reports it through an
 * ItemExposeListener. startTrack adds a scroll listener and a lifecycle observer. Small scrolls
 * recompute visibility, while vertical jumps of 100 px or more, ON_PAUSE and hiding close every
 * open exposure. All state lives in exposeStartTimes, keyed by adapter position: a positive value
 * is the start of an open exposure, and -1 marks a closed one. ON_RESUME or unhiding reopens every
 * key still stored.
 */
package com.belvinor.weiget.recycler

import android.graphics.Rect
import android.util.SparseLongArray
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import kotlin.math.abs

/**
 * 监听recyclerView曝光事件
 */
class RecyclerViewTrack(recyclerView: RecyclerView) :
    LifecycleObserver {
    var recyclerView: RecyclerView
    /**
     * A missing key reads as 0, which checkItemVisibility treats like -1, as not exposing.
     */
    private val exposeStartTimes: SparseLongArray //item曝光开始时间 负数代表未开启曝光

    var listener: ItemExposeListener? = null

    init {
        this.recyclerView = recyclerView
        this.exposeStartTimes = SparseLongArray(10)
    }

    /**
     * @param lifecycle 绑定生命周期
     * @param listener  监听器
     */
    fun startTrack(lifecycle: Lifecycle, listener: ItemExposeListener) {
        this.listener = listener
        lifecycle.addObserver(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // One callback moving 100 px or more in y closes everything instead of timing
                // items that flash by; dx is not checked.
                if (abs(dy) >= 100) {
                    dispatchPause()
                } else {
                    // Failures in a visibility check are swallowed so scrolling continues.
                    try {
                        checkVisibleItems()
                    } catch (ignore: Exception) {
                    }
                }
            }
        })
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    //检查可见item
    private fun checkVisibleItems() {
        val visiblePositions: MutableList<Int> = ArrayList()
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Indices 0 and 1 hold the first and last visible positions, the inclusive range
            // scanned below.
            visiblePositions.add(0, layoutManager.findFirstVisibleItemPosition())
            visiblePositions.add(1, layoutManager.findLastVisibleItemPosition())

            // SCroll Direction
            val scrollDirection: Int = layoutManager.orientation

            for (i in visiblePositions[0] .. visiblePositions[1]) {
                val view: View? = layoutManager.findViewByPosition(i)
                if (view != null) {
                    checkItemVisibility(view, i, scrollDirection)
                }
            }
            // Closes open exposures whose position left that range, since no view was checked for
            // them above.
            for (j in 0 until exposeStartTimes.size()) {
                val position: Int = exposeStartTimes.keyAt(j)
                val startTime: Long = exposeStartTimes.valueAt(j)
                if (startTime > 0 && (position < visiblePositions[0] || position > visiblePositions[1])) {
                    endExposure(position, startTime, System.currentTimeMillis())
                }
            }
        }
    }

    private fun checkItemVisibility(item: View, position: Int, scrollDirection: Int) {
        val visibleRect = Rect()
        // Global visible rect
        val localVisibility: Boolean = item.getGlobalVisibleRect(visibleRect)
        // && binds tighter than ||, so only the extent along the layout orientation counts: a
        // measured height of 250 px needs 25 px visible.
        val visibilityByPercent = scrollDirection == RecyclerView.VERTICAL &&
                visibleRect.height() >= item.measuredHeight / 10 ||
                scrollDirection == RecyclerView.HORIZONTAL &&
                visibleRect.width() >= item.measuredWidth / 10

        // getGlobalVisibleRect is false when nothing is on screen, overriding the percentage test.
        val itemVisibilityStatus = visibilityByPercent && localVisibility
        val visibilityStartTime: Long = exposeStartTimes.get(position)
        val nowTime = System.currentTimeMillis()

        // Only transitions fire callbacks: an open exposure closes when the item turns invisible,
        // and a closed or missing one opens when it turns visible.
        if (visibilityStartTime > 0) {
            if (!itemVisibilityStatus) {
                endExposure(position, visibilityStartTime, nowTime)
            }
        }else {
            if (itemVisibilityStatus) {
                startExposure(position, nowTime)
            }
        }
    }

    /**
     * 管理曝光
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    private fun dispatchPause() {
        // i advances only when an entry is kept, because delete shifts later entries down. Open
        // exposures are marked -1 and kept for dispatchResume, while already closed ones are
        // removed.
        var i = 0
        while (i < exposeStartTimes.size()) {
            val position: Int = exposeStartTimes.keyAt(i)
            val startTime: Long = exposeStartTimes.valueAt(i)
            if (startTime > 0) {
                endExposure(position, startTime, System.currentTimeMillis())
                i++
            } else {
                exposeStartTimes.delete(position)//曝光结束
            }
        }
    }

    /**
     * Hidden takes the ON_PAUSE path and shown takes the ON_RESUME path.
     */
    fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            dispatchPause()
        } else {
            dispatchResume()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    private fun dispatchResume() {
        // Restarts every stored position at one timestamp without checking current visibility.
        val size: Int = exposeStartTimes.size()
        val now: Long = System.currentTimeMillis()
        for (i in 0 until size) {
            val position: Int = exposeStartTimes.keyAt(i)
            startExposure(position, now)
        }
    }

    private fun endExposure(position: Int, startTime: Long, endTime: Long) {
        // A zero-length exposure leaves the entry open.
        if (startTime == endTime) {
            return
        }
        //曝光结束
        exposeStartTimes.put(position, -1)
        //曝光结束 记录数据
        val time = endTime - startTime
        // The entry is closed either way, but only durations over 1000 ms are reported: 1500 ms
        // fires, 1000 ms does not.
        if (time > 1000) {
            listener?.onItemViewInvisible(position, time)
        }
    }

    private fun startExposure(position: Int, time: Long) {
        exposeStartTimes.put(position, time)
        listener?.onItemViewVisible(position)
    }
}
