/*
 * Carries one index, given at construction and read back unchanged.
 */
package com.belvinor.eventbus;

/**
 * 展示引导
 */
public class ShowGuideEvent {

    public ShowGuideEvent(int index) {
        this.index = index;
    }

    private int index = 0;

    public int getIndex() {
        return index;
    }

}
