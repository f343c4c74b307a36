package com.belvinor.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response shape with an error code, a message, an ip and a data block that holds two source
 * lists, platform JSON kept as raw text, and a defaultSource int. VideoSources and Html5Sources
 * have the same four fields. Every nested class is a non-static inner class, so each instance is
 * tied to an enclosing instance.
 */
public class MgpcLiveModel implements Serializable {

    public int err_code;
    public String err_msg;
    public String ip;
    public Data data;

    public class Data implements Serializable{
        public List<VideoSources> videoSources;
        public List<Html5Sources> html5Sources;
        public String platFormJson;
        public int defaultSource;

        public class VideoSources implements Serializable{
            public int sourceId;
            public int definition;
            public String url;
            public String name;
        }

        public class Html5Sources implements Serializable{
            public int sourceId;
            public int definition;
            public String url;
            public String name;
        }
    }
}
