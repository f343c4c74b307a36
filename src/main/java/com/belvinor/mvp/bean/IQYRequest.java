/*
 * Response shape with a code and a data block that describes a stream list, a default stream and a
 * pano type. Data and its nested types are non-static inner classes, so each instance holds a
 * reference to its enclosing object, and Java serialization of one also writes its enclosing
 * object.
 */
package com.belvinor.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class IQYRequest implements Serializable {

    public String code;
    public Data data;

    public class Data implements Serializable{
        public String code;
        public int duration;
        public List<Streams> streams;
        public int id;
        public String name;
        public int liveType;
        public DefaultStream defaultStream;
        /**
         * Boxed, so it stays null when not set instead of defaulting to false.
         */
        public Boolean enable;
        public Pano pano;

        public class Streams implements Serializable {
            public String steamType;
            public String url;
            public String bitrate;
            public String aspectRatio;
            public int chunkSize;
            public String formatType;
            public int bid;
            public String screenSize;
        }

        public class DefaultStream implements Serializable{
            public String steamType;
            public String url;
            public String bitrate;
            public String aspectRatio;
            public int chunkSize;
            public String formatType;
            public int bid;
            public String screenSize;
        }

        public class Pano implements Serializable{
            public int type;
        }
    }
}
