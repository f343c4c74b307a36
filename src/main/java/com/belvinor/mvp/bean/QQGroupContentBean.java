package com.belvinor.mvp.bean;

/**
 * A QQ group to join: its shown name and its join key.
 */
public class QQGroupContentBean {
    private String name;
    private String key;

    public QQGroupContentBean(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
