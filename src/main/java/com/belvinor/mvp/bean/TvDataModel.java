package com.belvinor.mvp.bean;

/**
 * One programme scraped from a guide page: its name and start time text, plus, for replayable
 * entries (HB = true), the start and end attributes of the replay link.
 */
public class TvDataModel {
    private String name;
    private String time;
    private String starttime;
    private String endtime;
    private boolean HB;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setHB(boolean HB) {
        this.HB = HB;
    }
}
