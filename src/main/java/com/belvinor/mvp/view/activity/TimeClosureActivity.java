/*
 * Sleep-timer screen. A fixed JSON list of six options is parsed with Gson into TimeClosureBean
 * items and shown in a RecyclerView. The saved choice is marked through the "timeClosure"
 * preference. Picking an item starts or stops TimeClosureService, then saves and marks its id.
 */
package com.belvinor.mvp.view.activity;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.mvp.adapter.TimeClosureAdapter;
import com.belvinor.mvp.bean.TimeClosureBean;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.service.TimeClosureService;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimeClosureActivity extends TMBaseActivity {

    private RecyclerView recyclerView;
    private TimeClosureAdapter adapter;
    private TvTitleBar titleBar;

    /**
     * Type 0 means off and type 1 means a timer; time is in minutes, and ids run from 0 to 5 in
     * list order.
     */
    private String timeOptionsJson = "[{\n" +
            "\"id\": 0,\n" +
            "\"describe\": \"不开启\",\n" +
            "\"time\": 0,\n" +
            "\"type\": 0\n" +
            "},{\n" +
            "\"id\": 1,\n" +
            "\"describe\": \"15分钟\",\n" +
            "\"time\": 15,\n" +
            "\"type\": 1\n" +
            "},{\n" +
            "\"id\": 2,\n" +
            "\"describe\": \"30分钟\",\n" +
            "\"time\": 30,\n" +
            "\"type\": 1\n" +
            "},{\n" +
            "\"id\": 3,\n" +
            "\"describe\": \"60分钟\",\n" +
            "\"time\": 60,\n" +
            "\"type\": 1\n" +
            "},{\n" +
            "\"id\": 4,\n" +
            "\"describe\": \"90分钟\",\n" +
            "\"time\": 90,\n" +
            "\"type\": 1\n" +
            "},{\n" +
            "\"id\": 5,\n" +
            "\"describe\": \"120分钟\",\n" +
            "\"time\": 120,\n" +
            "\"type\": 1\n" +
            "}]";

    @Override
    public int layoutId() {
        return R.layout.activity_time_closure;
    }

    @Override
    public void initView() {

        titleBar = (TvTitleBar) findViewById(R.id.time_closure_title);

        // Holds an option id and defaults to 0, the first entry (type 0), when nothing has been
        // saved.
        int selectId = PreferencesUtil.getInstance().getInt("timeClosure", 0);

        // Two-second throttle, so repeated taps on back within that window are dropped.
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onBackClick);

        titleBar.getTvTitle().setText("定时关闭");
        recyclerView = (RecyclerView) findViewById(R.id.time_closure_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#ffdddddd")));

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TimeClosureBean objects instead of maps.
        Type type = new TypeToken<List<TimeClosureBean>>() {}.getType();

        List<TimeClosureBean> beanList = gson.fromJson(timeOptionsJson, type);

        adapter = new TimeClosureAdapter(this, beanList);
        adapter.setSelectId(selectId);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);

    }

    private void onBackClick(Object e) throws Exception {
        finish();
    }

    /**
     * The adapter parameter shadows the field, so the field is reached through this.adapter.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        TimeClosureBean bean = this.adapter.getItem(position);

        if (bean.getType() == 1) {
            // Converts minutes to milliseconds: 15 gives 1000 * 60 * 15 = 900000.
            int time = 1000 * 60 * bean.getTime();

            // mmkv may be null, so it is checked first; with the debug_con flag set, the same
            // number is read as seconds, so 15 gives 15000.
            if (mmkv != null && mmkv.decodeBool("debug_con", false)) {
                time = 1000 * bean.getTime();
            }
            TimeClosureService.start(TimeClosureActivity.this, time);

            TVToast.showCenter(TimeClosureActivity.this,
                    "设置成功，将于" + bean.getDescribe() + "后关闭");
        } else if (bean.getType() == 0){
            TimeClosureService.stop(this);
        }
        // The id is saved and marked for every type, including values that are neither 0 nor 1 and
        // so neither start nor stop the service; choosing the first entry stores id 0, which shows
        // as selected on reopening.
        PreferencesUtil.getInstance().putInt("timeClosure", bean.getId());
        this.adapter.setSelectId(bean.getId());

    }

    @Override
    public String getClassName() {
        return "定时关闭";
    }
}
