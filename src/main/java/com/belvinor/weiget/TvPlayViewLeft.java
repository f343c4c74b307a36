/*
 * Shows a focusable popup on the left edge that holds a RecyclerView of lines. update() reloads
 * the list from the shared ConstParams state and from MMKV on every call. show() only displays
 * what the last update() loaded, so a caller whose channel has changed should call update() first.
 * A click goes through onLineClick, which reports the action, moves the highlight, hands the same
 * model and position to the listener and to the EventBus, and then dismisses.
 */
package com.belvinor.weiget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.RefreshEvent;
import com.belvinor.interfaces.TvPlayItemCallback;
import com.belvinor.mvp.adapter.TvLineAdapter;
import com.belvinor.mvp.bean.TvLineBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.utils.TvUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Left-hand line picker popup of the full-screen player. It lists the lines of the playing channel
 * (ConstParams' model) with the current line highlighted; picking one calls the listener, posts a
 * RefreshEvent for that line and closes the popup.
 */
public class TvPlayViewLeft {
    private final Context context;
    /**
     * 布局悬浮窗
     */
    public PopupWindow popLeft;
    private TvLineAdapter lineAdapter;
    private TvPlayItemCallback itemCallback;
    private TvModel tvModel;
    private final String playPageName = "频道播放页";

    public TvPlayViewLeft(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.playview_left, null);
        popLeft = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A colour of 0 gives a fully transparent background, so only the inflated layout is
        // visible. Outside-touchable below lets a touch outside the popup dismiss it.
        popLeft.setBackgroundDrawable(new ColorDrawable(0));
        popLeft.setFocusable(true);
        popLeft.setTouchable(true);
        popLeft.setOutsideTouchable(true);

        RecyclerView lineList = layout.findViewById(R.id.left_line_list);
        lineList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty and is filled by the update() call at the end of initViews, so
        // it must exist before that call.
        lineAdapter = new TvLineAdapter(context, new ArrayList<>(), true, false);
        lineList.setAdapter(lineAdapter);
        // The position is an index into the list that the last update() gave the adapter.
        lineAdapter.setOnItemClickListener((adapter, view, position) -> onLineClick(position));
        update();
    }

    /**
     * 按当前播放的频道和线路刷新列表
     */
    public void update() {
        // The model is cached here and reused by onLineClick, so a click always refers to the
        // channel as of the last update(), not whatever ConstParams holds at click time.
        tvModel = ConstParams.getInstance().getTvModel();
        List<TvLineBean> lines = new ArrayList<>();
        boolean customLabel = false;
        // With no playing channel, the list is replaced by an empty one and the label is turned
        // off, so the previous channel's lines do not linger.
        if (tvModel != null) {
            lines.addAll(TvUtils.INSTANCE.getLiveSourceList(tvModel));
            // The label is on only when the channel id, as a string, is in the MMKV set under
            // MY_CUSTOM_TV. A missing set counts as not custom.
            Set<String> customTv = MMKV.defaultMMKV().decodeStringSet(Const.MY_CUSTOM_TV);
            customLabel = customTv != null && customTv.contains(String.valueOf(tvModel.getTelevisionId()));
        }
        lineAdapter.setCustomLabel(customLabel);
        // The highlight index is set before the new data arrives, so the rows bound for the new
        // list already use it.
        lineAdapter.setmCurentIndex(ConstParams.getInstance().getCurrentLine());
        lineAdapter.setNewInstance(lines);
    }

    /**
     * 显示线路侧边栏
     */
    public void show(View root) {
        if (popLeft != null) {
            // 显示时先取消焦点,显示后再恢复
            popLeft.setFocusable(false);
            popLeft.showAtLocation(root, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);
            popLeft.setFocusable(true);
        }
    }

    /**
     * 设置线路点击回调
     */
    public void setListener(TvPlayItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    private void onLineClick(int position) {
        TD.INSTANCE.reportTdHorizontal(context, playPageName, "切换线路");
        // notifyDataSetChanged rebinds every row, so both the old and the new highlighted line
        // redraw.
        lineAdapter.setmCurentIndex(position);
        lineAdapter.notifyDataSetChanged();
        if (itemCallback != null) {
            itemCallback.callback(tvModel, position);
        }
        // The event carries the same model and position that the listener received. The remaining
        // arguments are fixed values.
        EventBus.getDefault().post(new RefreshEvent(tvModel, position, -1, -1, -1L, "", false));
        // The popup is dismissed last, after the listener and the event have been handled.
        popLeft.dismiss();
    }
}
