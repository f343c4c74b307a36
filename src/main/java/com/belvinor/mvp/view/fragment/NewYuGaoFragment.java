/*
 * Shows one day's programme list for a single TV channel and starts live play, playback or a
 * calendar reminder from it. initView reads back the arguments written by newInstance and builds
 * the adapter, and lazyInit then runs loadPreview. loadPreview fetches the list either through
 * LivePreviewPresenter or through BelnoVioParser rule data, and both routes hand their result to
 * ruleHandler, which swaps in the new list or shows the no-data text. A row click dispatches on
 * the row's state to live play, to playback after a shield check, or to adding or removing a
 * reminder. Fields such as selectedBean, playBackStr and phoneStateForPlayback carry the pending
 * action across the asynchronous permission steps.
 */
package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.LogUtil;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belnovio.android.plugin.ICustomRuleCallBack;
import com.belnovio.android.plugin.BelnoVioParser;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.AdvConst;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.PermissionsEvent;
import com.belvinor.interfaces.RuleHandler;
import com.belvinor.mvp.adapter.NewTvDataAdapter;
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
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.dialog.HintDialog;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.utils.CalendarReminderUtils;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.MMKVUtils;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.utils.Utils;
import com.belvinor.weiget.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view for list and shield replies, and as the EasyPermissions callback
 * target for calendar access.
 */
public class NewYuGaoFragment extends BaseFragment implements LivePreviewContract.View, EasyPermissions.PermissionCallbacks {
    private LivePreviewPresenter presenter;
    private RecyclerView recyclerView;
    private EpgConfig epgConfig;
    private NewTvDataAdapter adapter;
    private TvModel tvModel;
    private String TAG = NewYuGaoFragment.class.getSimpleName();
    private FragmentActivity activity;
    private String currentDate;
    private String cctvDate;
    private String currentWeek;
    private LinearLayout progressLayout;
    private TextView noDataText;
    private BelnoVioParser parser;
    /**
     * Rows are read from this list on click. ruleHandler replaces it with each loaded list and
     * hands that same reference to the adapter, so dataList.get(position) follows what the adapter
     * was given.
     */
    ArrayList<TvmaoYuGaoBean> dataList = new ArrayList<>();
    private String className;
    /**
     * Request code for the calendar permissions requested through EasyPermissions. Phone-state
     * requests use 1027 instead, so each result path only reacts to its own code.
     */
    private static int permissionRequestCode = 10011;
    private static String[] calendarPermissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    @Override
    public String getClassName() {
        // Returns the activity class name passed in the arguments, used as the label in TD click
        // reports.
        return className;
    }

    /**
     * Index of the row whose rule-data state is 1. Stays -1 until a rule-data list contains such a
     * row, and is then passed to the adapter and used for scrolling.
     */
    private int selectedIndex = -1;
    /**
     * Playback window as "start;end", each part in yyyyMMddHHmmss. checkShield writes it, and
     * startPlaybackPlayer reads it, possibly later once the permission event arrives.
     */
    private String playBackStr = "";
    private int playbackIndex = 0;
    private int pageIndex;
    /**
     * One URL per LiveSourceBean from the "content" argument. If it is empty, playback clicks only
     * show a toast and the adapter is told there is no replay.
     */
    private ArrayList<String> sourceUrls = new ArrayList<>();
    private int currentTvIndex;
    /**
     * When true, only state-2 rows (reminders) react to clicks. Live and playback handling are
     * skipped entirely.
     */
    private boolean jumpPreView;
    private TvmaoYuGaoBean selectedBean;
    /**
     * True when this channel's id is in the MMKV set Const.MY_CUSTOM_TV. Such a channel may play
     * state-4 rows and ignores a nonzero shield status.
     */
    private boolean isCustomTv = false;
    private HintDialog hintDialog;
    /**
     * Mirrors the "lookBack" preference, which defaults to true. When false, playback clicks only
     * show the unsupported toast.
     */
    private boolean lookBack = true;
    private PermissionTipPop permissionTipPop;
    private boolean activeLocation;
    /**
     * Set just before the phone-state request so that permissions() reacts to a 1027 event only
     * when this fragment asked. It is cleared on the first matching event.
     */
    private boolean phoneStateRequested;
    /**
     * Chooses which player permissions() starts once the phone-state result arrives: playback if
     * true, live otherwise.
     */
    private boolean phoneStateForPlayback;

