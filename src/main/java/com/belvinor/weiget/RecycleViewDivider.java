/*
 * Reserves dividerHeight pixels after each item and paints a solid bar there. getItemOffsets and
 * onDraw branch on the same orientation value, so the reserved gap and the painted bar always sit
 * on the same side of the item.
 */
package com.belvinor.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 纯色分割线
 * orientation 为 LinearLayoutManager.HORIZONTAL 时在每项下方画横线（竖向列表），
 * 为 LinearLayoutManager.VERTICAL 时在每项右侧画竖线（横向列表）
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerHeight;
    private final Paint paint;

    /**
     * @param context       上下文
     * @param orientation   LinearLayoutManager.HORIZONTAL 或 LinearLayoutManager.VERTICAL
     * @param dividerHeight 分割线粗细（px）
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Any other orientation value is rejected here, so the else branches below always mean
        // VERTICAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item, including the last, gets the gap below it, and none above it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Item decorations draw in onDraw before the item views, so the bars sit underneath the
        // items.
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only children currently attached to the RecyclerView get a bar.
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so this cast holds.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child whose bottom is at 200, with a bottom margin of 10 and a
            // dividerHeight of 2, gets a bar from 210 to 212.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerHeight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same rule sideways: the bar starts at the child's right edge plus its right margin
            // and is dividerHeight wide.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerHeight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
