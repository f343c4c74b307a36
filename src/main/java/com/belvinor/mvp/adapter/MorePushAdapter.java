/*
 * Binds recommended entries to icon-and-title cells and supports the list library's load-more
 * module. An entry whose jump URL is "jump_more" is shown as a fixed "more" cell; every other
 * entry loads its icon from the model.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.belvinor.R;
import com.belvinor.mvp.bean.ItemManage;

import java.util.List;

public class MorePushAdapter extends BaseQuickAdapter<ItemManage, MorePushAdapter.MyViewHolder> implements LoadMoreModule {

    private Context context;
    private String tag;

    public MorePushAdapter(Context context, List<ItemManage> data){
        super(R.layout.more_push_item,data);
        this.context = context;
    }

    public MorePushAdapter(Context context, List<ItemManage> data, String tag){
        super(R.layout.more_push_item,data);
        this.context = context;
        this.tag = tag;
    }

    @Override
    protected void convert(MyViewHolder holder, ItemManage item) {
        bindItem(holder,item);
    }

    protected void bindItem(MyViewHolder helper, ItemManage model){
        // getJumpUrl must not return null here. The sentinel value stands for the trailing "more"
        // entry, which uses a built-in drawable instead of a remote icon.
        if(model.getJumpUrl().equals("jump_more")){
            helper.title.setText("更多");
            helper.icon.setImageResource(R.drawable.more_tuijain);
        }else{
            // Normal entries use the model's icon URL and name.
            ImageUtils.showImage(context,helper.icon,model.getIcon());

            helper.title.setText(model.getName());
        }
    }

    public class MyViewHolder extends BaseViewHolder {
        ImageView icon;
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.more_push_icon);
            title = (TextView) view.findViewById(R.id.more_push_title);
        }
    }
}
