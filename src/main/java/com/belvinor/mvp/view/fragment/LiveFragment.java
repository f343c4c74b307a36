/*
 * Live-TV screen that turns the presenter's live columns into top tabs. A fresh list is written to
 * MMKV; a null list falls back to the copy stored there. setupColumns then picks one page type per
 * column, stores the column ids in tab order and binds the pages to a ViewPager and a
 * MagicIndicator. A sticky SwitchLiveTopTabEvent can pick the tab to show before or after the
 * columns exist: the index is kept in columnIndex and applied once they are built. The fragment
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.belvinor.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.SwitchLiveTopTabEvent;
import com.belvinor.mvp.adapter.SectionsPagerAdapter;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.LiveListBean;
import com.belvinor.mvp.contract.LiveFragmentContract;
import com.belvinor.mvp.presenter.LiveFragmentPresenter;
import com.belvinor.mvp.view.activity.LiveSearchActivity;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.Utils;
import com.commonlib.utils.PreferencesUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播: the live columns as top tabs. A column under copyright shows its notice
 * (CopyRightFragment), a column with classifications (areas) opens a PlaceListFragment, every
 * other column a LiveListFragment with its channels.
 */
public class LiveFragment extends BaseFragment implements LiveFragmentContract.View {
    private FragmentActivity activity;
    private MagicIndicator magicIndicator;
    private ViewPager columnViewPager;
    private LiveFragmentContract.Presenter presenter;
    private final List<BaseFragment> fragments = new ArrayList<>();
    //顶部栏目请求切换到的位置
    private int columnIndex = 0;

    @Override
    public int layoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public String getClassName() {
        return "直播";
    }

    @Override
    public void initView(View view) {
        // As the subscriber is sticky, the last SwitchLiveTopTabEvent is delivered on register,
        // even one posted before this fragment existed.
        EventBus.getDefault().register(this);
        activity = getActivity();
        magicIndicator = view.findViewById(R.id.live_magic_indicator);
        columnViewPager = view.findViewById(R.id.live_view_pager);
        //搜索入口，按后台开关显示
        View searchView = view.findViewById(R.id.live_search);
        // Hidden unless the stored "search_switch" is true.
        searchView.setVisibility(PreferencesUtil.getInstance().getBoolean("search_switch", false) ? View.VISIBLE : View.GONE);
        searchView.setOnClickListener(v -> startActivity(new Intent(activity, LiveSearchActivity.class)));
        presenter = new LiveFragmentPresenter(activity, this);
    }

    @Override
    protected void lazyInit() {
        // The live list is requested on first display; the answer comes back in liveListView.
        presenter.getLiveList();
    }

    /**
     * A fresh list is cached; without one (request failed) the last cached list is shown.
     */
    @Override
    public void liveListView(ArrayList<LiveBean> liveList) {
        // Any non-null list is stored, an empty one included, and an empty list then yields no
        // tabs.
        if (liveList != null) {
            mmkv.encode(Const.LIVE_LIST_DATA, new LiveListBean(liveList));
        } else {
            // Read only when the request gave null; with no stored copy either, liveList stays
            // null and nothing is built.
            LiveListBean cache = mmkv.decodeParcelable(Const.LIVE_LIST_DATA, LiveListBean.class);
            if (cache != null) {
                liveList = cache.getLiveBeans();
            }
        }
        // Also returns when the fragment is detached, because setupColumns needs its child
        // FragmentManager.
        if (liveList == null || !isAdded()) {
            return;
        }
        setupColumns(liveList);
    }

    private void setupColumns(List<LiveBean> liveList) {
        final List<String> titles = new ArrayList<>();
        StringBuilder columnIds = new StringBuilder();
        // The page list is rebuilt from scratch, index for index with titles and columnIds.
        fragments.clear();
        for (int i = 0; i < liveList.size(); i++) {
            LiveBean liveBean = liveList.get(i);
            titles.add(liveBean.getName());
            // Ids are joined by commas in tab order; columns with ids 3, 7 and 9 give "3,7,9".
            if (columnIds.length() > 0) {
                columnIds.append(",");
            }
            columnIds.append(liveBean.getId());
            //栏目在"list_"栏目中的位置，播放页的频道面板按它定位
            int itemIndex = Utils.getItemIndex(mmkv, liveBean.getFileCode());
            if (liveBean.getCopyrightStatus() != 0) {
                fragments.add(CopyRightFragment.Companion.newInstance(liveBean.getCopyrightContent()));
            } else if (liveBean.getClassificationStatus() == 1) {
                fragments.add(PlaceListFragment.newInstance(liveBean, itemIndex, liveBean.getName(), liveBean.getId()));
            } else {
                fragments.add(LiveListFragment.newInstance(liveBean, itemIndex, liveBean.getName()));
            }
        }
        //栏目id顺序即顶部栏位置（推荐页按此跳转栏目）
        mmkv.encode(Const.LIVE_COLUMN_DATA, columnIds.toString());

        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 1);
        pagerAdapter.setFragmentList(fragments);
        columnViewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(16);
                titleView.setNormalColor(Color.parseColor("#000000"));
                titleView.setSelectedColor(Color.parseColor("#ffffa500"));
                titleView.setOnClickListener(v -> {
                    columnViewPager.setCurrentItem(index);
                    TD.INSTANCE.report(context, "选择栏目", titles.get(index) + "_被点击", getClassName());
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setColors(Color.parseColor("#ffffa500"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager's callbacks are passed to the indicator, so swiping moves the tab underline
        // too.
        columnViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Applies the index asked for by an earlier switch event, now that the pages exist.
        showColumn(columnIndex);
    }

    private void showColumn(int index) {
        // An index outside the current pages is ignored, e.g. any index while fragments is still
        // empty.
        if (index >= 0 && index < fragments.size()) {
            columnViewPager.setCurrentItem(index);
            // The indicator is set directly as well, so its highlight follows the requested tab
            // without relying on a pager callback.
            magicIndicator.onPageSelected(index);
        }
    }

    /**
     * 切换顶部栏目; the area within the column is switched by the PlaceListFragment itself.
     */
    @Subscribe(sticky = true)
    public void switchTopTab(SwitchLiveTopTabEvent event) {
        // Stored before showColumn, so the index is still applied if the columns are built only
        // later.
        columnIndex = event.getColumnIndex();
        showColumn(columnIndex);
    }

    /**
     * The channel packages were updated: the column on show reloads its list.
     */
    @Override
    public void refreshList() {
        // The same guards as the film screen: no pager yet, or no pages yet, means nothing is
        // refreshed.
        if (columnViewPager != null && columnViewPager.getCurrentItem() < fragments.size()) {
            fragments.get(columnViewPager.getCurrentItem()).refreshList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so no events are delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
