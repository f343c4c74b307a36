package com.belvinor.mvp.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.ClassifyInfo;

import java.util.List;

/**
 * Feedback categories, one tile each in the grid of MoreFeedbackActivity, showing the category's
 * text; the screen opens the feedback form for the tile clicked.
 */
public class ClassifyAdapter extends BaseQuickAdapter<ClassifyInfo, BaseViewHolder> {

    public ClassifyAdapter(Context context, List<ClassifyInfo> data) {
        super(R.layout.item_feedback_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyInfo item) {
        helper.setText(R.id.item_feedback_classify_content, item.getContent());
    }
}
