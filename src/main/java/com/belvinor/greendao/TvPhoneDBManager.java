package com.belvinor.greendao;

import android.content.Context;

import com.belvinor.greendao.db.DaoMaster;
import com.belvinor.greendao.db.DaoSession;

/**
 * Holds the greenDAO database of play history and pending user-event records. The application
 * calls {@link #init(Context)} at start; the database is opened on the first
 * {@link #getDaoSession()}.
 */
public class TvPhoneDBManager {
    private static final String DB_NAME = "tv_phone.db";

    private static TvPhoneDBManager instance;

    private final Context context;
    private DaoSession daoSession;

    private TvPhoneDBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Binds the manager to the application's context. Called again, it rebinds. */
    public static synchronized void init(Context context) {
        instance = new TvPhoneDBManager(context);
    }

    public static synchronized TvPhoneDBManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TvPhoneDBManager.init(Context) has not been called");
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
