// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.SystemPlayerManager): the playing
// engine backed by android.media.MediaPlayer, the only one this stand-in has.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
