package com.belvinor.utils;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {

    /**
     * True when the list shows its top, i.e. cannot scroll further up.
     */
    public static boolean isScrollToTopPosition(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(-1);
    }

    public static void scrollToTopPosition(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
