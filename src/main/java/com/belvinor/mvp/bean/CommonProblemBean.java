package com.belvinor.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A help entry: its title, the pages of its answer (one view page each), and, for entries built
 * locally from a function list, a link and a type label.
 */
public class CommonProblemBean implements Serializable {
    private String cp_title;
    private List<String> cp_content_list;
    private String url;
    private String type;

    public String getCp_title() {
        return cp_title;
    }

    public List<String> getCp_content_list() {
        return cp_content_list;
    }

    public String getUrl() {
        return url;
    }

    public void setCp_title(String cp_title) {
        this.cp_title = cp_title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
