package com.belvinor.mvp.bean;

/**
 * One feedback the user sent: its text, when it was added and the reply (null until one came).
 */
public class FeedbackRecordInfo implements java.io.Serializable {
    private String contents;
    private String addTime;
    private String reply;

    public String getContents() {
        return contents;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getReply() {
        return reply;
    }
}
