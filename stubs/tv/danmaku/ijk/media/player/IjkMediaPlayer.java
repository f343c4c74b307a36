// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), written from the project's
// call sites. It plays through android.media.MediaPlayer; of the native options it keeps only the
// format-category strings (HTTP headers and "user-agent"), which are sent as request headers. The
// other options are recorded and have no effect.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** Pixel format fourcc "RV32". */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final String[] NOT_HEADERS = {"rtsp_transport", "safe", "protocol_whitelist",
            "http-detect-range-support"};

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, Object> options = new HashMap<>();

    /**
     * The body is empty, so the call changes nothing; in ijkplayer this sets the log level of the
     * native library.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
        if (category != OPT_CATEGORY_FORMAT || value == null) return;
        for (String n : NOT_HEADERS) {
            if (n.equals(name)) return;
        }
        headers.put("user-agent".equals(name) ? "User-Agent" : name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> extra) throws IOException {
        Map<String, String> all = new HashMap<>(headers);
        if (extra != null) all.putAll(extra);
        player.setDataSource(context, uri, all);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void seekTo(long msec) {
        // android.media.MediaPlayer.seekTo takes an int, so the long position is narrowed here,
        // while ijkplayer's own seekTo keeps the long.
        player.seekTo((int) msec);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void release() {
        player.release();
    }
}
