/*
 * Places visible children left to right and wraps when the next one does not fit, stopping after
 * maxLines rows. onMeasure and onLayout apply the same wrap test, so the rows they count match.
 * Children past the last allowed row are neither measured nor sized, and GONE children are skipped
 * in both passes.
 */
package com.belvinor.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子 View 从左到右排列，放不下时换行；可限制最多显示的行数，超出的子 View 不显示
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * 子 View 之间的水平、垂直间距（px）
     */
    private val horizontalSpacing = dp(10f)
    private val verticalSpacing = dp(10f)

    /**
     * Int.MAX_VALUE means no row limit, while 0 measures empty content and hides every child.
     */
    private var maxLines = Int.MAX_VALUE

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // An UNSPECIFIED width has no bound, so every child stays on the first row.
        val available = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        var lines = 0
        var lineWidth = 0
        var lineHeight = 0
        var usedHeight = 0
        var maxLineWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // The first visible child always opens row 1. A child wider than the row still sits
            // alone on its own row, because wrapping needs lineWidth > 0. With 30 px spacing and
            // 300 px available, widths 100, 100 and 100 give 100, then 230, then 360 > 300, so the
            // third child starts row 2.
            if (lines == 0 || (lineWidth > 0 && lineWidth + horizontalSpacing + w > available)) {
                // 另起一行
                if (lines >= maxLines) break
                if (lines > 0) usedHeight += lineHeight + verticalSpacing
                lines++
                lineWidth = w
                lineHeight = h
            } else {
                lineWidth += horizontalSpacing + w
                lineHeight = maxOf(lineHeight, h)
            }
            maxLineWidth = maxOf(maxLineWidth, lineWidth)
        }
        // The last row's height is added after the loop, and vertical spacing appears only between
        // rows.
        if (lines > 0) usedHeight += lineHeight

        // EXACTLY keeps the given width. Otherwise the width is the widest row plus padding,
        // capped by an AT_MOST limit.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else resolveSize(maxLineWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val available = r - l - paddingLeft - paddingRight
        var lines = 0
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        var hideRest = false
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            // x already includes the spacing after the previous child, so x - paddingLeft + w >
            // available is the same test as lineWidth + horizontalSpacing + w > available in
            // onMeasure.
            if (!hideRest && (lines == 0 || (x > paddingLeft && x - paddingLeft + w > available))) {
                if (lines >= maxLines) {
                    // Once set, hideRest never resets, so every later child is hidden even if it
                    // would fit.
                    hideRest = true
                } else {
                    if (lines > 0) y += lineHeight + verticalSpacing
                    lines++
                    x = paddingLeft
                    lineHeight = 0
                }
            }
            if (hideRest) {
                // 超出最大行数的子 View 不占位置
                child.layout(0, 0, 0, 0)
                continue
            }
            child.layout(x, y, x + w, y + h)
            x += w + horizontalSpacing
            lineHeight = maxOf(lineHeight, h)
        }
    }

    /**
     * Rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
     * 28 px.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
