/*
 * Draws a fixed row of four outlined rounded boxes and fills the first passWordLength of them with
 * a dot. setPassWordLength is the only input, and measuring and drawing derive every size from the
 * screen density.
 */
package com.belvinor.weiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 四位密码显示框：画四个格子，已输入的位数用实心圆点表示（数字由外部键盘输入）
 */
class PasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val maxLength = 4
    private var passWordLength = 0

    private val density = resources.displayMetrics.density
    private val boxSize = 50 * density
    private val boxSpacing = 15 * density
    private val dotRadius = 6 * density
    private val corner = 6 * density

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = Color.parseColor("#DDDDDD")
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#333333")
    }
    private val rect = RectF()

    /**
     * 设置已输入的位数（0..4），超出范围的值按边界处理
     */
    fun setPassWordLength(length: Int) {
        // For example, 7 becomes 4 and -1 becomes 0, and invalidate then redraws the dots.
        passWordLength = length.coerceIn(0, maxLength)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At density 2 the boxes are 100 px and the gaps 30 px, so the wanted width is 4 * 100 + 3
        // * 30 = 490 px plus horizontal padding.
        val desiredWidth = (boxSize * maxLength + boxSpacing * (maxLength - 1)).toInt() + paddingLeft + paddingRight
        val desiredHeight = boxSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val totalWidth = boxSize * maxLength + boxSpacing * (maxLength - 1)
        // 格子整体水平居中
        val startX = paddingLeft + (width - paddingLeft - paddingRight - totalWidth) / 2f
        // Both offsets centre the row inside the padding. If the view is narrower than the row,
        // startX falls left of paddingLeft and the outer boxes are cut off.
        val top = paddingTop + (height - paddingTop - paddingBottom - boxSize) / 2f
        // Insetting by half of the 1 dp stroke keeps the whole outline inside each box's bounds.
        val half = boxPaint.strokeWidth / 2
        for (i in 0 until maxLength) {
            val left = startX + i * (boxSize + boxSpacing)
            rect.set(left + half, top + half, left + boxSize - half, top + boxSize - half)
            canvas.drawRoundRect(rect, corner, corner, boxPaint)
            if (i < passWordLength) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), dotRadius, dotPaint)
            }
        }
    }
}
