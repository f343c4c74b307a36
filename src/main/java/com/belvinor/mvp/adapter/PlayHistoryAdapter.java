/*
 * Shows play history as a list of time headers (item type 1) and entries (item type 2), each a
 * HistoryBean. An entry is either an episode of a programme, with a poster, episode number and
 * watched position, or a channel, whose logo is found the same way as on the channel list. In
 * manage mode every entry shows a checkbox whose state follows the bean's isSelected value.
 * setManageMode only stores the flag, so the list must be refreshed to show the change.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.belvinor.R;
import com.belvinor.mvp.bean.HistoryBean;
import com.belvinor.mvp.bean.TvModel;

import java.util.List;

public class PlayHistoryAdapter extends BaseMultiItemQuickAdapter {
    private Context context;
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // The raw adapter passes a plain holder, so a new MyViewHolder is built around its view on
        // every bind and looks up its views again. Every item must be a HistoryBean.
        bindItem(new MyViewHolder(helper.itemView),(HistoryBean)item);
    }

    public PlayHistoryAdapter(Context context, List<HistoryBean> data) {
        super(data);
        this.context = context;
        // These type numbers must match HistoryBean.getItemType; other types bind nothing.
        addItemType(1,R.layout.play_history_time_item);
        addItemType(2,R.layout.play_channel_history_item);
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    protected void bindItem(MyViewHolder holder, HistoryBean data) {
        int type=data.getItemType();
        if (type==1){
            holder.timeText.setText(data.getTimeContent());
        }else if (type==2){
            if (manageMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }
            // Set on every bind because a recycled checkbox keeps its last state. Only an
            // isSelected of 1 counts as checked.
            holder.selectBox.setChecked(data.getIsSelected() == 1);
            if (data.getType() == 1) {
                // getPosition is zero-based, so position 0 shows as episode 1.
                holder.titleText.setText(data.getTitle() + "  第" + (data.getPosition() + 1) + "集");
                ImageUtils.showImageCustomRoundDefault(context, holder.posterView, data.getPoster(), R.drawable.logo_default, 5);
                // Progress goes through its string form to an int, so here it must be non-null and
                // within int range for parseInt to succeed.
                int progress = Integer.parseInt(String.valueOf(data.getProgress()));
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText("观看至：" + CommonUtil.stringForTime(progress));
            } else {
                holder.titleText.setText(data.getTitle());
                TvModel model = data.getTvModel();
                // Only television type 2 shows a watched position, with a null progress shown as
                // 0. Other types hide the line and clear its text.
                if (2 == model.getTelevisionType()) {
                    int progress = 0;
                    if (data.getProgress() != null) {
                        progress = Integer.parseInt(String.valueOf(data.getProgress()));
                    }
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText("观看至：" + CommonUtil.stringForTime(progress));
                } else {
                    holder.contentText.setVisibility(View.GONE);
                    holder.contentText.setText("");
                }
                if (model.getIcon().contains("http")) {
                    ImageUtils.showImageDefault(getContext(), holder.posterView, model.getIcon(), R.drawable.channel_logo_default);
                } else {
                    // The default logo is set first so that it stays when the key is empty or has
                    // no dash. A dash-separated key such as AA-BB then loads BB.jpg from the
                    // constant logo path.
                    ImageUtils.showImageDefault(getContext(), holder.posterView, R.drawable.channel_logo_default);
                    if (!TextUtils.isEmpty(model.getKey())) {
                        String logoUrl = model.getKey();
                        if (logoUrl.contains("-")) {
                            // This three-segment key gets a set file name, because splitting would
                            // keep only its middle segment.
                            if (logoUrl.equals("CCTV-CCTV5-PLUS")) {
                                logoUrl = "http://static.tvmao.com/channel/logo/" + "CCTV5-PLUS.jpg";
                            } else {
                                logoUrl = "http://static.tvmao.com/channel/logo/" + logoUrl.split("-")[1] + ".jpg";
                            }
                            ImageUtils.showImageDefault(getContext(), holder.posterView, logoUrl, R.drawable.channel_logo_default);
                        }
                        if (logoUrl.equals("SHHAI-DONGFANG1")) {
                            ImageUtils.showImageDefault(getContext(), holder.posterView, "http://static.tvmao.com/channel/logo/" + "DONGFANG1" + ".jpg", R.drawable.channel_logo_default);
                        }
                    }
                }
            }
        }
    }
    public static class MyViewHolder extends BaseViewHolder {
        ImageView posterView;
        TextView titleText;
        TextView contentText;
        ImageView imageView;
        CheckBox selectBox;
        TextView timeText;
        public MyViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.play_channel_item_logo);
            titleText=(TextView) itemView.findViewById(R.id.play_channel_item_title);
            contentText=(TextView) itemView.findViewById(R.id.play_channel_item_content);
            imageView=(ImageView) itemView.findViewById(R.id.play_channel_item_image);
            selectBox = itemView.findViewById(R.id.history_item_cb);
            timeText=itemView.findViewById(R.id.tv_time);
        }
    }
    /**
     * Read on each bind of an entry. It starts as false, so checkboxes stay hidden until
     * setManageMode(true) is called and the list is refreshed.
     */
    private boolean manageMode=false;

}
