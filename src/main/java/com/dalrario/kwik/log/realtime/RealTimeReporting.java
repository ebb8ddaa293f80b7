package com.dalrario.kwik.log.realtime;

import android.content.Context;

import com.dalrario.kwik.app.Activities;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The database of the logs that are reported in real time (the real-show log), opened on first use.
 */
public final class RealTimeReporting {
    private static final int SCHEMA_VERSION = 1;

    private final RealShowDao realShowDao;

    private RealTimeReporting(Context context) {
        Database db = new DatabaseOpenHelper(context, "real_time_reporting.db", SCHEMA_VERSION) {
            @Override
            public void onCreate(Database db) {
                RealShowDao.createTable(db, false);
            }
        }.getWritableDb();
        DaoConfig config = new DaoConfig(db, RealShowDao.class);
        config.initIdentityScope(IdentityScopeType.None);
        realShowDao = new RealShowDao(config);
    }

    public static RealTimeReporting getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public RealShowDao getRealShowDao() {
        return realShowDao;
    }

    private static final class InstanceHolder {
        static final RealTimeReporting INSTANCE = new RealTimeReporting(Activities.getApplication());
    }
}
