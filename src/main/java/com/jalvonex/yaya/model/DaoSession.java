/*
 * Gives one greenDAO session over the notices database and exposes its NoticeDao. The constructor
 * copies the DAO configuration registered by DaoMaster, gives the copy the requested identity
 * scope, and registers the DAO for its entity class so the session's generic entity methods can
 * find it.
 */
package com.jalvonex.yaya.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import jx.doctor.model.notice.NoticeDao;

/**
 * A greenDAO session of the notices database, with its notice DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final NoticeDao noticeDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives each session its own configuration and identity cache instead of sharing
        // the master's. get returns null if NoticeDao was never registered.
        DaoConfig noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        // With IdentityScopeType.Session, entities are cached per session; with None, each load
        // builds new objects.
        noticeDaoConfig.initIdentityScope(type);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        registerDao(jx.doctor.model.notice.Notice.class, noticeDao);
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }
}
