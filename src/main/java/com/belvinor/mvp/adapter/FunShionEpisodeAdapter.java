/*
 * Shows a row of fixed-width episode number cells and highlights the selected one. The selection
 * is kept 1-based: select(pos) stores pos + 1, and a cell is selected when its Episode number
 * equals that value. Both onBindViewHolder overrides funnel into a typed overload. There, an empty
 * payload list goes through convert and bindEpisode, while an Integer payload does a partial
 * update of the label and, for UPDATE_STATE, the selection.
 */
package com.belvinor.mvp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.Episode;
import com.belvinor.utils.DensityUtil;

import java.util.List;

public class FunShionEpisodeAdapter extends BaseQuickAdapter {
    /**
     * Payload key for a partial rebind that also refreshes the selected state.
     */
    public static final int UPDATE_STATE = 101;
    private int type = 0;
    /**
     * Zero matches no cell as long as episode numbers start at 1.
     */
    private int selectRow = 0;

    public FunShionEpisodeAdapter(List<Episode> data) {
        super(R.layout.item_player_episode, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEpisode((MyViewHolder) helper, (Episode) item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        onBindViewHolder((MyViewHolder) holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions, List payloads) {
        onBindViewHolder((MyViewHolder) holder, positions, payloads);
    }

    public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // Goes to the base class's full bind, which ends in convert and bindEpisode.
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                int key = (int) payloads.get(0);
                Episode episode = (Episode) getData().get(position);
                // Here the label is position + 1, while a full bind shows getNum(); at position 4
                // the label reads 5 whatever the episode number is.
                holder.titleView.setText(String.valueOf(position+1));
                if (key == UPDATE_STATE) {
                    holder.titleView.setSelected(episode.getNum() == selectRow);
                }
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void select(int pos) {
        // Example: select(2) sets selectRow to 3, so after the full refresh only the episode whose
        // getNum() is 3 is drawn selected.
        selectRow = pos + 1;
        notifyDataSetChanged();
    }

    private void reset() {

    }

    protected void bindEpisode(MyViewHolder holder, Episode episode) {
        ViewGroup.LayoutParams layoutParams = holder.titleView.getLayoutParams();
        holder.titleView.setText(String.valueOf(episode.getNum()));
        // The width is forced to 48dp on every bind, overriding the layout's own width.
        layoutParams.width = DensityUtil.INSTANCE.dp2px(getContext(), 48);
        holder.titleView.setLayoutParams(layoutParams);
        holder.titleView.setSelected(episode.getNum() == selectRow);
    }

    public class MyViewHolder extends BaseViewHolder {
        private TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_player_episode_title);
        }
    }
}
