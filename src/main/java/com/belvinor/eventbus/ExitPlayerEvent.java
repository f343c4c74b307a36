/*
 * Immutable record of a promote type, a watch time and a tip type, all fixed by the constructor;
 * the unit of watch time is not stated in this class.
 */
package com.belvinor.eventbus;

public class ExitPlayerEvent {
    private int promoteType;
    private long watchTime;
    private int tipType;

    public long getWatchTime() {
        return watchTime;
    }

    public int getTipType() {
        return tipType;
    }

    public int getPromoteType() {
        return promoteType;
    }

    public ExitPlayerEvent(int promoteType, long watchTime, int tipType) {
        this.promoteType = promoteType;
        this.watchTime = watchTime;
        this.tipType = tipType;
    }
}
