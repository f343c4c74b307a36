/*
 * Shows the playback lines (live sources) of one TvModel as a list, lets the user pick one, and
 * keeps the list in step with the player through EventBus. initView registers for events, reads
 * the arguments and builds lineAdapter only when the player type is not "tv", "game" or "customTv"
 * and a model was passed. Otherwise lineAdapter stays null and every event handler returns at
 * once. A tap goes through switchLine, which moves the highlight, hands the chosen index to the
 * callback and posts a RefreshEvent. TvLineEvent, PlayLineEvent and PlayLineIndexEvent replace the
 * list, rebuild it from the current model, or move the highlight.
 */
package com.belvinor.mvp.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.PlayLineEvent;
import com.belvinor.eventbus.PlayLineIndexEvent;
import com.belvinor.eventbus.RefreshEvent;
import com.belvinor.eventbus.TvLineEvent;
import com.belvinor.interfaces.TvPlayItemPCallback;
import com.belvinor.mvp.adapter.LineAdapter;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.TvUtils;
import com.belvinor.weiget.RecycleViewDivider;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayLineFragment extends BaseFragment {

    String name;
    String className;
    String playerType;
    TvModel tvModel;
    LineAdapter lineAdapter;
    /**
     * Index of the line the user last tapped; it is passed to the callback and to the
     * RefreshEvent.
     */
    private int currentIndex;
    /**
     * Set through setListener and may still be null when a tap or a projection reset happens, so
     * each use checks it first.
     */
    TvPlayItemPCallback callback;

    @Override
    public int layoutId() {
        return R.layout.playline_fragment;
    }

    @Override
    public void initView(View view) {
        // Registration happens before the early returns below, so a fragment that builds no list
        // is still subscribed until onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if(bundle!=null){
            name = bundle.getString("name");
            className = bundle.getString("className");
            playerType = bundle.getString("playerType");
            tvModel = bundle.getParcelable("tvModel");
        }

        // Returning here leaves lineAdapter null; the @Subscribe handlers rely on that null check
        // to ignore events.
        if (!TextUtils.isEmpty(playerType) && playerType.equals("tv")) {
            return;
        }

        if (!TextUtils.isEmpty(playerType) && (playerType.equals("game") || playerType.equals("customTv") || playerType.equals("tv")) ) {
            return;
        }

        if(tvModel == null){
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.play_line_rv);
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(TvMainApplication.APPLICTIONCONTEXT);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0, 1, Color.parseColor("#eeeeee")));

        boolean customLabel;
        // The custom label is on only when the saved set contains this model's id as a string, for
        // example id 42 matching "42"; a missing set counts as not custom.
        Set<String> playStrings =  KeyValueStore.decodeStringSet(Const.MY_CUSTOM_TV);
        if (playStrings == null || !playStrings.contains(String.valueOf(tvModel.getTelevisionId()))) {
            customLabel = false;
        }else {
            customLabel = true;
        }

        lineAdapter = new LineAdapter(getContext(), TvUtils.INSTANCE.getLiveSourceList(tvModel),tvModel.getName(),customLabel);
        recyclerView.setAdapter(lineAdapter);
        // Position here is the adapter row, which becomes the line index sent to the player.
        lineAdapter.setOnItemClickListener((adapter, view1, position) -> switchLine(adapter, view1, position));
    }

    private void switchLine(BaseQuickAdapter adapter, View view, int position) {
        Context context = getContext();
        if (ConstParams.getInstance().isInProjection() && context != null) {
            if(!CommonUtil.isWifiConnected(context)) {
                if (callback != null) {
                    callback.destroy();
                    callback.callback(tvModel, 0);
                }
                return;
            }
        }
        if (context != null) {
            TD.INSTANCE.reportTdVertical(context, className, "切换线路");
        }
        // The highlight is updated before the callback runs, so the list already shows the new
        // line when the player switches.
        currentIndex = position;
        lineAdapter.setCurrentIndex(currentIndex);
        lineAdapter.notifyDataSetChanged();
        if (callback != null) {
            callback.destroy();
            callback.callback(tvModel, currentIndex);
        }
        // Tells other subscribers which model and line index are now playing; the remaining
        // arguments are fixed placeholders for this path.
        EventBus.getDefault().post(new RefreshEvent(tvModel, currentIndex, -1, -1, -1L, "", false));

    }

    /**
     * 更新播放线路
     */
    @Subscribe
    public void updateLineEvent(TvLineEvent tvLineEvent) {
        if (lineAdapter == null) {
            return;
        }
        tvModel = ConstParams.getInstance().getTvModel();
        // The model is re-read from ConstParams, and the new line list is applied only when the
        // event's television id equals that model's id as a string.
        if (tvLineEvent.getTelevisionId().equals(String.valueOf(tvModel.televisionId))) {
            lineAdapter.setNewInstance(tvLineEvent.getTvLineListBean().getListBeans());
        }
    }

    /**
     * 更新播放
     */
    @Subscribe
    public void playLineEvent(PlayLineEvent playLineEvent) {
        if (lineAdapter == null) {
            return;
        }
        // Rebuilds everything from the shared current model: room name, custom label and the full
        // source list, in case the channel changed.
        tvModel = ConstParams.getInstance().getTvModel();
        lineAdapter.setRoomName(tvModel.getName());

        boolean customLabel;
        Set<String> playStrings =  KeyValueStore.decodeStringSet(Const.MY_CUSTOM_TV);
        if (playStrings == null || !playStrings.contains(String.valueOf(tvModel.getTelevisionId()))) {
            customLabel = false;
        }else {
            customLabel = true;
        }
        lineAdapter.customLabel = customLabel;
        lineAdapter.setNewInstance(TvUtils.INSTANCE.getLiveSourceList(tvModel));
    }



    @Subscribe
    public void playLineIndexEvent(PlayLineIndexEvent rulerEvent) {
        if (lineAdapter == null) {
            return;
        }
        // The highlighted row is taken from ConstParams rather than from the event, so it follows
        // whatever line the player recorded.
        int currentLine = ConstParams.getInstance().getCurrentLine();
        lineAdapter.setCurrentIndex(currentLine);
        lineAdapter.notifyDataSetChanged();
    }

    public void setListener(TvPlayItemPCallback callback){
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the bus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * The bundle keys must match the ones initView reads, or the fragment starts with null fields
     * and shows no list.
     */
    public static PlayLineFragment newInstance(String name, String className, TvModel tvModel, String playerType) {
        PlayLineFragment playLineFragment = new PlayLineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("className", className);
        bundle.putString("playerType", playerType);
        bundle.putParcelable("tvModel", tvModel);
        playLineFragment.setArguments(bundle);
        return playLineFragment;
    }

    @Override
    protected void lazyInit() {

    }

}
