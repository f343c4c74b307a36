/*
 * Checks the two ways a live channel keeps going after LivePlayerActivity leaves the front: the
 * floating FloatPlayerView window, and listening through MediaService with its notification.
 * Player tests use playing() to open a channel as the live list does and wait for its video player
 * to reach state 2. They then press a top-bar button and build the requested service from the
 * started intent. streamsPlay() gives every test a connected Wi-Fi network and a duration for any
 * media source, and closePlayer() tears down a player the test left open.
 */
package com.belvinor.mvp.view.activity;

import static com.belvinor.mvp.view.activity.HelpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvinor.R;
import com.belvinor.constant.ConstParams;
import com.belvinor.eventbus.StopMediaEvent;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.receiver.AlarmReceiver;
import com.belvinor.service.MediaService;
import com.belvinor.utils.VideoPlayerUtils;
import com.belvinor.videoplayer.FloatPlayerView;
import com.belvinor.videoplayer.LiveVideoPlayer;
import com.belvinor.weiget.standout.StandOutWindow;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** The channel going on outside the player: the floating window and listening with the notification. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInBackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LivePlayerActivity> player;

    @BeforeClass
    public static void backend() {
        // Reuses LivePlayerActivityTest's backend setup, so channels() reads the same channel
        // lists here.
        LivePlayerActivityTest.backend();
    }

    @Before
    public void streamsPlay() {
        // Reports an active, connected Wi-Fi network to the app before any player opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source gets a duration of 86,400,000 ms (one day) and no preparation delay, so a
        // stream never ends during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
    }

    @After
    public void closePlayer() {
        // Only a player this test opened and that is not already destroyed gets paused, stopped
        // and destroyed; tests that never call playing() leave player null.
        if (player != null && !player.get().isDestroyed()) {
            player.pause().stop().destroy();
        }
    }

    /** The channel of a row of the first column playing, as the live list opens it. */
    private LivePlayerActivity playing(int row) throws Exception {
        // Takes the channel at the given row of the list_1 channels and passes it with the column
        // and row indexes the player reads.
        TvModel news = LivePlayerActivityTest.channels("list_1").get(row);
        Intent intent = new Intent(app, LivePlayerActivity.class).putExtra("model", news).putExtra("playerType", "default")
                .putExtra("mCurentItem", 0).putExtra("mCurentTvIndex", row);
        player = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
        LiveVideoPlayer video = player.get().findViewById(R.id.live_video_player);
        // Waits for the inner player to reach state 2 before any top-bar button is pressed.
        waitFor(() -> video.getCurrentPlayer().getCurrentState() == 2);
        return player.get();
    }

    @Test
    public void theFloatingWindowGoesOnPlayingTheChannelUntilClosed() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        LivePlayerActivity screen = playing(0);
        // Captured before the click finishes the screen, to compare with the path the floating
        // window's VideoView is given.
        String url = ((LiveVideoPlayer) screen.findViewById(R.id.live_video_player)).getCurrentPlayer().getPlayUrl();
        screen.findViewById(R.id.tv_play_top_xuanfu).performClick();
        assertTrue(screen.isFinishing());
        // The click only requests the window service; the test builds the service from that intent
        // itself.
        Intent show = shadowOf(app).getNextStartedService();
        assertEquals(StandOutWindow.ACTION_SHOW, show.getAction());

        // startCommand(0, 1) delivers the ACTION_SHOW intent with start id 1, which sets the
        // small-window flag.
        ServiceController<FloatPlayerView> window = Robolectric.buildService(FloatPlayerView.class, show).create().startCommand(0, 1);
        assertTrue(ConstParams.getInstance().isSmallWindowPlay());
        // show(0) builds the window for id 0 and returns its frame so its title, video and close
        // button can be reached.
        FrameLayout frame = window.get().show(0);
        assertEquals("新闻一台", ((TextView) frame.findViewById(R.id.standout_title)).getText().toString());
        assertEquals(url, shadowOf((VideoView) frame.findViewById(R.id.standout_video)).getVideoPath());
        frame.findViewById(R.id.standout_close).performClick();
        assertFalse(ConstParams.getInstance().isSmallWindowPlay());
        // Closing must both clear the small-window flag and make the service stop itself.
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
    }

    @Test
    public void theSleepTimerEndingInTheBackgroundClosesTheFloatingWindow() {
        // Opens the window without any player, so only the service and the small-window flag are
        // involved.
        StandOutWindow.show(app, FloatPlayerView.class, 0);
        Robolectric.buildService(FloatPlayerView.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Sends the broadcast AlarmReceiver handles, then idles the looper so the receiver runs
        // before the checks.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver asks FloatPlayerView to close through a started-service intent rather than
        // stopping it directly, so the check reads the next started service.
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals(StandOutWindow.ACTION_CLOSE, close.getAction());
        assertEquals(FloatPlayerView.class.getName(), close.getComponent().getClassName());
        assertFalse(ConstParams.getInstance().isSmallWindowPlay());
    }

    @Test
    public void withoutTheOverlayPermissionTheUserIsSentToGrantIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        LivePlayerActivity screen = playing(0);
        screen.findViewById(R.id.tv_play_top_xuanfu).performClick();
        // Confirming the hint dialog must open the overlay-permission page while neither finishing
        // the player nor starting the window service.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_confirm).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** What a button of the notification sends (its PendingIntent's broadcast). */
    private static void press(int button) {
        // The action and ButtonId extra match what the notification's buttons broadcast; idling
        // lets MediaService's receiver handle it before the caller checks. Ids used here: 1 play,
        // 2 refresh, 3 close.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.cztec.mytv.service.MediaService.ButtonClick").putExtra("ButtonId", button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MediaService listening(Intent start, String title) {
        // Builds and starts the service from the given intent, then inflates the foreground
        // notification's RemoteViews to read the title it shows.
        MediaService service = Robolectric.buildService(MediaService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View views = notification.contentView.apply(app, null);
        assertEquals("正在播放：" + title, ((TextView) views.findViewById(R.id.notify_text_title)).getText().toString());
        return service;
    }

    @Test
    public void listeningShowsTheNotificationWhoseTitleReopensThePlayer() throws Exception {
        LivePlayerActivity screen = playing(1);
        screen.findViewById(R.id.tv_play_top_listen).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MediaService.class.getName(), start.getComponent().getClassName());
        // A second press while the service is already requested shows a toast and starts nothing
        // more.
        screen.findViewById(R.id.tv_play_top_listen).performClick();
        assertEquals("已在听电视中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        MediaService service = listening(start, "体育一台");
        // Refresh must keep the service running; play then reopens the player on this channel and
        // stops the service.
        press(2); // refresh
        assertFalse(shadowOf(service).isStoppedBySelf());
        press(1); // play
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("体育一台", ((TvModel) back.getParcelableExtra("model")).getName());
        // Row 1 is used because the default 0 would also match a missing extra.
        assertEquals(1, back.getIntExtra("mCurentTvIndex", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void listeningAgainAfterComingBackReopensThePlayerOnce() {
        Intent start = new Intent(app, MediaService.class).putExtra("title", "新闻一台");
        ServiceController<MediaService> first = Robolectric.buildService(MediaService.class, start).create().startCommand(0, 1);
        // After the event and destroy end the first service, a second one from the same intent
        // must still reopen the player on play.
        EventBus.getDefault().post(new StopMediaEvent()); // the player is in front again
        first.destroy();
        listening(start, "新闻一台");
        press(1); // play
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second null check proves the player was started exactly once, not once per service.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void listeningFromTheUtilsGoesHomeAndCloseEndsIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A stream on the local backend; startListen gets an empty title, so the notification
        // title checked below is this path.
        String path = LocalBackend.shared().rootUrl() + "stream/101-main.m3u8";
        VideoPlayerUtils.getInstance().startListen(screen, "", path);
        // startListen sends the user to the home screen before the service starts.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        MediaService service = listening(shadowOf(app).getNextStartedService(), path);
        press(3); // close
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Close must also remove the notification, leaving none posted.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
