/*
 * Holds a column index and an optional classification index, both fixed at construction and read
 * through getters.
 */
package com.belvinor.eventbus;

/**
 * 切换直播顶部栏
 */
public class SwitchLiveTopTabEvent {
    private int columnIndex = 0;
    /**
     * -1 marks that no classification was given, and the one-argument constructor keeps that
     * value.
     */
    private int classifyIndex = -1; //直播里的分类


    public SwitchLiveTopTabEvent(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public SwitchLiveTopTabEvent(int columnIndex, int classifyIndex) {
        this.columnIndex = columnIndex;
        this.classifyIndex = classifyIndex;
    }

    public int getColumnIndex() {
        return columnIndex;

    }

    public int getClassifyIndex() {
        return classifyIndex;
    }
}
