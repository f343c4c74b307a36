/*
 * Gives grid items offsets from their adapter position alone, so that inner gaps equal space and
 * every column gives up the same width. The column maths assumes each item fills exactly one of
 * spanCount columns.
 */
package com.belvinor.weiget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表等分间距：列与列、行与行之间留 space，各列宽度相同，外边缘不留白
 */
public class EvenItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    /**
     * @param space     间距（px）
     * @param spanCount 列数
     */
    public EvenItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, keep the offsets passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // 每列分到的左右留白之和都是 space * (spanCount - 1) / spanCount
        outRect.left = column * space / spanCount;
        // With space 30 and spanCount 3, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, so each inner gap adds up to 30.
        outRect.right = space - (column + 1) * space / spanCount;
        // Only positions below spanCount, the first row, get no top gap.
        outRect.top = position >= spanCount ? space : 0;
    }
}
