package com.belvinor.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper around a package-visible list of YuGaoBean items, null until setList is
 * called or the field is filled reflectively.
 */
public class ListYuGaoBean implements Serializable {

    List<YuGaoBean> list;

    public List<YuGaoBean> getList() {
        return list;
    }

    public void setList(List<YuGaoBean> list) {
        this.list = list;
    }
}
