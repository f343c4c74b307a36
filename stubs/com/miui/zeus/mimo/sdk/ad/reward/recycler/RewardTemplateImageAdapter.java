// Stands in for a missing part of the MiMo ad SDK: the image adapter of the reward template carousel.
// A plain stand-in: it shows no items.
package com.miui.zeus.mimo.sdk.ad.reward.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RewardTemplateImageAdapter extends RecyclerView.Adapter<RewardTemplateImageAdapter.RecyclerTemplateViewHolder> {
    private final Context context;

    public RewardTemplateImageAdapter(Context context, List<String> imageUrls, boolean flag) {
        this.context = context;
    }

    @Override
    public RecyclerTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerTemplateViewHolder(new FrameLayout(context));
    }

    @Override
    public void onBindViewHolder(RecyclerTemplateViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class RecyclerTemplateViewHolder extends RecyclerView.ViewHolder {
        public View mAvatarBgView;
        public View mBordView;

        public RecyclerTemplateViewHolder(View itemView) {
            super(itemView);
            mAvatarBgView = new View(itemView.getContext());
            mBordView = new View(itemView.getContext());
        }
    }
}
