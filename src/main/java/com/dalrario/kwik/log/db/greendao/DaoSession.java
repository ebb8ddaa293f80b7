/*
 * Builds the greenDAO session for the log database: it takes the LogRecordDao config from the
 * shared map, gives it its own identity scope, then creates and registers the single DAO that
 * reads and writes LogRecord rows.
 */
package com.dalrario.kwik.log.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

 public class DaoSession extends AbstractDaoSession {

  private final DaoConfig logRecordDaoConfig;
 
  private final LogRecordDao logRecordDao;

  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
      daoConfigMap) {
    super(db);

    // Cloned so this session's identity-scope cache is separate from the config kept in the shared
    // map.
    logRecordDaoConfig = daoConfigMap.get(LogRecordDao.class).clone();
    logRecordDaoConfig.initIdentityScope(type);

    logRecordDao = new LogRecordDao(logRecordDaoConfig, this);

    registerDao(LogRecord.class, logRecordDao);
  }
    
  public void clear() {
    logRecordDaoConfig.clearIdentityScope();
  }

  public LogRecordDao getLogRecordDao() {
    return logRecordDao;
  }

}
