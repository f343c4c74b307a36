package com.belvinor.mvp.bean;

import java.util.List;

/**
 * The game-live room list answer; data holds the rooms.
 */
public class DouYuRequest {
    private List<DouYuBean> data;

    public List<DouYuBean> getData() {
        return data;
    }
}
