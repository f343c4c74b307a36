package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.ad.hybrid.AdHelperHybridList;
import com.belvinor.constant.AdvConst;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.FavRefreshInfo;
import com.belvinor.eventbus.PermissionsEvent;
import com.belvinor.eventbus.ProvinceUpdate;
import com.belvinor.eventbus.RefreshAdvEvent;
import com.belvinor.eventbus.UpdateYuGaoEvent;
import com.belvinor.listener.LocationListener;
import com.belvinor.mvp.adapter.LiveListAdapter;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.PreviewListBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.belvinor.mvp.contract.CurrentPreviewContract;
import com.belvinor.mvp.presenter.CurrentPreviewPresenter;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.activity.NewYuGaoActivity;
import com.belvinor.mvp.view.activity.ProvinceActivity;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.RecyclerViewUtils;
import com.belvinor.utils.UIUtils;
import com.belvinor.utils.Utils;
import com.belvinor.weiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view of CurrentPreviewContract: the presenter calls back currentPreView, levelList
 * and refreshList on this fragment.
 */
public class LiveListFragment extends BackHandledFragment implements CurrentPreviewContract.View {

    private RecyclerView recyclerView;
    /**
     * Column file code taken from the LiveBean; "fav" selects favourites, Utils.isArea selects the
     * province layout, and "list_1", "list_2" and "list_3" select ad keys in loadAds.
     */
    private String listType;
    /**
     * Passed to the preview and player screens; a favourites click overwrites it with the
     * favourite's stored column index, and that value stays for later clicks.
     */
    private int currentItemIndex;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout copyrightLayout;
    private TextView copyrightContent;

