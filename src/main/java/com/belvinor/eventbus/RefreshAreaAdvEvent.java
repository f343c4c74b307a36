/*
 * Carries an optional area string that the no-argument constructor leaves null.
 */
package com.belvinor.eventbus;

public class RefreshAreaAdvEvent {
    private String area;

    public RefreshAreaAdvEvent() {}

    public RefreshAreaAdvEvent(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }
}
