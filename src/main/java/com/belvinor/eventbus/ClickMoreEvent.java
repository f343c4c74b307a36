/*
 * Carries one index, which the no-argument constructor leaves at 0.
 */
package com.belvinor.eventbus;

public class ClickMoreEvent {
    private int index = 0;

    public ClickMoreEvent() {
    }

    public ClickMoreEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
