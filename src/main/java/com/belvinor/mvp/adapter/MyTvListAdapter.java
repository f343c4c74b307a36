/*
 * Lists the user's own TV entries, with a play button and a modify button on each row. Play starts
 * LivePlayerActivity with the entry's URL, and modify opens CustomAddTvActivity with the model and
 * its position in the list.
 */
package com.belvinor.mvp.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.MyTvModel;
import com.belvinor.mvp.view.activity.CustomAddTvActivity;
import com.belvinor.mvp.view.activity.LivePlayerActivity;

import java.util.List;

public class MyTvListAdapter extends BaseQuickAdapter<MyTvModel, MyTvListAdapter.MyViewHolder> {

    public MyTvListAdapter(List<MyTvModel> data){
        super(R.layout.custom_tv_item,data);
    }

    @Override
    protected void convert(MyViewHolder holder, MyTvModel item) {
        bindItem(holder,item);
    }

    protected void bindItem(MyViewHolder helper, MyTvModel model){
        helper.title.setText(model.getName());

        // Listeners are set again on each bind, so a recycled row always acts on the model now
        // bound to it.
        helper.playButton.setOnClickListener(view -> openPlayer(model, view));

        helper.modifyButton.setOnClickListener(view -> openModifyPage(model, view));
    }

    /**
     * The entry URL is passed as both "path" and "from", and "customTv" tells the player what kind
     * of source it is playing.
     */
    private void openPlayer(MyTvModel model, View view) {
        Intent intent = new Intent(getContext(), LivePlayerActivity.class);
        intent.putExtra("path", model.getUrl());
        intent.putExtra("from", model.getUrl());
        intent.putExtra("title", model.getName());
        intent.putExtra("playerType", "customTv");
        getContext().startActivity(intent);
    }

    /**
     * The index is the model's current position in the adapter's data, or -1 if the model is no
     * longer there. The model travels as an extra, so it must be Serializable or Parcelable.
     */
    private void openModifyPage(MyTvModel model, View view) {
        Intent intent = new Intent(getContext(), CustomAddTvActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("index", getItemPosition(model));
        getContext().startActivity(intent);
    }

    public class MyViewHolder extends BaseViewHolder {
        TextView title;
        TextView playButton;
        TextView modifyButton;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_title);
            playButton = (TextView) view.findViewById(R.id.tv_player);
            modifyButton = (TextView) view.findViewById(R.id.tv_modify);
        }
    }
}
