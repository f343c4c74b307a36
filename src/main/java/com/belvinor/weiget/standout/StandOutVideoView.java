/*
 * A StandOutWindow subclass that fills each floating window with a VideoView. The title and path
 * are read from ConstParams when the window is created. Each VideoView is kept in a SparseArray by
 * window id. getParams sizes and places the window, and onClose, which the base class calls before
 * removing a window, stops that window's playback and drops its entry.
 */
package com.belvinor.weiget.standout;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvinor.R;
import com.belvinor.constant.ConstParams;

/**
 * 悬浮小窗播放：播放 ConstParams 里当前的地址和标题（自定义节目离开播放页后继续在桌面上播放），
 * 右上角关闭。
 */
public class StandOutVideoView extends StandOutWindow {
    /**
     * Entries are added in createAndAttachView and removed in onClose, keyed by window id.
     */
    private final SparseArray<VideoView> players = new SparseArray<>();

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        View view = LayoutInflater.from(this).inflate(R.layout.standout_video, frame, true);
        VideoView videoView = view.findViewById(R.id.standout_video);
        TextView titleView = view.findViewById(R.id.standout_title);
        // This calls the base class's instance close, which runs onClose and removes the window.
        view.findViewById(R.id.standout_close).setOnClickListener(v -> close(id));

        String title = ConstParams.getInstance().getTitle();
        titleView.setText(TextUtils.isEmpty(title) ? getAppName() : title);
        // The player is registered before the empty-path return, so onClose still finds it for
        // that window.
        players.put(id, videoView);
        String path = ConstParams.getInstance().getPath();
        if (TextUtils.isEmpty(path)) {
            // The window stays open with this message; the close button still works.
            titleView.setText("没有可播放的地址");
            return;
        }
        // Both listeners are set before setVideoPath below starts preparation, so neither event
        // can be missed.
        videoView.setOnPreparedListener(mp -> videoView.start());
        // 出错时只在标题处提示，不弹系统对话框（Service 里没有可用的 Activity）
        videoView.setOnErrorListener((mp, what, extra) -> {
            titleView.setText("播放失败");
            // Returning true marks the error as handled by this listener.
            return true;
        });
        videoView.setVideoPath(path);
    }

    /**
     * 短边三分之二宽的 16:9 小窗，放在右上方
     */
    @Override
    public WindowManager.LayoutParams getParams(int id, Window window) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, on a 1080x1920 screen at density 3, width is 720 and height 405. The margin
        // is 48, so x = 1080 - 720 - 48 = 312 and y = 192.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels) * 2 / 3;
        int height = width * 9 / 16;
        int margin = (int) (16 * metrics.density);
        return createParams(width, height, metrics.widthPixels - width - margin, margin * 4);
    }

    @Override
    public void onClose(int id, Window window) {
        VideoView videoView = players.get(id);
        if (videoView != null) {
            // stopPlayback ends playback and releases the player before the window is removed.
            videoView.stopPlayback();
            players.remove(id);
        }
    }
}
