package com.belvinor.mvp.bean;

/**
 * One ad slot of AdListsBean; its name keys the stored ad JSON.
 */
public class AdvBean {
    private String name;

    public String getName() {
        return name;
    }
}
