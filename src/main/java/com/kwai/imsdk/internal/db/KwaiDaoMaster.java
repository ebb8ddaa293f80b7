/*
 * Describes the database schema, at version 5, for six greenDAO tables. The constructor registers
 * each DAO class so the base class builds its configuration, and newSession hands those
 * configurations to a DaoSession. The static create and drop helpers run each DAO's table
 * statement in turn, and the open helpers call them when Android's SQLite helper creates or
 * upgrades the file. Adding a table means adding its DAO to the create, drop and register lists
 * here and to DaoSession.
 */
package com.kwai.imsdk.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class KwaiDaoMaster extends AbstractDaoMaster {

    public static abstract class KwaiOpenHelper extends DatabaseOpenHelper {

        public KwaiOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means an existing table would make CREATE fail. That cannot happen
            // here because onCreate runs only for a new database file.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class UpgradingOpenHelper extends KwaiOpenHelper {
        public UpgradingOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped with IF EXISTS and recreated empty, so any upgrade discards
            // all rows in all six tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Android's SQLite helper stores this number in the database file. Raising it makes an
     * existing install run onUpgrade, which for UpgradingOpenHelper wipes the data.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        KwaiConversationDao.createTable(db, ifNotExists);
        KwaiMsgDao.createTable(db, ifNotExists);
        KwaiReceiptDao.createTable(db, ifNotExists);
        KwaiGroupInfoDao.createTable(db, ifNotExists);
        KeyValueDao.createTable(db, ifNotExists);
        KwaiGroupMemberDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        KwaiConversationDao.dropTable(db, ifExists);
        KwaiMsgDao.dropTable(db, ifExists);
        KwaiReceiptDao.dropTable(db, ifExists);
        KwaiGroupInfoDao.dropTable(db, ifExists);
        KeyValueDao.dropTable(db, ifExists);
        KwaiGroupMemberDao.dropTable(db, ifExists);
    }

    public KwaiDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public KwaiDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(KwaiConversationDao.class);
        registerDaoClass(KwaiMsgDao.class);
        registerDaoClass(KwaiReceiptDao.class);
        registerDaoClass(KwaiGroupInfoDao.class);
        registerDaoClass(KeyValueDao.class);
        registerDaoClass(KwaiGroupMemberDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-scoped identity cache, so loading the same key twice within one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