    private LiveListAdapter liveListAdapter;
    private FragmentActivity activity;
    private String className;
    /**
     * Recreated by each loadAds call that passes the key check; onResume, onPause and onDestroy
     * forward to whichever helper is current.
     */
    private AdHelperHybridList hybridAdHelper;
    /**
     * Single list the adapter shows, holding channel entries and inserted ads in display order;
     * loadTvList clears and rebuilds it and insertFloatAds edits it in place.
     */
    private List<AdFloatBean> adFloatList = new ArrayList<>();
    private List<AdFloatBean> adFloatCache = new ArrayList<>();
    private LocationListener locationListener = new LocationListener();
    private LocationClient locationClient;
    /**
     * Together with model, holds the tapped channel and its position so startPlayer can run later,
     * after the phone-state permission result arrives.
     */
    private int currentTvIndex = 0;
    private TvModel model;
    private CurrentPreviewPresenter presenter;
    private TextView provinceView;
    private LinearLayout channelArea;
    private TextView selectProvinceView;
    private LiveBean liveBean;
    /**
     * Shown while a permission dialog is up and dismissed when the matching PermissionsEvent
     * arrives.
     */
    private PermissionTipPop permissionTipPop;

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_live_list;
    }

    /**
     * The argument keys written here must match the ones initView reads back.
     */
    public static BaseFragment newInstance(LiveBean liveBean, int currentItem, String className) {
        Bundle bundle = new Bundle();
        LiveListFragment fragment = new LiveListFragment();
        bundle.putParcelable("liveBean", liveBean);
        bundle.putInt("currentItemIndex", currentItem);
        bundle.putString("className", className);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy; the @Subscribe methods below reload the
        // list when events arrive.
        EventBus.getDefault().register(this);
        activity = getActivity();
        Bundle arguments = getArguments();
        presenter = new CurrentPreviewPresenter(activity, this);
        liveBean = arguments.getParcelable("liveBean");

        // Both branches store the file code, so listType equals "fav" exactly when the file code
        // does.
        if ("fav".equals(liveBean.getFileCode())) {
            listType = "fav";
        } else {
            listType = liveBean.getFileCode();
        }

        currentItemIndex = arguments.getInt("currentItemIndex");
        className = arguments.getString("className");
        refreshLayout = view.findViewById(R.id.live_list_refresh);
        recyclerView = view.findViewById(R.id.live_list_rv);
        emptyLayout = view.findViewById(R.id.live_list_empty_rl);
        copyrightLayout = view.findViewById(R.id.live_list_copyright_rl);
        copyrightContent = view.findViewById(R.id.copyright_content);
        channelArea = view.findViewById(R.id.channel_area);
        provinceView = view.findViewById(R.id.channel_province);
        selectProvinceView = view.findViewById(R.id.channel_select_province);

        // Only area columns show the current-province bar and the province picker.
        if (Utils.isArea(listType)) {
            channelArea.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(TvMainApplication.APPLICTIONCONTEXT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#eeeeee")));
        // When the stored "to_player" flag is true, a tap opens the preview screen instead of the
        // player; the value is read once here and captured by the click lambda.
        boolean type = KeyValueStore.decodeBool("to_player", false);
        Set<String> tvList = KeyValueStore.decodeStringSet(Const.MY_CUSTOM_TV);
        liveListAdapter = new LiveListAdapter(activity, adFloatList, className, listType, currentItemIndex, type, tvList);
        // Runs after the adapter exists, because applyPreviews skips the adapter when it is null.
        applyPreviews();

        liveListAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Object dataBean = adFloatList.get(position).getDataBean();//判断广告数据类型，是频道数据就跳到播放器
            // Ad entries carry non-channel data, so this instanceof check makes taps on ads do
            // nothing here.
            if (dataBean != null && dataBean instanceof TvModel) {
                TvModel tvModel = (TvModel) dataBean;
                if (TextUtils.isEmpty(tvModel.getName())) {
                    return;
                }
                if (activity != null && ("list_1".equals(listType) || "list_2".equals(listType))) {
                    String title = tvModel.getName().replace(" ", "");
                    TD.INSTANCE.report(activity, "频道播放", title + "_" + "播放节目", getClassName());
                }

                TvModel mTvModel = null;
                // A favourite holds only its column code, channel code and optional
                // classification, so the live channel is looked up again; a favourite without a
                // code stops with a toast.
                if (listType.equals("fav")) {
                    if (TextUtils.isEmpty(tvModel.getCode())) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            TVToast.showCenter(activity, "应用版本过低,请使用最新版本重新收藏观看");
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(tvModel.getClassificationName())) {
                        mTvModel = ModelPares.getInstance().getTvByItemAndCode(activity, tvModel.getColumnFileCode(), tvModel.getCode());
                    } else {
                        mTvModel = ModelPares.getInstance().getTvByItemAndAreaAndCode(activity, tvModel.getColumnFileCode(), tvModel.getCode(),tvModel.getClassificationName());
                    }

                    // Replaces the click position and column index with the ones saved for this
                    // favourite, so the next screen gets those indexes instead of the position in
                    // the favourites list.
                    TvModel mFavTv = ModelPares.getInstance().getFavTv(getContext(), tvModel.getName());
                    if (mFavTv != null) {
                        currentItemIndex = mFavTv.getCurrentItemIndex();//更新一下点击收藏播放的分类位置
                        position = mFavTv.getCurrentTvIndex();
                    }

                    if (mTvModel == null) {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            TVToast.showCenter(activity, "当前频道已失效下线,请等待重新上线");
                        }
                        return;
                    }
                }
                if (mTvModel == null) {
                    mTvModel = tvModel;//默认不是收藏频道 直接点击列表频道
                }

                if (type) {//进入预约页
                    Intent intent = new Intent(activity, NewYuGaoActivity.class);
                    intent.putExtra("model", mTvModel);
                    intent.putExtra("className", className + "_" + "预告");
                    intent.putExtra("currentItemIndex", currentItemIndex);
                    intent.putExtra("currentTvIndex", position);
                    startActivity(intent);
                } else {
                    currentTvIndex = position;
                    model = mTvModel;

                    // Asks for phone-state permission only on API 23 to 29, when it is not yet
                    // granted, AdvConst.reqPermission allows it and MMKVExpireUtils.decode returns
                    // true for it; otherwise the player starts at once. After the request, the
                    // 1026 branch of permissions() starts the player whether or not the permission
                    // was granted.
                    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 30
                            && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                            && AdvConst.reqPermission(activity)
                            && MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE)) {
                        permissionTipPop = new PermissionTipPop(activity);
                        permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1026);
                    } else {
                        startPlayer();
                    }
                }
            }
        });
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false);
        if (activity != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load more is disabled above; this only closes the footer after 2000 ms if it
                // ever opens.
                refreshLayout.finishLoadMore(2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (activity != null) {
                    TD.INSTANCE.report(activity, "选择栏目", "下拉刷新", getClassName());
                }
                // Area columns re-fetch level data through the presenter here. The preview request
                // ends the refresh animation in currentPreView. Ad state is then cleared in the
                // adapter before new ads are fetched.
                loadTvList(true);
                presenter.currentPreView();
                liveListAdapter.clearAdvStatus();
                loadAds();
            }
        });
        recyclerView.setAdapter(liveListAdapter);
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap opens the province screen only once.
        RxView.clicks(selectProvinceView).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> OpenProvince(click));
    }

    private void OpenProvince(Object o) throws Exception {
        if (liveBean != null) {
            ProvinceActivity.Companion.startActivity(activity, liveBean.getId(), liveBean.getFileCode());
        }
    }

    /**
     * Does nothing until a channel has been tapped, since model is null before that.
     */
    private void startPlayer() {
        if (model != null) {
            Intent intent = new Intent(activity, LivePlayerActivity.class);
            intent.putExtra("mCurentItem", currentItemIndex);
            intent.putExtra("mCurentTvIndex", currentTvIndex);
            intent.putExtra("model", model);
            intent.putExtra("playerType", "default");
            startActivity(intent);
        }
    }

    /**
     * Builds a channel-key to preview-text map from the cached PreviewListBean; with no cache the
     * adapter keeps its current map, and duplicate keys keep the last bean's text.
     */
    private void applyPreviews() {
        PreviewListBean previews = KeyValueStore.decodeParcelable("current_preView", PreviewListBean.class);
        if (previews == null || previews.getBean() == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        for (PreviewBean bean : previews.getBean()) {
            hashMap.put(bean.getTelevisionKey(), bean.getTelevisionPreview());
        }
        if (liveListAdapter != null) {
            liveListAdapter.setHashMap(hashMap);
            liveListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when the fragment is first shown: area columns either request location permission with
     * code 1025 or start locating, then channels and ads load for every column type.
     */
    @Override
    protected void lazyInit() {
        if (Utils.isArea(listType)) {//显示当前地区
            // A runtime grant is only needed on API 23 and up; below that, or once granted, the
            // else branch locates if the bd_location preference (default true) allows it. When not
            // granted and the decode check is false, neither a request nor locating happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (MMKVExpireUtils.INSTANCE.decode(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1025);
                    permissionTipPop = new PermissionTipPop(activity);
                    permissionTipPop.show("我们将获取您的当前位置，推荐当前位置的精彩频道内容给您。");
                }
            } else {
                if (PreferencesUtil.getInstance().getBoolean("bd_location", true)) {
                    startLocation();
                }
            }
        }
        // isLoadDb true makes area columns fetch level data from the presenter, and their list is
        // filled later in levelList.
        loadTvList(true);
        loadAds();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (hybridAdHelper != null) {
            hybridAdHelper.resumeNativeAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hybridAdHelper != null) {
            hybridAdHelper.pauseNativeAd();
        }
    }

    /**
     * Releases the ads, stops the location client after removing its listener, and unregisters
     * from EventBus to match the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hybridAdHelper != null) {
            hybridAdHelper.destroyAllHybridList();
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * This handler and the two below reload with isLoadDb false, so area columns rebuild from
     * local data without a presenter call, and then replace the ads.
     */
    @Subscribe
    public void updateYuGao(UpdateYuGaoEvent event) {
        LogUtil.i("yuJie=updateYuGao");
        loadTvList(false);
        loadAds();
    }


    @Subscribe
    public void favRefresh(FavRefreshInfo info) {
        LogUtil.i("yuJie=favRefresh");
        loadTvList(false);
        loadAds();
    }


    @Subscribe
    public void refreshAdv(RefreshAdvEvent event) {
        LogUtil.i("yuJie=refreshAdv");
        loadTvList(false);
        loadAds();
    }

    /**
     * Only columns accepted by Utils.isYsOrWsOrAre get ads; any such type other than list_1,
     * list_2 and list_3 keeps an empty ad key. When the key is open, the old helper is destroyed
     * and a new one requests as many ads as there are configured positions; when it is closed,
     * existing ads are destroyed.
     */
    private void loadAds() {
        //漂浮广告列表
        if (Utils.isYsOrWsOrAre(listType)) {
            String adKey = "";
            if ("list_1".equals(listType)) {
                adKey = "liveListCtvAdv";
            } else if ("list_2".equals(listType)) {
                adKey = "liveListStvAdv";
            } else if ("list_3".equals(listType)) {
                adKey = "liveListRtvAdv";
                // The province setting is read under the ad key plus "_classify" and holds
                // comma-joined province names.
                String adProvinceList = KeyValueStore.decodeString(adKey + "_classify", "湖南,上海,北京");
                String localProvince = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                // contains is a text test on the comma-joined setting; with both defaults the
                // stored province appears in the list, so ads load. A province absent from the
                // text destroys existing ads and stops.
                if (adProvinceList != null && !adProvinceList.contains(localProvince)) {
                    if (hybridAdHelper != null) {
                        hybridAdHelper.destroyAllHybridList();
                    }
                    return;
                }
            }

            if (TogetherAdControl.INSTANCE.isOpen(adKey) ) {
                if (hybridAdHelper != null) {
                    hybridAdHelper.destroyAllHybridList();
                }
                // Positions are comma-separated list indexes; with the default "8,14,20" three ads
                // are requested.
                String adPosStr = KeyValueStore.decodeString(adKey + "_pos", "8,14,20");
                if (!TextUtils.isEmpty(adPosStr)) {
                    final String[] posIntArr = adPosStr.split(",");
                  hybridAdHelper = new AdHelperHybridList(activity, adKey, TogetherAdControl.INSTANCE.getRatio(adKey), posIntArr.length);
                    // Subtracts 40 dp and 16 dp of margins: on a 360 dp wide screen the accepted
                    // ad size is 304 by 72 dp.
                    float acceptedWidth = UIUtils.getScreenWidthDp(activity) - 40.0f - 16.0f;
                    CsjProvider.NativeExpress.INSTANCE.setExpressViewAcceptedSize(acceptedWidth, 72.0f);
                    // Copied to a local so the anonymous listener can capture it, since adKey is
                    // reassigned above and is therefore not effectively final.
                    String key = adKey;
                    hybridAdHelper.getHybridExpressList(new NativeExpressListener() {

                        @Override
                        public void onAdLoaded(String s, List<Object> list) {
                            insertFloatAds(s, key, list);
                        }

                        @Override
                        public void onAdStartRequest(String adcode) {
                            TogetherData.INSTANCE.reportAdStartRequest(activity, "直播页列表信息流", adcode);
                        }

                        @Override
                        public void onAdShow(String o, Object o1) {
                        }

                        @Override
                        public void onAdClicked(String adcode, Object o) {
                        }

                        @Override
                        public void onAdClosed(String s, Object o) {

                        }

                        @Override
                        public void onAdFailed(String adcode, String s) {
                            TogetherData.INSTANCE.reportAdFailed(activity, "直播页列表信息流", adcode);
                        }

                        @Override
                        public void onAdFailedAll(String s) {

                        }

                        @Override
                        public void onAdRenderSuccess(String o, Object o1) {
                        }

                        @Override
                        public void onAdRenderFail(String o, Object o1) {
                        }
                    });

                }
            } else {
                if (hybridAdHelper != null) {
                    hybridAdHelper.destroyAllHybridList();
                }
            }
        }
    }

    /**
     * Places ad i at configured position i, in order, within the current list. With positions
     * 8,14,20, three ads and 15 channels: ad 0 goes to index 8 (size 16), ad 1 to index 14 (size
     * 17), and ad 2 is skipped because 20 >= 17. Ads beyond the position count are dropped. An
     * entry that is already an ad is replaced, so reloading ads does not grow the list. The
     * adapter receives the list in finally even when an exception is thrown.
     */
    private void insertFloatAds(String adProvider, String adKey, List<?> ads) {

        String adPosStr = KeyValueStore.decodeString(adKey + "_pos", "8,14,20");

        try {
            if (!TextUtils.isEmpty(adPosStr) && ads.size() > 0) {

                String[] posIntArr = adPosStr.split(",");

                for (int i = 0; i < ads.size(); i++) {

                    if (i < posIntArr.length) {

                        int pos = Integer.parseInt(posIntArr[i]);
                        // Compared with the size after earlier inserts, because each insert shifts
                        // later entries by one.
                        if (pos >= adFloatList.size()) {
                            continue;
                        }

                        Object ad = ads.get(i);

                        AdFloatBean floatBean = new AdFloatBean(ad, adProvider, adKey, Integer.parseInt(posIntArr[i]));

                        AdFloatBean item1 = adFloatList.get(pos);
                        if (!TextUtils.isEmpty(item1.getAdProviderType())) {//已经插了广告
                            adFloatList.remove(pos);
                        }
                        adFloatList.add(pos, floatBean);

                    }
                }
            }

        } catch (Exception ex) {

        } finally {
            liveListAdapter.setList(adFloatList);
        }
    }

    /**
     * Clears the shared list first, so every path starts empty; on the area path with isLoadDb
     * true the adapter gets an empty list until levelList adds the channels.
     */
    private void loadTvList(boolean isLoadDb) {
        adFloatList.clear();
        if ("fav".equals(listType)) {
            if (activity != null) {
                List<TvModel> tvList = ModelPares.getFavTvList(activity);
                for (TvModel tvModel : tvList) {
                    adFloatList.add(new AdFloatBean(tvModel));
                }
                // Favourites show delete buttons, and the empty layout appears when none are
                // saved.
                liveListAdapter.setShowDelBtn(true);
                liveListAdapter.setList(adFloatList);
                if (adFloatList.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }

            }
        } else {
            if (activity == null) {
                return;
            }
            List<TvModel> tvList = new ArrayList<>();
            if (Utils.isArea(listType)) {//地区和预约类型频道列表
                String localProvinceValue = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                String string = "当前位置：" + localProvinceValue;
                provinceView.setText(string);
                if (isLoadDb) {
                    presenter.getLevelList(liveBean.getId());
                } else {
                    List<TvModel> areaTvList = ModelPares.getInstance().getTvListByArea(activity, listType, localProvinceValue);
                    if (areaTvList != null) {
                        tvList.addAll(areaTvList);
                        for (TvModel tvModel : tvList) {
                            adFloatList.add(new AdFloatBean(tvModel));
                        }
                    }
                }
            } else {//除了地区和预约以外频道列表
                List<TvModel> mTvList = ModelPares.getInstance().getTvListByItem(activity, listType);
                if (mTvList != null) {
                    tvList.addAll(mTvList);
                    for (TvModel tvModel : tvList) {
                        adFloatList.add(new AdFloatBean(tvModel));
                    }
                }
            }
            liveListAdapter.setShowDelBtn(false);
            // Labels are read from the MY_CUSTOM_TV set on each reload, so changes to that set
            // show after the next reload.
            Set<String> classifyName = KeyValueStore.decodeStringSet(Const.MY_CUSTOM_TV);
            liveListAdapter.setLabel(classifyName);
            liveListAdapter.setList(adFloatList);
        }
    }

    @Subscribe
    public void provinceUpdate(ProvinceUpdate provinceUpdate) {
        TwoLevelListBean twoLevelListBean = KeyValueStore.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + liveBean.getFileCode(), TwoLevelListBean.class);
        if (twoLevelListBean != null) {
            if (updateCopyright(twoLevelListBean.getTwoLevelBeans())) {
                copyrightLayout.setVisibility(View.VISIBLE);
                adFloatList.clear();
                liveListAdapter.setList(adFloatList);
                if (Utils.isArea(listType)) {//更新地理位置
                    String localProvinceStr = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                    String string = "当前位置：" + localProvinceStr;
                    provinceView.setText(string);
                }
                return;
            } else {
                copyrightLayout.setVisibility(View.GONE);
            }
        }
        loadTvList(false);
    }

    /**
     * Permission results arrive through EventBus; 1025 is the location request from lazyInit and
     * 1026 the phone-state request from the item click.
     */
    @Subscribe
    public void permissions(PermissionsEvent permissionsEvent) {
        if (permissionsEvent.getRequestCode() == 1025) {//地理位置
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }
            String[] permissions = permissionsEvent.getPermissions();
            int[] grantResults = permissionsEvent.getGrantResults();
            if (permissions.length > 0 && grantResults.length > 0) {
                LogUtil.i("权限状态:" + grantResults[0]);
                // A denial is recorded with MMKVExpireUtils.encode under the permission name, the
                // same key that decode checks before asking again.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String key = permissions[0];
                    MMKVExpireUtils.INSTANCE.encode(key);
                }
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            }
        } else if (permissionsEvent.getRequestCode() == 1026) {
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }
            String[] permissions = permissionsEvent.getPermissions();
            int[] grantResults = permissionsEvent.getGrantResults();
            if (permissions.length > 0 && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String key = permissions[0];
                    MMKVExpireUtils.INSTANCE.encode(key);
                }
                TD.INSTANCE.reportPhonePermission(activity, permissionsEvent.getGrantResults()[0]);
            }
            // Runs after any phone-state result, granted or not, using the channel saved when it
            // was tapped.
            startPlayer();
        }
    }

    /**
     * Stops and unregisters any earlier client first, so only one listener is registered at a
     * time; locating uses fuzzy mode with address lookup.
     */
    private void startLocation() {
        try {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
            }
            locationClient = new LocationClient(activity.getApplication());
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationClientOption.LocationMode.Fuzzy_Locating);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(locationListener);
            locationClient.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Presenter callback for previews: a non-null list replaces the cache, the cached map is
     * reapplied either way, and the pull-to-refresh started in onRefresh ends here.
     */
    @Override
    public void currentPreView(ArrayList<PreviewBean> list) {
        if (list != null) {
            KeyValueStore.encode("current_preView", new PreviewListBean(list));
        }
        applyPreviews();
        refreshLayout.finishRefresh();
    }

    /**
     * Scrolls to the top first; only when the list is already at the top does it start an
     * automatic refresh.
     */
    @Override
    public void refreshList() {
        if (recyclerView != null && !RecyclerViewUtils.isScrollToTopPosition(recyclerView)) {
            RecyclerViewUtils.scrollToTopPosition(recyclerView);
        } else {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

    private boolean updateCopyright(ArrayList<TwoLevelBean> list) {
        String localProvinceStr = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
        for (TwoLevelBean bean : list) {
            if (localProvinceStr.equals(bean.getName())) {
                copyrightContent.setText(bean.getCopyrightContent());
                return bean.getCopyrightStatus() != 0;
            }
        }
        return true;
    }

    @Override
    public void levelList(ArrayList<TwoLevelBean> list) {
        if (list != null) {
            KeyValueStore.encode(Const.LIVE_TWO_LEVEL_DATA + liveBean.getFileCode(), new TwoLevelListBean(list));
            if (updateCopyright(list)) {
                copyrightLayout.setVisibility(View.VISIBLE);
            } else {
                copyrightLayout.setVisibility(View.GONE);
                String localProvinceStr = PreferencesUtil.getInstance().getString("bd_local_province", "北京");
                List<TvModel> areaTvList = ModelPares.getInstance().getTvListByArea(activity, listType, localProvinceStr);
                if (areaTvList != null) {
                    for (TvModel tvModel : areaTvList) {
                        adFloatList.add(new AdFloatBean(tvModel));
                    }
                }
                liveListAdapter.setList(adFloatList);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
