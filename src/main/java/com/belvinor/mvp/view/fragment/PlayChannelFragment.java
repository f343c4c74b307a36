/*
 * Shows the live-TV channel list for one column in a player screen, with an optional second list
 * of areas and native ads placed among the channels. initView reads the arguments, wires the views
 * and click handlers, and registers on EventBus. lazyInit and the ToggleListEvent,
 * SwitchChannelEvent, FavRefreshInfo and ProvinceUpdate handlers call refreshChannelList, which
 * rebuilds the shared adList from the stored channel data. After a rebuild, loadAdsForChannel may
 * request ads, and fillAds later splices them into that same adList. Preview text goes from the
 * presenter into KeyValueStore under "current_preView", and applyPreviewMap reads it back into the
 * adapter.
 */
package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.PreferencesUtil;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.ad.hybrid.AdHelperHybridList;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.FavRefreshInfo;
import com.belvinor.eventbus.PlayNoticeEvent;
import com.belvinor.eventbus.ProvinceUpdate;
import com.belvinor.eventbus.RefreshEvent;
import com.belvinor.eventbus.RequestLocationEvent;
import com.belvinor.eventbus.SwitchChannelEvent;
import com.belvinor.eventbus.ToggleListEvent;
import com.belvinor.interfaces.TvPlayItemPCallback;
import com.belvinor.mvp.adapter.AreAdapter;
import com.belvinor.mvp.adapter.PlayChannelAdapter;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.PreviewListBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.belvinor.mvp.contract.CurrentPreviewContract;
import com.belvinor.mvp.presenter.CurrentPreviewPresenter;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.activity.ProvinceActivity;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.UIUtils;
import com.belvinor.utils.Utils;
import com.belvinor.weiget.CenterLayoutManager;
import com.belvinor.weiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayChannelFragment extends BaseFragment implements CurrentPreviewContract.View {

    /**
     * Host activity taken in initView from getActivity(); it can be null, so most data loading and
     * reporting below checks it first.
     */
    FragmentActivity activity;
    /**
     * Current ad loader; each new request destroys the previous one before replacing it, and the
     * lifecycle callbacks forward to it.
     */
    private AdHelperHybridList adHelper;
    /**
     * Screen label used for reporting and passed to the adapter; initView replaces it with the
     * "className" argument when arguments exist.
     */
    private String className = "频道播放页";
    /**
     * Column id passed to the province picker and to location requests; the toggle and switch
     * handlers update it from the current TvModel.
     */
    private int columnId = 0;
    /**
     * Chooses what the province button does and whether refreshChannelList may request a location;
     * arguments that lack the flag read as false, not true.
     */
    private boolean activeLocation = true;

    private PlayChannelAdapter channelAdapter;
    private AreAdapter areAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView levelOneRecycler, levelTwoRecycler;
    private CenterLayoutManager levelOneLayoutManager, levelTwoLayoutManager;
    private LinearLayout areLayout;
    private TextView provinceText;
    /**
     * Area entry of the second-level list currently shown; null until a two-level list is loaded.
     * It gates list_3 ads and names the area in click reports.
     */
    private TwoLevelBean selectedArea;
    private RelativeLayout copyrightLayout;
    private TextView copyrightContent;
    private TvPlayItemPCallback callback;
    /**
     * Column code such as "list_1"; it also prefixes the saved area index key and the two-level
     * data key.
     */
    private String itemIndex = "list_1";
    private String defaultChannel = "cctv";
    private CurrentPreviewPresenter presenter;
    /**
     * List handed to channelAdapter: every channel wrapped in an AdFloatBean, plus ad beans that
     * fillAds inserts. Each refresh clears it, so ads must be requested again afterwards.
     */
    private List<AdFloatBean> adList = new ArrayList<>();

    /**
     * The callback is told first to destroy, then given the clicked channel with 0 as the second
     * argument.
     */
    public void setListener(TvPlayItemPCallback listener) {
        this.callback = listener;
    }

    @Override
    public int layoutId() {
        return R.layout.play_channel_fragment;
    }

    /**
     * Registers on EventBus first so channel events arrive while the fragment lives; onDestroy
     * unregisters it.
     */
    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        activity = getActivity();

        // Without arguments, the field defaults stay in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getInt("columnId", 0);
            className = bundle.getString("className");
            itemIndex = bundle.getString("item_index");
            activeLocation = bundle.getBoolean("activeLocation", false);
        }
        levelOneRecycler = rootView.findViewById(R.id.play_channel_level_one);
        levelTwoRecycler = rootView.findViewById(R.id.play_channel_level_two);
        refreshLayout = rootView.findViewById(R.id.play_channel_refresh);
        copyrightLayout = rootView.findViewById(R.id.play_channel_copyright_layout);
        copyrightContent = rootView.findViewById(R.id.play_channel_copyright_content);
        areLayout = rootView.findViewById(R.id.channel_area);
        provinceText = rootView.findViewById(R.id.channel_province);
        TextView changeProvince = rootView.findViewById(R.id.channel_select_province);
        // Only area columns show the province bar; refreshChannelList later shows or hides it
        // again.
        if (Utils.isArea(itemIndex)) {
            areLayout.setVisibility(View.VISIBLE);
        }
        // throttleFirst drops further taps for one second after a tap, so the picker cannot open
        // twice.
        RxView.clicks(changeProvince).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    // With activeLocation the picker opens at once. Otherwise, on Android M and
                    // later without coarse location permission, a stored flag decides: when true,
                    // the host is asked through RequestLocationEvent to request permission; when
                    // false, the picker opens.
                    if (activeLocation) {
                        ProvinceActivity.Companion.startActivity(activity, columnId, itemIndex);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                boolean rationale = MMKVExpireUtils.INSTANCE.decode(Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (rationale) {
                                    EventBus.getDefault().post(new RequestLocationEvent(true, columnId, itemIndex, LivePlayerActivity.REQUEST_CODE_LOCATION));
                                } else {
                                    ProvinceActivity.Companion.startActivity(activity, columnId, itemIndex);
                                    // Only leaves the click lambda; the subscription keeps
                                    // receiving later taps.
                                    return;
                                }
                            } else {
                                ProvinceActivity.Companion.startActivity(activity, columnId, itemIndex);
                            }
                        } else {
                            ProvinceActivity.Companion.startActivity(activity, columnId, itemIndex);
                        }
                    }
                });

        // Vertical channel list with a 1 px divider in #eeeeee.
        levelOneLayoutManager = new CenterLayoutManager(TvMainApplication.APPLICTIONCONTEXT, LinearLayoutManager.VERTICAL, false);
        levelOneRecycler.setLayoutManager(levelOneLayoutManager);
        levelOneRecycler.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#eeeeee")));
        // The adapter starts with the stored custom-channel set, and applyPreviewMap fills in
        // cached preview text before the presenter's fresh data arrives.
        if (activity != null) {
            Set<String> myList = KeyValueStore.decodeStringSet(Const.MY_CUSTOM_TV);
            channelAdapter = new PlayChannelAdapter(activity, null, myList);
            presenter = new CurrentPreviewPresenter(activity, this);
            applyPreviewMap();
        }
        channelAdapter.setClassName(className);
        levelOneRecycler.setAdapter(channelAdapter);
        levelTwoLayoutManager = new CenterLayoutManager(TvMainApplication.APPLICTIONCONTEXT, LinearLayoutManager.VERTICAL, false);
        levelTwoRecycler.setLayoutManager(levelTwoLayoutManager);
        areAdapter = new AreAdapter(null);
        levelTwoRecycler.setAdapter(areAdapter);

        // Pull-to-refresh only, with no load-more. A pull asks the presenter for previews, and
        // currentPreView ends the refresh animation.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter != null) {
                presenter.currentPreView();
            }
        });

        // Clamps an out-of-range position to the last area, so position 5 with 4 areas becomes 3.
        // The index is saved before refreshChannelList runs, because that method reads it back
        // from the same preference key.
        areAdapter.setItemClick((position) -> {
            List<TwoLevelBean> data = areAdapter.getData();
            if (position >= data.size()) {
                position = data.size() - 1;
            }
            PreferencesUtil.getInstance().putInt(itemIndex + "currentAre", position);
            areAdapter.setIndex(position);
            selectedArea = data.get(position);
            areAdapter.notifyDataSetChanged();
            // Rebuild comes before the ad request because fillAds only places ads at positions
            // below the size of the rebuilt channel list.
            refreshChannelList();
            loadAdsForChannel();
            if (activity != null) {
                // The list_3 column gets an extra per-area report besides the general selection
                // report.
                if ("list_3".equals(itemIndex)) {
                    TD.INSTANCE.report(activity, "频道播放_" + selectedArea.getName(), selectedArea.getName() + "_按钮被点击", getClassName());
                }
                // Spaces are stripped from the area name in the reported event name.
                TD.INSTANCE.report(activity, "按钮点击", selectedArea.getName().replace(" ", "") + "_被选中", getClassName());
            }
        });

        // Rows may hold channels or ads; only rows whose data bean is a TvModel start playback.
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            AdFloatBean adFloatBean = channelAdapter.getItem(position);
            if (adFloatBean != null) {
                Object o = adFloatBean.getDataBean();
                if (o instanceof TvModel) {

                    TvModel listBean = (TvModel) adFloatBean.getDataBean();
                    // While projecting without Wi-Fi, only the callback is notified and no
                    // RefreshEvent is posted.
                    if (ConstParams.getInstance().isInProjection()) {
                        if (activity != null) {
                            if (!CommonUtil.isWifiConnected(activity)) {
                                if (callback != null) {
                                    callback.destroy();
                                    callback.callback(listBean, 0);
                                }
                                return;
                            }
                        }
                    }
                    TvModel tvModel = ConstParams.getInstance().getTvModel();
                    // An extra report fires when the clicked channel has the same code as the
                    // current global TvModel.
                    if (listBean != null && tvModel != null && listBean.getCode().equals(tvModel.getCode())) {
                        TD.INSTANCE.reportTdVertical(activity, className, "其他频道");
                    }
                    TD.INSTANCE.reportTdVertical(activity, className, "选择频道");
                    // 触发切换播放
                    EventBus.getDefault().post(new RefreshEvent(listBean, 0, position, -1, 0L, "default", false));
                    EventBus.getDefault().postSticky(new PlayNoticeEvent());
                    // The adapter marks the playing row by channel name, not by position.
                    channelAdapter.setSelectTitle(listBean.getName());
                    channelAdapter.notifyDataSetChanged();
                    if (callback != null) {
                        callback.destroy();
                        callback.callback(listBean, 0);
                    }
                    if (selectedArea == null || TextUtils.isEmpty(selectedArea.getName())) {
                        String channelName = listBean.getName();
                        String columnFileCode = listBean.getColumnFileCode();
                        String classificationName = listBean.getClassificationName();
                        if (activity != null && !TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(columnFileCode)) {
                            if ("list_1".equals(columnFileCode)) {

                            } else if ("list_2".equals(columnFileCode)) {

                            } else {

                            }
                        }
                    } else {
                        String channelName = listBean.getName();
                        String columnFileCode = listBean.getColumnFileCode();
                        // With an area selected, only list_3 channels with a non-empty name
                        // produce a channel-switch report.
                        if (activity != null && !TextUtils.isEmpty(channelName) && "list_3".equals(columnFileCode)) {
                            TD.INSTANCE.report(activity, "频道播放_" + selectedArea.getName(), "切换频道", getClassName());
                        }
                    }
                }
            }

        });
    }

    /**
     * Switching to another column drops ads from the adapter and takes the column id from the
     * global TvModel, then rebuilds the list and requests ads for the new column.
     */
    @Subscribe
    public void playChannelEvent(ToggleListEvent event) {
        itemIndex = event.getItem();
        if (channelAdapter != null) {
            channelAdapter.clearAdv();
        }
        TvModel tvModel = ConstParams.getInstance().getTvModel();
        if (tvModel != null) {
            columnId = tvModel.getColumnId();
        }
        refreshChannelList();
        loadAdsForChannel();
    }

    /**
     * Re-selects and scrolls to the channel given by the event without rebuilding adList. The
     * branches mirror refreshChannelList, but the area is found from the model's classification,
     * not from the saved index.
     */
    @Subscribe
    public void switchChannelEvent(SwitchChannelEvent event) {
        TvModel tvModel = event.getTvModel();
        columnId = tvModel.getColumnId();
        itemIndex = tvModel.getColumnFileCode();
        channelAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(tvModel.getClassificationName()) || Utils.isArea(tvModel.getColumnFileCode())) {
            levelOneRecycler.setVisibility(View.VISIBLE);
            levelTwoRecycler.setVisibility(View.GONE);
            if (activity == null) {
                return;
            }
            List<TvModel> channelList = ModelPares.getInstance().getTvListByItem(activity, itemIndex);
            int index = ConstParams.getInstance().getCurrentTvIndex();
            // Clamps the global index to the last row, so index 12 with 10 channels scrolls to 9.
            if (index >= channelList.size()) {
                index = channelList.size() - 1;
            }
            if (itemIndex.equals(tvModel.getColumnFileCode())) {
                channelAdapter.setSelectTitle(tvModel.getName());
            } else {
                channelAdapter.setSelectTitle("");
            }
            // Jumps first, then smooth-scrolls through the custom layout manager to the same row.
            levelOneRecycler.scrollToPosition(index);
            levelOneLayoutManager.smoothScrollToPosition(levelOneRecycler, new RecyclerView.State(), index);
        } else {
            levelOneRecycler.setVisibility(View.VISIBLE);
            levelTwoRecycler.setVisibility(View.VISIBLE);
            // Two-level data is cached per column under LIVE_TWO_LEVEL_DATA plus itemIndex. When
            // it is missing or empty, the method returns with both lists already made visible.
            TwoLevelListBean part = KeyValueStore.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + itemIndex, TwoLevelListBean.class);
            if (part == null) {
                return;
            }
            List<TwoLevelBean> levelTwoList = part.getTwoLevelBeans();
            if (levelTwoList.size() == 0) {
                return;
            }
            // Example: classification "湖南" with areas [北京, 湖南] selects index 1.
            int currentAre = findClassificationIndex(tvModel, levelTwoList);
            selectedArea = levelTwoList.get(currentAre);
            areAdapter.setNewInstance(levelTwoList);
            areAdapter.setSelect(selectedArea);
            levelTwoRecycler.scrollToPosition(currentAre);
            levelTwoLayoutManager.smoothScrollToPosition(levelTwoRecycler, new RecyclerView.State(), currentAre);
            if (activity != null) {
                List<TvModel> channelList = ModelPares.getInstance().getTvListByArea(activity, itemIndex, selectedArea.getName());
                int index = ConstParams.getInstance().getCurrentTvIndex();
                if (index >= channelList.size()) {
                    index = channelList.size() - 1;
                }
                if (itemIndex.equals(tvModel.getColumnFileCode())) {
                    channelAdapter.setSelectTitle(tvModel.getName());
                } else {
                    channelAdapter.setSelectTitle("");
                }
                levelOneRecycler.scrollToPosition(index);
                levelOneLayoutManager.smoothScrollToPosition(levelOneRecycler, new RecyclerView.State(), index);
            }
        }
    }

    /**
     * Favourites changed, so the list is rebuilt from stored data.
     */
    @Subscribe
    public void favRefresh(FavRefreshInfo info) {
        refreshChannelList();
    }

    /**
     * Returns the index of the first area whose name equals the model's classification name. A
     * null argument or no match gives 0, the first area.
     */
    private int findClassificationIndex(TvModel tvModel, List<TwoLevelBean> levelTwoList) {
        if (tvModel == null || levelTwoList == null) {
            return 0;
        }
        String classificationName = tvModel.getClassificationName();
        for (int i = 0; i < levelTwoList.size(); i++) {
            if (classificationName.equals(levelTwoList.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The province is read from preferences inside refreshChannelList, so a rebuild picks up the
     * new one.
     */
    @Subscribe
    public void provinceUpdate(ProvinceUpdate pu) {
        refreshChannelList();
    }

    private void refreshChannelList() {
        TvModel tvModel = ConstParams.getInstance().getTvModel();
        if (tvModel != null) {
            if (TextUtils.isEmpty(tvModel.getClassificationName()) || Utils.isArea(tvModel.getColumnFileCode())) {
                levelOneRecycler.setVisibility(View.VISIBLE);
                levelTwoRecycler.setVisibility(View.GONE);
                copyrightLayout.setVisibility(View.GONE);
                if (activity == null) {
                    return;
                }
                List<TvModel> channelList = new ArrayList();
                if (Utils.isArea(tvModel.getColumnFileCode())) {
                    // Falls back to "北京" when no province has been stored.
                    String province = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                    String fullProvince = "当前位置：" + province;
                    provinceText.setText(fullProvince);
                    channelList = ModelPares.getInstance().getTvListByArea(activity, itemIndex, province);
                    areLayout.setVisibility(View.VISIBLE);
                    // With activeLocation, missing permission on Android M and later asks the host
                    // to request it only when the stored flag is true. Otherwise, while the
                    // "bd_location" preference is true (its default), it posts a
                    // RequestLocationEvent with false.
                    if (activeLocation) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            boolean rationale = MMKVExpireUtils.INSTANCE.decode(Manifest.permission.ACCESS_COARSE_LOCATION);
                            if (rationale) {
                                EventBus.getDefault().post(new RequestLocationEvent(true, columnId, itemIndex, LivePlayerActivity.REQUEST_CODE_LOCATION));
                            }
                        } else {
                            boolean isFirst = PreferencesUtil.getInstance().getBoolean("bd_location", true);
                            if (isFirst) {
                                EventBus.getDefault().post(new RequestLocationEvent(false, columnId, itemIndex, LivePlayerActivity.REQUEST_CODE_LOCATION));
                            }
                        }
                    }
                } else {
                    channelList = ModelPares.getInstance().getTvListByItem(activity, itemIndex);
                    areLayout.setVisibility(View.GONE);
                }
                // Rebuilding from scratch drops any ads fillAds inserted earlier.
                adList.clear();
                for (TvModel listBean : channelList) {
                    adList.add(new AdFloatBean(listBean));
                }
                // Clamps the global index to the last row, so index 12 with 10 channels scrolls to
                // 9.
                int index = ConstParams.getInstance().getCurrentTvIndex();
                if (index >= channelList.size()) {
                    index = channelList.size() - 1;
                }
                // The playing channel is highlighted only when it belongs to this column;
                // otherwise no row is marked.
                if (itemIndex.equals(tvModel.getColumnFileCode())) {
                    channelAdapter.setSelectTitle(tvModel.getName());
                } else {
                    channelAdapter.setSelectTitle("");
                }
                channelAdapter.setList(adList);
                levelOneRecycler.scrollToPosition(index);
                levelOneLayoutManager.smoothScrollToPosition(levelOneRecycler, new RecyclerView.State(), index);
            } else {
                levelOneRecycler.setVisibility(View.VISIBLE);
                levelTwoRecycler.setVisibility(View.VISIBLE);
                TwoLevelListBean part = KeyValueStore.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + itemIndex, TwoLevelListBean.class);
                if (part == null) {
                    return;
                }
                List<TwoLevelBean> levelTwoList = part.getTwoLevelBeans();
                if (levelTwoList.size() == 0) {
                    return;
                }

                // Restores the area chosen earlier for this column and clamps it into range: a
                // stored 7 with 5 areas becomes 4, and a negative value becomes 0.
                int currentAre = PreferencesUtil.getInstance().getInt(itemIndex + "currentAre");
                if (currentAre >= levelTwoList.size()) {
                    currentAre = levelTwoList.size() - 1;
                }
                if (currentAre < 0) {
                    currentAre = 0;
                }
                selectedArea = levelTwoList.get(currentAre);
                areAdapter.setNewInstance(levelTwoList);
                areAdapter.setSelect(selectedArea);
                levelTwoRecycler.scrollToPosition(currentAre);
                levelTwoLayoutManager.smoothScrollToPosition(levelTwoRecycler, new RecyclerView.State(), currentAre);
                if (selectedArea.getCopyrightStatus() == 0) {
                    copyrightLayout.setVisibility(View.GONE);
                    if (activity != null) {
                        List<TvModel> channelList = ModelPares.getInstance().getTvListByArea(activity, itemIndex, selectedArea.getName());
                        int index = ConstParams.getInstance().getCurrentTvIndex();
                        if (index >= channelList.size()) {
                            index = channelList.size() - 1;
                        }
                        if (tvModel != null && itemIndex.equals(tvModel.getColumnFileCode())) {
                            channelAdapter.setSelectTitle(tvModel.getName());
                        } else {
                            channelAdapter.setSelectTitle("");
                        }
                        adList.clear();
                        for (TvModel listBean : channelList) {
                            adList.add(new AdFloatBean(listBean));
                        }
                        channelAdapter.setList(adList);
                        levelOneRecycler.scrollToPosition(index);
                        levelOneLayoutManager.smoothScrollToPosition(levelOneRecycler, new RecyclerView.State(), index);
                    }

                } else {
                    copyrightLayout.setVisibility(View.VISIBLE);
                    levelOneRecycler.setVisibility(View.GONE);
                    copyrightContent.setText(selectedArea.getCopyrightContent());
                }
            }
        }
    }


    /**
     * The parameter adList holds the loaded ads and this.adList holds the rows. Ad i goes to
     * configured position i, and ads beyond the configured count are ignored. A position at or
     * past the current row count is skipped. A row that already holds an ad is replaced; otherwise
     * the channels shift down.
     */
    private void fillAds(String cCode, String source, List<?> adList) {
        String adPos = KeyValueStore.decodeString(source + "_pos", "8,14,20");
        int position = 0;
        try {
            // Example: 30 channels, 2 ads and "8,14,20" put ad 0 at row 8 and ad 1 at row 14. Row
            // 14 is counted after the first insert, and position 20 stays unused.
            if (!TextUtils.isEmpty(adPos) && adList.size() > 0) {
                String[] positions = adPos.split(",");
                for (int i = 0; i < adList.size(); i++) {
                    if (i < positions.length) {
                        position = Integer.parseInt(positions[i]);
                        if (position < this.adList.size()) {
                            Object itemAd = adList.get(i);
                            AdFloatBean floatBean = new AdFloatBean(itemAd, cCode, source, Integer.parseInt(positions[i]));
                            if (!TextUtils.isEmpty(this.adList.get(position).getAdProviderType())) {
                                this.adList.remove(position);
                            }
                            this.adList.add(position, floatBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            channelAdapter.setList(this.adList);
        }
    }

    /**
     * For columns where Utils.isYsOrWs holds, list_1 and list_2 each map to their own ad source.
     * For list_3, ads load only when the selected area's name appears in the "_classify" config;
     * otherwise the current ads are destroyed.
     */
    private void loadAdsForChannel() {
        if (Utils.isYsOrWs(itemIndex)) {
            String source = "";
            if ("list_1".equals(itemIndex)) {
                source = "playerListCtvAdv";
            } else if ("list_2".equals(itemIndex)) {
                source = "playerListStvAdv";
            }
            requestHybridAds(source);
        }
        if ("list_3".equals(itemIndex) && selectedArea != null) {
            String source = "playerListRtvAdv";
            String config = KeyValueStore.decodeString(source + "_classify", "湖南,上海,北京");
            // contains is a substring test on the whole config string, so "上海" matches inside
            // "湖南,上海,北京".
            if (config != null && !config.contains(selectedArea.getName())) {
                if (adHelper != null) {
                    adHelper.destroyAllHybridList();
                }
                return;
            }
            requestHybridAds("playerListRtvAdv");
        }
    }

    /**
     * Does nothing beyond destroying the current ads when ads are switched off for the source.
     * Otherwise a fresh helper is built that asks for one ad per configured position, so "8,14,20"
     * requests 3 ads. Loaded ads go to fillAds.
     */
    private void requestHybridAds(String source) {
        if (TogetherAdControl.INSTANCE.isOpen(source)) {
            if (adHelper != null) {
                adHelper.destroyAllHybridList();
            }
            String adPos = KeyValueStore.decodeString(source + "_pos", "8,14,20");
            if (!TextUtils.isEmpty(adPos)) {
                String[] positions = adPos.split(",");
                adHelper = new AdHelperHybridList(activity, source, TogetherAdControl.INSTANCE.getRatio(source), positions.length);

                // The accepted express width is the screen width minus 56 dp and the height is 72.
                // On a 360 dp screen that gives 304 × 72.
                float height = 72f;
                float width = 16f;
                float padding = UIUtils.getScreenWidthDp(activity) - 40 - width;
                CsjProvider.NativeExpress.INSTANCE.setExpressViewAcceptedSize(padding, height);

                adHelper.getHybridExpressList(new NativeExpressListener() {
                    @Override
                    public void onAdLoaded(@Nullable String s, @Nullable List<Object> list) {
                        fillAds(s, source, list);
                    }

                    @Override
                    public void onAdClosed(@Nullable String s, @Nullable Object o) {

                    }

                    @Override
                    public void onAdFailed(@Nullable String s, @Nullable String s1) {
                        // Failures and request starts are reported under the same list-feed label
                        // with the provider name.
                        TogetherData.INSTANCE.reportAdFailed(activity, "播放页列表信息流", s);
                    }

                    @Override
                    public void onAdShow(@Nullable String s, @Nullable Object o) {

                    }

                    @Override
                    public void onAdFailedAll(@Nullable String s) {

                    }

                    @Override
                    public void onAdClicked(@Nullable String s, @Nullable Object o) {

                    }

                    @Override
                    public void onAdStartRequest(@Nullable String s) {
                        TogetherData.INSTANCE.reportAdStartRequest(activity, "播放页列表信息流", s);
                    }

                    @Override
                    public void onAdRenderFail(@Nullable String s, @Nullable Object o) {

                    }

                    @Override
                    public void onAdRenderSuccess(@Nullable String s, @Nullable Object o) {

                    }
                });
            }
        } else if (adHelper != null) {
            adHelper.destroyAllHybridList();
        }
    }

    @Override
    public void levelList(ArrayList<TwoLevelBean> list) {

    }

    /**
     * A non-null result replaces the cached previews. A null result re-applies the older cache.
     * The refresh header is closed in both cases.
     */
    @Override
    public void currentPreView(ArrayList<PreviewBean> structArrayList) {
        if (structArrayList != null) {
            KeyValueStore.encode("current_preView", new PreviewListBean(structArrayList));
        }
        applyPreviewMap();
        refreshLayout.finishRefresh();
    }

    /**
     * Maps each television key to its preview text; a key that appears twice keeps its last
     * preview.
     */
    private void applyPreviewMap() {
        PreviewListBean preLists = KeyValueStore.decodeParcelable("current_preView", PreviewListBean.class);
        if (preLists == null || preLists.getBean() == null) {
            return;
        }
        HashMap<String, String> previewMap = new HashMap<>();

        for (PreviewBean preview : preLists.getBean()) {
            previewMap.put(preview.getTelevisionKey(), preview.getTelevisionPreview());
        }
        if (channelAdapter != null) {
            channelAdapter.setHashMap(previewMap);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * Runs the first load when the fragment is first shown: the channel list first, then ads
     * placed into it.
     */
    @Override
    protected void lazyInit() {
        refreshChannelList();
        loadAdsForChannel();
    }

    /**
     * Ad views resume and pause together with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resumeNativeAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.pauseNativeAd();
        }
    }

    /**
     * Ads are destroyed and the EventBus registration from initView is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroyAllHybridList();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bundle keys match the ones initView reads. activeLocation is unboxed for putBoolean, so
     * passing null throws.
     */
    public static PlayChannelFragment newInstance(String className, int columnId, String itemIndex, Boolean activeLocation) {
        PlayChannelFragment instance = new PlayChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("className", className);
        bundle.putInt("columnId", columnId);
        bundle.putString("item_index", itemIndex);
        bundle.putBoolean("activeLocation", activeLocation);
        instance.setArguments(bundle);

        return instance;
    }
}
