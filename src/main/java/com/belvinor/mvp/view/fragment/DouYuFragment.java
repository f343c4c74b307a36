package com.belvinor.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.TVToast;
import com.cxtec.crack.interfaces.CrackListener;
import com.cxtec.crack.interfaces.ZBParser;
import com.ifmvo.togetherad.core.helper.AdHelperNativePro;
import com.ifmvo.togetherad.core.listener.NativeListener;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.eventbus.RefreshAdvEvent;
import com.belvinor.mvp.adapter.DouYuAdapter;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.DouYuBean;
import com.belvinor.mvp.bean.DouYuRequest;
import com.belvinor.mvp.contract.DouYuContract;
import com.belvinor.mvp.presenter.DouYuPresenter;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.dialog.ProgressDialog;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.RecyclerViewUtils;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
斗鱼直播页
 */
public class DouYuFragment extends BaseFragment implements DouYuContract.View {

    RecyclerView recyclerView;
    LinearLayout progressLayout;
    private RelativeLayout errorLayout;
    SmartRefreshLayout refreshLayout;
    ProgressDialog progressDialog;
    DouYuAdapter adapter;
    DouYuBean selectedBean;

    /**
     * Zero-based page index. 0 means the results replace the list and any other value appends
     * them. Pull-to-refresh and RefreshAdvEvent reset it to 0, and load-more increments it before
     * requesting.
     */
    int pageIndex;
    private FragmentActivity activity;
    private DouYuContract.Presenter presenter;
    private String currentItem;
    private String className;
    private AdHelperNativePro nativeAdHelper;

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * @param param 传参数
     */
    public static DouYuFragment newInstance(String param, String className) {
        // Both values go into the arguments rather than fields so they survive fragment
        // recreation; initView reads them back under the same keys.
        Bundle args = new Bundle();
        DouYuFragment fragment = new DouYuFragment();
        args.putString("currentItem", param);
        args.putString("className", className);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.douyulive_fragment;
    }

    @Override
    public void initView(View rootView) {
        assert getArguments() != null;
        currentItem = getArguments().getString("currentItem");
        className = getArguments().getString("className");
        presenter = new DouYuPresenter(this);
        activity = getActivity();
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
        initViews(rootView);
        progressDialog = new ProgressDialog(activity, R.style.dialogstyle);
        // The adapter starts with no data. It must exist before addListeners and before lazyInit,
        // because requestVideos checks its size.
        adapter = new DouYuAdapter(getContext(), null, className);
        recyclerView.setAdapter(adapter);
        addListeners();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // Scroll only when the list is not already at the top.
        if (!RecyclerViewUtils.isScrollToTopPosition(recyclerView)) {
            RecyclerViewUtils.scrollToTopPosition(recyclerView);
        }
    }

    @Override
    protected void lazyInit() {
        requestVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad helper stays null until a page has been loaded with aggregated ads enabled, hence
        // the null checks in every lifecycle hook.
        if (nativeAdHelper != null) {
            nativeAdHelper.resumeAllAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAdHelper != null) {
            nativeAdHelper.pauseAllAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAdHelper != null) {
            nativeAdHelper.destroyAllAd();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.douyu_live_rv);
        //是个使用GridLayoutManager布局只能是横行排序
        GridLayoutManager gridLayoutManager = new GridLayoutManager(TvMainApplication.APPLICTIONCONTEXT, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new MediaGridInset(2, 20, false));
        refreshLayout = view.findViewById(R.id.douyu_live_refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        progressLayout = view.findViewById(R.id.douyu_live_progress);
        errorLayout = view.findViewById(R.id.dou_yu_live_error_rl);
    }

    public void addListeners() {
        // The error layout doubles as the retry button.
        errorLayout.setOnClickListener(this::onRetryClick);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefreshAction);
    }

