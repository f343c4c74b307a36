/*
 * Shows each FeedbackRecordInfo's contents and add time as two text fields in a simple list row.
 */
package com.belvinor.mvp.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.FeedbackRecordInfo;

import java.util.List;

public class FeedbackRecordAdapter extends BaseQuickAdapter<FeedbackRecordInfo, FeedbackRecordAdapter.MyViewHolder> {

    public FeedbackRecordAdapter(List<FeedbackRecordInfo> data) {
        super(R.layout.feedback_record_item, data);
    }

    @Override
    protected void convert(MyViewHolder helper, FeedbackRecordInfo item) {
        bindRecord(helper, item);
    }

    /**
     * Called by convert for every row; both fields are overwritten each time, so recycled rows
     * keep nothing from earlier items.
     */
    protected void bindRecord(MyViewHolder helper, FeedbackRecordInfo item){
        helper.contentView.setText(item.getContents());
        helper.dateView.setText(item.getAddTime());
    }

    public class MyViewHolder extends BaseViewHolder {
        TextView contentView;
        TextView dateView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.contentView = (TextView) itemView.findViewById(R.id.feedback_record_item_content);
            this.dateView = (TextView) itemView.findViewById(R.id.feedback_record_item_date);
        }
    }
}
