/*
 * Creates IjkMediaPlayer instances with preset native options. createIjkMediaplayer tunes the
 * player for the given stream URI and applies caller headers as format options.
 * createKooMediaplayer uses hardware decoding and a pixel format taken from preferences. Both
 * return the player configured but not prepared.
 */
package com.belvinor.service;

import android.net.Uri;
import android.text.TextUtils;

import com.commonlib.utils.PreferencesUtil;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaplayerUtils {

    // http, rtmp/rtsp/https/rtp, mms/mmsh/mmst
    public static IMediaPlayer createIjkMediaplayer(Uri uri, Map<String, String> header) {
        //ijk使用内核
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // 日志级别 3
        IjkMediaPlayer.native_setLogLevel(3);
        // The option category is passed as a literal 1 instead of a named constant.
        ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);
        // rtsp 使用 tcp 传输
        if (uri.toString().startsWith("rtsp")) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", "0");
        // Lists the protocols the demuxer may open. A stream or playlist that refers to a protocol
        // not in this list will fail to open.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,rtsp,mmsh,mmst,mms,rtmp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

        // The fixed user agent is set before the headers loop, so a header entry with the key
        // "user-agent" replaces it.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", "AppleCoreMedia/1.0.0.11B512 (iPad; U; CPU OS 7_0_4 like Mac OS X; zh_cn)");
        if (header != null && header.size() > 0) {
            for (String s : header.keySet()) {
                // Each map key is used directly as an ijk format option name, so keys must match
                // option names that ijk knows.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, s, header.get(s));
            }
        }
        return ijkMediaPlayer;
    }

    public static IMediaPlayer createKooMediaplayer() {
        //ijk使用内核
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // 日志级别 3
        IjkMediaPlayer.native_setLogLevel(3);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        // An empty or null preference falls back to RV32, the same format createIjkMediaplayer
        // always uses.
        String format = PreferencesUtil.getInstance().getPixelFormat();
        if (TextUtils.isEmpty(format)) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        } else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", format);
        }
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // With this set to 0, playback does not begin when preparation completes, so the caller
        // must call start() itself.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        return ijkMediaPlayer;
    }
}
