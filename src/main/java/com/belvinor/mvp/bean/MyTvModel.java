package com.belvinor.mvp.bean;

import com.belvinor.db.ahibernate.annotation.Column;
import com.belvinor.db.ahibernate.annotation.Table;

import java.io.Serializable;

/**
 * A user-added TV entry: a name and its stream URL. Listed among DBHelper's tables; the table
 * name is not read anywhere, "t_mytvmodel" follows the naming of t_tvmodel.
 */
@Table(name = "t_mytvmodel")
public class MyTvModel implements Serializable {
    @Column(name = "name")
    private String name;
    @Column(name = "url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
