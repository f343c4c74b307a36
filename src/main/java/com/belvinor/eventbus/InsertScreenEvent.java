/*
 * Wraps a single boolean fixed at construction and read through isShowAdv.
 */
package com.belvinor.eventbus;

public class InsertScreenEvent {
    private boolean showAdv = false; //是否展示插屏广告位

    public boolean isShowAdv() {
        return showAdv;
    }

    public InsertScreenEvent(boolean showAdv) {
        this.showAdv = showAdv;
    }
}
