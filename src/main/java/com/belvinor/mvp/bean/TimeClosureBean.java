package com.belvinor.mvp.bean;

/**
 * A sleep-timer option read from the time-options JSON: id, the text shown, type (1 = close
 * after time, 0 = off) and time (minutes, or seconds in the test setting).
 */
public class TimeClosureBean {
    private int id;
    private String describe;
    private int type;
    private int time;

    public int getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
}
