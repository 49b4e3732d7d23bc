/*
 * Sets up the greenDAO schema, which has one registered table (notices), and opens sessions on it.
 * The constructor registers NoticeDao so that its configuration is in daoConfigMap, which every
 * DaoSession built here copies. DevOpenHelper creates the table on a new database and rebuilds it
 * on any upgrade.
 */
package com.jalvonex.yaya.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import jx.doctor.model.notice.NoticeDao;

/**
 * The greenDAO master of the notices database: its schema (the notice table) and its sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes DevOpenHelper.onUpgrade run on existing databases, which drops the
     * notice table and all of its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration daoConfigMap has no entry for NoticeDao, and the DaoSession
        // constructor fails when it clones that entry.
        registerDaoClass(NoticeDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables with the database; an upgrade drops them and starts anew.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means a plain CREATE TABLE, which is safe here because onCreate runs only on a
            // database that has no tables yet.
            NoticeDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true makes the drop tolerate a missing table. Rows are not migrated, so every stored
            // notice is lost.
            NoticeDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
