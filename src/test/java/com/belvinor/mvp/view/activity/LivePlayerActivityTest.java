/*
 * Exercises the live player end to end under Robolectric. Channel packages are fetched as zips
 * from the local backend and unpacked where the main screen keeps them, then LivePlayerActivity is
 * built from the extras the live list sends. Setup forces a Wi-Fi connection, gives every media
 * source a day-long duration, routes RxJava computation work to a TestScheduler and runs IO work
 * on the calling thread, so the player's per-second ticker moves only when watch advances it. Each
 * player built through play is recorded in a static list and destroyed after the test, and the
 * RxJava hooks are reset then. Assertions read the play URL, ConstParams, toasts, dialogs, started
 * intents and the reports the backend recorded; the casting tests bind a DLNABrowserService with
 * the renderers they name.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.clickRow;
import static com.belvinor.mvp.view.activity.HelpTest.layOut;
import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.db.ahibernate.dao.impl.LiveWatchImpl;
import com.belvinor.eventbus.ExitPlayerEvent;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.belvinor.mvp.contract.CurrentPreviewContract;
import com.belvinor.mvp.presenter.CurrentPreviewPresenter;
import com.belvinor.mvp.view.dialog.CopyRightDialog;
import com.belvinor.mvp.view.dialog.FeedbackDialog;
import com.belvinor.utils.FileUtils;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.UserMsgUtils;
import com.belvinor.videoplayer.LiveVideoPlayer;
import com.commonlib.utils.PreferencesUtil;
import com.dravera.dlna.service.DLNABrowserService;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mmkv.MMKV;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendState;
import backend.LocalBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Playing a channel, switching channel and line, the guide's back line, source feedback, leaving the player, casting. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    /**
     * Set once in the class setup; channels, last and the URL assertions all build on its root URL
     * and recorded state.
     */
    private static LocalBackend backend;
    /**
     * Static because the static play helpers add to it; closePlayers empties it after every test.
     */
    private static final List<ActivityController<LivePlayerActivity>> players = new ArrayList<>();
    /**
     * JUnit makes a new instance per test, so each test starts with its own clock at zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    /** On Wi-Fi every stream plays; the player's second ticker runs on a clock the test moves. */
    @Before
    public void streamsPlay() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each source reports a duration of 86,400,000 ms, a full day, with no preparation delay,
        // so no stream reaches its end within a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Every computation-scheduler lookup now returns the test clock, so timers fire only on
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Trampoline runs IO work at once on the thread that subscribes, so requests finish within
        // the step that makes them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** Players still open are closed, so they hear no events of the next test. */
    @After
    public void closePlayers() {
        for (ActivityController<LivePlayerActivity> player : players) {
            // Some tests destroy their player themselves, as leaveAfter does; the check avoids
            // driving a destroyed activity through its lifecycle again.
            if (!player.get().isDestroyed()) {
                player.pause().stop().destroy();
            }
        }
        players.clear();
        // Without the reset the test clock and trampoline would stay installed for later test
        // classes.
        RxJavaPlugins.reset();
    }

    private void watch(long seconds) {
        for (long i = 0; i < seconds; i++) {
            // One second per step with an idle after each, so every tick's main-thread work runs
            // before the next; 16 minutes means 960 steps.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The column's channel package as the main screen stores it (its zip, unpacked under files/television). */
    static List<TvModel> channels(String fileCode) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The zip is copied to the cache directory, e.g. files/list_1.zip from the backend into
        // cache/list_1.zip, then unpacked into files/television.
        File zip = new File(context.getCacheDir(), fileCode + ".zip");
        try (InputStream in = new URL(backend.rootUrl() + "files/" + fileCode + ".zip").openStream();
             FileOutputStream out = new FileOutputStream(zip)) {
            in.transferTo(out);
        }
        FileUtils.unZipFiles(context.getFilesDir() + File.separator + "television", zip);
        // Parses the unpacked package for this file code into the channel models the live list
        // would pass.
        return ModelPares.getInstance().getTvListByItem(context, fileCode);
    }

    /** The live list's tap (LiveListFragment.startPlayer): the channel with its column and list position. */
    static ActivityController<LivePlayerActivity> play(TvModel model, int item, int index) {
        // item is the column index and index the channel's row within it; "default" is the live
        // player type, which a guide replay changes to "playback".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("mCurentItem", item).putExtra("mCurentTvIndex", index)
                .putExtra("model", model).putExtra("playerType", "default");
        return play(intent);
    }

    static ActivityController<LivePlayerActivity> play(Intent tap) {
        // setup runs create, start and resume, so the player begins loading within this call.
        ActivityController<LivePlayerActivity> player = Robolectric.buildActivity(LivePlayerActivity.class, tap).setup();
        players.add(player);
        return player;
    }

    /** The player opened on a row of column list_N. */
    static LivePlayerActivity play(String fileCode, int row) throws Exception {
        // The column index comes from the sixth character: "list_1" gives '1' minus '1', column 0,
        // and "list_3" gives column 2.
        return play(channels(fileCode).get(row), fileCode.charAt(5) - '1', row).get();
    }

    static LiveVideoPlayer video(LivePlayerActivity player) throws Exception {
        LiveVideoPlayer video = player.findViewById(R.id.live_video_player);
        // Waits only until the player has been given a URL, which happens before playback itself;
        // tests that need playing wait for state 2 instead.
        waitFor(() -> video.getCurrentPlayer().getPlayUrl() != null);
        return video;
    }

    static String url(LivePlayerActivity player) {
        return ((LiveVideoPlayer) player.findViewById(R.id.live_video_player)).getCurrentPlayer().getPlayUrl();
    }

    /** The guide's page, yesterday: its programmes once there are so many. */
    static RecyclerView yesterday(LivePlayerActivity player, int programmes) throws Exception {
        ((ViewPager) player.findViewById(R.id.video_player_view_page)).setCurrentItem(2);
        // The day strip must hold its twelve days before row 6, the day the replay test dates as
        // yesterday, is tapped.
        RecyclerView days = player.findViewById(R.id.yugao_time_show);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 12);
        clickRow(days, 6);
        RecyclerView list = player.findViewById(R.id.yugao_time_content);
        // Waiting for the exact count guarantees the row the caller taps is bound.
        waitFor(() -> list.getAdapter().getItemCount() == programmes);
        return list;
    }

    static String text(Object screen, int id) {
        // Dialog and the activity share no findViewById supertype, hence the branch; any other
        // screen type fails with ClassCastException.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((LivePlayerActivity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static BackendState.Report last(String path) {
        List<BackendState.Report> reports = backend.state().reports(path);
        // Takes the newest report for the path; with none recorded this throws instead of
        // returning null.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void tapOnAChannelPlaysItsFirstLine() throws Exception {
        String name = channels("list_1").get(0).getName();
        PreferencesUtil.getInstance().putBoolean("user_agrees_to_privacy_policy", true); // a returning user
        ActivityController<TvMainActivity> home = Robolectric.buildActivity(TvMainActivity.class).setup();
        TvMainActivity main = home.get();
        // The main screen's list exists and has rows only after its own requests finish, so both
        // are awaited before the first row is tapped.
        waitFor(() -> main.findViewById(R.id.live_list_rv) != null && ((RecyclerView) main.findViewById(R.id.live_list_rv)).getAdapter().getItemCount() > 0);
        clickRow(main.findViewById(R.id.live_list_rv), 0);
        LivePlayerActivity player = play(shadowOf(main).getNextStartedActivity()).get();
        home.pause().stop().destroy();
        video(player);
        // The first line of channel 101 is its main stream.
        assertEquals(backend.rootUrl() + "stream/101-main.m3u8", url(player));
        assertEquals(name, ConstParams.getInstance().getTvModel().getName());
    }

    @Test
    public void aChannelOpenedByColumnAndCodeIsSavedAtItsListPosition() throws Exception {
        TvModel second = channels("list_1").get(1);
        // Opened by column file code and channel code instead of a model and positions, so the
        // player must work out the positions itself: the second channel of list_1 is saved with tv
        // index 1 in column 0.
        LivePlayerActivity player = play(new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("fileCode", "list_1").putExtra("code", second.getCode()).putExtra("playerType", "default")).get();
        video(player);
        TvModel saved = UserMsgUtils.getInstance().getHistoryPlay().get(0).getTvModel();
        assertEquals(second.getName(), saved.getName());
        assertEquals(1, saved.getCurrentTvIndex());
        assertEquals(0, saved.getCurrentItemIndex());
    }

    @Test
    public void aChannelResumedFromTheHistoryStartsWhereItWasLeft() throws Exception {
        Intent resume = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
                .putExtra("mCurentItem", 0).putExtra("mCurentTvIndex", 0).putExtra("model", channels("list_1").get(0))
                .putExtra("playerType", "default").putExtra("progress", 90_000L);
        LiveVideoPlayer video = play(resume).get().findViewById(R.id.live_video_player);
        // Waits for the same state 2 the other tests wait for before reading the position.
        waitFor(() -> video.getCurrentPlayer().getCurrentState() == 2);
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 90_000L);
    }

    @Test
    public void theLineListSwitchesToTheNextLine() throws Exception {
        LivePlayerActivity player = play("list_1", 0);
        video(player);
        ((ViewPager) player.findViewById(R.id.video_player_view_page)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(player.findViewById(R.id.play_line_rv), 1);
        waitFor(() -> url(player).endsWith("101-backup.m3u8"));
        assertEquals(1, ConstParams.getInstance().getCurrentLine());
    }

    @Test
    public void theChannelListSwitchesChannel() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // Fetches column 2's areas through the presenter and stores them under the key built from
        // LIVE_TWO_LEVEL_DATA and "list_2", as the live list does.
        new CurrentPreviewPresenter(RuntimeEnvironment.getApplication(), new CurrentPreviewContract.View() {
            @Override
            public void currentPreView(ArrayList<PreviewBean> list) {
            }

            @Override
            public void levelList(ArrayList<TwoLevelBean> list) {
                // the column's areas, kept as the live list keeps them
                MMKV.defaultMMKV().encode(Const.LIVE_TWO_LEVEL_DATA + "list_2", new TwoLevelListBean(list));
                done.set(true);
            }
        }).getLevelList(2);
        // The areas must be stored before play builds the player.
        waitFor(done::get);
        LivePlayerActivity player = play("list_2", 0);
        video(player);
        RecyclerView list = player.findViewById(R.id.play_channel_level_one);
        // Column 2 has two first-level entries; tapping the second switches to channel 202, saved
        // as tv index 1.
        waitFor(() -> layOut(list).getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitFor(() -> url(player).endsWith("202-main.m3u8"));
        assertEquals("影视轮播", ConstParams.getInstance().getTvModel().getName());
        assertEquals(1, ConstParams.getInstance().getCurrentTvIndex());
    }

    @Test
    public void aPastProgrammeOfTheGuidePlaysFromTheBackLine() throws Exception {
        LivePlayerActivity player = play("list_1", 0);
        video(player);
        clickRow(yesterday(player, 5), 1);
        // Yesterday is taken from the test machine's clock and formatted as yyyyMMdd to match the
        // URL.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        waitFor(() -> url(player).contains("#@#"));
        // The replay URL is the main stream, then "#@#", then start and end as yyyyMMddHHmmss
        // joined by ";": for the second programme, 060000 to 120000 of yesterday.
        assertEquals(backend.rootUrl() + "stream/101-main.m3u8#@#" + day + "060000;" + day + "120000", url(player));
        assertEquals("playback", ConstParams.getInstance().getPlayerType());
    }

    @Test
    public void aProgrammeOfAChannelHeldBackIsNotReplayed() throws Exception {
        // The third channel of list_3 is held back; tapping its yesterday programme gives a toast
        // and the player type stays "default".
        clickRow(yesterday(play("list_3", 2), 1), 0);
        waitFor(() -> "非常抱歉 城市夜话 由于版权原因无法播放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("default", ConstParams.getInstance().getPlayerType());
    }

    @Test
    public void aReasonFromTheFeedbackListReportsTheSourceAndThanks() throws Exception {
        LivePlayerActivity player = play("list_1", 0);
        video(player);
        // The first reason row sends the report and shows the thank-you dialog; the report carries
        // the source id and the reason text.
        clickRow(player.findViewById(R.id.video_player_feedback_recycler), 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertEquals("感谢您的反馈", text(ShadowDialog.getLatestDialog(), R.id.feedback_text));
        BackendState.Report report = last("mtv-television/v1/television/source-feedback");
        assertEquals("10101", report.params.get("televisionSourceId"));
        assertEquals("播放卡顿", report.params.get("reason"));
    }

    @Test
    public void aChannelHeldBackForCopyrightOffersOtherWaysToWatch() throws Exception {
        LivePlayerActivity player = play("list_3", 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CopyRightDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示:版权节目无法播放，换个更精彩的吧,您可以选择以下方式进行观看", text(dialog, R.id.banquanerrordialog_title_tv));
        // The dialog's second option opens the browser on page/vip and dismisses the dialog.
        clickRow(dialog.findViewById(R.id.banquanerrordialog_lv), 1);
        Intent browser = shadowOf(player).getNextStartedActivity();
        assertEquals(backend.rootUrl() + "page/vip", ((CommonJumpBean) browser.getSerializableExtra("BANQUANERRORBEAN")).getUrl());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aChannelWhoseLinesAllFailLeadsWhereTheBackendSays() throws Exception {
        // Makes preparing channel 202's main stream throw, so the player ends in the browser on
        // list_2's column page and the local_loseNum counter reads 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(backend.rootUrl() + "stream/202-main.m3u8"), new IOException("gone"));
        LivePlayerActivity player = play("list_2", 1);
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent browser = shadowOf(player).getNextStartedActivity();
        assertEquals(backend.rootUrl() + "page/column/list_2", ((CommonJumpBean) browser.getSerializableExtra("BANQUANERRORBEAN")).getUrl());
        assertEquals(1, PreferencesUtil.getInstance().getInt("local_loseNum", 0));
    }

    @Test
    public void aHotChannelOfferedWhenAChannelFailsPlaysOnATap() throws Exception {
        // Unpacks list_1 as well, since the hot tile offered is 新闻一台, whose stream is 101.
        channels("list_1");
        ShadowMediaPlayer.addException(DataSource.toDataSource(backend.rootUrl() + "stream/202-main.m3u8"), new IOException("gone"));
        LivePlayerActivity player = play("list_2", 1);
        ViewGroup tiles = player.findViewById(R.id.video_player_rcm_channel);
        waitFor(() -> "新闻一台".equals(((TextView) tiles.getChildAt(0).findViewById(R.id.rcm_player_title)).getText().toString()));
        tiles.getChildAt(0).performClick();
        waitFor(() -> url(player).endsWith("101-main.m3u8"));
        assertEquals("新闻一台", ConstParams.getInstance().getTvModel().getName());
    }

    @Test
    public void aFailingLineMovesToTheNextOne() throws Exception {
        ShadowMediaPlayer.addException(DataSource.toDataSource(backend.rootUrl() + "stream/101-main.m3u8"), new IOException("gone"));
        LiveVideoPlayer video = play("list_1", 0).findViewById(R.id.live_video_player);
        waitFor(() -> video.getCurrentPlayer().getCurrentState() == 2);
        assertEquals(backend.rootUrl() + "stream/101-backup.m3u8", video.getCurrentPlayer().getPlayUrl());
        assertEquals(1, ConstParams.getInstance().getCurrentLine());
    }

    @Test
    public void offlineNothingIsAskedForOrPlayed() throws Exception {
        // A null active network is offline: the toast appears during setup and the URL stays null
        // even after idling.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LivePlayerActivity player = play("list_1", 0);
        assertEquals("未检测到网络连接，请检查您的网络后重试！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(url(player));
    }

    /** What the main screen hears when the player closes. */
    public static class Prompts {
        /**
         * Collects every ExitPlayerEvent posted while the object is registered, in posting order.
         */
        final List<ExitPlayerEvent> events = new ArrayList<>();

        @Subscribe
        public void onExit(ExitPlayerEvent event) {
            events.add(event);
        }
    }

    /** Plays the first channel for the given seconds and leaves: what the main screen heard. */
    private List<ExitPlayerEvent> leaveAfter(long seconds) throws Exception {
        PreferencesUtil.getInstance().putInt("exitFlag", 1);
        Prompts prompts = new Prompts();
        // Registered before the player opens and unregistered after it is destroyed, so only this
        // visit's events are collected on the process-wide default bus.
        EventBus.getDefault().register(prompts);
        LivePlayerActivity player = play("list_1", 0);
        LiveVideoPlayer video = player.findViewById(R.id.live_video_player);
        waitFor(() -> video.getCurrentPlayer().getCurrentState() == 2);
        // Ticks advance only after playback reached state 2, so every second counted is watch
        // time.
        watch(seconds);
        // The last controller in the list is the player just opened; destroying it is what leaving
        // means here.
        players.get(players.size() - 1).pause().stop().destroy();
        EventBus.getDefault().unregister(prompts);
        return prompts.events;
    }

    @Test
    public void leavingStoresTheWatchTimeWhichTheNextSessionReports() throws Exception {
        List<ExitPlayerEvent> heard = leaveAfter(16 * 60);
        LiveWatchImpl watched = new LiveWatchImpl(RuntimeEnvironment.getApplication());
        // 960 s are stored as the watch duration, while the exit event reports 16, the same span
        // in whole minutes.
        assertEquals(16 * 60, watched.getAllData().get(0).getDuration());
        assertEquals(16, heard.get(0).getWatchTime());
        LiveVideoPlayer again = play("list_1", 0).findViewById(R.id.live_video_player);
        waitFor(() -> again.getCurrentPlayer().getCurrentState() == 2);
        // Five minutes into the next session the stored record is sent in a batch report and
        // removed, so its body carries the duration 960.
        watch(5 * 60);
        waitFor(() -> watched.getAllData().isEmpty());
        assertTrue(last("mtv-platform/v1/report/batch-watch-television-log").body.contains("\"duration\":960"));
    }

    @Test
    public void aShortVisitIsNeitherStoredNorFollowedByAPrompt() throws Exception {
        // After 10 s neither an event nor a stored record appears.
        assertTrue(leaveAfter(10).isEmpty());
        assertTrue(new LiveWatchImpl(RuntimeEnvironment.getApplication()).getAllData().isEmpty());
    }

    /** The browser service as the system binds it, with the renderers its start command registers. */
    static AndroidUpnpService upnp(String... renderers) {
        // The service is created once, then each name gets a start command whose intent carries it
        // as the friendly-name extra; with no names no renderer is registered.
        ServiceController<DLNABrowserService> service = Robolectric.buildService(DLNABrowserService.class).create();
        for (String name : renderers) {
            service.withIntent(new Intent().putExtra(AndroidUpnpServiceImpl.EXTRA_FRIENDLY_NAME, name)).startCommand(0, 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = service.get().onBind(null);
        // The shadow application hands this binder to any bindService for DLNABrowserService, so
        // the player reaches this very service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DLNABrowserService.class),
                new ComponentName(app, DLNABrowserService.class), binder);
        return (AndroidUpnpService) binder;
    }

    /** The playing channel's cast button: the cast dialog. */
    static Dialog cast(LivePlayerActivity player) throws Exception {
        LiveVideoPlayer video = player.findViewById(R.id.live_video_player);
        waitFor(() -> video.getCurrentPlayer().getCurrentState() == 2);
        // Tapped only once playback reached state 2; the idle lets the cast dialog show before it
        // is read.
        player.findViewById(R.id.tv_play_bottom_dlna).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutARendererTheCastDialogSaysNoneWasFound() throws Exception {
        upnp();
        Dialog dialog = cast(play("list_1", 0));
        // Advancing the main looper by 10 s lets the dialog's search wait pass, after which it
        // shows the no-devices view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_dialog_fragment_no_devices).getVisibility());
        assertEquals("当前为WiFi网络，未搜索到设备", text(dialog, R.id.tv_dialog_fragment_state));
    }

    @Test
    public void theChannelIsCastToTheChosenRendererAndControlledThere() throws Exception {
        // The executed-actions list grows as the player sends commands, so later reads see every
        // action up to that point.
        List<ActionInvocation> sent = upnp("客厅电视").getControlPoint().getExecutedActions();
        LivePlayerActivity player = play("list_1", 0);
        Dialog dialog = cast(player);
        assertEquals("客厅电视", text(dialog, R.id.dlna_dialog_item_device));
        clickRow(dialog.findViewById(R.id.tv_dialog_fragment_devices), 0);
        View bar = player.findViewById(R.id.live_player_dlna);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        String stream = backend.rootUrl() + "stream/101-main.m3u8";
        assertEquals("来源:" + stream, text(player, R.id.tv_player_dlna_from_tv));
        // The first action sets the stream URL on the renderer and the second is Play.
        assertEquals(stream, sent.get(0).getInput("CurrentURI"));
        assertEquals("Play", sent.get(1).getActionName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second the progress text shows zero position over zero length.
        assertEquals("00:00:00/00:00:00", text(player, R.id.tv_player_dlna_progress_tv));
        player.findViewById(R.id.tv_player_dlna_playAndPause_btn).performClick();
        assertEquals("Pause", sent.get(sent.size() - 1).getActionName());
        player.findViewById(R.id.tv_player_dlna_exit_tv).performClick();
        assertEquals("Stop", sent.get(sent.size() - 1).getActionName());
        assertEquals(View.GONE, bar.getVisibility());
        // After Stop the cast bar hides and the phone player is again in state 2.
        assertEquals(2, ((LiveVideoPlayer) player.findViewById(R.id.live_video_player)).getCurrentPlayer().getCurrentState());
    }

    @Test
    public void theCastBarSwitchesToTheNextLine() throws Exception {
        upnp("客厅电视");
        LivePlayerActivity player = play("list_1", 0);
        clickRow(cast(player).findViewById(R.id.tv_dialog_fragment_devices), 0);
        waitFor(() -> player.findViewById(R.id.live_player_dlna).getVisibility() == View.VISIBLE);
        // The cast bar's line switch moves the phone player to the backup line too.
        player.findViewById(R.id.tv_player_dlna_switch_line_tv).performClick();
        waitFor(() -> url(player).endsWith("101-backup.m3u8"));
        assertEquals(1, ConstParams.getInstance().getCurrentLine());
    }

    @Test
    public void aReplayIsCastFromWhereThePhoneWas() throws Exception {
        List<ActionInvocation> sent = upnp("客厅电视").getControlPoint().getExecutedActions();
        LivePlayerActivity player = play("list_1", 0);
        video(player);
        clickRow(yesterday(player, 5), 1);
        LiveVideoPlayer video = player.findViewById(R.id.live_video_player);
        waitFor(() -> url(player).contains("#@#") && video.getCurrentPlayer().getCurrentState() == 2);
        // Ninety seconds of looper time puts the replay about 90 s in before casting begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        clickRow(cast(player).findViewById(R.id.tv_dialog_fragment_devices), 0);
        waitFor(() -> sent.size() > 3);
        // The fourth action, index 3, carries a seek Target starting "00:01:", matching the
        // position reached on the phone.
        assertTrue(((String) sent.get(3).getInput("Target")).startsWith("00:01:")); // about 90 s in
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_player_dlna_progress_sb).getVisibility());
    }

    @Test
    public void aRendererGoneSinceTheSearchFailsTheCast() throws Exception {
        AndroidUpnpService upnp = upnp("客厅电视");
        LivePlayerActivity player = play("list_1", 0);
        Dialog dialog = cast(player);
        // The only renderer is removed after the dialog listed it, so tapping its row fails with a
        // toast and the cast bar stays hidden.
        upnp.getRegistry().removeDevice((RemoteDevice) upnp.getRegistry().getDevices().iterator().next());
        clickRow(dialog.findViewById(R.id.tv_dialog_fragment_devices), 0);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("投屏失败"));
        assertEquals("投屏失败：Connection error or no response received", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.live_player_dlna).getVisibility());
    }
}
