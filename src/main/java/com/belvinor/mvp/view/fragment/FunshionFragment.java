/*
 * Film-library screen that turns the columns returned by MovieColumnPresenter into top tabs.
 * initView looks up the views and creates the presenter; lazyInit requests the columns;
 * movieColumn builds one FunShionHomeFragment per column in the list's order. It then binds those
 * pages to the ViewPager and the same names to a MagicIndicator. The two stay in step in both
 * directions: a tap on a title moves the pager, and the pager's scroll callbacks move the
 * indicator. refreshList passes on to the page on show.
 */
package com.belvinor.mvp.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.SectionsPagerAdapter;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.contract.MovieColumnContract;
import com.belvinor.mvp.presenter.MovieColumnPresenter;
import com.belvinor.mvp.view.fragment.base.BaseFragment;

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

/**
 * 影视: the film library's columns (film-library/column-list) as top tabs, each a
 * FunShionHomeFragment (banner, themes and their FunShionChannelFragment lists).
 */
public class FunshionFragment extends BaseFragment implements MovieColumnContract.View {
    private FragmentActivity activity;
    private MagicIndicator magicIndicator;
    private ViewPager columnViewPager;
    private MovieColumnContract.Presenter presenter;
    /**
     * Holds the pages in column order, so tab i and fragments.get(i) always belong to the same
     * column.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public int layoutId() {
        return R.layout.fragment_funshion;
    }

    @Override
    public String getClassName() {
        return "影视";
    }

    @Override
    public void initView(View view) {
        activity = getActivity();
        magicIndicator = view.findViewById(R.id.funshion_magic_indicator);
        columnViewPager = view.findViewById(R.id.funshion_view_pager);
        // The presenter holds this fragment as its view; its answer arrives in movieColumn.
        presenter = new MovieColumnPresenter(activity, this);
    }

    @Override
    protected void lazyInit() {
        // Runs once the fragment is first shown, not in initView, so the column request waits
        // until the tab is visible.
        presenter.getMovieColumn();
    }

    @Override
    public void movieColumn(ArrayList<MovieColumnBean> list) {
        // A null answer, or a fragment that is no longer attached, leaves the current tabs as they
        // are; the child FragmentManager below needs an attached fragment.
        if (list == null || !isAdded()) {
            return;
        }
        final List<String> titles = new ArrayList<>();
        // The list is rebuilt from scratch on each answer, so a repeated answer replaces the pages
        // and never appends to them.
        fragments.clear();
        for (MovieColumnBean column : list) {
            titles.add(column.getName());
            fragments.add(FunShionHomeFragment.getInstance(column));
        }
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), 1);
        pagerAdapter.setFragmentList(fragments);
        columnViewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles and fragments come from the same loop, so the tab count equals the page
                // count.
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
                    // The click is reported with the column name, e.g. "电影_被点击" for a column named
                    // 电影, under this page's name.
                    TD.INSTANCE.report(context, "影视栏目", titles.get(index) + "_被点击", getClassName());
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
        // The ViewPager's callbacks are passed to the indicator, so swiping the pages moves the
        // underline too.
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
    }

    /**
     * The pp_config entry is read nowhere in the film library, so nothing asks for it here.
     */
    @Override
    public void config(NewConfigBean newConfigBean) {
    }

    @Override
    public void refreshList() {
        // Does nothing before initView has run (null pager) or before the columns arrive, when
        // currentItem 0 is not below fragments.size() 0.
        if (columnViewPager != null && columnViewPager.getCurrentItem() < fragments.size()) {
            fragments.get(columnViewPager.getCurrentItem()).refreshList();
        }
    }
}
