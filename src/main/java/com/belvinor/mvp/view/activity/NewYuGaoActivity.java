/*
 * Builds a twelve-day programme guide for one channel. loadDays fills four parallel lists indexed
 * by page; the day strip and the ViewPager share that index, and a selection on either side moves
 * the other. The pages are created only in backLine, after the presenter answers the back-line
 * request, so the pager is empty until then. Each page gets its date in two formats, its weekday,
 * the channel and the decrypted back lines. The other LivePreviewContract callbacks do nothing
 * here.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.R;
import com.belvinor.mvp.adapter.SectionsPagerAdapter;
import com.belvinor.mvp.adapter.TimeAdapter;
import com.belvinor.mvp.bean.LivePreview;
import com.belvinor.mvp.bean.LiveSourceBean;
import com.belvinor.mvp.bean.ShieldStatusBean;
import com.belvinor.mvp.bean.SourceSwitchBean;
import com.belvinor.mvp.bean.TelevisionBlack;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TvmaoYuGaoBean;
import com.belvinor.mvp.contract.LivePreviewContract;
import com.belvinor.mvp.presenter.LivePreviewPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.fragment.NewYuGaoFragment;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.AESUtils;
import com.belvinor.weiget.TvTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A channel's programme guide opened from the channel lists (intent extras "model", "className",
 * "currentItemIndex", "currentTvIndex", "activeLocation"). The channel's back lines are fetched
 * first; then one NewYuGaoFragment page per day, from seven days ago to four days ahead, with
 * today (page 7) shown first. The day strip above the pages follows and switches the page.
 */
public class NewYuGaoActivity extends TMBaseActivity implements LivePreviewContract.View {
    /**
     * The channel from the "model" extra; without it the screen closes after the day strip is
     * built.
     */
    private TvModel tvModel;
    /**
     * Returned by getClassName, so it is null when the extra is missing.
     */
    private String className;
    private int currentTvIndex;
    private boolean activeLocation;
    private ViewPager viewPager;
    private TimeAdapter timeAdapter;
    private LivePreviewPresenter presenter;
    /**
     * The four lists are filled together by loadDays and read by the same index; index i is the
     * day i - TODAY from today.
     */
    private final List<String> dayLabels = new ArrayList<>();
    private final List<String> dayDates = new ArrayList<>();
    private final List<String> dayDateSlashes = new ArrayList<>();
    private final List<String> weekDays = new ArrayList<>();
    /**
     * The index of today in the lists and the pages; i = 0 is seven days back and i = 11 is four
     * days ahead.
     */
    private static final int TODAY = 7;

    @Override
    public int layoutId() {
        return R.layout.activity_new_yugao;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        tvModel = intent.getParcelableExtra("model");
        className = intent.getStringExtra("className");
        currentTvIndex = intent.getIntExtra("currentTvIndex", 0);
        activeLocation = intent.getBooleanExtra("activeLocation", true);
        TvTitleBar titleBar = findViewById(R.id.new_yugao_title);
        viewPager = findViewById(R.id.new_yugao_pager);
        RecyclerView dayList = findViewById(R.id.new_yugao_days);
        dayList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        loadDays();
        timeAdapter = new TimeAdapter(this, dayLabels);
        // The label string itself marks the selected day, and it is set before setAdapter so the
        // strip first highlights today.
        timeAdapter.setCurrentTime(dayLabels.get(TODAY));
        dayList.setAdapter(timeAdapter);
        // Tapping a day moves the pager to the same index, which then fires onPageSelected below.
        timeAdapter.setOnItemClickListener((adapter, view, position) -> viewPager.setCurrentItem(position));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step whether the page changed by swipe or by tap; the whole
                // list redraws to move the highlight.
                timeAdapter.setCurrentTime(dayLabels.get(position));
                timeAdapter.notifyDataSetChanged();
                dayList.scrollToPosition(position);
            }
        });
        // This check comes after the strip and listeners are set up, so loadDays and the adapters
        // run even when the screen is about to close.
        if (tvModel == null) {
            finish();
            return;
        }
        titleBar.setTvTitleText(tvModel.getName());
        presenter = new LivePreviewPresenter(this, this);
        // The back lines are requested by channel code; the answer arrives in backLine, which
        // builds the pages.
        presenter.backLine(tvModel.getCode());
    }

    /**
     * Twelve days, as in the player's guide: dates as yyyyMMdd and yyyy/MM/dd, weekdays 1 (Monday)
     * to 7 (Sunday), labels 前天/昨天/今天/明天/后天 or MM月dd日.
     */
    private void loadDays() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfSlash = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdfLabel = new SimpleDateFormat("MM月dd日");
        String[] near = {"前天", "昨天", "今天", "明天", "后天"};
        for (int i = 0; i < 12; i++) {
            // A fresh Calendar for each day makes add always count from now, not from the previous
            // day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, i - TODAY);
            dayDates.add(sdfDate.format(calendar.getTime()));
            dayDateSlashes.add(sdfSlash.format(calendar.getTime()));
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday 1 through Saturday 7; this maps Monday (2) to 1, Saturday
            // (7) to 6 and Sunday to 7.
            weekDays.add(String.valueOf(dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1));
            int offset = i - TODAY;
            // An offset of -2 to 2 picks from near at offset + 2: i = 6 gives offset -1 and 昨天,
            // while i = 0 gives offset -7 and an MM月dd日 label.
            dayLabels.add(offset >= -2 && offset <= 2 ? near[offset + 2] : sdfLabel.format(calendar.getTime()));
        }
    }

    /**
     * The back lines come encrypted, as a JSON list of LiveSourceBean; none (or a failed request)
     * leaves the pages without playback.
     */
    @Override
    public void backLine(String content) {
        ArrayList<LiveSourceBean> sourceList = new ArrayList<>();
        // An empty reply, an empty decrypt result or a null parse result each leave sourceList
        // empty, and the pages are still built.
        if (!TextUtils.isEmpty(content)) {
            String dataString = AESUtils.decrypt(content, "AES_KEY_PLACEHOLDER");
            if (!TextUtils.isEmpty(dataString)) {
                ArrayList<LiveSourceBean> list = new Gson().fromJson(dataString, new TypeToken<ArrayList<LiveSourceBean>>() {}.getType());
                if (list != null) {
                    sourceList.addAll(list);
                }
            }
        }
        // The reply can arrive after the user has left; the fragment setup is skipped for a
        // finishing or destroyed activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        List<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < dayDates.size(); i++) {
            // Every page receives the same channel and sourceList; only the date strings, the
            // index and the weekday differ.
            fragments.add(NewYuGaoFragment.newInstance(dayDates.get(i), i, dayDateSlashes.get(i), weekDays.get(i),
                    tvModel, className, sourceList, currentTvIndex, false, activeLocation));
        }
        SectionsPagerAdapter pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.setFragmentList(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Jumps to today without the scroll animation; the page change fires onPageSelected, which
        // brings the strip into step.
        viewPager.setCurrentItem(TODAY, false);
    }

    @Override
    public void livePreview(LivePreview results, ArrayList<TelevisionBlack> dataList) {
    }

    @Override
    public void backSourceSwitch(SourceSwitchBean sourceSwitch) {
    }

    @Override
    public void checkShield(ShieldStatusBean shieldStatus, TvmaoYuGaoBean tvMaoBean, int position, boolean isAuto) {
    }

    @Override
    public void televisionBlacklists(ArrayList<TelevisionBlack> dataList, String params) {
    }
}
