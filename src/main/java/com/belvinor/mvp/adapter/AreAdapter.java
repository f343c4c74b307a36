package com.belvinor.mvp.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.TwoLevelBean;

import java.util.List;

/**
 * The classifications (areas) of a column, one name a row; the row at index is shown selected.
 * A tap reports its position to the item click; the caller moves the selection.
 */
public class AreAdapter extends BaseQuickAdapter<TwoLevelBean, BaseViewHolder> {

    public interface ItemClick {
        void onItemClick(int index);
    }

    private int index = 0;
    private ItemClick itemClick;

    public AreAdapter(List<TwoLevelBean> data) {
        super(R.layout.item_are, data);
        setOnItemClickListener((adapter, view, position) -> {
            if (itemClick != null) {
                itemClick.onItemClick(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, TwoLevelBean item) {
        boolean selected = index == getItemPosition(item);
        holder.setText(R.id.item_are_name, item.getName());
        holder.setTextColor(R.id.item_are_name, ContextCompat.getColor(getContext(), selected ? R.color.orange : R.color.black));
        holder.itemView.setSelected(selected);
    }

    /**
     * Rows repaint when the caller notifies the adapter.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Selects the row of this classification and repaints; one not in the list selects none.
     */
    public void setSelect(TwoLevelBean bean) {
        index = getData().indexOf(bean);
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
