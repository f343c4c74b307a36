/*
 * Shows one column of a video home screen, chosen by the column's code: the "my_film_library"
 * column lists playback history read from DBUtils, and any other column shows a banner plus theme
 * tabs over channel pages. getInstance stores the MovieColumnBean as an argument, initView reads
 * it back and registers for EventBus, and lazyInit then runs loadContent to build whichever view
 * applies. In history mode the manage, select-all, delete and item-click handlers share the
 * histories list, the manageMode flag and the isSelected flags on each item, and each handler
 * keeps the checkbox, labels and delete count in step with those flags. history() re-reads the
 * database when a VodHistoryEvent arrives or after a delete.
 */
package com.belvinor.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.NetworkUtils;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.VodHistoryEvent;
import com.belvinor.mvp.adapter.FunShionBannerImageTitleNumAdapter;
import com.belvinor.mvp.adapter.SectionsPagerAdapter;
import com.belvinor.mvp.adapter.VodHistoryAdapter;
import com.belvinor.mvp.bean.BannerBean;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.Theme;
import com.belvinor.mvp.bean.VodHistory;
import com.belvinor.mvp.view.activity.VodPlayerActivity;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.DBUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FunShionHomeFragment extends BaseFragment{
    private FragmentActivity activity;
    private Banner banner;
    private MagicIndicator magicIndicator;
    private ViewPager channelViewPager;
    private MovieColumnBean movieColumn;
    /**
     * Gates reporting in onPageSelected; it stays false until setupThemes has finished wiring, and
     * a tab click clears it around setCurrentItem so that page change is reported once as a click
     * rather than also as a selection.
     */
    private boolean reportPageChanges = false;
    private RelativeLayout loadingLayout;
    private LinearLayout noNetworkLayout, noDataLayout, noHistoryLayout,topLayout;
    private TextView historyTitleView;
    private CoordinatorLayout contentLayout;
    private AppCompatTextView clearHistoryView;
    private LinearLayout managerLayout,allCheckLayout,deleteLayout;
    private TextView allCheckText,deleteText;
    private CheckBox allCheckBox;
    private RecyclerView historyRecycler;
    private VodHistoryAdapter historyAdapter;
    /**
     * Toggled only by onManageClicked, or cleared when a delete empties the list; it decides
     * whether an item click toggles selection or opens the player.
     */
    private boolean manageMode = false;
    /**
     * Replaced by every database query in loadContent and history(), and then passed to the
     * adapter, so selection flags set on these items are what the rows display.
     */
    private List<VodHistory> histories = new ArrayList<>();
    CommonHintDialog hintDialog = null;

    /**
     * The "movieColumnBean" key must match the one initView reads; the fragment needs this
     * argument before initView runs.
     */
    public static FunShionHomeFragment getInstance(MovieColumnBean movieColumnBean) {
        Bundle bundle = new Bundle();
        FunShionHomeFragment funShionHomeFragment = new FunShionHomeFragment();
        bundle.putParcelable("movieColumnBean", movieColumnBean);
        funShionHomeFragment.setArguments(bundle);
        return funShionHomeFragment;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // Registration here pairs with the unregister in onDestroy; an event can arrive before
        // lazyInit has built the adapter, which is why history() checks historyAdapter for null.
        EventBus.getDefault().register(this);
        assert bundle != null;
        // movieColumn must be non-null from here on, because getClassName, loadContent and
        // history() all dereference it.
        movieColumn = bundle.getParcelable("movieColumnBean");
        activity = getActivity();

        // Views are bound first because the click listeners and every later handler use these
        // fields.
        bindViews(view);
        bindClickListeners();
    }

    private void bindClickListeners() {
        noDataLayout.setOnClickListener(this::onNoDataClicked);
        noNetworkLayout.setOnClickListener(this::onNoNetworkClicked);
    }

    @Override
    public String getClassName() {
        // The column name is passed as the page label in every TD report this fragment sends.
        return movieColumn.getName();
    }

    @Override
    protected void lazyInit() {
        // Content is built only when BaseFragment calls lazyInit, not in initView.
        loadContent();
    }

    /**
     * 自定义控件视图绑定
     */
    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.vod_content);
        clearHistoryView = view.findViewById(R.id.vod_history_clear);
        historyTitleView = view.findViewById(R.id.vod_history_title);
        historyRecycler = view.findViewById(R.id.vod_history_recycler);
        banner               = view.findViewById(R.id.home_banner);
        topLayout            = view.findViewById(R.id.funshion_home_top_layout);
        magicIndicator       = view.findViewById(R.id.funshion_home_magic_indicator);
        channelViewPager     = view.findViewById(R.id.funshion_channel_viewpager);
        loadingLayout        = view.findViewById(R.id.home_loading);
        noNetworkLayout      = view.findViewById(R.id.home_no_network);
        noDataLayout         = view.findViewById(R.id.home_no_data);
        noHistoryLayout      = view.findViewById(R.id.home_no_history);
        managerLayout        = view.findViewById(R.id.history_manager_ll);
        allCheckText         = view.findViewById(R.id.history_all_check_tv);
        allCheckLayout       = view.findViewById(R.id.history_all_check_ll);
        allCheckBox          = view.findViewById(R.id.history_cb);
        deleteLayout         = view.findViewById(R.id.history_delete_ll);
        deleteText           = view.findViewById(R.id.history_delete_tv);
    }

    /**
     * 内容加载
     */
    private void loadContent() {
        //如果为我的影库，显示历史记录
        if(movieColumn.getCode().equals("my_film_library")){
            //显示影库历史
            contentLayout.setVisibility(View.GONE);
            // The history column swaps the banner and tab content for the history list.
            historyRecycler.setVisibility(View.VISIBLE);
            // The whole stored history is loaded at once; the result may be null or empty, and
            // both cases are handled below.
            histories = DBUtils.INSTANCE.queryAll();
            //如影库有历史，则可以显示管理选项
            if(histories!=null && histories.size()>0){
                clearHistoryView.setVisibility(View.VISIBLE);
                historyTitleView.setVisibility(View.VISIBLE);
            }
            //如果影库没有历史
            if(histories==null || (histories!=null && histories.size()==0)){
                // A null or empty history shows the placeholder; the manage button and title keep
                // the visibility they were given in the layout.
                noHistoryLayout.setVisibility(View.VISIBLE);
            }
            // The adapter is created even for an empty list, so later setList calls from history()
            // always have a target.
            historyAdapter = new VodHistoryAdapter(histories);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            historyRecycler.setLayoutManager(layoutManager);
            historyRecycler.setAdapter(historyAdapter);
            //管理/取消
            clearHistoryView.setOnClickListener(this::onManageClicked);
            //全选
            allCheckLayout.setOnClickListener(this::onSelectAllClicked);
            //删除
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bare label without a count is set only when nothing is selected, so the
                    // click does nothing then.
                    if("删除".equals(deleteText.getText())){
                        return;
                    }

                    //删除勾选数据
                    List<Long> items = new ArrayList<>();
                    // Collects the ids of items whose isSelected flag is 1; these ids are what
                    // gets deleted from the database.
                    for (VodHistory history: histories){
                        if(history.getIsSelected() == 1){
                            items.add(history.getId());
                        }
                    }
                    if(!items.isEmpty()){
                        DBUtils.INSTANCE.deleteById(items);
                        // history(null) re-queries the database and replaces both histories and
                        // the adapter's list; the event argument is never read, so null works
                        // here.
                        history(null);
                    }
                    //如果历史为空，隐藏管理，显示无数据占位
                    if(histories.isEmpty()){
                        // Once nothing is left, manage mode is left entirely and the placeholder
                        // shows, so no selection UI stays on screen.
                        managerLayout.setVisibility(View.GONE);
                        noHistoryLayout.setVisibility(View.VISIBLE);
                        clearHistoryView.setText("管理");
                        manageMode = false;
                        historyAdapter.setManageMode(false);
                    }else{
                        // With items still present, the selection UI goes back to its
                        // zero-selected state to match the reloaded list, while manage mode stays
                        // on.
                        allCheckText.setText("全选");
                        allCheckBox.setChecked(false);
                        deleteText.setEnabled(false);
                        deleteText.setText("删除");
                    }
                }
            });
            //历史条目点击事件
            historyAdapter.setOnItemClickListener(this::onHistoryItemClicked);
        }else{
            //如果不是影库,显示,默认隐藏历史相关视图
            contentLayout.setVisibility(View.VISIBLE);
            // Regular columns hide every history view, since the layout holds both modes.
            clearHistoryView.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.GONE);
            // The loading view is shown and then hidden straight away by loadSuccessView, because
            // banner and theme data come from the bean already held and nothing is fetched here.
            loadingLayout.setVisibility(View.VISIBLE);
            setupBanner(movieColumn.getBanners());
            loadSuccessView();
            // Tabs and channel pages are built only when the column has at least one theme.
            if (movieColumn.getThemes() != null && movieColumn.getThemes().size() > 0) {
                setupThemes(movieColumn.getThemes());
            }
        }
    }

    /**
     * 管理、取消按钮点击事件
     * @param view
     */
    private void onManageClicked(View view) {
        // With an empty list there is nothing to manage, so the button does nothing.
        if(histories.isEmpty()){
            return;
        }
        //管理模式取反
        manageMode = !manageMode;
        //默认未勾选状态
        allCheckText.setText("全选");
        // Every toggle, on or off, resets the selection UI to zero selected so a stale count never
        // carries into the next session.
        allCheckBox.setChecked(false);
        deleteText.setEnabled(false);
        deleteText.setText("删除");
        //管理模式
        if(manageMode){
            clearHistoryView.setText("取消");
            managerLayout.setVisibility(View.VISIBLE);
        }else{
            clearHistoryView.setText("管理");
            managerLayout.setVisibility(View.GONE);
        }
        //全部未选中
        for (VodHistory history: histories){
            // Flags are cleared in both directions so re-entering manage mode starts with nothing
            // ticked.
            history.setIsSelected(0);
        }
        // The adapter needs both the new mode and a full refresh so every row redraws in the
        // matching style.
        historyAdapter.setManageMode(manageMode);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 全选按钮点击事件
     * @param view
     */
    private void onSelectAllClicked(View view) {
        // The checkbox's current state serves as the all-selected flag, so this click flips it:
        // checked means deselect everything.
        if(allCheckBox.isChecked()){
            allCheckText.setText("全选");
            allCheckBox.setChecked(false);
            deleteText.setEnabled(false);
            deleteText.setText("删除");
            //全部未选中
            for (VodHistory history: histories){
                history.setIsSelected(0);
            }
        }else{
            allCheckText.setText("取消全选");
            allCheckBox.setChecked(true);
            deleteText.setEnabled(true);
            // Counts every item while selecting it, so the count equals histories.size(); with 5
            // items the button reads "删除(5)".
            int i = 0;
            //全部选中
            for (VodHistory history: histories){
                history.setIsSelected(1);
                i++;
            }
            deleteText.setText("删除" + "(" + i + ")");
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 历史条目点击事件
     * @param adapter
     * @param view
     * @param position
     */
    private void onHistoryItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's list, which is the same list as histories after loadContent or
        // setList.
        VodHistory vodHistory = historyAdapter.getItem(position);
        if(manageMode){
            // Flips this item's flag between 1 and 0 and redraws only this row.
            vodHistory.setIsSelected(vodHistory.getIsSelected()==1?0:1);
            historyAdapter.notifyItemChanged(position);
            // Recounts over all histories to choose one of three states: 0 selected disables
            // delete, all selected ticks the checkbox, and anything in between enables delete but
            // leaves the checkbox unticked; for example 3 of 5 gives "全选", unticked, and "删除(3)".
            int i = 0;
            for (VodHistory history: histories){
                if(history.getIsSelected()==1){
                    i++;
                }
            }
            if(i==0){
                allCheckText.setText("全选");
                allCheckBox.setChecked(false);
                deleteText.setEnabled(false);
                deleteText.setText("删除");
            }else if(i==histories.size()){
                allCheckText.setText("取消全选");
                allCheckBox.setChecked(true);
                deleteText.setEnabled(true);
                deleteText.setText("删除" + "(" + i + ")");
            }else{
                allCheckText.setText("全选");
                allCheckBox.setChecked(false);
                deleteText.setEnabled(true);
                deleteText.setText("删除" + "(" + i + ")");
            }
        }else{
            // Outside manage mode a click opens the player with the stored video id and channel id
            // of the item.
            Intent intent = new Intent(activity, VodPlayerActivity.class);
            intent.putExtra("filmLibraryId",vodHistory.getVideoId());
            intent.putExtra("themeId",vodHistory.getChannelId());
            startActivity(intent);
        }
    }

    /**
     * Called for each posted VodHistoryEvent and also directly after a delete; the event's content
     * is never read.
     */
    @Subscribe
    public void history(VodHistoryEvent vodHistoryEvent) {
        // Only the history column keeps a history list, so every other column ignores the event.
        if(!movieColumn.getCode().equals("my_film_library")){return;}
        List<VodHistory> tempHistories = DBUtils.INSTANCE.queryAll();
        histories = tempHistories;
        //如影库有历史，则可以显示管理选项
        if(histories!=null && histories.size()>0){
            //显示管理和标题
            clearHistoryView.setVisibility(View.VISIBLE);
            historyTitleView.setVisibility(View.VISIBLE);
            //隐藏历史占位
            noHistoryLayout.setVisibility(View.GONE);
        }else{
            //隐藏管理和标题
            clearHistoryView.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.GONE);
            //显示历史记录为空占位
            noHistoryLayout.setVisibility(View.VISIBLE);
        }
        // The adapter exists only once loadContent has run for the history column; before that
        // only the visibility changes apply.
        if(historyAdapter!=null){
            historyAdapter.setList(histories);
        }
    }

    /**
     * A null list leaves the banner untouched; an empty list still gets an adapter, but the banner
     * and top layout keep their layout visibility.
     */
    private void setupBanner(List<BannerBean> mBannerBeans) {
        if (mBannerBeans != null) {
            if (mBannerBeans.size() > 0) {
                banner                          .setVisibility(View.VISIBLE);
                topLayout            .setVisibility(View.VISIBLE);
            }
            banner
                    .setAdapter(new FunShionBannerImageTitleNumAdapter(getContext(), mBannerBeans))
                    .addBannerLifecycleObserver(this)
                    .setIndicator(new CircleIndicator(activity))
                    .setPageTransformer(new ScaleInTransformer());

            banner
                    .setOnBannerListener((data, position) -> {
                        // position indexes the same list given to the banner adapter, so it always
                        // points at the clicked item.
                        BannerBean mBannerBean = mBannerBeans.get(position);
                        if (mBannerBean != null) {

                            // The report label depends on the type: type 1 gives "自建_" and
                            // anything else "风行_"; a type-1 banner titled "A" reports "自建_A_被点击".
                            String bt = "风行_" + mBannerBean.getTitle();
                            if (mBannerBean.getType() == 1) {
                                bt = "自建_" + mBannerBean.getTitle();
                            }

                            TD.INSTANCE.report(activity,"banner",bt + "_被点击", getClassName());
                            // Navigation is handed to CommonData.router with the banner's jump
                            // URL.
                            CommonData.INSTANCE.router(activity, mBannerBean.getJumpUrl());
                        }
                    });
        }
    }

    /**
     * 主题导航与频道页
     * @param mThemes
     */
    private void setupThemes(List<Theme> mThemes) {
        //主题名称列表
        final List<String> mDataList = new ArrayList<>();

        //Fragment List
        List<BaseFragment> fragments = new ArrayList<>();

        //遍历取出当前主题中名称 和 id
        for (Theme theme : mThemes) {
            // Each theme adds one title and one channel fragment in the same order, so index i
            // links tab i to page i.
            mDataList.add(theme.getName());
            fragments.add(FunShionChannelFragment.newInstance(theme.getId(),movieColumn.getName(),movieColumn.getId(),theme.getName(),1, 12));
        }

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 1);
        //fragment为当前遍历的fragment page
        sectionsPagerAdapter.setFragmentList(fragments);
        channelViewPager.setAdapter(sectionsPagerAdapter);
        // The first page is selected before reportPageChanges is enabled, so this selection is not
        // reported as "_被选中".
        channelViewPager.setCurrentItem(0);
        //导航
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        //导航适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per theme title, matching the number of pages.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffa500"));
                //导航选中监听器
                simplePagerTitleView.setOnClickListener(view -> {
                    // Reporting is switched off around setCurrentItem so the resulting
                    // onPageSelected does not send a second event for this click.
                    reportPageChanges = false;
                    channelViewPager.setCurrentItem(index);
                    reportPageChanges = true;
                    TD.INSTANCE.report(context, "类型按钮", mDataList.get(index) + "_被点击", getClassName());
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A rounded line of fixed 24dp width under the selected tab, in the same orange as
                // the selected title text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(3);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //LineWidth
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setColors(Color.parseColor("#ffffa500"));
                return indicator;
            }
        });
        // The navigator is attached before the pager listener, which forwards scroll events to it.
        magicIndicator.setNavigator(commonNavigator);

        // Forwards every pager callback to MagicIndicator so the tab line follows swipes as well
        // as clicks.
        channelViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Only swipes, and other selections made while reporting is on, are reported as
                // "_被选中".
                if (reportPageChanges) {
                    TD.INSTANCE.report(activity, "类型按钮", mDataList.get(position) + "_被选中", getClassName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // From here on, page selections are reported; the entry to the first tab is reported
        // separately just below.
        reportPageChanges = true;

        //进入时上报第一个类型
        if (mDataList.size() >= 1) {
            // The first tab counts as entered on setup and gets its own "_进入被选中" label.
            TD.INSTANCE.report(activity, "类型按钮", mDataList.get(0) + "_进入被选中",getClassName());
        }
    }


    private void onNoDataClicked(View view) {
        //判断网络
        if(NetworkUtils.checkNetwork(getContext())){
            // With a network available, the placeholders are swapped for the loading view and the
            // whole column is rebuilt.
            loadAgainView();
            loadContent();
        }else{
            // getContext can be null once the fragment is detached, so the toast is skipped then.
            if(getContext()!=null){
                Toast.makeText(getContext(), "当前网络链接异常,请稍候再试...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This placeholder retries at once without checking the network first.
     */
    private void onNoNetworkClicked(View view) {
        loadAgainView();
        loadContent();
    }

    /**
     * Shows loading and hides both error placeholders before a retry.
     */
    public void loadAgainView() {
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    /**
     * Hides loading and both error placeholders once content has been built.
     */
    public void loadSuccessView() {
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the error placeholder from connectivity: no data when online, no network when offline;
     * the null checks let it run before bindViews has set the fields.
     */
    public void selectNetwork() {
        if (NetworkUtils.checkNetwork(getContext())) {
            if (noDataLayout != null) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (noNetworkLayout != null) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_funshion_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initView, so the event bus stops
        // calling history() once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
