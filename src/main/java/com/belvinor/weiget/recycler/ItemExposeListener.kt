/*
 * Callback pair for item exposure; both methods default to doing nothing.
 */
package com.belvinor.weiget.recycler

interface ItemExposeListener {

    /**
     * item不可见
     */
    fun onItemViewInvisible(position: Int, showTime: Long) {}

    /**
     * item可见
     */
    fun onItemViewVisible(position: Int) {}
}
