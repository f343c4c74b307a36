/*
 * Shows a selectable list of area categories next to a child fragment for the chosen category.
 * initView reads the arguments, registers with EventBus and builds the presenter, adapter and
 * pull-to-refresh. lazyInit then asks the presenter for the category list, which comes back
 * through levelList. levelList falls back to the mmkv cache and then to a bundled JSON asset,
 * restores the last chosen index saved for fileCode, builds one child fragment per category and
 * shows the chosen one. List taps (selectArea) and SwitchLiveTopTabEvent both switch categories by
 * index into the shared fragments list.
 */
package com.belvinor.mvp.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.RefreshAreaAdvEvent;
import com.belvinor.eventbus.SwitchLiveTopTabEvent;
import com.belvinor.mvp.adapter.AreAdapter;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.belvinor.mvp.contract.PlaceListContract;
import com.belvinor.mvp.presenter.PlaceListPresenter;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.ReadData;
import com.belvinor.weiget.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaceListFragment extends BaseFragment implements PlaceListContract.View {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView areaRecyclerView;
    private FragmentActivity activity;
    /**
     * Taken from the arguments and handed unchanged to every ProgramListFragment built in
     * levelList.
     */
    private int currentItemIndex;//当前展示的item项位置
    private AreAdapter areaAdapter;
    private ArrayList<TwoLevelBean> twoLevelBeans = new ArrayList<>();

    private PlaceListContract.Presenter presenter;
    private String fileCode;

    /**
     * Built in the same order as twoLevelBeans, which is also the adapter's data, so adapter
     * position i maps to fragments.get(i).
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    private String className;
    private int columnId = 0;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Name of the selected category, set in levelList and selectArea and sent with
     * RefreshAreaAdvEvent on selection.
     */
    private String currentAreaName;

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    protected void lazyInit() {
        // The presenter is created in initView, so that must already have run; its result arrives
        // through levelList.
        presenter.getLevelList(columnId,fileCode);
    }

    /**
     * Linear search by name that returns 0 for null input or no match, so a miss looks like a hit
     * at position 0; names [A, B, C] searched for B give 1.
     */
    private int findClassificationIndex(TvModel tvModel, List<TwoLevelBean> classificationTvList) {
        if (tvModel == null || classificationTvList == null) {
            return 0;
        }

        String classificationName = tvModel.getClassificationName();//获取要查找的分类名称
        // 遍历classificationTvList找到对应的位置
        for (int i = 0; i < classificationTvList.size(); i++) {
            if (classificationName.equals(classificationTvList.get(i).getName())) {
                return i;
            }
        }

        return 0; // 返回0表示未找到
    }

    @Override
    public void levelList(String codeType,ArrayList<TwoLevelBean> list) {
        if(list!=null){
            TwoLevelListBean twoLevelListBean = new TwoLevelListBean(list);
            twoLevelBeans = twoLevelListBean.getTwoLevelBeans();
            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA+ codeType, twoLevelListBean);
        }else{
            TwoLevelListBean twoLevelListBean = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + codeType, TwoLevelListBean.class);
            if(twoLevelListBean!=null){
                twoLevelBeans = twoLevelListBean.getTwoLevelBeans();
                mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + codeType, twoLevelListBean);
            }else{
                try {
                    if(activity!=null&&"list_3".equals(codeType)){
                        String string = ReadData.read("area_classify_list.json", activity, "utf-8");
                        TypeToken<ArrayList<TwoLevelBean>> typeToken = new TypeToken<ArrayList<TwoLevelBean>>() {};
                        Gson gson = new Gson();
                        twoLevelBeans = gson.fromJson(string, typeToken.getType());
                        if(twoLevelBeans!=null){
                            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + codeType, new TwoLevelListBean(twoLevelBeans));
                        }
                    }
                }catch (Exception e){
                    return;
                }
            }
        }
        // The saved index is clamped into range: a saved 5 with 3 categories becomes 2. A negative
        // value becomes 0, and an empty list gives -1 and then 0, but the size check below then
        // skips the rest.
        int currentAreaIndex = PreferencesUtil.getInstance().getInt(fileCode+"currentAre", 0);
        if (currentAreaIndex >= twoLevelBeans.size()) {
            currentAreaIndex = twoLevelBeans.size() - 1;
        }
        if(currentAreaIndex<0){
            currentAreaIndex = 0;
        }
        if (twoLevelBeans.size() > 0) {
            currentAreaName = twoLevelBeans.get(currentAreaIndex).getName();
            TD.INSTANCE.report(activity, "按钮点击", fileCode+ "_" + currentAreaName + "分类_被选中", getClassName());
            // The adapter gets the restored index first and then the new list.
            areaAdapter.setIndex(currentAreaIndex);
            areaAdapter.setNewInstance(twoLevelBeans);
            for (TwoLevelBean bean : twoLevelBeans) {//放入fragments
                if(bean.getCopyrightStatus()==0){
                    fragments.add(ProgramListFragment.newInstance(fileCode,bean.getName(), currentItemIndex, getClassName(), fileCode));
                }else{
                    fragments.add(CopyRightFragment.Companion.newInstance(bean.getCopyrightContent()));
                }
            }
            // Only the fragment at the restored index is put in the container; the others stay
            // unattached until chosen.
            showFragment(fragments.get(currentAreaIndex));
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_place_list;
    }

    /**
     * The argument keys written here must match the ones read back in initView.
     */
    public static BaseFragment newInstance(LiveBean liveBean, int currentItemIndex, String className, int columnId) {
        Bundle args = new Bundle();
        PlaceListFragment fragment = new PlaceListFragment();
        args.putParcelable("liveBean", liveBean);
        args.putInt("currentItemIndex", currentItemIndex);
        args.putString("className", className);
        args.putInt("columnId", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        activity = getActivity();
        // This assumes the fragment came from newInstance. The bean's fileCode keys the saved
        // index, the report labels and the child fragments.
        LiveBean liveBean = getArguments().getParcelable("liveBean");
        fileCode = liveBean.getFileCode();
        // Paired with unregister in onDestroy, so switchTopTab receives events between the two
        // calls.
        EventBus.getDefault().register(this);
        currentItemIndex = getArguments().getInt("currentItemIndex");
        className = getArguments().getString("className");
        columnId  = getArguments().getInt("columnId");
        refreshLayout = view.findViewById(R.id.place_list_refresh);
        areaRecyclerView = view.findViewById(R.id.place_list_are);
        presenter = new PlaceListPresenter(activity, this);

        LinearLayoutManager layoutManager;
        layoutManager =  new LinearLayoutManager(TvMainApplication.APPLICTIONCONTEXT);
        centerLayoutManager = new CenterLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        areaRecyclerView.setLayoutManager(centerLayoutManager);
        areaAdapter = new AreAdapter(twoLevelBeans);
        areaRecyclerView.setAdapter(areaAdapter);
        areaAdapter.setItemClick(index -> {
            selectArea(index);
        });
        // Only pull-to-refresh is enabled; load more and auto load more are off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        if (activity != null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout1) {
                // A refresh does not reload the category list. It posts a RefreshAreaAdvEvent with
                // no area name, unlike selectArea, and ends the header animation.
                refreshLayout.finishRefresh(1000);
                if(activity!=null){
                    TD.INSTANCE.report(activity, "按钮点击", "刷新", getClassName());
                }
                EventBus.getDefault().post(new RefreshAreaAdvEvent());
                PlaceListFragment.this.refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout1) {
                // Only closes the footer after 2000 ms, since load more is disabled.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * An index past the end is clamped to the last item, so a tap at 4 in a 3-item list selects 2.
     * The result is saved under fileCode plus "currentAre", which levelList reads to restore the
     * choice.
     */
    private void selectArea(int index) {
        List<TwoLevelBean> data = areaAdapter.getData();
        if (index >= data.size()) {
            index = data.size() - 1;
        }
        PreferencesUtil.getInstance().putInt(fileCode+"currentAre", index);
        areaAdapter.setIndex(index);
        currentAreaName = data.get(index).getName();
        areaAdapter.notifyDataSetChanged();
        showFragment(fragments.get(index));
        // This event carries the chosen area name, while the refresh listener posts one without a
        // name.
        EventBus.getDefault().post(new RefreshAreaAdvEvent(currentAreaName));
        if(activity!=null){
            TD.INSTANCE.report(activity, "按钮点击", currentAreaName.replace(" ","") + "_被选中", getClassName());
            TD.INSTANCE.report(activity, "按钮点击", fileCode+ "_" + currentAreaName + "分类_被点击", getClassName());
            // The extra report is sent only for the "list_3" code.
            if("list_3".equals(fileCode)){
                TD.INSTANCE.report(activity, "频道播放_" + currentAreaName, currentAreaName+ "_按钮被点击", getClassName());
            }
        }
    }

    @Subscribe
    public void switchTopTab(SwitchLiveTopTabEvent event) {
        int classifyIndex = event.getClassifyIndex();
        if (classifyIndex >= 0) {
            if (fragments != null && fragments.size() > classifyIndex) {
                if (areaRecyclerView != null) {
                    centerLayoutManager.smoothScrollToPosition(areaRecyclerView, new RecyclerView.State(), classifyIndex);
                }
                if (areaAdapter != null) {
                    areaAdapter.setIndex(classifyIndex);
                    areaAdapter.notifyDataSetChanged();
                }
                showFragment(fragments.get(classifyIndex));
            }
        }
    }

    private void showFragment(Fragment showFragment) {
        // Returns before touching the child fragment manager when this fragment is not attached,
        // for example when an event arrives after detach.
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Runs pending child transactions first so that isAdded reflects earlier swaps. Both
        // branches below replace the container's content.
        fm.executePendingTransactions();//等待所有事务都执行完毕
        if (!showFragment.isAdded()) {//fragment不在
            // commitAllowingStateLoss lets the swap go ahead even after the host's state has been
            // saved.
            ft.replace(R.id.fragment_container, showFragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.fragment_container, showFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshList() {

    }
}
