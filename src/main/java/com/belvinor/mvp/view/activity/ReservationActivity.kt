/*
 * Shows the user's upcoming calendar reminders, grouped by day under a date header. initView binds
 * the title bar, empty-state views and RecyclerView, then calls initData. initData reads every
 * event from CalendarReminderUtils and keeps only future ones. It sorts them into five day lists
 * and flattens the non-empty lists into one adapter list, with a header row before each group.
 */
package com.belvinor.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.commonlib.utils.DateUtil
import com.belvinor.R
import com.belvinor.mvp.adapter.ReservationAdapter
import com.belvinor.mvp.bean.CalendarData
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.utils.CalendarReminderUtils
import com.belvinor.utils.DensityUtil
import com.belvinor.weiget.RecycleViewDivider
import com.belvinor.weiget.TvTitleBar

class ReservationActivity : TMBaseActivity() {
    /**
     * Created lazily with no initial data; rows arrive only through setList in initData.
     * getAdapter just returns this same instance.
     */
    private val mAdapter by lazy { ReservationAdapter(null) }
    private val getAdapter get() = mAdapter

    /**
     * These views are assigned in initView, so initData must run after them; touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyLayout: RelativeLayout
    private lateinit var emptyContent: TextView
    private lateinit var recyclerView: RecyclerView

    override fun layoutId(): Int {
        return R.layout.activity_reservation
    }

    override fun initView() {
        findViewById<TvTitleBar>(R.id.reservation_title).apply {
            tvTitleText = "我的预约"
            ivReturn.setOnClickListener { finish() }
        }

        emptyLayout = findViewById(R.id.reservation_empty_rl)
        emptyContent = findViewById(R.id.empty_content)
        emptyContent.text = "无预约内容"
        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@ReservationActivity)
            // Inserts a 10dp gap between rows; the color has zero alpha, so the gap is blank space
            // rather than a visible line.
            addItemDecoration(
                RecycleViewDivider(
                    this@ReservationActivity, LinearLayoutManager.HORIZONTAL,
                    DensityUtil.dp2px(this@ReservationActivity, 10f), Color.parseColor("#00000000")
                )
            )
            adapter = getAdapter
        }

        // Runs last because it writes to emptyLayout and the adapter, which are only ready once
        // the lines above have run.
        initData()
    }

    fun initData() {
        // Keeps only events strictly later than the current time; an event whose timestamp equals
        // now is dropped.
        val list = CalendarReminderUtils.getAllCalendarEvent(this).filter {
            it.timeStamp > System.currentTimeMillis()
        }.toMutableList()
        // The empty view depends on the filtered list before bucketing. If every future event
        // matches none of the five day checks, the empty view stays hidden while the adapter gets
        // an empty list.
        emptyLayout.visibility = if (list.isNotEmpty()) View.GONE else View.VISIBLE

        val todayList: MutableList<CalendarData> = ArrayList() //今天
        val secondList: MutableList<CalendarData> = ArrayList() //第二天
        val thirdList: MutableList<CalendarData> = ArrayList() //第三天
        val fourList: MutableList<CalendarData> = ArrayList() //第四天
        val fiveList: MutableList<CalendarData> = ArrayList() //第五天

        list.forEach {
            // The first matching branch wins, so each event goes into at most one list, and events
            // matching no branch are left out. Within a list, events keep the order returned by
            // getAllCalendarEvent.
            when {
                DateUtils.isToday(it.timeStamp) -> {
                    todayList.add(it)
                }
                DateUtil.isOneDay(it.timeStamp, -1) -> {
                    secondList.add(it)
                }
                DateUtil.isOneDay(it.timeStamp, -2) -> {
                    thirdList.add(it)
                }
                DateUtil.isOneDay(it.timeStamp, -3) -> {
                    fourList.add(it)
                }
                DateUtil.isOneDay(it.timeStamp, -4) -> {
                    fiveList.add(it)
                }
            }
        }

        // Each group adds one header row, built through the single-argument CalendarData
        // constructor from the month format and weekday of that group's first event, joined by a
        // space. The group's events follow directly after it. Groups run in the same fixed order
        // as the five lists.
        val mutableList: MutableList<CalendarData> = ArrayList()
        if (todayList.isNotEmpty()) {
            mutableList.add(CalendarData(String.format(
                "%s %s", DateUtil.getMonthFormat(todayList.first().timeStamp),
                DateUtil.getWeek(todayList.first().timeStamp))))

            mutableList.addAll(todayList)
        }

        if (secondList.isNotEmpty()) {
            mutableList.add(CalendarData(String.format(
                "%s %s", DateUtil.getMonthFormat(secondList.first().timeStamp),
                DateUtil.getWeek(secondList.first().timeStamp))))

            mutableList.addAll(secondList)
        }

        if (thirdList.isNotEmpty()) {
            mutableList.add(CalendarData(String.format(
                "%s %s", DateUtil.getMonthFormat(thirdList.first().timeStamp),
                DateUtil.getWeek(thirdList.first().timeStamp))))

            mutableList.addAll(thirdList)
        }

        if (fourList.isNotEmpty()) {
            mutableList.add(CalendarData(String.format(
                "%s %s", DateUtil.getMonthFormat(fourList.first().timeStamp),
                DateUtil.getWeek(fourList.first().timeStamp))))

            mutableList.addAll(fourList)
        }

        if (fiveList.isNotEmpty()) {
            mutableList.add(CalendarData(String.format(
                "%s %s", DateUtil.getMonthFormat(fiveList.first().timeStamp),
                DateUtil.getWeek(fiveList.first().timeStamp))))

            mutableList.addAll(fiveList)
        }

        // Replaces all adapter content, so a repeat call shows a fresh grouping rather than adding
        // to the old one.
        getAdapter.setList(mutableList)
    }

    override fun getClassName(): String {
        return "我的预约"
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ReservationActivity::class.java))
        }
    }
}
