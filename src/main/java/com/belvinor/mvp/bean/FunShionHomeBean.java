package com.belvinor.mvp.bean;

import java.util.ArrayList;

/**
 * Public banner and category lists, both null until assigned.
 */
public class FunShionHomeBean {

    public ArrayList<BannerBean> banner;
    public ArrayList<CategoryBean> category;

    public static class BannerBean {

        public int media_id;
        public String aword;
        public String still;
        public String name;
        /**
         * Starts at 1 for every banner unless it is reassigned.
         */
        public int resourceType = 1;

    }

    public static class CategoryBean {

        public int category_id;
        public String name;
    }

}
