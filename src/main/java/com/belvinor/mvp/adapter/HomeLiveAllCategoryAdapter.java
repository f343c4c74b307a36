/*
 * Lists category names and paints the one equal to categoryName with a gradient text shader, while
 * every other row has its shader cleared. The holder type comes from the createBaseViewHolder
 * override, which makes the cast in convert safe. setCategoryName only stores the name, so the
 * highlight moves only after the caller refreshes the adapter.
 */
package com.belvinor.mvp.adapter;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.utils.ResourcesUtils;

import java.util.List;

public class HomeLiveAllCategoryAdapter extends BaseQuickAdapter {

    /**
     * The constructor may overwrite this default, and the value must not be null, since equals is
     * called on it during binding.
     */
    private String categoryName = "";
    public HomeLiveAllCategoryAdapter(List<String> data, String categoryName) {
        super(R.layout.item_home_live_category, data);
        this.categoryName = categoryName;
    }

    public void setCategoryName(String name){
        this.categoryName = name;
    }
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        String category = (String) item;
        bindCategory(((MyViewHolder)helper), category);
    }

    protected void bindCategory(MyViewHolder helper, String item){
        helper.titleView.setText(item);
        if (categoryName.equals(item)) {
            // The gradient runs diagonally from (0, 0) to (textSize, textSize); with CLAMP, glyphs
            // beyond that square take the end colour. At a 40px text size, only the first 40px
            // blend.
            LinearGradient linearGradient = new LinearGradient(
                    0,
                    0,
                    helper.titleView.getPaint().getTextSize(),
                    helper.titleView.getPaint().getTextSize(),
                    ResourcesUtils.getColor(getContext(), R.color.skin_home_navigation_start_color),
                    ResourcesUtils.getColor(getContext(), R.color.skin_home_navigation_end_color),
                    Shader.TileMode.CLAMP
            );
            helper.titleView.getPaint().setShader(linearGradient);
        } else {
            // The shader lives on the TextView's Paint, so a recycled row would keep the gradient
            // unless it is cleared here; invalidate forces a redraw with the plain paint.
            helper.titleView.getPaint().setShader(null);
            helper.titleView.invalidate();
        }
    }

    public static class MyViewHolder extends BaseViewHolder {
        TextView titleView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_home_live_category_title);
        }
    }
}
