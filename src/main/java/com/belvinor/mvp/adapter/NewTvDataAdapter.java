/*
 * Binds programme-guide rows (TvmaoYuGaoBean) into the yugao_item layout, each with a time, a
 * title and a state label. Every bind first resets colours and visibility, because rows are
 * recycled. It then picks the state label from the bean's state and code, the constructor flags
 * and the flag from setHaveReView. Highlighting follows the index passed to setSelect.
 * setHaveReView and setSelect only store values, so rows change only when they are next bound and
 * callers must refresh the list themselves.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.TvmaoYuGaoBean;
import com.belvinor.utils.CalendarReminderUtils;
import com.belvinor.utils.Utils;

import java.util.List;

public class NewTvDataAdapter extends BaseQuickAdapter<TvmaoYuGaoBean, NewTvDataAdapter.MyViewHolder> {
   private Context context;
    private String tvType;
    /**
     * -1 highlights no row, since every bound bean has an index of zero or more.
     */
    private int selectedPosition = -1;
    private  String channelName;
    private boolean haveReView=false;
    private  boolean noReplay=false;
    private boolean hasCopyright=false;
    private boolean replayEnabled =true;

    @Override
    protected void convert(@NonNull MyViewHolder holder, TvmaoYuGaoBean item) {
        setItemContent(holder, item);
    }

    public NewTvDataAdapter(Context context, List<TvmaoYuGaoBean> data, String channelName, String tvType,boolean noReplay,boolean hasCopyright,boolean replayEnabled) {
        super(R.layout.yugao_item, data);
        this.context = context;
        this.tvType=tvType;
        this.channelName=channelName;
        this.noReplay=noReplay;
        this.hasCopyright=hasCopyright;
        this.replayEnabled=replayEnabled;
    }

    public void setHaveReView(boolean haveReView) {
        this.haveReView = haveReView;
    }
    public void setSelect(int position) {
        selectedPosition = position;
    }
    protected void setItemContent(MyViewHolder holder, TvmaoYuGaoBean bean) {
        // indexOf compares with equals and returns the first match, so when two beans are equal
        // only the first of them can be highlighted.
        if (getData().indexOf(bean) == selectedPosition) {
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.stateText.setVisibility(View.VISIBLE);
        holder.copyrightText.setVisibility(View.GONE);
        // State 1 gets the orange label for every tvType. Other states start with empty text, and
        // only the branch below can fill them in.
        if (bean.getState()==1){
            holder.stateText.setText("直播中");
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            holder.stateText.setText("");
        }
        // States 0, 2, 3 and 4 get labels only when Utils.isYsOrWsOrAre accepts tvType.
        if (Utils.isYsOrWsOrAre(tvType)){
            // A state-0 replay label needs all four conditions: haveReView true, noReplay false,
            // code 1 and replayEnabled true.
            if (bean.getState()==0 && haveReView && !noReplay) {
                if (bean.getCode() == 1 && replayEnabled) {
                    holder.stateText.setText("回看");
                }
            }
            if (bean.getState()==2) {
                if (bean.getCode() == 1) {
                    // The label depends on whether CalendarReminderUtils finds an entry that
                    // matches the title, channel name and start time. When one is found, the label
                    // is drawn in grey.
                    boolean  hasPlayReminder= CalendarReminderUtils.INSTANCE.checkCalendarReminder(context, bean.getTitle(), channelName, bean.getStartTime());
                    if (hasPlayReminder){
                        holder.stateText.setText("已预约");
                        holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.gray_909090));
                    }else {
                        holder.stateText.setText("预约");
                    }
                }
            }
            if ((bean.getState() != 3 && bean.getState() != 4) || hasCopyright || bean.getCode() == 0) {
                if (bean.getState() == 3 && haveReView && !noReplay) {
                    if (bean.getCode() == 1 && replayEnabled) {
                        holder.stateText.setText("回看");
                    }
                }
                ////正在播放节目
                if (bean.getState() == 4) {
                    holder.stateText.setText("直播中");
                    holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                }
            } else {//版权限制
                holder.stateText.setText("");
                holder.stateText.setVisibility(View.GONE);
                holder.copyrightText.setVisibility(View.VISIBLE);
                holder.copyrightText.setText("版权限制");
            }
        }
        String playerTime=bean.getPlayerTime();
        // TextUtils.isEmpty is true for both null and an empty string, so either one shows the
        // placeholder.
        if (!TextUtils.isEmpty(playerTime)){
            holder.timeText.setText(playerTime);
        }else {
            holder.timeText.setText("---");
        }
        holder.contentText.setText(bean.getTitle());
    }
    public static class MyViewHolder extends BaseViewHolder {
        TextView timeText;
        TextView contentText;
        TextView stateText;
        TextView copyrightText;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.yugao_item_time);
            contentText = itemView.findViewById(R.id.yugao_item_content);
            stateText=itemView.findViewById(R.id.yugao_item_player_state);
            copyrightText =itemView.findViewById(R.id.yugao_item_player_copy_right);
        }
    }
}
