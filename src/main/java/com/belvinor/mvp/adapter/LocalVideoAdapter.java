/*
 * Binds local video entries to a single-layout list. Each row shows the display name, the file
 * path and the size in megabytes, and loads a thumbnail from the file's path.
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
import com.belvinor.mvp.bean.VideoInfo;

import java.util.List;

public class LocalVideoAdapter extends BaseQuickAdapter<VideoInfo, LocalVideoAdapter.MyViewHolder> {

    private Context context;

    public LocalVideoAdapter(Context context, List<VideoInfo> data){
        super(R.layout.item_localvideo,data);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder holder, VideoInfo item) {
        bindVideo(holder,item);
    }

    protected void bindVideo(MyViewHolder helper, VideoInfo info){
        helper.displayName.setText(info.getDisplayName());
        helper.path.setText(info.getPath());
        // The float is printed in full, so 1,500,000 bytes shows as "1.4305115M".
        helper.size.setText(toMegabytes(info.getSize())+"M");

        // The thumbnail is loaded from the video's file path, not from a separate image.
        ImageUtils.showImage(context,helper.thumbnail,info.getPath());
    }

    /**
     * Bytes divided by 1024 * 1024, in MiB. For example, 1,572,864 bytes gives 1.5.
     */
    private static float toMegabytes(long bytes){
        return  (bytes / (1024f * 1024f)) ;
    }

    public class MyViewHolder extends BaseViewHolder {
        ImageView thumbnail;
        TextView displayName;
        TextView path;
        TextView size;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.item_localvideo_img);
            displayName = view.findViewById(R.id.item_localvideo_displayname);
            path = view.findViewById(R.id.item_localvideo_path);
            size = view.findViewById(R.id.item_localvideo_size);
        }
    }
}
