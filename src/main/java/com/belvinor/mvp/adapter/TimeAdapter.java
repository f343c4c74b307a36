/*
 * Lists time strings and enlarges and selects the one equal to currentTime. convert hands each
 * item to renderItem.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;

import java.util.List;

public class TimeAdapter extends BaseQuickAdapter<String, TimeAdapter.MyViewHolder> {
    private Context context;
    private String currentTime;

    public TimeAdapter(Context context, List<String> data) {
        super(R.layout.yugao_time_item, data);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder helper, String item) {
        renderItem(helper, item);
    }

    protected void renderItem(MyViewHolder viewHolder, String time) {
        // equals is called on the item, so items must be non-null; while currentTime is null no
        // row matches. Sizes use TextView's default unit, scaled pixels: 16 for the match and 14
        // otherwise.
        if (time.equals(currentTime)) {
            viewHolder.contentText.setText(time);
            viewHolder.contentText.setSelected(true);
            viewHolder.contentText.setTextSize(16);
        } else {
            viewHolder.contentText.setText(time);
            viewHolder.contentText.setSelected(false);
            viewHolder.contentText.setTextSize(14);
        }
    }

    /**
     * Only stores the value; rows pick it up when they are rebound.
     */
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public class MyViewHolder extends BaseViewHolder {
        TextView contentText;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.yugao_time_item_content);
        }
    }
}
