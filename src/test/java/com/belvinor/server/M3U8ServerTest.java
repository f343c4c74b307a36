package com.belvinor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.CarouselInfoBean;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.PareserBean;
import com.belvinor.mvp.view.activity.TvMainActivity;
import com.belvinor.service.PareserUrlService;
import com.belvinor.utils.MMKVUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import backend.LocalBackend;

/** Carousel channels: the main screen's carousel info and local playlist server, the player's carousel:// address. */
@RunWith(RobolectricTestRunner.class)
public class M3U8ServerTest {
    private static LocalBackend backend;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by startAsTheMainScreen and paused, stopped and destroyed after each test that started
     * it.
     */
    private ActivityController<TvMainActivity> main;

    @BeforeClass
    public static void backend() {
        backend = LocalBackend.shared();
    }

    @After
    public void leave() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** The main screen opened: it keeps the backend's carousel info and starts the server. */
    private void startAsTheMainScreen() throws Exception {
        main = Robolectric.buildActivity(TvMainActivity.class).setup();
        // Polls at most 250 times 20 ms, about five seconds, and stops early once carousel_list
        // holds a value; if it never does, the test's own assertions fail.
        for (int i = 0; i < 250 && MMKVUtils.INSTANCE.decodeParcelable("carousel_list", CarouselInfoBean.class) == null; i++) {
            Thread.sleep(20);
        }
    }

    /** Code and body of a GET, retried while nothing listens yet. */
    private static String[] get(String url) throws Exception {
        // A refused connection is retried up to 251 attempts 20 ms apart, since the server may
        // still be starting; the last one rethrows, and any other IO error propagates at once.
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                int code = c.getResponseCode();
                // Non-200 bodies come from the error stream, which may be null, hence the empty
                // string.
                InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
                return new String[]{"" + code, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            } catch (ConnectException e) {
                if (i == 250) throw e;
                Thread.sleep(20);
            }
        }
    }

    private static String local(String path) {
        return "http://127.0.0.1:" + Const.M3U8_PORT + path;
    }

    @Test
    public void aCarouselChannelPlaysTheLoopFromTheLocalServer() throws Exception {
        startAsTheMainScreen();
        PareserBean[] resolved = new PareserBean[1];
        // The handler keeps the bean from a message whose what is 8, and null for any other
        // message.
        new PareserUrlService(context, "carousel://http://127.0.0.1:%d/202", null, 0, new Handler(Looper.getMainLooper(), msg -> {
            resolved[0] = msg.what == 8 ? (PareserBean) msg.obj : null;
            return true;
        })).execute();
        // Idles the main looper between sleeps so the handler's message is delivered; about five
        // seconds at most.
        for (int i = 0; i < 250 && resolved[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(local("/202"), resolved[0].getPlayUrl());

        // The segment index now, for example 2 at 25,000 ms after the fixed start; it is computed
        // before the request, so the server's sequence may be one higher if a ten-second boundary
        // passes in between.
        long segment = (System.currentTimeMillis() - 1721145600000L) / 10_000;
        String[] playlist = get(resolved[0].getPlayUrl());
        assertEquals("200", playlist[0]);
        // Indexes 0 and 1 are not checked; index 2 is the target duration, 3 the media sequence,
        // and 4 and 5 the first segment's duration and address.
        String[] lines = playlist[1].split("\n");
        assertEquals("#EXT-X-TARGETDURATION:10", lines[2]);
        long sequence = Long.parseLong(lines[3].substring("#EXT-X-MEDIA-SEQUENCE:".length()));
        assertTrue(sequence == segment || sequence == segment + 1);
        // 270 ten-second segments in the 45-minute loop
        assertEquals("#EXTINF:10.0,", lines[4]);
        // The file number wraps at 270, so sequence 275 maps to file 5 of stream 202-main, and the
        // backend must serve it with 200.
        assertEquals(backend.rootUrl() + "stream/202-main/" + sequence % 270 + ".ts", lines[5]);
        assertEquals("200", get(lines[5])[0]);
    }

    @Test
    public void anUnknownChannelABadPathOrARefusedListIsNotFound() throws Exception {
        startAsTheMainScreen();
        assertEquals("404", get(local("/999"))[0]);
        assertEquals("404", get(local("/live.m3u8"))[0]);
        // a channel the backend plays no loop on
        MMKVUtils.INSTANCE.encode("carousel_list", new CarouselInfoBean(Collections.singletonList(new CarouselInfoItem(60_000, 101, 1))));
        assertEquals("404", get(local("/101"))[0]);
    }

    @Test
    public void aTakenPortMovesTheServerToTheNextOne() throws Exception {
        try (ServerSocket busy = new ServerSocket(0)) { // a server of an earlier test may hold Const.M3U8_PORT
            // The chained assignment points the server at a port this socket holds open, so it
            // cannot bind there.
            int taken = Const.M3U8_PORT = busy.getLocalPort();
            startAsTheMainScreen();
            // Const.M3U8_PORT is polled for about five seconds because the server changes the
            // static field when it moves.
            for (int i = 0; i < 250 && Const.M3U8_PORT == taken; i++) {
                Thread.sleep(20);
            }
            assertEquals(taken + 1, Const.M3U8_PORT);
            assertEquals("200", get(local("/202"))[0]);
        }
    }
}
