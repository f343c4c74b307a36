package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * Serializable record of eight string fields, each with a plain getter and setter and no
 * validation or conversion. Numeric-looking values such as create_time are stored as strings, so
 * any arithmetic or date handling needs parsing by the caller. Nothing is initialised, so every
 * getter returns null until its setter runs.
 */
public class ImgModelBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding
     * or removing a field makes earlier serialized forms unreadable.
     */
    private String id;
    private String aid;
    private String fromvideo;
    private String h;
    private String w;
    private String vid;
    private String create_time;
    private String thumb;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAid() {
        return aid;
    }

    public void setFromvideo(String fromvideo) {
        this.fromvideo = fromvideo;
    }

    public String getFromvideo() {
        return fromvideo;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getH() {
        return h;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getW() {
        return w;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb() {
        return thumb;
    }

}
