/*
 * Binds each ClassifyInfo's content into one of two text views in a feedback list row, chosen by
 * the adapter's type string. Rows are produced by BaseQuickAdapter, which calls convert and then
 * bindInfo for each item. The last item in the data gets fresh layout params with fixed dp
 * margins, and every other row is restored to the params captured when its holder was built, so
 * recycled rows do not keep the last row's margins.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.belvinor.R;
import com.belvinor.mvp.bean.ClassifyInfo;

import java.util.List;

public class FBAdapter extends BaseQuickAdapter<ClassifyInfo, FBAdapter.MyViewHolder> {

    private Context context;
    /**
     * Switches all rows at once: "H" shows contentH and any other value shows contentP; it must
     * not be null, since equals is called on it.
     */
    private String type;
    public FBAdapter(Context context, List<ClassifyInfo> data, String type) {
        super(R.layout.feedback_item, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(MyViewHolder helper, ClassifyInfo item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(MyViewHolder helper, ClassifyInfo item){
        if(type.equals("H")){
            helper.contentH.setText(item.getContent());
            helper.contentH.setVisibility(View.VISIBLE);
            helper.contentP.setVisibility(View.GONE);
        }else {
            helper.contentP.setText(item.getContent());
            helper.contentP.setVisibility(View.VISIBLE);
            helper.contentH.setVisibility(View.GONE);
        }
        // Detects the last row by value: with 5 items, the item at index 4 (5 - 1) gets the
        // margins. indexOf returns the first equal element, so an earlier duplicate of the last
        // item makes the last row take the default branch.
        if(getData().indexOf(item) == getData().size() - 1){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ImageUtils.dip2px(context,20);
            layoutParams.topMargin = ImageUtils.dip2px(context,15);
            layoutParams.bottomMargin = ImageUtils.dip2px(context,15);
            if(type.equals("H")){
                helper.contentH.setLayoutParams(layoutParams);
            }else {
                helper.contentP.setLayoutParams(layoutParams);
            }
        }else {
            // Both views are reset because a recycled holder may still carry the margin params set
            // while it showed the last row.
            helper.contentH.setLayoutParams(helper.defaultParamsH);
            helper.contentP.setLayoutParams(helper.defaultParamsP);
        }
    }
    /**
     * Changes only later binds; rows already on screen keep their view until the caller refreshes
     * the adapter.
     */
    public void setType(String type){this.type = type;}
    public class MyViewHolder extends BaseViewHolder {
        TextView contentH;
        TextView contentP;
        ViewGroup.LayoutParams defaultParamsH;
        ViewGroup.LayoutParams defaultParamsP;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.contentH = (TextView) itemView.findViewById(R.id.feedback_item_content_h);
            this.contentP = (TextView) itemView.findViewById(R.id.feedback_item_content_p);
            // Captured before bindInfo ever replaces the params, so these stay the layout's
            // original params for reuse.
            this.defaultParamsH = contentH.getLayoutParams();
            this.defaultParamsP = contentP.getLayoutParams();
        }
    }
}
