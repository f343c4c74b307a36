package com.belvinor.listener

/**
 * 整页滑动列表（ViewPagerLayoutManager）的页面回调
 */
interface OnViewPagerListener {

    /**
     * 第一页已经布局完成
     */
    fun onInitComplete()

    /**
     * 页面滑出屏幕
     * @param isNext 是否是向下一页滑动时被释放
     * @param position 被释放页面的位置
     */
    fun onPageRelease(isNext: Boolean, position: Int)

    /**
     * 页面停稳选中
     * @param position 选中页面的位置
     * @param isBottom 是否已经是最后一页
     */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
