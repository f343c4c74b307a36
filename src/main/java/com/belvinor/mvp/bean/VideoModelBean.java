/*
 * Serializable holder of thirteen string values, each with a plain setter and getter that store
 * and return it unchanged. Nothing validates or converts them, so fields that look numeric stay
 * strings.
 */
package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field makes earlier serialized forms fail to deserialize.
 */
public class VideoModelBean implements Serializable {
    private String id;
    private String aid;
    /**
     * Stored as a string, so any counting or sorting on it needs parsing by the caller; a
     * non-numeric value is kept as is.
     */
    private String playcnt;
    private String thumb;
    private String url;
    private String urlsrc;
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return this.id;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public String getAid() {
        return this.aid;
    }
    public void setPlaycnt(String playcnt) {
        this.playcnt = playcnt;
    }
    public String getPlaycnt() {
        return this.playcnt;
    }
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    public String getThumb() {
        return this.thumb;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return this.url;
    }
    public void setUrlsrc(String urlsrc) {
        this.urlsrc = urlsrc;
    }
    public String getUrlsrc() {
        return this.urlsrc;
    }


    private String h5id;

    private String urlext;

    private String priority;

    private String h5type;

    private String dur;

    private String h5url;

    private String create_time;

    public void setH5id(String h5id) {
        this.h5id = h5id;
    }

    public String getH5id() {
        return h5id;
    }

    public void setUrlext(String urlext) {
        this.urlext = urlext;
    }

    public String getUrlext() {
        return urlext;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getPriority() {
        return priority;
    }

    public void setH5type(String h5type) {
        this.h5type = h5type;
    }

    public String getH5type() {
        return h5type;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public String getDur() {
        return dur;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getH5url() {
        return h5url;
    }

    /**
     * Accessor names keep the underscore of the field, so tools that map by bean property name see
     * create_time rather than a camel-case name.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }


}
