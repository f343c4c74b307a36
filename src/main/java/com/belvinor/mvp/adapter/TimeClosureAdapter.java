/*
 * Lists TimeClosureBean options with their description and a check image, which shows as checked
 * only where the bean's id equals selectId. Changing the selection through setSelectId redraws all
 * rows right away.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.TimeClosureBean;

import java.util.List;

public class TimeClosureAdapter extends BaseQuickAdapter<TimeClosureBean, TimeClosureAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts at 0, so a bean whose id is 0 is checked before any selection is made.
     */
    private int selectId = 0;

    public TimeClosureAdapter(Context context, List<TimeClosureBean> data) {
        super(R.layout.time_closure_item, data);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder helper, TimeClosureBean item) {
        renderItem(helper, item);
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        // Rebinds every row so the old check clears and the new one shows.
        notifyDataSetChanged();
    }

    protected void renderItem(MyViewHolder viewHolder, TimeClosureBean bean) {
        viewHolder.describeText.setText(bean.getDescribe());
        // Compared by id rather than by position, so reordering the list keeps the same option
        // checked.
        if (bean.getId() == selectId) {
            viewHolder.checkImage.setImageDrawable(context.getResources().getDrawable(R.drawable.time_closure_select));
        } else {
            viewHolder.checkImage.setImageDrawable(context.getResources().getDrawable(R.drawable.time_closure_nor));
        }
    }


    public class MyViewHolder extends BaseViewHolder {
        TextView describeText;
        ImageView checkImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            describeText = itemView.findViewById(R.id.time_closure_item_content);

            checkImage = itemView.findViewById(R.id.time_closure_item_image);
        }
    }
}
