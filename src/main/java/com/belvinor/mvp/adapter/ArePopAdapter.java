/*
 * Shows area names in a list, with the row at curentIndex in orange and the rest white. setNewData
 * swaps the backing list and redraws, while setCurentIndex only records the index.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvinor.R;
import com.belvinor.mvp.bean.TwoLevelBean;

import java.util.List;

/**
 * 全屏选台栏里的地区列表，当前地区橙色
 */
public class ArePopAdapter extends ListBaseAdapter<TwoLevelBean> {

    private int curentIndex = 0;//选中的地区

    public ArePopAdapter(Context context, List<TwoLevelBean> list) {
        super(context, list);
    }

    /**
     * 只记下标，调用 notifyDataSetChanged 后才重绘
     */
    public void setCurentIndex(int index) {
        curentIndex = index;
    }

    public void setNewData(List<TwoLevelBean> list) {
        // The list reference itself is kept, not copied. curentIndex is not reset, so the same
        // position stays highlighted in the new list.
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView textName = holder.obtainView(convertView, R.id.are_pop_item_name);
        textName.setText(items.get(pos).getName());
        // Matching is by position: an index of 0 highlights the first row, and an index past the
        // end highlights none.
        if (curentIndex == pos) {
            textName.setTextColor(textName.getResources().getColor(R.color.orange));
        } else {
            textName.setTextColor(textName.getResources().getColor(R.color.color_ffffff));
        }
        return convertView;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.are_pop_item;
    }
}
