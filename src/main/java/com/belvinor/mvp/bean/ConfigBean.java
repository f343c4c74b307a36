/*
 * Read-only name, flag and twoLevel values; with no setters or constructors, they stay null or 0
 * unless filled reflectively.
 */
package com.belvinor.mvp.bean;

public class ConfigBean {
    private String name;
    private int flag;
    private String twoLevel;

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    public String getTwoLevel() {
        return twoLevel;
    }
}
