/*
 * Holds one timing record for live playback: a nullable Long id, two millisecond counters that
 * start at zero and a shown flag that starts false, all read and written through plain accessors
 * with no checks or derived values.
 */
package com.belvinor.mvp.bean;

/**
 * 直播时长
 */
public class TvPlayer{
    /**
     * ID
     */
    private Long id;
    /**
     * 时间 毫秒
     */
    private long time=0;
    /**
     * 点击时间 毫秒
     */
    private long watchTime=0;
    /**
     * 是否展示过
     */
    private boolean isDisplay=false;

    public TvPlayer() {
    }
    /**
     * Copies the four arguments as given; id may be null, and nothing rejects negative times or
     * relates watchTime to time.
     */
    public TvPlayer(Long id, long time, long watchTime,boolean isDisplay) {
        this.id = id;
        this.time = time;
        this.watchTime = watchTime;
        this.isDisplay = isDisplay;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getWatchTime() {
        return this.watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public boolean getIsDisplay() {
        return this.isDisplay;
    }

    public void setIsDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }



}
