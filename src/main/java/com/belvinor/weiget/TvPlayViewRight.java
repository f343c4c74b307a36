/*
 * Builds and drives the live player's right-hand channel-picker popup: a list of program classes,
 * each shown either as a flat channel list or as a two-level list of areas with their channels.
 * Class data is read from MMKV. A class's area list comes from MMKV, or else from the presenter
 * through levelList. Channel lists come from ModelPares. The three indices itemIndex, areaIndex
 * and tvIndex pick class, area and channel, and updateView redraws from them. next and pre step
 * through channels for the player without redrawing. Choices go out through EventBus events and
 * the item callback, and each class's last area is saved in PreferencesUtil under its file code
 * plus "currentAre".
 */
package com.belvinor.weiget;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mmkv.MMKV;
import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.PlayNoticeEvent;
import com.belvinor.eventbus.RefreshEvent;
import com.belvinor.eventbus.RequestLocationEvent;
import com.belvinor.eventbus.SelectProvinceEvent;
import com.belvinor.interfaces.TvPlayItemCallback;
import com.belvinor.mvp.adapter.ArePopAdapter;
import com.belvinor.mvp.adapter.SelectTvAdapter;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.LiveListBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.belvinor.mvp.contract.PlaceListContract;
import com.belvinor.mvp.presenter.PlaceListPresenter;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Construction inflates the popup and wires its listeners at once, but no class data is loaded
 * until init or update runs; the browsing methods all read tvClassList.
 */
public class TvPlayViewRight implements PlaceListContract.View {
    RelativeLayout beforeChannelLayout;
    RelativeLayout nextChannelLayout;
    TextView itemNameText;
    /**
     * Adapter for areaListView; its current index is moved by hand to match areaIndex whenever the
     * panel changes area.
     */
    ArePopAdapter areaAdapter;
    /**
     * 分类和地区列表
     */
    ListView areaListView;
    /**
     * 频道列表
     */
    private ListView channelListView;
    /**
     * 分类多级列表
     */
    private ListView subListView;
    /**
     * 频道列表版权
     */
    private TextView channelCopyrightText;
    /**
     * 分类多级列表版权
     */
    private TextView subCopyrightText;

    /**
     * 节目分类列表
     */
    public List<String> itemList;
    /**
     * 地区设置
     */
    private int areaIndex;
    private Context context;
    /**
     * 布局悬浮窗
     */
    public PopupWindow popRight;
    /**
     * Rebuilt on every updateChannelList call and attached to whichever of channelListView or
     * subListView is showing; the click handlers move its highlight to the tapped row.
     */
    public SelectTvAdapter rightAdapter;

    /**
     * Areas of the multi-level class last loaded, by applyLevelList or by the step methods; while
     * it is null the area steps return false.
     */
    private List<TwoLevelBean> areaList;
    /**
     * 频道标识
     */
    private int tvIndex;
    /**
     * Position in tvClassList of the class the panel shows; the arrow buttons, area taps and
     * showColumn move it without touching ConstParams' item index, while moveToNextChannel and
     * moveToPreviousChannel write both.
     */
    private int itemIndex;
    /**
     * Classes read from the MMKV cache by init, filtered to file codes starting with "list_"; null
     * until init finds a cache.
     */
    public List<LiveBean> tvClassList;
    //当前显示的频道数据
    public List<TvModel> tvList;
    /**
     * Receives the tapped TvModel, with a second argument of 0, from both channel click handlers.
     */
    private TvPlayItemCallback itemCallback;
    /**
     * Asked for a class's area list when MMKV has none; the answer comes back through levelList.
     */
    private final PlaceListContract.Presenter presenter;

    /**
     * Default MMKV instance holding the class list, each class's area list under
     * LIVE_TWO_LEVEL_DATA plus its file code, and the custom channel set.
     */
    private final MMKV mmkv;

    //当前上一个分类索引
    private int lastItemIndex = -1;
    /**
     * Page label passed with every report sent from this panel.
     */
    private String playPageName = "频道播放页";
    // 获取地理位置开关,默认关闭
    private boolean locationActive = false;
    /**
     * Row showing the current province and the province picker, visible only for classes that
     * Utils.isArea accepts.
     */
    private LinearLayout areaLayout;
    private TextView provinceText;

    /**
     * Read only by initViews and updateView; while it is false, neither posts a
     * RequestLocationEvent.
     */
    public void setActiveLocation(boolean locationActive) {
        this.locationActive = locationActive;
    }

    /**
     * The presenter is bound to this view so that its level-list answers arrive through levelList.
     */
    public TvPlayViewRight(Context context) {
        this.context = context;
        presenter = new PlaceListPresenter(context, this);
        this.mmkv = MMKV.defaultMMKV();
        initViews();
    }

