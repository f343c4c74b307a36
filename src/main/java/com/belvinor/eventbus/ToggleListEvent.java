/*
 * Carries one item string, fixed at construction and read by getItem.
 */
package com.belvinor.eventbus;

public class ToggleListEvent {
    private String item;
    public ToggleListEvent(String item){
        this.item = item;
    }

    public String getItem() {
        return item;
    }
}
