/*
 * Owns the database for one biz id and hands out its DAOs. forBiz returns the instance the
 * dispatcher holds for that id, built through create when needed, and the constructor opens the
 * database at once. Each DAO getter first calls ensureOpen, which rebuilds the name from the
 * current user and environment; if the name changed, it opens a new database and closes the old
 * session's, so DAOs fetched after a user switch use that user's file. updateRows and rawQuery2
 * use the current session directly.
 */
package com.kwai.imsdk.internal.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.db.DaoSession;
import com.kwai.imsdk.internal.db.KeyValueDao;
import com.kwai.imsdk.internal.db.KwaiConversationDao;
import com.kwai.imsdk.internal.db.KwaiDaoMaster;
import com.kwai.imsdk.internal.db.KwaiGroupInfoDao;
import com.kwai.imsdk.internal.db.KwaiGroupMemberDao;
import com.kwai.imsdk.internal.db.KwaiMsgDao;
import com.kwai.imsdk.internal.db.KwaiReceiptDao;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DbConfig {
  private static final BizDispatcher<DbConfig> INSTANCES = new BizDispatcher<DbConfig>() {

    @Override
    protected DbConfig create(String s) {
      return newInstance(s);
    }

    protected DbConfig newInstance(String s) {
      return new DbConfig(s);
    }
  };

  private final Object lock = new Object();

  private final String bizId;

  private String dbPrefix;

  /**
   * volatile so that the unlocked check in ensureOpen sees a helper that was fully set up under
   * the lock.
   */
  private volatile KwaiDaoMaster.UpgradingOpenHelper dbHelper;

  private DaoSession daoSet;

  public static DbConfig forBiz(String bizId) {
    return INSTANCES.get(bizId);

  }

  public DbConfig(String bizId) {
    this.bizId = bizId;
    ensureOpen();
  }

  // Reopens the database when the name for the current user and environment changes.
  private boolean ensureOpen() {
    dbPrefix = DbNameHelper.buildDbName(bizId, "imsdk");
    String dbName = DbNameHelper.buildDbName(bizId, "imsdk.db");
    // Fast path without the lock; the check is repeated inside the lock so two threads cannot both
    // open the same database.
    if ((dbHelper != null) && dbHelper.getDatabaseName().equals(dbName)) {
      return true;
    }
    synchronized (lock) {
      if ((dbHelper != null) && dbHelper.getDatabaseName().equals(dbName)) {
        return true;
      }

      KwaiDaoMaster.UpgradingOpenHelper helper = new KwaiDaoMaster.UpgradingOpenHelper(
          KwaiSignalManager.getInstance().getApplication(), dbName);
      SQLiteDatabase db = helper.getWritableDatabase();
      KwaiDaoMaster daoMaster = new KwaiDaoMaster(db);
      // The new database is opened before the old one is closed, and daoSet is swapped before
      // dbHelper, so a thread that passes the fast path already finds the new session.
      if (daoSet != null) {
        daoSet.getDatabase().close();
      }
      daoSet = daoMaster.newSession();
      dbHelper = helper;
      // Returns false when a database was newly opened, true when the existing one already
      // matched.
      return false;
    }
  }

  public String getDbName() {
    if (dbHelper != null) {
      return dbHelper.getDatabaseName();
    } else {
      return "";
    }
  }

  public KwaiMsgDao getMsgDao() {
    ensureOpen();
    return daoSet.getMsgDao();
  }

  public KwaiReceiptDao getReceiptDao() {
    ensureOpen();
    return daoSet.getReceiptDao();
  }

  public KwaiConversationDao getConversationDao() {
    ensureOpen();
    return daoSet.getConversationDao();
  }

  public KwaiGroupInfoDao getGroupInfoDao() {
    ensureOpen();
    return daoSet.getGroupInfoDao();
  }

  public KwaiGroupMemberDao getGroupMemberDao() {
    ensureOpen();
    return daoSet.getGroupMemberDao();
  }

  public KeyValueDao getKeyValueDao() {
    ensureOpen();
    return daoSet.getKeyValueDao();
  }

  /**
   * changed must be non-empty, and its map must iterate in the same order both times. With changed
   * {a:"1", b:"2"}, where "id=?" and whereArgs {"7"}, this runs UPDATE t SET a=?,b=? WHERE id=?
   * with args 1, 2, 7. A null value is bound as the text "null".
   */
  public void updateRows(String table, Map<String, String> changed, String where, String[] whereArgs) {
    String changedSets = StringUtils.join(Observable.fromIterable(changed.entrySet())
        .map(DbConfig::toSetClause).toList().blockingGet(), ",");
    String sql = "UPDATE " + table + " SET " + changedSets + " WHERE " + where;
    // Values are bound in the same order as the SET clauses, followed by the WHERE arguments.
    List<Object> bindArgs = new ArrayList<>();
    for (Map.Entry<String, String> kv : changed.entrySet()) {
      bindArgs.add(String.valueOf(kv.getValue()));
    }
    if (whereArgs != null) {
      bindArgs.addAll(Arrays.asList(whereArgs));
    }
    daoSet.getDatabase().execSQL(sql, bindArgs.toArray());
  }

  private static String toSetClause(Map.Entry<String, String> kv) {
    return kv.getKey() + "=?";
  }

  public Cursor rawQuery2(String query, String[] args) {
    return daoSet.getDatabase().rawQuery(query, args);
  }
}
