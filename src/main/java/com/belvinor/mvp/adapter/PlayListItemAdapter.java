/*
 * Renders a list of TvClassModel rows, each showing its title, and marks the one whose item key
 * equals the stored itemIndex. The selected row shows its select view and draws larger, centered
 * text filled with a two-color gradient. Every other row hides the select view, goes back to the
 * layout's gravity and drops the gradient. Binding runs from convert to renderItem, and
 * createBaseViewHolder supplies MyViewHolder so that the cast in convert holds.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.TvClassModel;
import com.belvinor.utils.ResourcesUtils;

import java.util.List;

public class PlayListItemAdapter extends BaseQuickAdapter<TvClassModel, BaseViewHolder> {
    private Context context;
    /**
     * Key of the selected row, matched against TvClassModel.item. It starts empty, and a null key
     * matches no row.
     */
    private String itemIndex="";


    public PlayListItemAdapter(Context context, List<TvClassModel> data) {
        super(R.layout.play_list_item_layout, data);
        this.context = context;
    }


    /**
     * Only stores the key; rows pick it up the next time they are bound.
     */
    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }


    protected void renderItem(MyViewHolder viewHolder, TvClassModel model) {
        viewHolder.contentText.setText(model.title);
        if (itemIndex != null && itemIndex.equals(model.item)) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            int size = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
            viewHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            viewHolder.contentText.setGravity(Gravity.CENTER);
            viewHolder.contentText.setTextColor(ResourcesUtils.getColor(context, R.color.skin_tab_layout_selected));

            // Both specs are UNSPECIFIED so measure reports the text's natural size at the new
            // size, not a size limited by the parent; that size sets the span of the gradient.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            viewHolder.contentText.measure(w, h);
            int height = viewHolder.contentText.getMeasuredHeight();
            int width = viewHolder.contentText.getMeasuredWidth();

            // The gradient runs from the top-left corner to the measured bottom-right, so text
            // measured at 200 by 40 pixels blends from the start color at (0,0) to the end color
            // at (200,40), and CLAMP holds the end colors beyond that. While a shader is set on
            // the paint, it takes the place of the text color when drawing.
            Shader shader = new LinearGradient(0, 0, width, height, ResourcesUtils.getColor(context, R.color.skin_tab_layout_text_start_color)
                    , ResourcesUtils.getColor(context, R.color.skin_tab_layout_text_end_color),
                    Shader.TileMode.CLAMP);
            viewHolder.contentText.getPaint().setShader(shader);

            viewHolder.contentText.invalidate();


        } else {
            viewHolder.selectView.setVisibility(View.GONE);
            int size = context.getResources().getDimensionPixelSize(R.dimen.sp14);
            viewHolder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            viewHolder.contentText.setGravity(viewHolder.defaultGravity);
            viewHolder.contentText.setTextColor(ResourcesUtils.getColor(context, R.color.skin_tab_layout_text_color));
            // Holders are reused, so the gradient from an earlier selected binding has to be
            // removed here or it would keep painting this row.
            viewHolder.contentText.getPaint().setShader(null);
            viewHolder.contentText.invalidate();
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, TvClassModel item) {
        MyViewHolder viewHolder = (MyViewHolder) helper;

        renderItem(viewHolder, item);
    }

    public static class MyViewHolder extends BaseViewHolder {

        TextView contentText;

        View selectView;

        /**
         * Gravity from the inflated layout, read before any binding changes it, so unselected rows
         * can return to it.
         */
        int defaultGravity;

        public MyViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.play_item_content);
            defaultGravity = contentText.getGravity();

            selectView = itemView.findViewById(R.id.play_item_select);
        }
    }
}
