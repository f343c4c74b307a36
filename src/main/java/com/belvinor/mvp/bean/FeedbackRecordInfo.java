package com.belvinor.mvp.bean;

/**
 * One feedback the user sent: its text and when it was added.
 */
public class FeedbackRecordInfo {
    private String contents;
    private String addTime;

    public String getContents() {
        return contents;
    }

    public String getAddTime() {
        return addTime;
    }
}
