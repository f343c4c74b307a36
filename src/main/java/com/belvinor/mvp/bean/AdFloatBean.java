/*
 * Wraps any data object, with an optional provider type, alias and id, as a row for a multi-type
 * list adapter; the adapter calls getItemType to pick the row layout.
 */
package com.belvinor.mvp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AdFloatBean implements MultiItemEntity {
    /**
     * Constructors that omit them leave the provider type and alias as the empty string and the id
     * as 0.
     */
    private String adProviderType = "";
    private String alias = "";
    private int _id = 0;
    private Object dataBean;

    public AdFloatBean(Object dataBean) {
        this.dataBean = dataBean;
    }

    public AdFloatBean(Object dataBean, int _id) {
        this._id = _id;
        this.dataBean = dataBean;
    }

    public AdFloatBean(Object dataBean, String adProviderType, String alias, int _id) {
        this.dataBean = dataBean;
        this.adProviderType = adProviderType;
        this.alias = alias;
        this._id = _id;
    }

    public String getAdProviderType() {
        return adProviderType;
    }

    public String getAlias() {
        return alias;
    }

    public int get_id() {
        return _id;
    }

    public Object getDataBean() {
        return dataBean;
    }

    @Override
    public int getItemType() {
        // Returns 2 for a TvModel or DouYuBean payload and 1 for anything else, a null payload
        // included.
        if (dataBean instanceof TvModel || dataBean instanceof DouYuBean) {
            return 2;
        }
        return 1;
    }
}
