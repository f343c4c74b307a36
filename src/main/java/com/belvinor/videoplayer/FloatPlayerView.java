/*
 * Keeps a shared ConstParams flag in step with the floating window. The flag becomes true after
 * the base class has created and attached the window's view, and false again after the base close
 * handling for the same id.
 */
package com.belvinor.videoplayer;

import android.widget.FrameLayout;

import com.belvinor.constant.ConstParams;
import com.belvinor.weiget.standout.StandOutVideoView;
import com.belvinor.weiget.standout.StandOutWindow;

/**
 * 播放页的悬浮小窗：播放页把当前地址和台名放进 ConstParams 后打开它（id 0），
 * 频道在小窗里接着播；窗口在时 ConstParams 记为小窗播放，回到播放页或闹钟提醒时关闭。
 */
public class FloatPlayerView extends StandOutVideoView {

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        super.createAndAttachView(id, frame);
        ConstParams.getInstance().setSmallWindowPlay(true);
    }

    @Override
    public void onClose(int id, StandOutWindow.Window window) {
        super.onClose(id, window);
        ConstParams.getInstance().setSmallWindowPlay(false);
    }
}
