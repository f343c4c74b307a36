/*
 * Pairs a tab position with a tab name. The constructor overwrites both defaults, so a null name
 * passed in stays null.
 */
package com.belvinor.eventbus;

/**
 * 切换主页底部栏
 */
public class SwitchMainBottomTabEvent {
    private int position = 0;
    private String tabName = "";


    public SwitchMainBottomTabEvent(int position, String tabName) {
        this.position = position;
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public int getPosition() {
        return position;
    }
}
