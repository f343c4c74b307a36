/*
 * Lists TvLineBean playback lines, building each label from the room name and the line's source
 * operator. A screen tag shows for lines whose screen status is 1. The row at currentIndex gets
 * orange text and a selected tag, and every other row gets black text. With customLabel set, every
 * label becomes a fixed text and the screen tag is hidden.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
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

public class LineAdapter extends BaseQuickAdapter<TvLineBean, LineAdapter.MyViewHolder> {

    private Context context;
    private String roomName;
    private int currentIndex = 0;

    /**
     * Public and read on every bind, so changing it takes effect at the next refresh.
     */
    public boolean customLabel = false;
    public LineAdapter(Context context, List<TvLineBean> data, String roomName, boolean customLabel) {
        super(R.layout.line_item, data);
        this.context = context;
        this.roomName = roomName;
        this.customLabel = customLabel;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    @Override
    protected void convert(MyViewHolder helper, TvLineBean item) {
        bindLine(helper, item);
    }

    protected void bindLine(MyViewHolder helper, TvLineBean item) {
        // Label example: roomName "A" with operator "B" gives "A-B线路"; an empty or null operator
        // gives "A-普通线路"; customLabel replaces both with "自定义线路".
        String tempName = roomName + "-普通线路";
        if(!TextUtils.isEmpty(item.getSourceOperator())){
            tempName = roomName + "-" + item.getSourceOperator() + "线路";
        }
        if(customLabel) {
            tempName = "自定义线路";
        }
        if(item.getScreenStatus() == 1 && !customLabel){
            helper.screenTag.setVisibility(View.VISIBLE);
        }else {
            helper.screenTag.setVisibility(View.GONE);
        }

        helper.lineContent.setText(tempName);
        // getItemPosition finds the item's index in the data, so the item at index currentIndex is
        // highlighted; the tag's selected state is set in both branches so recycled rows do not
        // keep it.
        if (currentIndex == getItemPosition(item)) {
            helper.lineContent.setTextColor(ContextCompat.getColor(context,R.color.orange));
            helper.screenTag.setSelected(true);
        }else {
            helper.lineContent.setTextColor(ContextCompat.getColor(context,R.color.black));
            helper.screenTag.setSelected(false);
        }
    }

    /**
     * Only stores the index; rows show the new highlight after the caller notifies the adapter.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }
    public class MyViewHolder extends BaseViewHolder {
        TextView lineContent;
        AppCompatTextView screenTag;
        public MyViewHolder(View view) {
            super(view);
            lineContent = view.findViewById(R.id.line_content);
            screenTag = view.findViewById(R.id.screen_tv);
        }
    }
}
