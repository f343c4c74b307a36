/*
 * Shows a schedule of TvmaoYuGaoBean entries, each with a time, a title and a state line. An entry
 * with state 1 gets the state label and orange text; any other state clears the label and grays
 * all three texts. convert wraps the bound view in a fresh MyViewHolder on each call and passes it
 * to renderItem.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.TvmaoYuGaoBean;

import java.util.List;

public class YuGaoAdapter extends BaseQuickAdapter<TvmaoYuGaoBean, BaseViewHolder> {
    private Context context;

    public YuGaoAdapter(Context context, List<TvmaoYuGaoBean> data) {
        super(R.layout.yugao_item, data);
        this.context = context;
    }

    protected void renderItem(MyViewHolder viewHolder, TvmaoYuGaoBean bean) {
        // Both branches set every text and color, so a reused row never keeps the highlight of an
        // earlier entry.
        if (bean.getState() == 1) {
            viewHolder.stateText.setText("正在播放");
            viewHolder.timeText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            viewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            viewHolder.stateText.setText("");
            viewHolder.timeText.setTextColor(ContextCompat.getColor(context, R.color.gray_909090));
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_909090));
            viewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.gray_909090));
        }
        viewHolder.timeText.setText(bean.getPlayerTime());
        viewHolder.titleText.setText(bean.getTitle());
    }


    @Override
    protected void convert(BaseViewHolder helper, TvmaoYuGaoBean item) {
        // The holder is built anew on each bind from the same item view, running its three lookups
        // every time; the holder the list keeps is the library's default one.
        MyViewHolder viewHolder = new MyViewHolder(helper.itemView);
        renderItem(viewHolder, item);
    }

    public class MyViewHolder extends BaseViewHolder {
        TextView timeText;
        TextView titleText;
        TextView stateText;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.yugao_item_time);
            titleText = itemView.findViewById(R.id.yugao_item_content);
            stateText = itemView.findViewById(R.id.yugao_item_player_state);
        }
    }
}
