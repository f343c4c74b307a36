/*
 * Immutable pair of advertising position and type strings, set at construction and read only
 * through getters.
 */
package com.belvinor.eventbus;

public class AdvEvent {
    private String advPosition;
    private String advType;

    public AdvEvent(String advPosition, String advType) {
        this.advPosition = advPosition;
        this.advType = advType;
    }

    public String getAdvPosition() {
        return advPosition;
    }

    public String getAdvType() {
        return advType;
    }
}
