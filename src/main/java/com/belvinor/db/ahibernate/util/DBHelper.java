/*
 * Binds the generic annotation-driven helper to one database file, its schema version and the
 * fixed list of entity classes whose annotated fields become tables.
 */
package com.belvinor.db.ahibernate.util;

import android.content.Context;

import com.belvinor.mvp.bean.CarouselTsBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.LocalCustomModel;
import com.belvinor.mvp.bean.MyTvModel;
import com.belvinor.mvp.bean.OnlineCustomModel;
import com.belvinor.mvp.bean.OpenLogBean;
import com.belvinor.mvp.bean.SearchHistory;
import com.belvinor.mvp.bean.Show;
import com.belvinor.mvp.bean.TvModel;

public class DBHelper extends MyDBHelper {
    private static final String DB_NAME = "hdtv.db";
    //注意：当表结构修改了，一定要修改其版本号，数据库表才能根据表结构进行修改
    //注意：新增表请放在文件尾，方便对比升级时新增的表
    private static final int DB_VERSION = 14;
    /**
     * Tables are created, renamed and copied in this array order, and a class without a Table
     * annotation is passed over by each of those steps.
     */
    private static final Class<?>[] TABLE_CLASSES = new Class<?>[]{
            TvModel.class, MyTvModel.class, Show.class, SearchHistory.class
            , LiveWatchBean.class, OpenLogBean.class, LocalCustomModel.class, OnlineCustomModel.class, CarouselTsBean.class};

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION, TABLE_CLASSES);
    }
}
