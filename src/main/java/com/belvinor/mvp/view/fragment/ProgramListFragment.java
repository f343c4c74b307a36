/*
 * Lists the channels of one list type and area as AdFloatBean rows, splices native ads into
 * configured positions, and opens either a preview screen or the live player on tap. initView
 * creates the adapter over the shared adFloatList. lazyInit then attaches the click handler, fills
 * the list and requests ads, so it depends on initView having run first. reloadList rebuilds
 * adFloatList from the channel source, and insertAds adds ad rows to that same list, so any reload
 * drops ads already placed. Opening the player may first ask for READ_PHONE_STATE with request
 * code 1029. The matching PermissionsEvent then finishes the launch through startPlayer, using the
 * model and index saved at tap time.
 */
package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.LogUtil;
import com.ifmvo.togetherad.core.helper.AdHelperNativePro;
import com.ifmvo.togetherad.core.listener.NativeListener;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.constant.AdvConst;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.PermissionsEvent;
import com.belvinor.eventbus.RefreshAreaAdvEvent;
import com.belvinor.mvp.adapter.LiveListAdapter;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.activity.NewYuGaoActivity;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.ModelPares;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProgramListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LiveListAdapter liveListAdapter;

    private FragmentActivity activity;

    /**
     * Backing list for liveListAdapter; both reloadList and insertAds change it in place and then
     * hand it back to the adapter.
     */
    private List<AdFloatBean> adFloatList = new ArrayList<>();

    /**
     * Defaults apply only when no arguments bundle is present; with a bundle, every missing key
     * becomes null or 0.
     */
    private String listType = "list_3";
    private String classify = "广东";

    /**
     * Passed on to the opened activity so it can restore which tab the list came from.
     */
    private int currentItemIndex = 0;
    private int currentTvIndex = 0;//当前点击的节目下标

    /**
     * Read once in initView; when true, a tap opens the preview activity instead of the live
     * player.
     */
    private boolean toPlayer;

    private String className;
    private String itemName;

    private PermissionTipPop permissionTipPop;
    private TvModel tvModel;

    /**
     * The bundle keys here must match those read in initView.
     */
    public static ProgramListFragment newInstance(String list, String classify, int currentItemIndex, String className, String itemName) {
        ProgramListFragment fragment = new ProgramListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("list", list);
        bundle.putString("className", className);
        bundle.putInt("currentItemIndex", currentItemIndex);
        bundle.putString("classify", classify);
        bundle.putString("itemName", itemName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The click listener is attached before the list is filled, and ads are requested last so
     * insertAds finds the channel rows already in place.
     */
    @Override
    protected void lazyInit() {
        setItemClickListener();
        reloadList();
        loadNativeAd();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_program_list;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        activity = getActivity();
        if (null != bundle) {
            listType = bundle.getString("list");
            classify = bundle.getString("classify");
            currentItemIndex = bundle.getInt("currentItemIndex");
            className = bundle.getString("className");
            itemName = bundle.getString("itemName");
        }
        recyclerView = view.findViewById(R.id.program_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TvMainApplication.APPLICTIONCONTEXT);
        recyclerView.setLayoutManager(linearLayoutManager);
        toPlayer = KeyValueStore.decodeBool("to_player", false);
        // The adapter receives adFloatList itself, so later setList calls pass the same instance
        // after each change.
        liveListAdapter = new LiveListAdapter(activity, adFloatList, getClassName(), listType, currentItemIndex, toPlayer, null);
        recyclerView.setAdapter(liveListAdapter);
    }

    private void setItemClickListener() {
        liveListAdapter.setOnItemClickListener((adapter, view, i) -> onItemClick(adapter, view, i));
    }

    /**
     * Ad rows hold a non-TvModel data bean and are ignored, so only channel rows react to taps.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (activity == null) {
            return;
        }
        Object data = adFloatList.get(position).getDataBean();
        if (!(data instanceof TvModel)) {
            return;
        }
        TvModel tvModel = (TvModel) data;
        TD.INSTANCE.report(activity, "按钮点击", "进入直播页", getClassName());
        // In the preview path the position is sent as the current channel index, and the className
        // gets a "_预告" suffix for reporting.
        if (toPlayer) {
            Intent intent = new Intent(activity, NewYuGaoActivity.class);
            intent.putExtra("model", tvModel);
            intent.putExtra("className", className+"_预告");
            //热点和底下tab切换
            intent.putExtra("currentItemIndex", currentItemIndex);
            intent.putExtra("currentTvIndex", position);
            startActivity(intent);
        } else {
            // Both values are stored because startPlayer may run later from the permission handler
            // rather than right away.
            currentTvIndex = position;
            this.tvModel = tvModel;
            //读取手机信息，用于保障用户的使用安全和使用分享功能，由于涉及隐私权限，遂征得您的同意；您可通过“更多-设置-消息与隐私设置”随时开启与关闭
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT< Build.VERSION_CODES.R
                    && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED
                    && AdvConst.reqPermission(activity)
                    && MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE)) {
                permissionTipPop = new PermissionTipPop(activity);
                permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
                // Request code 1029 is the code the permissions handler filters on; changing one
                // without the other stops the player from opening.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1029);
            } else {
                startPlayer();
            }
        }
    }

    /**
     * Does nothing until a channel was tapped in the non-preview path, since tvModel is set only
     * there.
     */
    private void startPlayer(){
        if (tvModel != null) {
            Intent intent = new Intent(activity, LivePlayerActivity.class);
            intent.putExtra("mCurentItem", currentItemIndex);
            intent.putExtra("mCurentTvIndex", currentTvIndex);
            intent.putExtra("model", tvModel);
            intent.putExtra("playerType", "default");
            activity.startActivity(intent);
        }
    }

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * Owns the loaded native ads; each new load destroys the previous helper's ads before
     * replacing it.
     */
    private AdHelperNativePro adHelper;

    /**
     * The ad helper's pause, resume and destroy follow the fragment lifecycle; each call is
     * skipped when no ads were ever requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adHelper != null) {
            adHelper.resumeAllAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHelper != null) {
            adHelper.pauseAllAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroyAllAd();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshAdv(RefreshAreaAdvEvent commonEvent) {
        LogUtil.i("yuJie=refreshAdv");
        //去掉缓存的广告
        reloadList();
        if (!TextUtils.isEmpty(commonEvent.getArea())) {
            if (classify.equals(commonEvent.getArea())) {
                loadNativeAd();
            }
        } else {
            loadNativeAd();
        }
    }

    /**
     * With a null source the list ends up empty and the adapter shows nothing.
     */
    private void reloadList(){
        adFloatList.clear();
        List<TvModel> sourceList = ModelPares.getInstance().getTvListByArea(activity, listType, classify);
        if (sourceList != null) {
            for (TvModel model : sourceList) {
                adFloatList.add(new AdFloatBean(model));
            }
        }
        liveListAdapter.setList(adFloatList);
    }

    /**
     * Ads are used only for the "list_3" list type; every path that skips loading destroys any ads
     * already held.
     */
    private void loadNativeAd() {
        if ("list_3".equals(listType)){
            String adType = "liveListRtvAdv";
            String classifyArea = KeyValueStore.decodeString(adType + "_" + "classify", "湖南,上海,北京");
            // The area check is a substring test on the comma-separated setting, so with the
            // default "湖南,上海,北京" an area "北京" passes and "广东" does not.
            if (classifyArea != null && !classifyArea.contains(classify)) {
                if (adHelper != null){
                    adHelper.destroyAllAd();
                }
                return;
            }

            if (TogetherAdControl.INSTANCE.isOpen(adType)) {
                if (adHelper != null) {
                    adHelper.destroyAllAd();
                }
                String position = KeyValueStore.decodeString(adType + "_" + "pos", "8,14,20");
                if (!TextUtils.isEmpty(position)) {
                    String[] pos = position.split(",");
                    // One ad is requested for each configured position, so "8,14,20" asks for
                    // three.
                    adHelper = new AdHelperNativePro(activity, adType, TogetherAdControl.INSTANCE.getRatio(adType), pos.length);
                    CsjProvider.Native.INSTANCE.setNativeAdType(5);
                    adHelper.getList(new NativeListener() {
                        @Override
                        public void onAdFailedAll(String s) {

                        }

                        @Override
                        public void onAdFailed(String s, String s1) {
                            TogetherData.INSTANCE.reportAdFailed(activity, "直播页列表信息流", s);
                        }

                        @Override
                        public void onAdStartRequest(String s) {
                            TogetherData.INSTANCE.reportAdStartRequest(activity, "直播页列表信息流", s);
                        }

                        @Override
                        public void onAdLoaded(String s, String alias, List<Object> list) {
                            insertAds(s, adType, list);
                        }
                    });
                }
            } else if (adHelper != null) {
                adHelper.destroyAllAd();
            }
        } else {
            if (adHelper != null){
                adHelper.destroyAllAd();
            }
        }
    }

    /**
     * 将广告插入到配置的位置
     *
     * @param adType adType
     * @param adFlag adFlag
     * @param list   list
     */
    private void insertAds(String adType, String adFlag, List<?> list) {
        String position = KeyValueStore.decodeString(adFlag + "_" + "pos", "8,14,20");
        try {
            if (!TextUtils.isEmpty(position) && list.size() > 0) {
                String[] pos = position.split(",");
                for (int i = 0; i < list.size(); i++) {
                    if (i < pos.length) {
                        int index = Integer.parseInt(pos[i]);
                        if (index < adFloatList.size()) {
                            Object ad = list.get(i);
                            AdFloatBean adFloatBean = new AdFloatBean(ad, adType, adFlag, Integer.parseInt(pos[i]));
                            if (!TextUtils.isEmpty(adFloatList.get(index).getAdProviderType())) {
                                adFloatList.remove(index);
                            }
                            adFloatList.add(index, adFloatBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            liveListAdapter.setList(adFloatList);
        }
    }

    @Subscribe
    public void permissions(PermissionsEvent eventBus) {
        if (eventBus.getRequestCode() != 1029) {
            return;
        }
        if (permissionTipPop != null) {
            permissionTipPop.dismiss();
        }
        String[] permissions = eventBus.getPermissions();
        int[] grantResults = eventBus.getGrantResults();
        // A denial is recorded under the permission name, which feeds the check in onItemClick;
        // the grant result is reported in both cases.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MMKVExpireUtils.INSTANCE.encode(permissions[0]);
            }
            TD.INSTANCE.reportPhonePermission(activity, eventBus.getGrantResults()[0]);
        }
        // The player opens whether or not the permission was granted.
        startPlayer();
    }

}
