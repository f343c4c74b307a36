// Stand-in for GSYVideoPlayer's resource class (com.shuyu.gsyvideoplayer.R), hand-written because
// aapt2 generates R only for the app and the AAR packages. It holds view ids, not resources:
// surface_container starts as a plain view id and, like a library R field resolved against the app,
// is set by the player to the app's own id of the view named "surface_container" when the player's
// layout has one (see GSYBaseVideoPlayer); full_id marks the full-screen player view.
package com.shuyu.gsyvideoplayer;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int surface_container = 0x00FFFF01;
        public static int full_id = 0x00FFFF02;
    }
}
