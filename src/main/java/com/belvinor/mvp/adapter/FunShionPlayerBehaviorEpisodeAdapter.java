/*
 * Shows episode number cells whose width depends on type and highlights the one whose number
 * equals selectRow. select(pos) stores pos + 1 and refreshes every row. setSelectRow stores the
 * value as given and does not refresh. convert casts holder and item and relies on
 * createBaseViewHolder returning MyViewHolder.
 */
package com.belvinor.mvp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.Episode;
import com.belvinor.utils.DensityUtil;

import java.util.List;

public class FunShionPlayerBehaviorEpisodeAdapter extends BaseQuickAdapter {
    public FunShionPlayerBehaviorEpisodeAdapter(List<Episode> data) {
        super(R.layout.item_player_behavior_episode, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEpisode((MyViewHolder)helper, (Episode) item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Needed so the MyViewHolder cast in convert succeeds with the raw base type.
        return new MyViewHolder(view);
    }
    private int selectRow = 0;
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectRow() {
        return selectRow;
    }

    /**
     * Unlike select, the value is not shifted by one and no refresh is triggered, so the caller
     * must pass the episode number itself and notify the adapter.
     */
    public void setSelectRow(int selectRow) {
        this.selectRow = selectRow;
    }

    public void select(int pos){
        selectRow = pos + 1;
        notifyDataSetChanged();
    }

    protected void bindEpisode(MyViewHolder holder, Episode item){
        ViewGroup.LayoutParams layoutParams = holder.titleView.getLayoutParams();
        holder.titleView.setText(String.valueOf(item.getNum()));
        // Any type other than 1, including the default 0, gives 58dp cells; type 1 gives 48dp.
        // Changing type affects only rows bound afterwards.
        if (type != 1) {
            layoutParams.width = DensityUtil.INSTANCE.dp2px(getContext(), 58);
        } else {
            layoutParams.width = DensityUtil.INSTANCE.dp2px(getContext(), 48);
        }
        holder.titleView.setLayoutParams(layoutParams);
        holder.titleView.setSelected(item.getNum() == selectRow);
    }

    public class MyViewHolder extends BaseViewHolder {
        private TextView titleView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_player_behavior_episode_title);
        }
    }
}
