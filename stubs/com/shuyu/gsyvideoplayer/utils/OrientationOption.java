// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationOption): the sensor angles
// OrientationUtils reads as upright portrait, namely 0..normalPortraitAngleStart and
// normalPortraitAngleEnd..359 (defaults 30 and 330). With -1 and 361 no angle reads as portrait, so
// the screen is never turned back to portrait by the sensor.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationOption {
    private int normalPortraitAngleStart = 30;
    private int normalPortraitAngleEnd = 330;

    public int getNormalPortraitAngleStart() {
        return normalPortraitAngleStart;
    }

    public void setNormalPortraitAngleStart(int angle) {
        normalPortraitAngleStart = angle;
    }

    public int getNormalPortraitAngleEnd() {
        return normalPortraitAngleEnd;
    }

    public void setNormalPortraitAngleEnd(int angle) {
        normalPortraitAngleEnd = angle;
    }
}
