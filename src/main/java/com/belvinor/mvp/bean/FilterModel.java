package com.belvinor.mvp.bean;

/**
 * A selectable filter entry; name and tag start as empty strings and flag starts as false.
 */
public class FilterModel {

    public boolean flag = false;
    public String name = "";
    public String tag = "";

}
