/*
 * Room database implementation backed by a single push_message table. createOpenHelper builds a
 * RoomOpenHelper delegate at schema version 6 that creates, drops, validates and opens that table,
 * passing lifecycle events on to the callbacks in mCallbacks. The delegate is handed to the
 * configured SQLite helper factory. createInvalidationTracker watches push_message for writes, and
 * getDao lazily builds one MessageDaoImpl that every caller shares.
 */
package com.kwai.xyz.push.core.model.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class XPushDatabase_Impl extends XPushDatabase {
    /**
     * Created on first getDao call; volatile so a thread reading it without the lock sees a fully
     * constructed object.
     */
    private volatile MessageDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 6 is the schema version RoomOpenHelper compares with the stored one to choose
        // between create, migrate or destructive drop. The first hash passed below must equal the
        // one written into room_master_table in createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must match the 23 columns checked in onValidateSchema exactly, including NOT
                // NULL flags and `id` as the only primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `push_message` (`id`"
                        + " INTEGER NOT NULL, `title` TEXT, `fallback_title` TEXT, `body` TEXT, `fallback_body` TEXT, `button_content` TEXT, `image` TEXT, `small_image` TEXT, `uri` TEXT, `style_type` INTEGER NOT NULL, `skip_frequency_control` INTEGER NOT NULL, `passive` INTEGER NOT NULL, `expire_time` INTEGER, `create_time` INTEGER, `message_type` INTEGER NOT NULL, `business_id` INTEGER NOT NULL, `extra` TEXT, `user_id` INTEGER NOT NULL, `badge_number` INTEGER NOT NULL, `server_key` TEXT, `push_version` INTEGER NOT NULL, `channel` INTEGER NOT NULL, `has_shown` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table holds the identity hash that RoomOpenHelper checks on each
                // open to detect a schema that differs from this code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row under that id, so running create again
                // overwrites the hash instead of adding a row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c7b55fa97b3a7d308d7dd13bf9c7b01')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before the callbacks in mCallbacks run, so they see the schema
                // without push_message.
                _db.execSQL("DROP TABLE IF EXISTS `push_message`");
                // mCallbacks may be null, so each loop over it is guarded.
                if (XPushDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = XPushDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        XPushDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a fresh database; the guard mirrors the other
                // loops because mCallbacks may be null.
                if (XPushDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = XPushDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        XPushDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker set up before any callback
                // runs, so a callback that queries through this database finds both in place.
                XPushDatabase_Impl.this.mDatabase = _db;
                XPushDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (XPushDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = XPushDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        XPushDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Called before migration steps run; DBUtil drops FTS sync triggers so the
                // migrations work on plain tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected schema, sized for the 23 columns. Each Column takes name, type, NOT
                // NULL flag, primary key position, default and origin; for example, changing title
                // to TEXT NOT NULL in createAllTables without flipping its flag here makes
                // validation fail.
                final HashMap<String, TableInfo.Column> _columnsPushMessage = new HashMap<String, TableInfo.Column>(23);
                // Only id has a nonzero primary key position (1); every other column uses 0,
                // meaning it is not part of the key.
                _columnsPushMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("fallback_title", new TableInfo.Column("fallback_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("fallback_body", new TableInfo.Column("fallback_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("button_content", new TableInfo.Column("button_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("small_image", new TableInfo.Column("small_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("style_type", new TableInfo.Column("style_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("skip_frequency_control", new TableInfo.Column("skip_frequency_control", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("passive", new TableInfo.Column("passive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("business_id", new TableInfo.Column("business_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("badge_number", new TableInfo.Column("badge_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("server_key", new TableInfo.Column("server_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("push_version", new TableInfo.Column("push_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPushMessage.put("has_shown", new TableInfo.Column("has_shown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty foreign key and index sets mean the stored table must also have none, or
                // equals below returns false.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPushMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPushMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPushMessage = new TableInfo("push_message", _columnsPushMessage, _foreignKeysPushMessage, _indicesPushMessage);
                // Reads the live table definition so it can be compared column by column with the
                // expected one.
                final TableInfo _existingPushMessage = TableInfo.read(_db, "push_message");
                if (!_infoPushMessage.equals(_existingPushMessage)) {
                    // A false result makes RoomOpenHelper refuse the open; the message prints both
                    // schemas so the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "push_message(com.kwai.xyz.push.core.model.bean.XPushMessage).\n"
                            + " Expected:\n" + _infoPushMessage + "\n"
                            + " Found:\n"
                            + _existingPushMessage);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing to run after migrating, because validation already happens in
            // onValidateSchema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "0c7b55fa97b3a7d308d7dd13bf9c7b01", "b2cc5161ac30e2f68b63b67ff8acab8d");
        // Database name and context come from Room's configuration; the callback routes SQLite
        // create, upgrade and open events into the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory chosen in the configuration decides the concrete SQLite helper; Room uses
        // whatever it returns.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so the tracker needs no name remapping.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // push_message is the only observed table, so only writes to it notify invalidation
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "push_message");
    }

    @Override
    public MessageDao getDao() {
        // Fast path without locking once the DAO exists.
        if (dao != null) {
            return dao;
        } else {
            synchronized(this) {
                // Checked again under the lock so two threads racing past the first check still
                // create only one MessageDaoImpl.
                if(dao == null) {
                    dao = new MessageDaoImpl(this);
                }
                return dao;
            }
        }
    }
}
