/*
 * Lists TvLineBean playback lines, each with a text label and a screen tag. In custom-label mode
 * every row shows a fixed custom-line label and no tag; otherwise the label is built from the
 * source operator. When highlightSelected is on, the row at mCurentIndex is drawn orange and its
 * tag is marked selected.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.TvLineBean;

import java.util.List;

public class TvLineAdapter extends BaseQuickAdapter<TvLineBean, TvLineAdapter.MyViewHolder> {
    private Context context;
    /**
     * When false, renderItem sets no color or tag selection, so rows keep what the layout or an
     * earlier binding gave them.
     */
    private boolean highlightSelected = true;
    private int mCurentIndex = 0;
    private boolean customLabel;//是否是自定义标签

    public TvLineAdapter(Context context, List<TvLineBean> data, boolean highlightSelected, boolean customLabel) {
        super(R.layout.text, data);
        this.context = context;
        this.highlightSelected = highlightSelected;
        this.customLabel = customLabel;
    }

    public void setCustomLabel(boolean customLabel) {
        this.customLabel = customLabel;
    }

    @Override
    protected void convert(MyViewHolder helper, TvLineBean item) {
        renderItem(helper, item);
    }

    public void setmCurentIndex(int index) {
        this.mCurentIndex = index;
    }

    protected void renderItem(MyViewHolder viewHolder, TvLineBean model) {
        if (customLabel) {
            viewHolder.lineText.setText("自定义线路");
        } else {
            // A non-empty operator gets the suffix appended, so operator "A" gives "A线路"; an empty
            // or null operator keeps the default label.
            String type = "普通线路";
            if (!TextUtils.isEmpty(model.getSourceOperator())) {
                type = model.getSourceOperator() + "线路";
            }
            viewHolder.lineText.setText(type);
        }
        // The tag shows only for a screen status of 1 outside custom mode.
        if (model.getScreenStatus() == 1 && !customLabel) {
            viewHolder.screenTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.screenTag.setVisibility(View.GONE);
        }

        if (highlightSelected) {
            // getItemPosition finds the model's place in the data, so mCurentIndex is a list
            // position; setmCurentIndex only stores it until rows are rebound.
            if (mCurentIndex == getItemPosition(model)) {
                viewHolder.lineText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                viewHolder.screenTag.setSelected(true);
            } else {
                viewHolder.lineText.setTextColor(Color.WHITE);
                viewHolder.screenTag.setSelected(false);

            }

        }
    }


    public class MyViewHolder extends BaseViewHolder {

        TextView lineText;
        AppCompatTextView screenTag;

        public MyViewHolder(View itemView) {
            super(itemView);
            lineText = itemView.findViewById(R.id.tv_text);
            screenTag = itemView.findViewById(R.id.screen_tv);
        }
    }
}
