package com.belvinor.mvp.bean;

/**
 * Plain channel record with an integer id and a name.
 */
public class FunShionChannelBean {

    public int channel_id;
    public String name;

}