    /**
     * Copies the playing class and channel indices from ConstParams and sets lastItemIndex equal
     * to itemIndex, so that updateChannelList highlights the playing channel. Without a cached
     * LiveListBean, tvClassList keeps its old value and nothing is redrawn.
     */
    public void init() {
        tvIndex = ConstParams.getInstance().getCurrentTvIndex();
        itemIndex = ConstParams.getInstance().getCurrentItemIndex();
        lastItemIndex = itemIndex;

        LiveListBean liveeListBean = mmkv.decodeParcelable(Const.LIVE_LIST_DATA, LiveListBean.class);
        if (null != liveeListBean) {
            tvClassList = liveeListBean.getLiveBeans();
            //只保留以"list_"开头的分类
            if (null != tvClassList) {
                // Removing through the iterator edits the cached list in place without a
                // ConcurrentModificationException; for example, codes list_1, tv_9, list_2 leave
                // list_1 and list_2, so every later index counts only the kept classes.
                Iterator<LiveBean> iterator = tvClassList.iterator();
                while (iterator.hasNext()) {
                    LiveBean liveBean = iterator.next();
                    if (!liveBean.getFileCode().startsWith("list_")) {
                        iterator.remove();
                    }
                }
            }
            updateView();
        }
    }

    /**
     * @param tvModel
     * @param areaList
     * @return 节目所属分类在地区列表中的位置,找不到时为0
     */
    private int findAreaIndex(TvModel tvModel, List<TwoLevelBean> areaList) {
        // Compares the model's classification name with each area name and keeps the first match;
        // areas A, B, C with name B give 1, while no match, a null model or a null list give 0.
        int index = 0;
        if (null != tvModel && null != areaList) {
            String tvName = tvModel.getClassificationName();
            for (int i = 0; i < areaList.size(); i++) {
                if (tvName.equals(areaList.get(i).getName())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Re-syncs to ConstParams like init but keeps the loaded classes, then points the area list at
     * the playing model's area before redrawing; the lookup uses whatever areaList was last
     * loaded.
     */
    public void update() {
        tvIndex = ConstParams.getInstance().getCurrentTvIndex();
        itemIndex = ConstParams.getInstance().getCurrentItemIndex();
        lastItemIndex = itemIndex;
        TvModel tvModel = ConstParams.getInstance().getTvModel();
        if (null != tvModel) {
            areaIndex = findAreaIndex(tvModel, areaList);
            areaAdapter.setCurentIndex(areaIndex);
            areaListView.setSelection(areaIndex);
        }
        updateView();
    }

    /**
     * 显示选台侧边栏
     */
    public void show(View root) {
        if (popRight != null) {
            int apiVersion = Build.VERSION.SDK_INT;
            // 显示时先取消焦点,显示后再恢复
            popRight.setFocusable(false);
            // Anchors the popup to the right edge of root, centred vertically, with no offset.
            popRight.showAtLocation(root, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
            popRight.setFocusable(true);
        }
    }

    /**
     * 通过栏目地址，定位显示栏目里的直播地址
     */
    public void showColumn(View root, String address) {
        // Falls back to the first class when no file code equals the address. lastItemIndex is
        // left alone, so highlights appear only if this lands on the last tapped class.
        if (popRight != null) {
            itemIndex = 0;
            //查询栏目位置
            for (int i = 0; i < tvClassList.size(); i++) {
                if (address.equals(tvClassList.get(i).getFileCode())) {
                    itemIndex = i;
                    break;
                }
            }
            updateView();
            show(root);
        }
    }

    /**
     * 设置频道点击回调
     */
    public void setListener(TvPlayItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    /**
     * Reloads itemIndex from ConstParams, clamped into the list (7 with 3 classes becomes 2), and
     * restores that class's saved area before redrawing.
     */
    public void refreshData() {
        if (tvClassList != null) {
            itemIndex = ConstParams.getInstance().getCurrentItemIndex();
            if (itemIndex >= tvClassList.size()) {
                itemIndex = tvClassList.size() - 1;
            }
            if (itemIndex < 0) {
                itemIndex = 0;
            }
            String fileCode = tvClassList.get(itemIndex).getFileCode();
            areaIndex = PreferencesUtil.getInstance().getInt(fileCode + "currentAre", 0);
            updateView();
        }
    }

    /**
     * 下一个卫视
     */
    public boolean next() {
        // Steps forward for the player rather than the panel: on a multi-level class it moves to
        // the next area, otherwise to the next class. The new channels are left in tvList and the
        // views are not redrawn. The index is clamped as in refreshData. A false result means no
        // new channel list was loaded.
        int index = ConstParams.getInstance().getCurrentItemIndex();
        if (tvClassList == null) {
            TVToast.show(context, "没有下一页了");
            return false;
        }
        if (index >= tvClassList.size()) {
            index = tvClassList.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }
        LiveBean bean = tvClassList.get(index);
        //多级分类,切换地区
        if (bean.getClassificationStatus() == 1) {
            return moveToNextArea(index);
        } else {
            //切换分类
            return moveToNextChannel(index);
        }
    }

    /**
     * 切换到下一个地区
     */
    private boolean moveToNextArea(int index) {
        // Needs the current class's area list to be loaded already; with none, the step fails.
        if (areaList == null) {
            return false;
        }
        LiveBean itemTv = tvClassList.get(index);
        //最后一个地区
        if (areaIndex >= areaList.size() - 1) {
            //地区切换到下一个分类
            return moveToNextChannel(index);
        } else {
            //下一个地区
            areaIndex++;
        }
        TwoLevelBean twoLevelTv = areaList.get(areaIndex);
        if (twoLevelTv.getCopyrightStatus() == 0) {
            //没"版权"问题的地区
            //分类存地区索引
            PreferencesUtil.getInstance().putInt(itemTv.getFileCode() + "currentAre", areaIndex);
            tvList = ModelPares.getInstance().getTvListByArea(context, itemTv.getFileCode(), twoLevelTv.getName());
            return true;
        } else {
            //有"版权"问题的地区
            TVToast.show(context, twoLevelTv.getCopyrightContent());
        }
        return false;
    }

    /**
     * 切换到下一个分类
     */
    private boolean moveToNextChannel(int i) {
        // Wraps from the last class to the first (i 4 of 5 gives 0). On success itemIndex and
        // ConstParams' item index both move. A multi-level class opens at its first area, which is
        // read from the MMKV cache only; with no cache the step fails with a toast.
        int index;
        if (i == tvClassList.size() - 1) {
            index = 0;
        } else {
            index = i + 1;
        }
        LiveBean itemTv = tvClassList.get(index);
        String key = itemTv.getFileCode();
        if (itemTv.getCopyrightStatus() == 0) {
            //没"版权"问题的分类
            if (itemTv.getClassificationStatus() == 1) {
                //多级列表
                TwoLevelListBean levelList = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + key, TwoLevelListBean.class);
                if (null != levelList) {
                    areaList = levelList.getTwoLevelBeans();
                    if (areaList.isEmpty()) {
                        return false;
                    } else {
                        TwoLevelBean twoLevelTv = areaList.get(0);
                        // Only the first area is tried. If it is blocked the step fails and
                        // itemIndex stays on the old class, though areaList already holds the new
                        // class's areas.
                        if (twoLevelTv.getCopyrightStatus() == 0) {
                            //没"版权"问题的地区
                            itemIndex = index;
                            ConstParams.getInstance().setCurrentItemIndex(itemIndex);
                            areaIndex = 0;
                            //分类存地区索引
                            PreferencesUtil.getInstance().putInt(key + "currentAre", areaIndex);
                            if (null != context) {
                                tvList = ModelPares.getInstance().getTvListByArea(context, key, twoLevelTv.getName());
                            }
                            return true;
                        } else {
                            //有"版权"问题的地区
                            TVToast.show(context, twoLevelTv.getCopyrightContent());
                            return false;
                        }
                    }
                } else {
                    TVToast.show(context, "切换失败,请手动切换频道");
                    return false;
                }
            } else {
                //列表
                if (null != context) {
                    itemIndex = index;
                    ConstParams.getInstance().setCurrentItemIndex(itemIndex);
                    tvList = ModelPares.getInstance().getTvListByItem(context, key);
                }
                return true;
            }
        } else {
            //有"版权"问题的分类
            TVToast.show(context, itemTv.getCopyrightContent());
            return false;
        }
    }

    /**
     * 上一个卫视
     */
    public boolean pre() {
        // Mirrors next, except that the negative clamp runs before the null check; on a
        // multi-level class it steps back one area, otherwise back one class.
        int index = ConstParams.getInstance().getCurrentItemIndex();
        if (index < 0) {
            index = 0;
        }
        if (tvClassList == null) {
            TVToast.show(context, "没有上一页了");
            return false;
        }
        if (index >= tvClassList.size()) {
            index = tvClassList.size() - 1;
        }
        LiveBean bean = tvClassList.get(index);
        //多级分类,切换地区
        if (bean.getClassificationStatus() == 1) {
            return moveToPreviousArea(index);
        } else {
            //切换分类
            return moveToPreviousChannel(index);
        }
    }

    /**
     * 切换到上一个地区
     */
    private boolean moveToPreviousArea(int index) {
        if (areaList == null) {
            return false;
        }
        // From the first area control passes to the previous class, which opens at its last area.
        // Otherwise areaIndex steps back and is clamped to the list (5 with 3 areas becomes 2).
        LiveBean itemTv = tvClassList.get(index);
        //第一个地区
        if (areaIndex == 0) {
            //地区切换到上一个分类
            return moveToPreviousChannel(index);
        } else {
            //上一个地区
            areaIndex--;
        }
        if (areaIndex >= areaList.size()) {
            areaIndex = areaList.size() - 1;
        }
        if (areaIndex < 0) {
            return false;
        }
        TwoLevelBean twoLevelTv = areaList.get(areaIndex);
        if (twoLevelTv.getCopyrightStatus() == 0) {
            //没"版权"问题的地区
            PreferencesUtil.getInstance().putInt(itemTv.getFileCode() + "currentAre", areaIndex);
            tvList = ModelPares.getInstance().getTvListByArea(context, itemTv.getFileCode(), twoLevelTv.getName());
            return true;
        } else {
            //有"版权"问题的地区
            TVToast.show(context, twoLevelTv.getCopyrightContent());
        }
        return false;
    }

    /**
     * 切换到上一个分类
     */
    private boolean moveToPreviousChannel(int i) {
        int index;
        // Wraps from the first class to the last (i 0 of 5 gives 4); an empty class list gives -1
        // and the step fails.
        if (i == 0) {
            index = tvClassList.size() - 1;
        } else {
            index = i - 1;
        }
        if (index < 0) {
            return false;
        }
        LiveBean itemTv = tvClassList.get(index);
        String key = itemTv.getFileCode();
        if (itemTv.getCopyrightStatus() == 0) {
            //没"版权"问题的分类
            if (itemTv.getClassificationStatus() == 1) {
                //多级列表
                TwoLevelListBean levelList = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + key, TwoLevelListBean.class);
                if (null != levelList) {
                    areaList = levelList.getTwoLevelBeans();
                    if (areaList.isEmpty()) {
                        return false;
                    } else {
                        // Going backwards enters a multi-level class at its last area, so repeated
                        // pre calls walk the areas in reverse across class boundaries.
                        TwoLevelBean twoLevelTv = areaList.get(areaList.size() - 1);
                        if (twoLevelTv.getCopyrightStatus() == 0) {
                            //没"版权"问题的地区
                            itemIndex = index;
                            ConstParams.getInstance().setCurrentItemIndex(itemIndex);
                            areaIndex = areaList.size() - 1;
                            //分类存地区索引
                            PreferencesUtil.getInstance().putInt(key + "currentAre", areaIndex);
                            if (null != context) {
                                tvList = ModelPares.getInstance().getTvListByArea(context, key, twoLevelTv.getName());
                            }
                            return true;
                        } else {
                            //有"版权"问题的地区
                            TVToast.show(context, twoLevelTv.getCopyrightContent());
                            return false;
                        }
                    }
                } else {
                    TVToast.show(context, "切换失败,请手动切换频道");
                    return false;
                }
            } else {
                //列表
                if (null != context) {
                    itemIndex = index;
                    ConstParams.getInstance().setCurrentItemIndex(itemIndex);
                    tvList = ModelPares.getInstance().getTvListByItem(context, itemTv.getFileCode());
                }
                return true;
            }
        } else {
            //有"版权"问题的分类
            TVToast.show(context, itemTv.getCopyrightContent());
            return false;
        }
    }

    private void initViews() {
        // Inflated without a parent, so the size comes from the PopupWindow: as wide as its
        // content and full height.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.playview_right, null);
        popRight = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置背景
        popRight.setBackgroundDrawable(new BitmapDrawable());
        // 设置可获取焦点
        popRight.setFocusable(true);
        // 设置可点击
        popRight.setTouchable(true);
        // 设置外部可点击
        popRight.setOutsideTouchable(true);

        channelListView = layout.findViewById(R.id.right_list);
        channelCopyrightText = layout.findViewById(R.id.right_list_copyright);
        subCopyrightText = layout.findViewById(R.id.subListView_copyright);
        areaListView = layout.findViewById(R.id.contieslistView);
        subListView = layout.findViewById(R.id.subListView);
        itemNameText = layout.findViewById(R.id.text_itemName);
        beforeChannelLayout = layout.findViewById(R.id.before_channel);
        nextChannelLayout = layout.findViewById(R.id.next_channel);
        areaLayout = layout.findViewById(R.id.channel_area);
        provinceText = layout.findViewById(R.id.channel_province);
        TextView tvProvinceSelect = layout.findViewById(R.id.channel_select_province);

        //地区适配器
        areaAdapter = new ArePopAdapter(context, null);
        // Restores the saved area of the playing model's column so that the area list opens on it;
        // with no playing model the adapter keeps its defaults.
        TvModel tvModel = ConstParams.getInstance().getTvModel();
        areaListView.setAdapter(areaAdapter);
        if (null != tvModel) {
            String columnFileCode = tvModel.getColumnFileCode();
            areaIndex = PreferencesUtil.getInstance().getInt(columnFileCode + "currentAre", 0);
            areaAdapter.setCurentIndex(areaIndex);
            areaListView.setSelection(areaIndex);

            // Area columns show the saved province, defaulting to 北京, and may post a
            // RequestLocationEvent. This block matches the one in updateView but takes the model's
            // column id and file code.
            if (Utils.isArea(columnFileCode)) {
                areaLayout.setVisibility(View.VISIBLE);
                String p = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                String text = "当前：" + p;
                provinceText.setText(text);
                //地方台/地区
                if (locationActive) {
                    // 6.0 以上动态申请权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6.0 and later, a missing coarse-location permission posts a
                        // request with true only while MMKVExpireUtils' decode for the permission
                        // name returns true. When the permission is held, or below 6.0 where it is
                        // granted at install, a request with false is posted unless bd_location is
                        // false.
                        if (context.checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            boolean decode = MMKVExpireUtils.INSTANCE.decode(permission.ACCESS_COARSE_LOCATION);
                            if (decode) {
                                EventBus.getDefault().post(new RequestLocationEvent(true, tvModel.getColumnId(), tvModel.getColumnFileCode(), LivePlayerActivity.REQUEST_CODE_LOCATION));
                            }
                        } else {
                            if (PreferencesUtil.getInstance().getBoolean("bd_location", true)) {
                                EventBus.getDefault().post(new RequestLocationEvent(false, tvModel.getColumnId(), tvModel.getColumnFileCode(), LivePlayerActivity.REQUEST_CODE_LOCATION));
                            }
                        }
                    } else {
                        if (PreferencesUtil.getInstance().getBoolean("bd_location", true)) {
                            EventBus.getDefault().post(new RequestLocationEvent(false, tvModel.getColumnId(), tvModel.getColumnFileCode(), LivePlayerActivity.REQUEST_CODE_LOCATION));
                        }
                    }
                }
            } else {
                areaLayout.setVisibility(View.GONE);
            }
        }

        channelListView.setOnItemClickListener(this::onChannelItemClick);
        areaListView.setOnItemClickListener(this::onAreaItemClick);
        subListView.setOnItemClickListener(this::onSubItemClick);
        //下一个频道
        nextChannelLayout.setOnClickListener(this::onNextChannelClick);
        //上一个频道
        beforeChannelLayout.setOnClickListener(this::onPreviousChannelClick);

        // throttleFirst passes only the first tap in each one-second window to selectProvince, so
        // a burst of taps posts one SelectProvinceEvent.
        RxView.clicks(tvProvinceSelect).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::selectProvince);
    }

    /**
     * Handles a tap in the flat channel list. It resets the line to 0, highlights the row and
     * hands the model to the callback, then posts RefreshEvent and a sticky PlayNoticeEvent. A
     * position outside tvList stops once the line reset and the tvIndex update have run.
     */
    private void onChannelItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConstParams.getInstance().setCurrentLine(0);
        tvIndex = position;
        if (null == tvList || position >= tvList.size()) {
            return;
        }
        //查看该点击是否是当前节目
        TvModel itemTv = tvList.get(position);
        String channelName = itemNameText.getText().toString();
        //侧滑其他频道
        TvModel tvModel = ConstParams.getInstance().getTvModel();
        if (null != tvModel && null != itemTv && itemTv.getCode().equals(tvModel.getCode())) {
            TD.INSTANCE.reportTdVertical(context, playPageName, "其他频道");
        }
        if (!TextUtils.isEmpty(channelName)) {
            TD.INSTANCE.report(context, "按钮点击", context.getString(R.string.tvplayer_xuantai) + "_" + channelName + "_按钮被点击", playPageName);
        }
        if (null != itemTv) {
            String code = itemTv.getColumnFileCode();
            if (!TextUtils.isEmpty(code) && "list_1".equals(code) || "list_2".equals(code)) {
                context.getString(R.string.tvplayer_xuantai);
                itemTv.getName().replace(" ", "");
                TD.INSTANCE.report(context, "频道播放", "切换频道", playPageName);
            }
        }

        //记住上一次点击点击的分类
        lastItemIndex = itemIndex;
        rightAdapter.setSelectedIndex(tvIndex);
        rightAdapter.notifyDataSetChanged();
        //点击回调
        if (itemCallback != null) {
            itemCallback.callback(itemTv, 0);
        }
        // RefreshEvent carries the channel, its position tvIndex and the class position itemIndex.
        // PlayNoticeEvent is sticky, so a subscriber that registers later still receives the
        // latest one.
        EventBus.getDefault().post(new RefreshEvent(itemTv, 0, tvIndex, itemIndex, 0, "default", true));
        EventBus.getDefault().postSticky(new PlayNoticeEvent());
    }

    /**
     * Choosing an area changes only the panel: updateView reloads that area's channels. The area
     * is not saved for the class until a channel in it is tapped, so updateChannelList clears the
     * channel highlight while the browsed area differs from the saved one.
     */
    private void onAreaItemClick(AdapterView<?> parent, View view, int position, long id) {
        areaIndex = position;
        areaAdapter.setCurentIndex(position);
        String areaName = ((TwoLevelBean) areaAdapter.getItem(areaIndex)).getName();
        LiveBean itemTv = tvClassList.get(itemIndex);
        TD.INSTANCE.report(context, "按钮点击", itemTv.getAlias() + "_" + areaName + "_被选中", playPageName);
        if ("list_3".equals(itemTv.getFileCode())) {
            context.getString(R.string.tvplayer_xuantai);
            itemTv.getAlias();
            TD.INSTANCE.report(context, "按钮点击", "切换频道", playPageName);
        }
        areaAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * Same flow as onChannelItemClick, for the multi-level list. It also clamps areaIndex into
     * areaList (4 with 3 areas becomes 2) and saves it as the class's area, which the highlight
     * check in updateChannelList compares against.
     */
    private void onSubItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConstParams.getInstance().setCurrentLine(0);
        tvIndex = position;
        if (null == tvList || position >= tvList.size()) {
            return;
        }
        TvModel itemTv = tvList.get(position);
        //侧滑其他频道
        TvModel tvModel = ConstParams.getInstance().getTvModel();
        if (null != tvModel && null != itemTv && itemTv.getCode().equals(tvModel.getCode())) {
            TD.INSTANCE.reportTdVertical(context, playPageName, "其他频道");
        }
        if (areaIndex < 0) {
            areaIndex = 0;
        }
        if (areaIndex >= areaList.size()) {
            areaIndex = areaList.size() - 1;
        }
        String areaName = areaList.get(areaIndex).getName();
        LiveBean liveTv = tvClassList.get(itemIndex);
        //3 频道播放
        String code = liveTv.getFileCode();
        if (!TextUtils.isEmpty(code) && "list_3".equals(code)) {
            TD.INSTANCE.report(context, "频道播放", itemTv.getClassificationName(), playPageName);
        }

        //记住上一次点击点击的分类
        lastItemIndex = itemIndex;
        PreferencesUtil.getInstance().putInt(liveTv.getFileCode() + "currentAre", areaIndex);
        rightAdapter.setSelectedIndex(tvIndex);
        rightAdapter.notifyDataSetChanged();
        //点击回调
        if (itemCallback != null) {
            itemCallback.callback(itemTv, 0);
        }
        EventBus.getDefault().post(new RefreshEvent(itemTv, 0, tvIndex, itemIndex, 0, "default", true));
        EventBus.getDefault().postSticky(new PlayNoticeEvent());
    }

    /**
     * Browses the panel to the next class, wrapping from last to first, and reopens it at its
     * saved area; unlike next, it leaves the playing class in ConstParams unchanged.
     */
    private void onNextChannelClick(View view) {
        if (null == tvClassList) {
            return;
        }
        TD.INSTANCE.report(context, "按钮点击", "播放列表_下一个通道", playPageName);
        if (itemIndex >= tvClassList.size() - 1) {
            itemIndex = 0;
        } else {
            itemIndex++;
        }
        String key = tvClassList.get(itemIndex).getFileCode();
        areaIndex = PreferencesUtil.getInstance().getInt(key + "currentAre", 0);
        areaAdapter.setCurentIndex(areaIndex);
        updateView();
    }

    private void onPreviousChannelClick(View view) {
        if (null == tvClassList) {
            return;
        }
        TD.INSTANCE.report(context, "按钮点击", "播放列表_上一个通道", playPageName);
        // Steps back, or wraps to the last class when at 0 or out of range; an empty list leaves
        // itemIndex at -1 and stops there.
        if (itemIndex > 0 && itemIndex < tvClassList.size()) {
            itemIndex--;
        } else {
            itemIndex = tvClassList.size() - 1;
        }
        if (itemIndex < 0) {
            return;
        }
        String key = tvClassList.get(itemIndex).getFileCode();
        areaIndex = PreferencesUtil.getInstance().getInt(key + "currentAre", 0);
        areaAdapter.setCurentIndex(areaIndex);
        updateView();
    }

    /**
     * Posts the id and file code of the class the panel shows; whoever receives
     * SelectProvinceEvent handles the choice.
     */
    private void selectProvince(Object o) throws Exception {
        LiveBean liveBean = tvClassList.get(itemIndex);
        if (liveBean != null) {
            EventBus.getDefault().post(new SelectProvinceEvent(liveBean.getId(),liveBean.getFileCode()));
        }
    }

    /**
     * Redraws for the class at itemIndex. An itemIndex past the end skips the redraw, and a
     * negative one is reset to 0. Multi-level classes that are not area classes use the area and
     * sub lists, taking the area list from MMKV or, if it is missing, asking the presenter and
     * waiting for levelList. All other classes go straight to updateChannelList.
     */
    private void updateView() {
        if (null != tvClassList && itemIndex < tvClassList.size()) {
            if (itemIndex < 0) {
                itemIndex = 0;
            }
            LiveBean liveTv = tvClassList.get(itemIndex);
            String fileCode = liveTv.getFileCode();
            //分类
            if (liveTv.getClassificationStatus() == 1 && !Utils.isArea(fileCode)) {
                areaLayout.setVisibility(View.GONE);
                channelListView.setVisibility(View.GONE);
                itemNameText.setText(tvClassList.get(itemIndex).getAlias());
                if (liveTv.getCopyrightStatus() == 0) {
                    channelCopyrightText.setVisibility(View.GONE);
                    TwoLevelListBean levelList = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + fileCode, TwoLevelListBean.class);
                    //有对应的地区数据
                    if (null != levelList) {
                        applyLevelList(fileCode, levelList);
                    } else {
                        //没有下载地区数据,下载一下
                        presenter.getLevelList(liveTv.getId(), fileCode);
                    }
                } else {
                    channelCopyrightText.setVisibility(View.VISIBLE);
                    channelCopyrightText.setText(liveTv.getCopyrightContent());
                }
            } else {
                //地区
                if (Utils.isArea(fileCode)) {
                    areaLayout.setVisibility(View.VISIBLE);
                    String p = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                    String text = "当前：" + p;
                    provinceText.setText(text);
                    //地方台/地区
                    if (locationActive) {
                        // 6.0 以上动态申请权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (context.checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                boolean decode = MMKVExpireUtils.INSTANCE.decode(permission.ACCESS_COARSE_LOCATION);
                                if (decode) {
                                    EventBus.getDefault().post(new RequestLocationEvent(true, liveTv.getId(), liveTv.getFileCode(), LivePlayerActivity.REQUEST_CODE_LOCATION));
                                }
                            } else {
                                if (PreferencesUtil.getInstance().getBoolean("bd_location", true)) {
                                    EventBus.getDefault().post(new RequestLocationEvent(false, liveTv.getId(), liveTv.getFileCode(), LivePlayerActivity.REQUEST_CODE_LOCATION));
                                }
                            }
                        } else {
                            if (PreferencesUtil.getInstance().getBoolean("bd_location", true)) {
                                EventBus.getDefault().post(new RequestLocationEvent(false, liveTv.getId(), liveTv.getFileCode(), LivePlayerActivity.REQUEST_CODE_LOCATION));
                            }
                        }
                    }
                } else {
                    areaLayout.setVisibility(View.GONE);
                }
                itemNameText.setText(liveTv.getAlias());
                if (liveTv.getCopyrightStatus() == 0) {
                    updateChannelList();
                } else {
                    channelListView.setVisibility(View.GONE);
                    channelCopyrightText.setVisibility(View.VISIBLE);
                    channelCopyrightText.setText(liveTv.getCopyrightContent());
                }
            }
        }
    }

    /**
     * Sets areaList and the area adapter, then clamps areaIndex to the last area (6 with 4 areas
     * becomes 3). When that area is not blocked, it loads the area's channels and finds the
     * playing model's position in them as tvIndex before calling updateChannelList. An empty or
     * null list leaves the views unchanged.
     */
    private void applyLevelList(String fileCode, TwoLevelListBean levelList) {
        areaList = levelList.getTwoLevelBeans();
        if (null != areaList && !areaList.isEmpty()) {
            areaAdapter.setNewData(areaList);
            if (areaIndex >= areaList.size()) {
                areaIndex = areaList.size() - 1;
            }
            TwoLevelBean twoLevelTv = areaList.get(areaIndex);
            if (twoLevelTv.getCopyrightStatus() == 0) {
                //没"版权"问题的地区
                subCopyrightText.setVisibility(View.GONE);
                subListView.setVisibility(View.VISIBLE);
                if (null != context) {
                    tvList = ModelPares.getInstance().getTvListByArea(context, fileCode, twoLevelTv.getName());
                    TvModel tvModel = ConstParams.getInstance().getTvModel();
                    tvIndex = Utils.getPosition(tvList, tvModel);
                }
                updateChannelList();
            } else {
                //有"版权"问题的地区
                subCopyrightText.setText(twoLevelTv.getCopyrightContent());
                subCopyrightText.setVisibility(View.VISIBLE);
                subListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a fresh adapter over tvList plus the custom channel set from MMKV. The playing
     * channel is highlighted and scrolled to only when the shown class is the last tapped one and,
     * for multi-level classes, the shown area is the saved one; otherwise the selection is -1.
     */
    private void updateChannelList() {
        LiveBean itemTv = tvClassList.get(itemIndex);
        String key = itemTv.getFileCode();
        Set<String> customTvs = mmkv.decodeStringSet(Const.MY_CUSTOM_TV);
        if (itemTv.getClassificationStatus() == 1 && !Utils.isArea(key)) {
            //多级
            areaLayout.setVisibility(View.GONE);
            // Multi-level channel lists reuse tvList as loaded by applyLevelList rather than
            // loading it here.
            rightAdapter = new SelectTvAdapter(context, tvList, customTvs);
            rightAdapter.setDifang(true);
            //点击的是当前分类,把当前选中地区和频道高亮
            if (itemIndex == lastItemIndex) {
                if (areaIndex == PreferencesUtil.getInstance().getInt(key + "currentAre", 0)) {
                    areaAdapter.setCurentIndex(areaIndex);
                    areaListView.setSelection(areaIndex);
                    rightAdapter.setSelectedIndex(tvIndex);
                } else {
                    rightAdapter.setSelectedIndex(-1);
                }
            } else {
                rightAdapter.setSelectedIndex(-1);
            }
            subListView.setAdapter(rightAdapter);
            //点击的是当前分类,把当前选中地区和频道高亮
            if (itemIndex == lastItemIndex) {
                subListView.setSelection(tvIndex);
            }
            rightAdapter.notifyDataSetChanged();
        } else {
            //当前类型为列表
            channelCopyrightText.setVisibility(View.GONE);
            channelListView.setVisibility(View.VISIBLE);
            if (null != context) {
                // Area classes load the channels of the saved province, defaulting to 北京, and
                // other flat classes load by file code; tvIndex then becomes the playing model's
                // position in the new list.
                if (Utils.isArea(itemTv.getFileCode())) {
                    //地方台 显示上次定位城市地区
                    String province = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                    tvList = ModelPares.getInstance().getTvListByArea(context, itemTv.getFileCode(), province);
                } else {
                    //列表
                    tvList = ModelPares.getInstance().getTvListByItem(context, itemTv.getFileCode());
                }
                TvModel tvModel = ConstParams.getInstance().getTvModel();
                tvIndex = Utils.getPosition(tvList, tvModel);
            }
            rightAdapter = new SelectTvAdapter(context, tvList, customTvs);
            //点击的是当前分类,把当前选中地区和频道高亮
            if (itemIndex == lastItemIndex) {
                rightAdapter.setSelectedIndex(tvIndex);
            } else {
                rightAdapter.setSelectedIndex(-1);
            }
            channelListView.setAdapter(rightAdapter);
            //点击的是当前分类,把当前选中地区和频道高亮
            if (itemIndex == lastItemIndex) {
                channelListView.setSelection(tvIndex);
            }
            rightAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Contract callback that delivers a class's area list. The list is applied to the views first
     * and then cached under LIVE_TWO_LEVEL_DATA plus the file code, so later redraws of that class
     * read MMKV instead of asking again. A null list is ignored and nothing is cached.
     */
    @Override
    public void levelList(String fileCode, ArrayList<TwoLevelBean> models) {
        if (null != models) {
            TwoLevelListBean liveBean = new TwoLevelListBean(models);
            applyLevelList(fileCode, liveBean);
            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + fileCode, liveBean);
        }
    }
}
