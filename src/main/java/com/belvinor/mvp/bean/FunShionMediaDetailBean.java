package com.belvinor.mvp.bean;

import java.util.List;

/**
 * Media detail record with public fields for metadata and a list of episodes; several count-like
 * and id-like values, such as score, totalnum and media_id, are kept as strings, while channel_id
 * and cm_id are ints.
 */
public class FunShionMediaDetailBean {
    public String name;
    public String release;
    public String area;
    public String director;
    public String actor;
    public String category;
    public String language;
    public List<EpisodesBean> episodes;
    public String still;
    public int id;
    public String description;
    public String aword;
    public String update;
    public int isend;
    public String score;
    public String update_time;
    public String source;
    public String totalnum;
    public int is_sole;
    public String poster;
    public int status;
    public int cm_id;
    public String channel;
    public int channel_id;
    public String media_id;
    public String language_id;
    public String cm_code;
    /**
     * Defaults to 1 when not reassigned, like the banner field in FunShionHomeBean.
     */
    public int resourceType = 1;


    public static class EpisodesBean {

        public int ce_id;
        public String name;
        public String num;
        public int episode_id;
        public String clip_duration;
        public String still;
        public String poster;
        public String duration;
        public int status;
        public int isfee;
        public String update_time;
        public int downloadable;
        public String ce_code;
        /**
         * Starts as an empty string rather than null, so it reads as empty until a link is
         * assigned.
         */
        public String  playLink = "";


    }
}
