/*
 * Builds channel rows for a list, each with a 1-based number, a name, a divider and an optional
 * custom label icon. selectedIndex decides the row colors, and local mode hides the number and
 * divider. The label shows when the channel's id, as a string, is in customLabelIds.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.mvp.bean.TvModel;

import java.util.List;
import java.util.Set;

public class SelectTvAdapter extends ListBaseAdapter<TvModel> {

    private boolean local=false;//是不是本地台
    private int selectedIndex = 0;//选中的索引
    private Set<String> customLabelIds;//自定义标签的频道id


    public SelectTvAdapter(Context context, List<TvModel> list, Set<String> customLabelIds) {
        super(context, list);
        this.customLabelIds = customLabelIds;
    }

    /**
     * Only stores the flag; rows show the change when they are next drawn, as with
     * setSelectedIndex below.
     */
    public void setDifang(boolean b) {
        local = b;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent, ViewHolder holder) {
        TvModel item = items.get(pos);
        TextView textIndex = holder.obtainView(convertView, R.id.selecttv_item_text_index);
        TextView textName = holder.obtainView(convertView, R.id.selecttv_item_text_name);
        View divider = holder.obtainView(convertView, R.id.selecttv_item_divider);
        textName.setText(item.getName());
        // Set on every row regardless of selectedIndex, which only drives the colors below.
        textName.setSelected(true);
        // Position 0 shows "1" and position 9 shows "10".
        textIndex.setText((pos + 1) + "");
        if (local) {//本地台不显示频道的序号
            textIndex.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            textIndex.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        // Both branches set colors, since a reused row view may still carry the other color.
        if (selectedIndex == pos) {
            textIndex.setTextColor(textIndex.getResources().getColor(R.color.orange));
            textName.setTextColor(textName.getResources().getColor(R.color.orange));
        } else {
            textIndex.setTextColor(textIndex.getResources().getColor(R.color.color_ffffff));
            textName.setTextColor(textName.getResources().getColor(R.color.color_ffffff));
        }
        ImageView label = holder.obtainView(convertView, R.id.custom_label);
        // televisionId is turned into its string form to match the set's entries; a null set shows
        // no labels.
        if (customLabelIds != null && customLabelIds.contains(String.valueOf(item.televisionId))) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.selecttv_item;
    }

}