    /**
     * Every key written here is read back by the same name in initView. If a key is renamed in one
     * place it must be renamed in the other.
     */
    public static NewYuGaoFragment newInstance(String currentDay, int pageIndex,
                                               String cctvDate, String currentWeek, TvModel tvModel,
                                               String activityClassName,
                                               ArrayList<LiveSourceBean> sourceList,
                                               int currentTvIndex, boolean jumpPreView,
                                               boolean activeLocation) {
        Bundle args = new Bundle();
        NewYuGaoFragment fragment = new NewYuGaoFragment();
        args.putString("currentDate", currentDay);
        args.putString("cctvDate", cctvDate);
        args.putString("currentWeek", currentWeek);
        args.putParcelableArrayList("content", sourceList);
        args.putInt("pageIndex", pageIndex);
        args.putInt("currentTvIndex", currentTvIndex);
        args.putBoolean("jumpPreView", jumpPreView);
        args.putString("className", activityClassName);
        args.putParcelable("model", tvModel);
        args.putBoolean("activeLocation", activeLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets permissions() receive PermissionsEvent. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyInit() {
        // loadPreview uses progressLayout, tvModel and epgConfig, all of which are only assigned
        // in initView, so initView must have run first.
        loadPreview();
    }

    @Override
    public int layoutId() {
        return R.layout.new_yugao_fragment;
    }

    @Override
    public void initView(View view) {
        activity = getActivity();
        presenter = new LivePreviewPresenter(activity, this);
        recyclerView = view.findViewById(R.id.main_list_jmyg);
        progressLayout = view.findViewById(R.id.main_layout_progress);
        noDataText = view.findViewById(R.id.main_text_noyugao);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing flag counts as true here, whereas a missing jumpPreView below counts as
            // false.
            activeLocation = arguments.getBoolean("activeLocation", true);
            currentDate = arguments.getString("currentDate");
            cctvDate = arguments.getString("cctvDate");
            currentWeek = arguments.getString("currentWeek");
            className = arguments.getString("className");
            jumpPreView = arguments.getBoolean("jumpPreView", false);
            currentTvIndex = arguments.getInt("currentTvIndex");
            addSourceUrls(arguments.getParcelableArrayList("content"));
            pageIndex = arguments.getInt("pageIndex");
            tvModel = arguments.getParcelable("model");
            // Channel ids are stored as strings in this set, so the numeric id is converted before
            // the lookup.
            Set<String> set = mmkv.decodeStringSet(Const.MY_CUSTOM_TV);
            if (set != null && set.contains(String.valueOf(tvModel.getTelevisionId()))) {
                isCustomTv = true;
            }
            lookBack = PreferencesUtil.getInstance().getBoolean("lookBack", true);
            // The adapter starts with the still-empty dataList field. Channel name, column code
            // and the three flags are fixed at construction.
            adapter = new NewTvDataAdapter(activity, dataList, tvModel.getName(), tvModel.getColumnFileCode(), jumpPreView,isCustomTv,lookBack);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0, 5, Color.parseColor("#ffffffff")));
            recyclerView.setAdapter(adapter);
            addListeners();
        }
        // Read outside the arguments check. When both this config and the channel's key map are
        // present, loadPreview and televisionBlacklists take the EPG key and rule method from it.
        epgConfig = MMKVUtils.INSTANCE.decodeParcelable("epg_config", EpgConfig.class);
    }

    /**
     * Collects only the URL of each source, in list order. A null list leaves sourceUrls empty.
     */
    private void addSourceUrls(ArrayList<LiveSourceBean> content) {
        if (content != null) {
            Iterator<LiveSourceBean> iterator = content.iterator();
            while (iterator.hasNext()) {
                LiveSourceBean next = iterator.next();
                sourceUrls.add(next.getUrl());
            }
        }
    }

    /**
     * Shows the progress layout and starts one of two loads. Both loads, and every early exit, end
     * in a ruleHandler success or failure, which hides the progress layout again.
     */
    private void loadPreview() {
        progressLayout.setVisibility(View.VISIBLE);
        if (tvModel == null) {
            ruleHandler.sendFailureMessage("tvModel is empty");
            return;
        }
        // The key defaults to the channel's own key. When an EPG config and a key map both exist,
        // Utils.epgKey derives it from the config type instead.
        String key = tvModel.getKey();
        if (epgConfig != null && tvModel.getKeyMap() != null) {
            key = Utils.epgKey(epgConfig.getType(), tvModel.getKeyMap());
        }
        // The parser is assigned here before either branch because televisionBlacklists, whether
        // called by the presenter route or directly, calls getRuleData on this field.
        parser = BelnoVioParser.getInstance(TvMainApplication.APPLICTIONCONTEXT);
        // The rule query is the three values joined by commas, for example "d,k,w" for date d, key
        // k and week w.
        String playUrl = currentDate + "," + key + "," + currentWeek;
        // Columns accepted by Utils.isYsOrWsOrAre use the presenter's preview only for page
        // indexes below 7. Page 7 and above, and all other columns, fall through to rule data.
        if (Utils.isYsOrWsOrAre(tvModel.getColumnFileCode()) && pageIndex < 7) {
            Context context = getContext();
            if (context != null && !NetworkUtils.checkNetwork(context)) {
                TVToast.show(context, "网络链接异常,请检查后再试");
                // Passing null goes straight to the failure branch of livePreview, so the no-data
                // text replaces the spinner.
                livePreview(null, null);
                return;
            }
            presenter.livePreview(String.valueOf(tvModel.televisionId), tvModel.getCode(), currentDate);
        } else {
            boolean copyrightLabel = PreferencesUtil.getInstance().getBoolean("copyrightLabel", false);
            if (copyrightLabel) {
                presenter.televisionBlacklists(String.valueOf(tvModel.televisionId), currentDate, playUrl);
            } else {
                televisionBlacklists(null, playUrl);
            }
        }

    }

    /**
     * Installs the single row-click handler. It dispatches on the clicked row's state: 1 is live,
     * 4 is live for custom channels only, 0 and 3 are playback, and 2 is a reminder.
     */
    public void addListeners() {
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Kept in a field because the reminder may only be added later from
            // onPermissionsGranted, after the permission dialog.
            selectedBean = dataList.get(position);

            if (!jumpPreView) {
                // Once tvModel is replaced by a resolved channel, later clicks skip this lookup,
                // provided the resolved model carries source URLs.
                if (tvModel.getSourceUrls() == null) {//需要在这个界面选择到具体的一个tv
                    if (!TextUtils.isEmpty(tvModel.classificationName)) {
                        tvModel = ModelPares.getInstance().getTvByItemAndAreaAndCode(getContext(), tvModel.columnFileCode, tvModel.code, tvModel.classificationName);
                    } else {
                        tvModel = ModelPares.getInstance().getTvByItemAndCode(getContext(), tvModel.columnFileCode, tvModel.code);
                    }
                }
                // The phone-state request below only happens on API 23 to 29, when the permission
                // is missing and both AdvConst.reqPermission and the MMKVExpireUtils entry allow
                // it. Every other case starts the live player at once.
                if (selectedBean.getState() == 1) {
                    // 检查权限
                    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                            activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        if (AdvConst.reqPermission(activity)) {
                            boolean decode = MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE);
                            if (decode) {
                                // Mark the pending request as live play so that permissions()
                                // starts startLivePlayer when the result arrives.
                                phoneStateRequested = true;
                                phoneStateForPlayback = false;
                                permissionTipPop = new PermissionTipPop(activity);
                                permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
                                // 如果没有权限，请求权限
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1027);
                            } else {
                                startLivePlayer();
                            }
                        } else {
                            startLivePlayer();
                        }
                    } else {
                        // 如果已经有权限，则直接进行相应的操作
                        startLivePlayer();
                    }
                    // The report is sent on every state-1 click, including when the player start
                    // is still waiting on the permission result.
                    Context context = getContext();
                    if (context != null) {
                        TD.INSTANCE.report(context, "按钮点击", "进入直播页",
                                getClassName());
                    }
                }

                // State 4 uses the same permission gate as state 1, but only custom channels get
                // past it. Other channels are told the programme cannot be played.
                if (selectedBean.getState() == 4) {
                    if (isCustomTv) {
                        // 检查权限
                        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                                activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            if (AdvConst.reqPermission(activity)) {
                                boolean decode = MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE);
                                if (decode) {
                                    phoneStateRequested = true;
                                    phoneStateForPlayback = false;
                                    permissionTipPop = new PermissionTipPop(activity);
                                    permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
                                    // 如果没有权限，请求权限
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.READ_PHONE_STATE}, 1027);
                                } else {
                                    startLivePlayer();
                                }
                            } else {
                                startLivePlayer();
                            }
                        } else {
                            // 如果已经有权限，则直接进行相应的操作
                            startLivePlayer();
                        }
                        Context context = getContext();
                        if (context != null) {
                            TD.INSTANCE.report(context, "按钮点击", "进入直播页",
                                    getClassName());
                        }
                    } else {
                        TVToast.show(getContext(), "非常抱歉 " + selectedBean.getTitle() + " 由于版权原因无法播放");
                    }
                }
                if (selectedBean.getState() == 0 || selectedBean.getState() == 3) {
                    // Code 0 marks a row that cannot be replayed. In the presenter route that is
                    // the row whose title equals the fixed placeholder title.
                    if (selectedBean.getCode() == 0) {
                        TVToast.show(getContext(), "当前节目无法回看");
                        return;
                    }
                    // Playback needs a supported column, a replayable row and the lookBack
                    // preference. Source URLs are then checked separately so that each failure
                    // gets its own message.
                    if (Utils.isYsOrWsOrAre(tvModel.getColumnFileCode()) && selectedBean.getCode() == 1 && lookBack) {
                        if (sourceUrls.size() > 0) {
                            String televisionId = String.valueOf(tvModel.getTelevisionId());
                            TvmaoYuGaoBean yuGaoBean = adapter.getItem(position);
                            int columnId = tvModel.columnId;
                            int classificationId = tvModel.classificationId;
                            // The actual playback start happens in checkShield once the shield
                            // status is known. The row and its position travel with the request.
                            presenter.checkShield(columnId, classificationId,
                                    televisionId, yuGaoBean.getStartTime(),
                                    yuGaoBean.getEndTime(), selectedBean, position, false);
                        } else {
                            TVToast.show(getContext(), "当前无法观看回放");
                        }
                    } else {
                        TVToast.show(getContext(), "当前栏目暂不支持回放");
                    }
                }
            }

            // Reminders are handled outside the jumpPreView check, so they work in both modes.
            if (selectedBean.getState() == 2) {
                if (selectedBean.getCode() == 0) {
                    TVToast.show(activity, "无法预约");
                    return;
                }

                // Without calendar access the tip popup stays up while EasyPermissions asks.
                // onPermissionsGranted or onPermissionsDenied then dismisses it.
                if (CalendarReminderUtils.INSTANCE.hasCalendarPermission(activity)) {
                    addOrCancelReminder();
                } else {
                    permissionTipPop = new PermissionTipPop(activity);
                    permissionTipPop.show("当前操作需要添加手机日历内容，因此需要您的授权");
                    EasyPermissions.requestPermissions(this, "预约提醒需要打开日历权限", permissionRequestCode, calendarPermissions);
                }
            }
        });
    }


    /**
     * Toggles a calendar reminder for selectedBean. It only acts on API 26 and up with a non-empty
     * start time. The reminder is found by programme title, channel name and start time.
     */
    private void addOrCancelReminder() {
        if (selectedBean != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String startTime = selectedBean.getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                boolean exists = CalendarReminderUtils.INSTANCE.checkCalendarReminder(activity, selectedBean.getTitle(), tvModel.getName(), startTime);
                if (!exists) {//不存在就添加新的日历
                    // The start time is read here as epoch milliseconds and reformatted as
                    // yyyy-MM-dd HH:mm:ss for the reminder utility.
                    Date d = new Date(Long.parseLong(startTime));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String origin = format.format(d);
                    boolean isOk = CalendarReminderUtils.INSTANCE.addCalendarReminder(activity, selectedBean.getTitle(), tvModel.getName(), origin, 10);
                    if (isOk) {
                        TVToast.show(activity, "预约成功");
                        if (adapter != null) {
                            // Every row is re-bound after a successful add or remove, so the list
                            // can reflect the new reminder state.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    boolean isOk = CalendarReminderUtils.INSTANCE.removeCalendarReminder(activity, selectedBean.getTitle(), tvModel.getName());
                    if (isOk) {
                        TVToast.show(activity, "取消预约");
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the player in "default" mode on tvModel, which may have been resolved to a concrete
     * channel in the click handler.
     */
    private void startLivePlayer() {
        Intent intent = new Intent(getContext(), LivePlayerActivity.class);
        intent.putExtra("model", tvModel);
        intent.putExtra("playerType", "default");
        intent.putExtra("mCurentTvIndex", currentTvIndex);
        intent.putExtra("activeLocation", activeLocation);
        startActivity(intent);
    }

    /**
     * Opens the player in "playback" mode. It relies on playBackStr and playbackIndex having been
     * set by checkShield beforehand.
     */
    private void startPlaybackPlayer() {
        Intent intent = new Intent(getContext(), LivePlayerActivity.class);
        intent.putExtra("model", tvModel);
        intent.putExtra("playerType", "playback");
        intent.putExtra("playBackStr", playBackStr);
        intent.putExtra("mCurentTvIndex", currentTvIndex);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("activeLocation", activeLocation);
        intent.putExtra("index", playbackIndex);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void livePreview(LivePreview live, final ArrayList<TelevisionBlack> blackList) {
        if (live != null) {
            try {
                ArrayList<TvmaoYuGaoBean> list = new ArrayList<>();
                String content = live.getContent();
                JSONArray contentDataArray = new JSONArray(content);
                for (int i = 0; i < contentDataArray.length(); i++) {
                    JSONObject object = contentDataArray.getJSONObject(i);
                    TvmaoYuGaoBean bean = new TvmaoYuGaoBean();
                    String title = object.optString("title");
                    bean.setTitle(title);
                    bean.setStartTime(object.optString("start_timestamp"));
                    bean.setEndTime(object.optString("end_timestamp"));
                    bean.setPlayerTime(object.optString("time"));
                    bean.setState(isInBlackPeriod(bean, blackList) ? 3 : 0);
                    String s = "精彩节目";
                    // Only the placeholder title gets code 0, which later blocks playback with the
                    // "cannot replay" toast. Every other title gets 1.
                    bean.setCode(s.equals(title) ? 0 : 1);
                    list.add(bean);
                }
                if (list.size() == 0) {
                    ruleHandler.sendFailureMessage("list is empty");
                } else {
                    ruleHandler.sendSuccessMessage(list);
                }
            } catch (JSONException exception) {
                ruleHandler.sendFailureMessage(exception.getMessage());
            }
        } else {
            ruleHandler.sendFailureMessage("list is empty");
        }

    }

    /**
     * Returns true when the programme lies wholly inside one blacklist period, meaning its start
     * is at or after the period's start and its end is at or before the period's end. For example,
     * 100–200 inside 50–300 is true, but 100–400 is false.
     */
    private boolean isInBlackPeriod(TvmaoYuGaoBean bean, ArrayList<TelevisionBlack> blackList) {
        if (blackList == null) {
            return false;
        }
        String startTime = bean.getStartTime();
        // Timestamps are cut to their first 10 digits, so millisecond values compare as seconds:
        // "1234567890123" becomes "1234567890". Shorter strings are used as they are, and a
        // non-numeric or empty value counts as outside every period.
        String begin = startTime.length() > 10 ? startTime.substring(0, 10) : startTime;
        String endTime = bean.getEndTime();
        String end = endTime.length() > 10 ? endTime.substring(0, 10) : endTime;
        long start;
        long last;
        try {
            start = Long.parseLong(begin);
            last = Long.parseLong(end);
        } catch (NumberFormatException e) {
            return false;
        }
        // Period bounds are parsed again on each pass. The first period that contains the
        // programme ends the search.
        for (TelevisionBlack televisionBlack : blackList) {
            if (start >= parseTimeSeconds(televisionBlack.getStartTime())
                    && last <= parseTimeSeconds(televisionBlack.getEndTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to epoch seconds. On any parse failure it logs the error and
     * returns the current time in seconds, so that bound becomes "now".
     */
    private Long parseTimeSeconds(String time) {
        try {
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sf = new SimpleDateFormat(format);
            Date parse = sf.parse(time);
            return parse.getTime() / 1000;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void checkShield(ShieldStatusBean status, TvmaoYuGaoBean bean, int pos, boolean isFirst) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (status == null) {
            TVToast.show(context, "当前无法回看，请稍后重试！");
            return;
        }
        int shieldStatus = status.getShieldStatus();
        if (shieldStatus != 0 && !isCustomTv) {

            TVToast.show(context, "非常抱歉 " + bean.getTitle() + " 由于版权原因无法播放");
            return;
        }
        // The player receives this fragment's source URLs, and the source codes are cleared.
        tvModel.setSourceUrls(sourceUrls);
        tvModel.setSourceCodes(null);
        String startTime = bean.getStartTime();
        // A 10-digit seconds value gets "000" appended to become milliseconds. Any other length,
        // such as 13 digits, is parsed as it is.
        if (startTime != null && startTime.length() == 10) {
            startTime = startTime + "000";
        }
        String endTime = bean.getEndTime();
        if (endTime != null && endTime.length() == 10) {
            endTime = endTime + "000";
        }
        long start = Long.parseLong(startTime);
        long end = Long.parseLong(endTime);
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String startTimeStr = sf.format(startDate);
        String endTimeStr = sf.format(endDate);
        // Both ends are formatted as yyyyMMddHHmmss and joined with ';', so the result is always
        // two 14-digit parts.
        playBackStr = startTimeStr + ';' + endTimeStr;
        // The row position is passed to the player as "index".
        playbackIndex = pos;

        // 检查权限
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Same permission gate as for live play, but phoneStateForPlayback is set to true so
            // the event handler starts the playback player instead.
            if (AdvConst.reqPermission(activity)) {
                boolean decode = MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE);
                if (decode) {
                    phoneStateRequested = true;
                    phoneStateForPlayback = true;
                    permissionTipPop = new PermissionTipPop(activity);
                    permissionTipPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
                    // 如果没有权限，请求权限
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 1027);
                } else {
                    startPlaybackPlayer();
                }
            } else {
                startPlaybackPlayer();
            }
        } else {
            // 如果已经有权限，则直接进行相应的操作
            startPlaybackPlayer();
        }
        // The playback report is sent even while the player start is waiting on the permission
        // result.
        Context context1 = getContext();
        if (context1 != null) {
            TD.INSTANCE.report(context1, "按钮点击", "进入直播回看",
                    getClassName());
        }
    }

    @Override
    public void backSourceSwitch(SourceSwitchBean sourceSwitchBean) {

    }

    @Override
    public void backLine(String value) {

    }

    @Override
    public void televisionBlacklists(final ArrayList<TelevisionBlack> list, String url) {
        // The default rule method is used unless an EPG config and a key map both exist. That is
        // the same condition under which loadPreview switches the key.
        String method = "new_tv_mao";
        if (epgConfig != null && tvModel.getKeyMap() != null) {
            method = epgConfig.getKey();
        }
        parser.getRuleData(method, url, new ICustomRuleCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e("tv_test", "this=" + NewYuGaoFragment.this);
                    // This local list hides the dataList field. The field is only replaced later,
                    // in ruleHandler.onSuccess.
                    ArrayList<TvmaoYuGaoBean> dataList = new ArrayList<>();
                    JSONArray array = new JSONArray(s);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        TvmaoYuGaoBean bean = new TvmaoYuGaoBean();
                        bean.setTitle(jsonObject.optString("title"));
                        bean.setStartTime(jsonObject.optString("startTime"));
                        bean.setEndTime(jsonObject.optString("endTime"));
                        bean.setPlayerTime(jsonObject.optString("playerTime"));
                        // A missing code defaults to 1, which means the row can be replayed.
                        bean.setCode(jsonObject.optInt("code", 1));
                        // getInt makes "state" mandatory. If any row lacks it, a JSONException is
                        // thrown and the whole list fails.
                        int state = jsonObject.getInt("state");
                        // If several rows have state 1, the last one sets selectedIndex.
                        if (state == 1) {
                            selectedIndex = i;
                        }
                        boolean inBlackPeriod = isInBlackPeriod(bean, list);
                        // Only state 0 can become 3. Rows that are live (1), bookable (2) or other
                        // states keep their value even inside a blacklist period.
                        if (state == 0) {
                            state = inBlackPeriod ? 3 : 0;
                        }
                        bean.setState(state);
                        dataList.add(bean);
                    }
                    if (dataList.size() == 0) {
                        LogUtil.i("yugao:list is empty");
                        ruleHandler.sendFailureMessage("list is empty");
                    } else {
                        ruleHandler.sendSuccessMessage(dataList);
                    }
                } catch (JSONException exception) {
                    LogUtil.i("yugao:e=" + exception.getMessage());
                    ruleHandler.sendFailureMessage(exception.getMessage());
                }
            }

            @Override
            public void onFailure(String s) {
                LogUtil.i("yugao:message=" + s);
                ruleHandler.sendFailureMessage(s);
            }
        });
    }

    /**
     * Shared sink for both load routes. onSuccess swaps in the new rows and shows the list, while
     * onFailure hides it and shows the no-data text.
     */
    private RuleHandler ruleHandler = new RuleHandler() {

        @Override
        public void onSuccess(Object object) {
            ArrayList<TvmaoYuGaoBean> list = (ArrayList<TvmaoYuGaoBean>) object;
            if (list != null) {
                // A null result keeps the previous list, so clicks and the adapter still use the
                // old rows.
                dataList = list;
            }
            noDataText.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Replay is offered only when at least one source URL came in with the arguments.
            adapter.setHaveReView(sourceUrls.size() > 0);
            adapter.setNewInstance(dataList);
            adapter.setSelect(selectedIndex);
            // For an index above 3 the list scrolls to three rows earlier, so index 5 scrolls to 2
            // and the current programme stays visible with earlier rows near it.
            if (selectedIndex > 3) {
                recyclerView.scrollToPosition((selectedIndex - 3));
            } else {
                recyclerView.scrollToPosition(selectedIndex);
            }
        }

        @Override
        public void onFailure(Object msg) {
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    };

    @Subscribe
    public void permissions(PermissionsEvent event) {
        int requestCode = event.getRequestCode();
        // The phoneStateRequested flag makes sure only the fragment that asked reacts, and only
        // once, because it is cleared straight away.
        if (requestCode == 1027 && phoneStateRequested) {
            phoneStateRequested = false;
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }

            String[] permissions = event.getPermissions();
            int[] grantResults = event.getGrantResults();
            // Empty result arrays skip recording and reporting, but the player still starts.
            if (permissions.length > 0 && grantResults.length > 0) {
                // 处理权限请求结果
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial is recorded in MMKVExpireUtils, the same store whose decode result
                    // decides whether to ask for this permission at all.
                    MMKVExpireUtils.INSTANCE.encode(permissions[0]);
                }
                TD.INSTANCE.reportPhonePermission(activity,event.getGrantResults()[0]);
            }
            // The player starts whether the permission was granted or denied.
            if (phoneStateForPlayback) {
                startPlaybackPlayer();
            } else {
                startLivePlayer();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == permissionRequestCode) {
            addOrCancelReminder();
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == permissionRequestCode) {
            if (permissionTipPop != null) {
                permissionTipPop.dismiss();
            }

            // No dialog is shown when the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            hintDialog = new HintDialog(activity, "温馨提示", "此功能需要日历权限！请点击\"权限\"，打开日历权限才能使用此功能。", "取消", "前往授权", this::openPermissionSettings);
            hintDialog.show();
        }
    }

    /**
     * Opens the app's permission page and closes the hint dialog. It is only reached from that
     * dialog's confirm button, so hintDialog is already set.
     */
    private void openPermissionSettings(View view) {
        PermissionUtils.openPermissionPage(activity);
        hintDialog.dismiss();
    }
}
