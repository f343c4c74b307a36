/*
 * Lists MovieBean entries as cover, title and a count/state label. The adapter uses the raw
 * BaseQuickAdapter type, so it overrides createBaseViewHolder to produce its own holder, and
 * convert casts both the holder and the item before handing them to bindMovie.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.belvinor.R;
import com.belvinor.mvp.bean.MovieBean;

import java.util.ArrayList;

public class FunShionChannelListAdapter extends BaseQuickAdapter {

    private Context context;
    public FunShionChannelListAdapter(Context context, ArrayList<MovieBean> data) {
        super(R.layout.adapter_funshion_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every element must be a MovieBean; anything else throws ClassCastException here.
        MovieBean info = (MovieBean) item;
        bindMovie(((MyViewHolder)helper), info);
    }
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MyViewHolder(view);
    }
    protected void bindMovie(MyViewHolder helper, MovieBean item){
        helper.stateView.setText(item.getTotalNumStr());
        helper.titleView.setText(item.getName());
        // The trailing 3 is the corner argument passed to the helper, and por_logo_default is the
        // fallback drawable.
        ImageUtils.showImageCustomRoundDefault(context,helper.cover,item.getVerticallyImg(),R.drawable.por_logo_default,3);
    }

    public static class MyViewHolder extends BaseViewHolder {
        ImageView cover;
        TextView stateView;
        TextView titleView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.item_drama_cover_iv);
            this.stateView = (TextView) itemView.findViewById(R.id.item_drama_state_tv);
            this.titleView = (TextView) itemView.findViewById(R.id.item_drama_title_tv);
        }
    }
}
