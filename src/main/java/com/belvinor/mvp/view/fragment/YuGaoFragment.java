/*
 * Shows one channel's program guide over a twelve-day window and lets the user watch live, replay
 * past programs or toggle calendar reminders for future ones. Loading is a chain of presenter
 * callbacks: lazyInit asks for the replay switch, backSourceSwitch builds the program adapter and
 * requests replay lines, backLine parses them and calls loadDays, and loadPrograms fetches the
 * chosen day through the presenter or the rule parser. Every data path ends in ruleHandler, which
 * fills the list and picks the row to highlight. Clicks and EventBus events send playback requests
 * to the host through TvPlayBackCallback, with a shield check before any replay.
 */
package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnovio.android.plugin.ICustomRuleCallBack;
import com.belnovio.android.plugin.BelnoVioParser;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.NextNoticeEvent;
import com.belvinor.eventbus.PlayNoticeEvent;
import com.belvinor.interfaces.RuleHandler;
import com.belvinor.interfaces.TvPlayBackCallback;
import com.belvinor.mvp.adapter.NewTvDataAdapter;
import com.belvinor.mvp.adapter.TimeAdapter;
import com.belvinor.mvp.bean.EpgConfig;
import com.belvinor.mvp.bean.LivePreview;
import com.belvinor.mvp.bean.LiveSourceBean;
import com.belvinor.mvp.bean.ShieldStatusBean;
import com.belvinor.mvp.bean.SourceSwitchBean;
import com.belvinor.mvp.bean.TelevisionBlack;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TvmaoYuGaoBean;
import com.belvinor.mvp.contract.LivePreviewContract;
import com.belvinor.mvp.presenter.LivePreviewPresenter;
import com.belvinor.mvp.view.dialog.HintDialog;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.utils.AESUtils;
import com.belvinor.utils.CalendarReminderUtils;
import com.belvinor.utils.MMKVUtils;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class YuGaoFragment extends BaseFragment implements LivePreviewContract.View, EasyPermissions.PermissionCallbacks {

    /**
     * Request code shared by requestPermissions and both EasyPermissions callbacks; results
     * carrying any other code are ignored.
     */
    private static int permissionRequestCode = 10010; // 权限请求响应码
    /**
     * Read and write access are requested together because a reminder is checked, added and
     * removed.
     */
    private static String[] calendarPermissions = { // 日历权限
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    /**
     * Channel whose guide is shown; initView takes it from the arguments only if none was
     * assigned, and playNoticeEvent replaces it.
     */
    TvModel tvModel;
    String name;
    String className;
    private TextView noYuGaoText;
    private LinearLayout progressLayout;
    private NewTvDataAdapter tvDataAdapter;

    private RecyclerView timeContentList, timeShowList;
    private TimeAdapter timeAdapter;
    private BelnoVioParser parser;
    private FragmentActivity activity;
    private HintDialog hintDialog;
    private PermissionTipPop permissionTipPop;
    private TvPlayBackCallback playBackCallback;
    /**
     * dayLabels, weekDays, dayFullNames and dayDates are parallel lists that loadDays fills with
     * one entry per day, so a position in the day list indexes all four.
     */
    List<String> dayLabels = new ArrayList<>();
    List<String> weekDays = new ArrayList<>();
    List<CharSequence> dayFullNames = new ArrayList<>();
    List<CharSequence> dayDates = new ArrayList<>();
    /**
     * Programs of the day now shown; ruleHandler replaces the whole list on each successful load,
     * and adapter positions index into it.
     */
    List<TvmaoYuGaoBean> programList = new ArrayList<>();
    /**
     * Row of the live program in programList, or -1 when the loaded data has none; only the
     * rule-parser path sets it to a real row.
     */
    private int liveIndex = 0;
    private EpgConfig epgConfig; // 动态规则

    private LivePreviewPresenter presenter;
    List<String> dayDateSlashes=new ArrayList<>();
    /**
     * pageIndex and playIndex mark the day and row being replayed, -1 when nothing is; dayIndex is
     * the day shown. ruleHandler highlights playIndex only when pageIndex equals dayIndex.
     */
    private int pageIndex=-1,playIndex=-1,dayIndex;
    /**
     * Replay switch set in backSourceSwitch; when false, replay clicks give a toast and
     * nextPlayBack stops advancing.
     */
    private boolean lookBackEnabled=true;
    /**
     * True when this channel's id is in the user's custom-channel set; it lets state 4 programs
     * play live and overrides a non-zero shield status.
     */
    private boolean hasCustomTv=false;
    /**
     * Reused model handed to the player for replays; checkShield overwrites its fields from
     * tvModel plus the current sourceUrls each time.
     */
    private TvModel playingModel = new TvModel();


    public void setListener(TvPlayBackCallback tvPlayBack) {
        this.playBackCallback = tvPlayBack;
    }

    /**
     * Starts the load chain; the answer arrives in backSourceSwitch, which creates tvDataAdapter,
     * so the program list has no adapter before then.
     */
    @Override
    protected void lazyInit() {
        presenter.getBackSourceSwitch();
    }

    @Override
    public int layoutId() {
        return R.layout.yugao_fragment;
    }

    @Override
    public String getClassName() {
        return className;
    }

    /**
     * Packs the arguments initView reads back: param1 as name, param2 as className, index as
     * pageIndex and playIndex under the key "index".
     */
    public static YuGaoFragment newInstance(String param1, String param2, TvModel tvModel, int index, int playIndex) {
        Bundle arg = new Bundle();
        YuGaoFragment fragment = new YuGaoFragment();
        arg.putString("name", param1);
        arg.putInt("pageIndex", index);
        arg.putInt("index", playIndex);
        arg.putString("className", param2);
        arg.putParcelable("tvModel", tvModel);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Both lists get vertical linear layouts built on the application context. Arguments overwrite
     * the fields, but an already assigned tvModel is kept. The presenter and day adapter are
     * created only while attached to an activity; the day adapter shares dayLabels, so later
     * changes to that list appear after notifyDataSetChanged.
     */
    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy; playNoticeEvent is sticky, so a notice posted
        // earlier can be delivered during this call.
        EventBus.getDefault().register(this);
        activity = getActivity();
        timeContentList = view.findViewById(R.id.yugao_time_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TvMainApplication.APPLICTIONCONTEXT);
        timeContentList.setLayoutManager(layoutManager);
        timeShowList = view.findViewById(R.id.yugao_time_show);
        LinearLayoutManager timeLayoutManager = new LinearLayoutManager(TvMainApplication.APPLICTIONCONTEXT);
        timeShowList.setLayoutManager(timeLayoutManager);
        progressLayout = view.findViewById(R.id.main_layout_progress);
        noYuGaoText = view.findViewById(R.id.main_text_noyugao);
        // Optional dynamic rule; when present it changes the channel key in loadPrograms and the
        // rule key in televisionBlacklists.
        epgConfig = MMKVUtils.INSTANCE.decodeParcelable("epg_config", EpgConfig.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageIndex = arguments.getInt("pageIndex");
            playIndex = arguments.getInt("index");
            name = arguments.getString("name");
            className = arguments.getString("className");
            playerType = arguments.getString("playerType");
            if (tvModel==null) {
                tvModel = arguments.getParcelable("tvModel");
            }
        }
        if ((TextUtils.isEmpty(playerType) || !playerType.equals("tv")) && !TextUtils.isEmpty(playerType) && !playerType.equals("game") && !playerType.equals("customTv")) {
            playerType.equals("tv");
        }

        if (activity != null) {
            presenter = new LivePreviewPresenter(activity, this);
            timeAdapter = new TimeAdapter(activity, dayLabels);
            timeShowList.setAdapter(timeAdapter);
            // Custom channels are stored as a set of television id strings, so the id is converted
            // to a string for the lookup.
            Set<String> stringSet = mmkv.decodeStringSet(Const.MY_CUSTOM_TV);
            if (stringSet!=null) {
                hasCustomTv = stringSet.contains(String.valueOf(tvModel.getTelevisionId()));
            }

        }

    }

    /**
     * Called from backSourceSwitch right after tvDataAdapter is created, since the adapter does
     * not exist earlier.
     */
    public void addListeners() {
        tvDataAdapter.setOnItemClickListener((adapter, view, position) -> onProgramClick(adapter, view, position));

    }

    /**
     * Last clicked program, kept as a field so toggleReminder can still reach it after the
     * asynchronous permission grant.
     */
    private TvmaoYuGaoBean yugaoBean;
    String playerType;

    /**
     * Dispatches on program state: 1 plays live, 4 plays live only on a custom channel, 0 and 3
     * request a replay, 2 toggles a reminder. Projection without Wi-Fi and a locked screen are
     * checked first and return before the state is read.
     */
    private void onProgramClick(BaseQuickAdapter adapter, View view, int position) {
        yugaoBean = programList.get(position);
        boolean inProjection = ConstParams.getInstance().isInProjection();
        Context context = getContext();
        // While projecting without Wi-Fi, current playback is stopped and the host is asked for
        // live play, whatever row was clicked.
        if (inProjection && context!=null && !CommonUtil.isWifiConnected(context)) {
            if (playBackCallback!=null) {
                playBackCallback.destroy();
                playBackCallback.callback(tvModel, "",-1,-1);
            }

            return;
        }
        if (ConstParams.getInstance().isScreenIsLock()) {
            TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "请先解除屏幕锁定");
            return;
        }
        if (yugaoBean.getState() == 1) {
            if (playBackCallback!=null) {
                playBackCallback.callback(tvModel, "",-1,-1);
                if (context!=null) {
                    TD.INSTANCE.report(context, "按钮点击", "直播中_按钮被点击", className);
                }
            }

        } else if (yugaoBean.getState() == 4) {
            if (hasCustomTv){
                if (playBackCallback!=null) {
                    playBackCallback.callback(tvModel, "",-1,-1);
                    if (context!=null) {
                        TD.INSTANCE.report(context, "按钮点击", "直播中_按钮被点击", className);
                    }
                }
            }else {
                TVToast.show(getContext(),"非常抱歉 " + yugaoBean.getTitle() + " 由于版权原因无法播放");
            }

        } else if (yugaoBean.getState() == 0 || yugaoBean.getState() == 3) {
            // Code 0 marks a program that cannot be replayed; livePreview assigns it to entries
            // titled 精彩节目.
            if (yugaoBean.getCode() == 0) {
                TVToast.show(getContext(), "当前节目无法回看");
                return;
            }

            // A replay needs Utils.isYsOrWsOrAre to accept the column file code, code 1, the
            // switch on and at least one replay line from backLine; each failed test gives its own
            // toast. On success the presenter answers in checkShield with isNext false.
            if (Utils.isYsOrWsOrAre(tvModel.getColumnFileCode()))
            {
                if (yugaoBean.getCode() == 1)
                {
                    if (lookBackEnabled) {
                        if (sourceUrls.size() > 0) {
                            String key = String.valueOf(tvModel.getTelevisionId());
                            TvmaoYuGaoBean yuGaoBean = tvDataAdapter.getItem(position);
                            int columnCode = tvModel.columnId;
                            int classCode = tvModel.classificationId;
                            presenter.checkShield(columnCode, classCode, key, yuGaoBean.getStartTime(), yuGaoBean.getEndTime(), yugaoBean, position, false);
                        } else {
                            TVToast.show(getContext(), "当前无法观看回放");
                        }

                    } else {
                        TVToast.show(getContext(), "当前分类暂不支持回放");
                    }

                } else {
                    TVToast.show(getContext(), "当前分类暂不支持回放");
                }
            } else {
                TVToast.show(getContext(), "当前分类暂不支持回放");
            }
        } else if (yugaoBean.getState() == 2) {
            if (yugaoBean.getCode()==0){
                TVToast.show(activity, "无法预约");
                return;

            }
            // Without calendar permission a tip popup is shown and permissions are requested;
            // toggleReminder then runs from onPermissionsGranted using the stored yugaoBean.
            boolean hasPermission = CalendarReminderUtils.INSTANCE.hasCalendarPermission(activity);
            if (hasPermission) {
                toggleReminder();
            } else {
                permissionTipPop = new PermissionTipPop(activity);
                permissionTipPop.show("当前操作需要添加手机日历内容，因此需要您的授权");
                EasyPermissions.requestPermissions(this, "预约提醒需要打开日历权限", permissionRequestCode, calendarPermissions);
            }
        }
    }

    /**
     * 切换提醒
     */
    private void toggleReminder() {
        // Adds a reminder when none exists for this title and channel, otherwise removes it,
        // redrawing the list after either succeeds. Nothing happens below Android O or when the
        // start time is empty. The start time is parsed as milliseconds and reformatted as
        // yyyy-MM-dd HH:mm:ss before it reaches the calendar utility.
        if (yugaoBean != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String startTime = yugaoBean.getStartTime();
                if (!TextUtils.isEmpty(startTime)) {
                    boolean addToCalendar = CalendarReminderUtils.INSTANCE.checkCalendarReminder(activity, yugaoBean.getTitle(), tvModel.getName(), startTime);
                    if (!addToCalendar) {
                        Date date = new Date(Long.parseLong(startTime));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = sdf.format(date);
                        boolean success = false;
                        success = CalendarReminderUtils.INSTANCE.addCalendarReminder(activity, yugaoBean.getTitle(), tvModel.getName(), time, 10);
                        if (success) {
                            TVToast.show(activity, "预约成功");
                            if (tvDataAdapter != null) {
                                tvDataAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        boolean isSuc = CalendarReminderUtils.INSTANCE.removeCalendarReminder(activity, yugaoBean.getTitle(), tvModel.getName());
                        if (isSuc) {
                            TVToast.show(activity, "取消预约");
                            if (tvDataAdapter != null) {
                                tvDataAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the replay range handed to the player: start and end as yyyyMMddHHmmss joined by a
     * semicolon. A 10-digit value counts as seconds and gains three zeros, so 1234567890 becomes
     * 1234567890000 milliseconds; other lengths are parsed as they are.
     */
    private String formatTimeRange(TvmaoYuGaoBean bean) {
        String startTime = bean.getStartTime();
        if (startTime != null && startTime.length() == 10) {
            startTime += "000";
        }
        String endTime = bean.getEndTime();
        if (endTime != null && endTime.length() == 10) {
            endTime += "000";
        }
        long startTimestamp = Long.parseLong(startTime);
        long endTimestamp = Long.parseLong(endTime);

        Date startDate = new Date(startTimestamp);
        Date endDate = new Date(endTimestamp);
        // 创建格式化器
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // 格式化为目标格式（起始时间 + 分号 + 截止时间）
        return dateFormat.format(startDate) + ";"
                + dateFormat.format(endDate);
    }

    /**
     * Switches the guide to the channel held in ConstParams: both replay indexes are cleared so
     * ruleHandler highlights the live row, the list is emptied and backLine reruns the load of
     * replay lines, days and programs. A null global model leaves everything unchanged.
     */
    @Subscribe(sticky = true)
    public void playNoticeEvent(PlayNoticeEvent event) {
        TvModel tvModel1 = ConstParams.getInstance().getTvModel();
        if (tvModel1!=null){
            tvModel=tvModel1;
            pageIndex=-1;
            playIndex=-1;
            tvDataAdapter.setNewInstance(null);
            presenter.backLine(tvModel.getCode());
        }
    }

    @Subscribe
    public void nextPlayBack(NextNoticeEvent event) {
        // 播放下一个节目
        int nextIndex = playIndex + 1;
        if (nextIndex<programList.size()){
            TvmaoYuGaoBean bean = programList.get(nextIndex);
            if (bean.getState()==0){
                if (lookBackEnabled) {
                    // playIndex advances before the shield answer arrives, so the next event
                    // continues from this row even if it is blocked.
                    playIndex = nextIndex;
                    String televisionId = String.valueOf(tvModel.getTelevisionId());
                    int columnCode1 = tvModel.columnId;
                    int classCode1 = tvModel.classificationId;
                    presenter.checkShield(columnCode1,classCode1,televisionId,bean.getStartTime(),bean.getEndTime(),bean,playIndex,true);
                }
            }else {
                if (playBackCallback!=null)playBackCallback.callback(tvModel, "",-1,-1);
            }
        }else {
            if (playBackCallback!=null)playBackCallback.callback(tvModel, "",-1,-1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the twelve-day strip for offsets -7 to +4 from today, so today sits at index 7.
     * Offsets -2 to +2 get relative labels, the rest MM月dd日; weekday numbers run from 1 for Monday
     * to 7 for Sunday. The shown day is pageIndex during a replay, otherwise today, and its
     * programs load at once. Example: pageIndex 3 shows the day four days ago.
     */
    private void loadDays() {

        if (dayDates!=null&&dayDates.size()>0)dayDates.clear();
        if (weekDays!=null&&weekDays.size()>0)weekDays.clear();
        if (dayLabels!=null&&dayLabels.size()>0)dayLabels.clear();
        if (dayFullNames!=null&&dayFullNames.size()>0)dayFullNames.clear();
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfmmdd = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdfyyyymmdd = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdfs=new SimpleDateFormat("yyyy/MM/dd");
        String week="";

        for (int i = 0; i < 12; i++) {
            // A fresh Calendar each pass keeps every offset relative to now rather than
            // cumulative.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());  // 设置起始时间为当前时间
            calendar.add(Calendar.DAY_OF_MONTH, i-7 );  // 从七天前到四天后
            dayDates.add(sdfDate.format(calendar.getTime()));
            dayDateSlashes.add(sdfs.format(calendar.getTime()));
            // 将 Calendar 的星期值转换为规定格式
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar.SUNDAY is 1, so Sunday maps to 7 and Monday, value 2, maps to 1.
            week=String.valueOf((dayOfWeek == Calendar.SUNDAY) ? 7 : (dayOfWeek - 1));
            weekDays.add(week);
            if (i-7==-2){
                dayLabels.add("前天");
                dayFullNames.add("前天");
            } else if (i-7==-1) {
                dayLabels.add("昨天");
                dayFullNames.add("昨天");
            }else if (i-7==0) {
                dayLabels.add("今天");
                dayFullNames.add("今天");
            }else if (i-7==1) {
                dayLabels.add("明天");
                dayFullNames.add("明天");
            } else if (i-7==2) {
                dayLabels.add("后天");
                dayFullNames.add("后天");
            }else {
                dayLabels.add(sdfmmdd.format(calendar.getTime()));
                dayFullNames.add(sdfyyyymmdd.format(calendar.getTime()));
            }
        }

        String selectedTimeLabel="今天";
        if (pageIndex!=-1){
            selectedTimeLabel = dayLabels.get(pageIndex);
        }
        // Looking up by label works because the five relative labels and the twelve distinct dates
        // never repeat.
        dayIndex = dayLabels.indexOf(selectedTimeLabel);
        timeAdapter.setCurrentTime(selectedTimeLabel);
        timeAdapter.notifyDataSetChanged();
        loadPrograms(weekDays.get(dayIndex),dayIndex);
        timeAdapter.setOnItemClickListener((adapter, view, position) -> onDayClick(adapter, view, position));
    }
    /**
     * The list is cleared so the previous day's rows are not shown while loading, and dayIndex is
     * updated first because loadPrograms and ruleHandler read it.
     */
    private void onDayClick(BaseQuickAdapter adapter, View view, int position) {
        String week = weekDays.get(position);
        timeAdapter.setCurrentTime(timeAdapter.getData().get(position));
        tvDataAdapter.setNewInstance(null);
        dayIndex=position;
        timeAdapter.notifyDataSetChanged();
        loadPrograms(week,position);
    }

    /**
     * Turns the presenter's preview JSON into program beans for the past-day path. Each entry
     * starts in state 0 and becomes 3 inside a blacklist window; no entry is marked live, so
     * liveIndex is reset to -1. A null preview, an empty array or malformed JSON all reach
     * ruleHandler's failure branch.
     */
    @Override
    public void livePreview(LivePreview livePreview, ArrayList<TelevisionBlack> list) {
        if (livePreview!=null){
            try {
                ArrayList<TvmaoYuGaoBean> tvmaoList = new ArrayList<>();
                JSONArray array = new JSONArray(livePreview.getContent());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    TvmaoYuGaoBean tvmaoBean = new TvmaoYuGaoBean();
                    String title = obj.optString("title");
                    tvmaoBean.setTitle(title);
                    tvmaoBean.setStartTime(obj.optString("start_timestamp"));
                    tvmaoBean.setEndTime(obj.optString("end_timestamp"));
                    tvmaoBean.setPlayerTime(obj.optString("time"));
                    int state = 0;
                    boolean inBlackTime = isInBlackTime(tvmaoBean, list);
                    if (inBlackTime)state=3;
                    tvmaoBean.setState(state);
                    tvmaoBean.setCode("精彩节目".equals(title) ? 0 : 1);
                    tvmaoList.add(tvmaoBean);
                }
                if (tvmaoList.size() == 0) {
                    ruleHandler.sendFailureMessage("list is empty");
                } else {
                    liveIndex = -1;
                    ruleHandler.sendSuccessMessage(tvmaoList);
                }
            } catch (JSONException e) {
                ruleHandler.sendFailureMessage(e.getMessage());
            }
        }else {
            ruleHandler.sendFailureMessage("list is empty");
        }
    }

    /**
     * True when a program lies wholly inside any blacklist window, compared in seconds. Timestamps
     * longer than 10 digits are cut to their first 10, turning milliseconds into seconds. Example:
     * a program from 1000 to 2000 inside a window from 900 to 2100 is blacklisted; one ending at
     * 2200 is not. A null list means no blacklist.
     */
    private boolean isInBlackTime(TvmaoYuGaoBean tvmaoBean, ArrayList<TelevisionBlack> list) {
        if (list==null)return false;
        String startTm = tvmaoBean.getStartTime();
        boolean blacklistBoolean = false;
        if (startTm.length()>10){
            startTm=startTm.substring(0,10);
        }
        String endTm = tvmaoBean.getEndTime();
        if (endTm.length()>10){
            endTm=endTm.substring(0,10);
        }
        long startTime = Long.parseLong(startTm);

        long endTime = Long.parseLong(endTm);
        for (TelevisionBlack black : list) {
            if (startTime >= parseTimeSeconds(black.getStartTime()) && endTime <= parseTimeSeconds(black.getEndTime())) {
                return true;
            }
        }
        return blacklistBoolean;
    }

    /**
     * Parses a blacklist bound written as yyyy-MM-dd HH:mm:ss into epoch seconds; on any parse
     * error it logs and returns System.currentTimeMillis().
     */
    private Long parseTimeSeconds(String blackNodeTime) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(blackNodeTime);

            return date.getTime()/1000;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return System.currentTimeMillis();
    }

    private void loadPrograms(String week, int position) {
        String type;
        noYuGaoText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        if (tvModel==null){
            ruleHandler.sendFailureMessage("tvModel is empty");
            return;
        }
        String key = tvModel.getKey();

        if (epgConfig!=null){
            type = epgConfig.getType();
            // With a dynamic rule the key is derived from the channel's key map by rule type
            // instead of tvModel's own key.
            key= Utils.epgKey(type,tvModel.getKeyMap());
        }
        boolean blacklisted = PreferencesUtil.getInstance().getBoolean("copyrightLabel", false);


        // 规则参数：日期,频道key,星期
        String date = dayDates.get(position) + "," + key + "," + week;
        String tvSk=dayDates.get(position).toString();
        if (Utils.isYsOrWsOrAre(tvModel.getColumnFileCode()) && dayIndex<7) {
            Context context = getContext();
            if (context!=null && !NetworkUtils.checkNetwork(context)){
                TVToast.show(context,"网络链接异常,请检查后再试");
                // Sending a null preview through livePreview reaches the failure branch, which
                // hides the progress view and shows the empty text.
                livePreview(null,null);
                return;
            }
            presenter.livePreview(String.valueOf(tvModel.televisionId),  tvModel.getCode(), tvSk);
        } else if (blacklisted) {
            presenter.televisionBlacklists(String.valueOf(tvModel.televisionId), tvSk, date);
        } else {
            televisionBlacklists(null, date);
        }

    }

    @Override
    public void checkShield(ShieldStatusBean data, TvmaoYuGaoBean tvmaoYuGaoBean, int index, boolean isNext) {
        if (data!=null){
            if (data.getShieldStatus()==0 || hasCustomTv){
                playingModel.setData(tvModel.getTelevisionId(),
                        tvModel.getColumnId(),
                        tvModel.getClassificationId(),
                        tvModel.getColumnName(),
                        tvModel.getClassificationName(),
                        tvModel.getName(),
                        tvModel.getSubtitle(),
                        tvModel.getCode(),
                        tvModel.getIcon(),
                        tvModel.getColumnFileCode(),
                        tvModel.getKey(),
                        tvModel.getKeyMap(),
                        tvModel.getSource(),
                        tvModel.getTelevisionType(),
                        sourceUrls, null,
                        tvModel.getExtra(),
                        tvModel.getRemark());
                if (playBackCallback!=null){
                    playBackCallback.destroy();
                    ConstParams.getInstance().setCurrentLine(0);
                    ConstParams.getInstance().setCurrentPosition(0L);
                    playIndex=index;
                    pageIndex=dayIndex;
                    tvDataAdapter.setSelect(index);
                    tvDataAdapter.notifyDataSetChanged();
                    playBackCallback.callback(playingModel, formatTimeRange(tvmaoYuGaoBean),pageIndex,playIndex);
                }
                Context context = getContext();
                if (context!=null) {
                    TD.INSTANCE.report(context, "按钮点击", "节目回看_按钮被点击",className);
                }
            }else {
                if (isNext&&playBackCallback!=null){
                    playBackCallback.destroy();
                    playBackCallback.copyright();
                }
                TVToast.show(getContext(),"非常抱歉 " + tvmaoYuGaoBean.getTitle() + " 由于版权原因无法播放");
            }

        }else {
            TVToast.show(getContext(),"当前无法回看，请稍后重试！");
        }
    }
    /**
     * Replay line URLs filled by backLine; when empty, onProgramClick refuses replays and the
     * adapter is told through setHaveReView.
     */
    private ArrayList<String> sourceUrls = new ArrayList<>();

    /**
     * Clears the previous channel's lines first, so an empty answer leaves none. It always goes on
     * to loadDays, so the guide loads even without replay lines.
     */
    @Override
    public void backLine(String list) {
        sourceUrls.clear();
        if (!TextUtils.isEmpty(list)) {
            parseSourceUrls(list);
        }
        tvDataAdapter.setHaveReView(sourceUrls.size()>0);
        loadDays();
    }

    /**
     * Decrypts the payload with AESUtils, parses it with Gson as a list of LiveSourceBean and
     * keeps each entry's URL. An empty decryption or a null parse result adds nothing.
     */
    private void parseSourceUrls(String listData) {
        String dataString = AESUtils.decrypt(listData, "AES_KEY_PLACEHOLDER");
        if (!TextUtils.isEmpty(dataString)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<LiveSourceBean>>() {}.getType();
            // 解析结果
            ArrayList<LiveSourceBean> model = gson.fromJson(dataString, listType);
            if (model != null) {
                for (LiveSourceBean sourceBean : model) {
                    sourceUrls.add(sourceBean.getUrl());
                }
            }
        }
    }
    /**
     * Asks the rule parser for the day's programs with period (date, channel key and weekday
     * joined by commas) and marks rows in blacklist windows. The rule key is new_tv_mao unless a
     * dynamic rule supplies one. Each row carries its own state, code defaults to 1, and liveIndex
     * ends at the last row in state 1; only state 0 rows become state 3. A missing state field
     * throws JSONException and reaches the failure branch.
     */
    @Override
    public void televisionBlacklists(ArrayList<TelevisionBlack> data, String period) {
        parser=BelnoVioParser.getInstance(TvMainApplication.APPLICTIONCONTEXT);
        String key = "new_tv_mao";
        if (epgConfig!=null){
            key = epgConfig.getKey();
        }
        parser.getRuleData(key,period, new ICustomRuleCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    ArrayList<TvmaoYuGaoBean> tvmaoList = new ArrayList<>();
                    JSONArray array = new JSONArray(s);
                    liveIndex = -1;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        TvmaoYuGaoBean tvmaoBean = new TvmaoYuGaoBean();
                        tvmaoBean.setTitle(obj.optString("title"));
                        tvmaoBean.setStartTime(obj.optString("startTime"));
                        tvmaoBean.setEndTime(obj.optString("endTime"));
                        tvmaoBean.setPlayerTime(obj.optString("playerTime"));
                        tvmaoBean.setCode(obj.optInt("code",1));
                        int state = obj.getInt("state");
                        if (state == 1) {
                            liveIndex = i;
                        }
                        boolean inBlackTime = isInBlackTime(tvmaoBean, data);
                        if (state==0 && inBlackTime){
                            state=3;
                        }
                        tvmaoBean.setState(state);
                        tvmaoList.add(tvmaoBean);
                    }
                    if (tvmaoList.size() == 0) {
                        ruleHandler.sendFailureMessage("list is empty");
                    } else {
                        ruleHandler.sendSuccessMessage(tvmaoList);
                    }
                } catch (JSONException e) {
                    ruleHandler.sendFailureMessage(e.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                ruleHandler.sendFailureMessage(error);
            }
        });
    }
    /**
     * Common end of every data path. Success swaps in the new list, clears the selection and
     * highlights the live row when no replay is active, or the replayed row when the shown day is
     * the replay day; otherwise it only scrolls to the live row. Scrolling three rows above the
     * target keeps context: row 9 scrolls to 6, row 2 to 2. A null list keeps the old programList.
     */
    private RuleHandler ruleHandler = new RuleHandler() {
        @Override
        public void onSuccess(Object obj) {
            ArrayList<TvmaoYuGaoBean> tempList = (ArrayList<TvmaoYuGaoBean>) obj;
            if (tempList != null) {
                programList = tempList;
            }
            noYuGaoText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            timeContentList.setVisibility(View.VISIBLE);

            tvDataAdapter.setNewInstance(programList);
            tvDataAdapter.setSelect(-1);

            if (playIndex == -1 && liveIndex!=-1){
                tvDataAdapter.setSelect(liveIndex);
                if (liveIndex <= 3) {
                    timeContentList.scrollToPosition(liveIndex);
                } else {
                    timeContentList.scrollToPosition(liveIndex - 3);
                }
            }else {
                if (pageIndex==dayIndex){
                    tvDataAdapter.setSelect(playIndex);
                    if (playIndex<=3){
                        timeContentList.scrollToPosition(playIndex);
                    }else {
                        timeContentList.scrollToPosition(playIndex-3);
                    }
                }else {
                    if (liveIndex!=-1) {
                        if (liveIndex<=3){
                            timeContentList.scrollToPosition(liveIndex);
                        }else {
                            timeContentList.scrollToPosition(liveIndex-3);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Object obj) {
            // Failure hides both progress and list and shows the empty text.
            progressLayout.setVisibility(View.GONE);
            timeContentList.setVisibility(View.GONE);
            noYuGaoText.setVisibility(View.VISIBLE);
        }
    };

    // ===== 权限处理 =====
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The reminder is toggled for the program stored at click time, then the tip popup closes.
        if (requestCode == permissionRequestCode) {
            toggleReminder();
            if (permissionTipPop!=null){
                permissionTipPop.dismiss();

            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == permissionRequestCode) {
            if (permissionTipPop!=null){
                permissionTipPop.dismiss();

            }
            // The settings dialog is shown only while the activity is not finishing.
            if (activity!=null && !activity.isFinishing()) {
                hintDialog = new HintDialog(activity, "温馨提示", "此功能需要日历权限！请点击\"权限\"，打开日历权限才能使用此功能。", "取消", "前往授权", this::openPermissionSettings);
                hintDialog.show();
            }
        }
    }

    /**
     * Opens the permission page and closes the dialog whose button called this.
     */
    private void openPermissionSettings(View view) {
        PermissionUtils.openPermissionPage(activity);
        hintDialog.dismiss();
    }


    /**
     * Stores the replay switch, "on" meaning enabled, when the server answered, then reads it
     * back, so a null result falls back to the stored value or true. The program adapter is built
     * here from the current list and flags, wired to clicks, and the replay lines are requested
     * next.
     */
    @Override
    public void backSourceSwitch(SourceSwitchBean result) {
        if (result!=null)PreferencesUtil.getInstance().putBoolean("lookBack","on".equals(result.getSourceSwitch()));
        lookBackEnabled=PreferencesUtil.getInstance().getBoolean("lookBack",true);
        boolean toPlayer = mmkv.decodeBool("to_player", false);
        if (tvModel!=null) {
            tvDataAdapter = new NewTvDataAdapter(activity, programList,tvModel.getName(),tvModel.getColumnFileCode(),toPlayer,hasCustomTv,lookBackEnabled);
        }else {
            tvDataAdapter = new NewTvDataAdapter(activity, programList,"","",toPlayer,hasCustomTv,lookBackEnabled);
        }
        timeContentList.setAdapter(tvDataAdapter);
        addListeners();
        presenter.backLine(tvModel.getCode());
    }

}
