package com.belvinor.mvp.bean;

/**
 * Plain record of public fields; the ints default to 0 and the strings to null.
 */
public class TvClassModel {
    public int id;
    public String title;
    public int status;
    public int order;
    public String image;
    public String item;
    public String copyrightStr;
}
