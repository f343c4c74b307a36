/*
 * Builds one session over a database, holding a DAO for each of the five entity types. Each DAO
 * gets its own copy of the shared config, with an identity scope of the requested type set up for
 * this session. The DAOs are then registered by entity class, so the base session can route
 * generic calls to the right DAO. clear() empties every identity scope at once, and the getters
 * hand out the same DAO instances for the session's whole life.
 */
package com.belvinor.greendao.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.belvinor.mvp.bean.LastPlayTvModel;
import com.belvinor.mvp.bean.OpenAppMsg;
import com.belvinor.mvp.bean.UserLoginMsg;
import com.belvinor.mvp.bean.VipPayUserMsg;
import com.belvinor.mvp.bean.VodHistory;

/**
 * The DAO session of the schema, in the form greenDAO's generator gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config, each carrying its own identity scope; clear()
     * empties these scopes.
     */
    private final DaoConfig lastPlayTvModelDaoConfig;
    private final DaoConfig openAppMsgDaoConfig;
    private final DaoConfig userLoginMsgDaoConfig;
    private final DaoConfig vipPayUserMsgDaoConfig;
    private final DaoConfig vodHistoryDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so all callers of this
     * session share these DAOs and their caches.
     */
    private final LastPlayTvModelDao lastPlayTvModelDao;
    private final OpenAppMsgDao openAppMsgDao;
    private final UserLoginMsgDao userLoginMsgDao;
    private final VipPayUserMsgDao vipPayUserMsgDao;
    private final VodHistoryDao vodHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set up here private to this session instead of living
        // in the shared map entry. The map must hold an entry for every DAO class; a missing one
        // makes get return null and clone throw a NullPointerException.
        lastPlayTvModelDaoConfig = daoConfigMap.get(LastPlayTvModelDao.class).clone();
        lastPlayTvModelDaoConfig.initIdentityScope(type);

        openAppMsgDaoConfig = daoConfigMap.get(OpenAppMsgDao.class).clone();
        openAppMsgDaoConfig.initIdentityScope(type);

        userLoginMsgDaoConfig = daoConfigMap.get(UserLoginMsgDao.class).clone();
        userLoginMsgDaoConfig.initIdentityScope(type);

        vipPayUserMsgDaoConfig = daoConfigMap.get(VipPayUserMsgDao.class).clone();
        vipPayUserMsgDaoConfig.initIdentityScope(type);

        vodHistoryDaoConfig = daoConfigMap.get(VodHistoryDao.class).clone();
        vodHistoryDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped, because each DAO takes its
        // config at construction.
        lastPlayTvModelDao = new LastPlayTvModelDao(lastPlayTvModelDaoConfig, this);
        openAppMsgDao = new OpenAppMsgDao(openAppMsgDaoConfig, this);
        userLoginMsgDao = new UserLoginMsgDao(userLoginMsgDaoConfig, this);
        vipPayUserMsgDao = new VipPayUserMsgDao(vipPayUserMsgDaoConfig, this);
        vodHistoryDao = new VodHistoryDao(vodHistoryDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic operations, keyed by
        // entity class, reach the right table.
        registerDao(LastPlayTvModel.class, lastPlayTvModelDao);
        registerDao(OpenAppMsg.class, openAppMsgDao);
        registerDao(UserLoginMsg.class, userLoginMsgDao);
        registerDao(VipPayUserMsg.class, vipPayUserMsgDao);
        registerDao(VodHistory.class, vodHistoryDao);
    }

    /**
     * Empties the identity scope of all five DAOs, so later loads read rows from the database
     * again instead of returning cached instances.
     */
    public void clear() {
        lastPlayTvModelDaoConfig.clearIdentityScope();
        openAppMsgDaoConfig.clearIdentityScope();
        userLoginMsgDaoConfig.clearIdentityScope();
        vipPayUserMsgDaoConfig.clearIdentityScope();
        vodHistoryDaoConfig.clearIdentityScope();
    }

    public LastPlayTvModelDao getLastPlayTvModelDao() {
        return lastPlayTvModelDao;
    }

    public OpenAppMsgDao getOpenAppMsgDao() {
        return openAppMsgDao;
    }

    public UserLoginMsgDao getUserLoginMsgDao() {
        return userLoginMsgDao;
    }

    public VipPayUserMsgDao getVipPayUserMsgDao() {
        return vipPayUserMsgDao;
    }

    public VodHistoryDao getVodHistoryDao() {
        return vodHistoryDao;
    }

}