    private void onRetryClick(View view) {
        if (NetworkUtils.checkNetwork(getContext())) {
            requestVideos();
        } else {
            if (getContext() != null)
                Toast.makeText(getContext(), "当前网络链接异常,请稍候再试...", Toast.LENGTH_SHORT).show();

        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every entry is an AdFloatBean wrapping a DouYuBean. Entries flagged by isAdvs are ads
        // and do not open a room.
        AdFloatBean adFloatBean = this.adapter.getData().get(position);
        selectedBean = (DouYuBean) adFloatBean.getDataBean();
        if (!selectedBean.isAdvs()) {
            openLivePlayer(position);
        }
    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void onRefreshAction(RefreshLayout refreshLayout) {
        // Re-enabling load-more undoes the disable applied when an empty page arrived.
        pageIndex = 0;
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        requestVideos();
        // The action is built from the package name and sent through LocalBroadcastManager, so it
        // never leaves this process.
        Intent intent = new Intent(TvMainApplication.APPLICTIONCONTEXT.getPackageName() + ".SHOWADRECEIVER");
        LocalBroadcastManager.getInstance(TvMainApplication.APPLICTIONCONTEXT).sendBroadcast(intent);
    }

    private void loadNextPage() {
        pageIndex += 1;
        requestVideos();
    }


    @Subscribe
    public void refreshAdv(RefreshAdvEvent event) {
        Log.i("janus_test", "refreshAdv: ");
        pageIndex = 0;
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        requestVideos();
    }

    private void requestVideos() {
        // The full-screen progress appears only for an empty list; refreshes and later pages over
        // visible items show none.
        if (adapter.getData().size() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        presenter.getVideos(currentItem, pageIndex);
    }

    @Override
    public void videosView(DouYuRequest douYuRequest) {
        // A null response means the request failed.
        if (douYuRequest == null) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
            if (getContext() != null)
                Toast.makeText(getContext(), "加载失败！", Toast.LENGTH_SHORT).show();

            progressLayout.setVisibility(View.GONE);
            if (refreshLayout != null) refreshLayout.finishRefresh();
            adapter.getLoadMoreModule().loadMoreFail();
            if (pageIndex > 0) pageIndex -= 1;
        } else if (douYuRequest.getData().size() <= 0) {
            progressLayout.setVisibility(View.GONE);
            if (refreshLayout != null) refreshLayout.finishRefresh();
            adapter.getLoadMoreModule().loadMoreEnd();
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            if (getContext() != null)
                Toast.makeText(getContext(), "没有咯！", Toast.LENGTH_SHORT).show();
        } else {
            progressLayout.setVisibility(View.GONE);
            List<AdFloatBean> list = new ArrayList<>();
            for (DouYuBean bean : douYuRequest.getData()) {
                // Entries whose game name equals "企鹅直播" are dropped before wrapping. The isEmpty
                // check keeps a null name from reaching equals.
                if (!TextUtils.isEmpty(bean.getGame_name()) && bean.getGame_name().equals("企鹅直播"))
                    continue;
                AdFloatBean floatBean = new AdFloatBean(bean);
                list.add(floatBean);
            }
            if (TogetherAdControl.INSTANCE.isOpen("gameListAdv")) { //聚合广告
                // On page 0 the previous ads are destroyed before new ones load. On this path
                // update is reached only through onAdFailedAll.
                if (pageIndex == 0 && nativeAdHelper != null) nativeAdHelper.destroyAllAd();
                loadNativeAds(list);
            } else {
                // With aggregated ads off, earlier ads are released and the list is shown
                // directly.
                if (nativeAdHelper != null) nativeAdHelper.destroyAllAd();
                update(list);
            }
        }
    }

    // Inserts the loaded ads into the list at the configured positions, then shows the list
    private void insertAdPositions(List<AdFloatBean> list, List<?> ads) {
        // The position string is comma-separated list indexes. Example: one ad and "3,8" puts the
        // ad at 3, then reuses the same ad at 8 in the list already grown by one. An index not
        // below the current size is skipped. A non-numeric entry throws, which skips the remaining
        // positions, but the finally block still shows the list.
        String adPosition = KeyValueStore.decodeString("gameListAdv_pos", "");
        try {
            if (!TextUtils.isEmpty(adPosition) && ads.size() > 0) {
                String[] split = adPosition.split(",");
                for (int i = 0; i < split.length; i++) {
                    int index;
                    Object data;
                    if (i > (ads.size() - 1)) {
                        data = ads.get(ads.size() - 1);
                        index = Integer.parseInt(split[i]);
                    } else {
                        data = ads.get(i);
                        index = Integer.parseInt(split[i]);
                    }
                    if (index < list.size()) {
                        AdFloatBean adFloatBean = new AdFloatBean(data, Integer.parseInt(split[i]));
                        list.add(index, adFloatBean);
                    }
                }
            }
        } catch (Exception ignored) {

        } finally {
            if (activity != null) {
                // Adapter changes must run on the UI thread.
                activity.runOnUiThread(() -> showList(list));
            }
        }

    }

    private void showList(List list) {
        update(list);
    }

    private void update(List<AdFloatBean> list) {
        // Page 0 replaces the data; any other page appends.
        if (pageIndex == 0) {
            adapter.setNewInstance(list);
        } else {
            adapter.addData(list);
        }
        if (refreshLayout != null) refreshLayout.finishRefresh();
        // Marks the load finished so the load-more module can trigger again.
        adapter.getLoadMoreModule().loadMoreComplete();
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void loadNativeAds(List<AdFloatBean> list) {
        String adPosition = KeyValueStore.decodeString("gameListAdv_pos", "");
        if (!TextUtils.isEmpty(adPosition)) {
            String[] split = adPosition.split(",");
            // One ad is requested per configured position: "3,8" asks for 2.
            nativeAdHelper = new AdHelperNativePro(activity, "gameListAdv", TogetherAdControl.INSTANCE.getRatio("gameListAdv"), split.length);
            CsjProvider.Native.INSTANCE.setNativeAdType(5);
            nativeAdHelper.getList(new NativeListener() {
                @Override
                public void onAdStartRequest(String s) {

                }

                @Override
                public void onAdFailed(String adId, String s1) {
                    // A single failed ad is only reported. The list is shown once all have failed.
                    TogetherData.INSTANCE.reportAdFailed(activity, "游戏页列表信息流", adId);
                }

                @Override
                public void onAdFailedAll(String s) {
                    update(list);
                }

                @Override
                public void onAdLoaded(String s, String alias, List<Object> adList) {
                    insertAdPositions(list, adList);
                }
            });
        } else {
            update(list);
        }
    }

    private void openLivePlayer(int position) {
        progressDialog.show();
        ZBParser zbParser = new ZBParser();
        // The room id builds both the parser URL and the "from" web link.
        String url = "douyu://" + selectedBean.getRoom_id();
        zbParser.ParesUrl(url, activity, new CrackListener() {
            @Override
            public void start() {
            }

            @Override
            public HashMap<String, String> end(HashMap<String, String> hashMap) {
                // The dialog is dismissed whatever the outcome. A "failed" type shows a toast;
                // otherwise the returned url is passed as "path".
                progressDialog.dismiss();
                if (!hashMap.get("type").equals("failed")) {
                    Log.i("janus_test", "end: " + hashMap.get("url"));
                    if (activity != null) {
                        Intent intent = new Intent(activity, LivePlayerActivity.class);
                        intent.putExtra("path", hashMap.get("url"));
                        intent.putExtra("title", selectedBean.getRoom_name());
                        intent.putExtra("from", "https://www.douyu.com/" + selectedBean.getRoom_id());
                        intent.putExtra("playerType", "game");
                        startActivity(intent);
                    }
                } else {
                    TVToast.show(getContext(), "进入失败,请刷新列表后重试!!!");
                }
                return hashMap;
            }
        });
    }
}
