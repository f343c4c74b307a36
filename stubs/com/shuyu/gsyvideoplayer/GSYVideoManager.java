// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager), written from the
// project's call sites. One shared android.media.MediaPlayer plays for one player at a time (the
// listener); the static onPause/onResume/releaseAllVideos act on that player, backFromWindowFull
// leaves the full-screen player of an activity. Mute applies at once and to later videos. The
// option list is kept only: MediaPlayer takes no such options.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.List;
import java.util.Map;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int bufferPercent;
    private Surface surface;
    private GSYMediaPlayerListener listener;
    private boolean needMute;
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    // ---- called by the project ----

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyVolume();
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public static void onPause() {
        GSYMediaPlayerListener l = instance().listener;
        if (l != null) l.onVideoPause();
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        GSYMediaPlayerListener l = instance().listener;
        if (l != null) l.onVideoResume(seek);
    }

    /**
     * Here the listener is cleared and the media released before its onCompletion runs, while the
     * library calls onCompletion first and releases afterwards.
     */
    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYMediaPlayerListener l = m.listener;
        m.listener = null;
        m.releaseMediaPlayer();
        if (l != null) l.onCompletion();
    }

    /** Leaves full screen if the activity shows a full-screen player; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.getActivityContext(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(R.id.full_id);
        if (!(full instanceof GSYBaseVideoPlayer)) return false;
        ((GSYBaseVideoPlayer) full).onBackFullscreen();
        return true;
    }

    // ---- used by the players ----

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /** Drops the current media and starts preparing url; the listener hears the outcome. */
    public void prepare(Context context, String url, Map<String, String> headers, boolean looping) {
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            prepared = true;
            applyVolume();
            if (listener != null) listener.onPrepared();
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer && listener != null) listener.onAutoCompletion();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer && listener != null) listener.onError(what, extra);
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (p == mediaPlayer && listener != null) listener.onInfo(what, extra);
            return false;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p != mediaPlayer) return;
            bufferPercent = percent;
            if (listener != null) listener.onBufferingUpdate(percent);
        });
        mp.setOnSeekCompleteListener(p -> {
            if (p == mediaPlayer && listener != null) listener.onSeekComplete();
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> {
            if (p == mediaPlayer && listener != null) listener.onVideoSizeChanged();
        });
        try {
            mp.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            mp.setLooping(looping);
            if (surface != null) mp.setSurface(surface);
            mp.prepareAsync();
        } catch (Exception e) {
            mainHandler.post(() -> {
                if (mp == mediaPlayer && listener != null) {
                    listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        bufferPercent = 0;
        if (mp != null) mp.release();
    }

    /**
     * Before onPrepared the call is dropped, and an IllegalStateException is swallowed; the
     * library hands start, pause and seekTo to its player whenever one exists.
     */
    public void start() {
        if (prepared) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException ignored) {
                // not in a startable state
            }
        }
    }

    public void pause() {
        if (prepared) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException ignored) {
                // not started
            }
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            try {
                mediaPlayer.seekTo((int) position);
            } catch (IllegalStateException ignored) {
                // not seekable now
            }
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** ms; 0 while unknown, and for live streams. */
    public long getDuration() {
        return prepared ? Math.max(mediaPlayer.getDuration(), 0) : 0;
    }

    public int getBufferedPercentage() {
        return bufferPercent;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    public void setDisplay(Surface newSurface) {
        surface = newSurface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(newSurface);
            } catch (IllegalStateException ignored) {
                // released meanwhile
            }
        }
    }

    private void applyVolume() {
        if (mediaPlayer == null) return;
        float volume = needMute ? 0f : 1f;
        try {
            mediaPlayer.setVolume(volume, volume);
        } catch (IllegalStateException ignored) {
            // in the error state
        }
    }
}
