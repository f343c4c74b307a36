// Stands in for a missing part of the MiMo ad SDK: the layout manager of its card carousel. A plain stand-in: a LinearLayoutManager.
package com.miui.zeus.mimo.sdk.view.card;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CardStyle2LayoutManager extends LinearLayoutManager {
    public CardStyle2LayoutManager(RecyclerView recyclerView, int orientation) {
        super(recyclerView.getContext(), orientation, false);
    }
}
