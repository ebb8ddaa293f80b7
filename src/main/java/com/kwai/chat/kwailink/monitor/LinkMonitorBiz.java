package com.kwai.chat.kwailink.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of monitor records that wait for upload, one row per record.
 */
public class LinkMonitorBiz {

    private static final String TAG = "LinkMonitorBiz";

    private static final String DB_NAME = "kwailink_monitor.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "link_monitor";

    private static final String[] COLUMNS = {"_id", "userId", "appVersion", "sysVersion", "linkVersion",
            "clientIp", "serverIp", "serverPort", "command", "errorCode", "cost", "seqId", "apnType",
            "apnName", "timeStamp"};

    private static DbHelper sDbHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER,"
                    + " appVersion TEXT, sysVersion TEXT, linkVersion TEXT, clientIp TEXT, serverIp TEXT,"
                    + " serverPort INTEGER, command TEXT, errorCode INTEGER, cost INTEGER, seqId INTEGER,"
                    + " apnType INTEGER, apnName TEXT, timeStamp INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (sDbHelper == null) {
            sDbHelper = new DbHelper(KwaiLinkGlobal.getContext());
        }
        return sDbHelper.getWritableDatabase();
    }

    public static void insert(LinkMonitorDataObj obj) {
        if (obj == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", obj.getUserId());
        values.put("appVersion", obj.getAppVersion());
        values.put("sysVersion", obj.getSysVersion());
        values.put("linkVersion", obj.getLinkVersion());
        values.put("clientIp", obj.getClientIp());
        values.put("serverIp", obj.getServerIp());
        values.put("serverPort", obj.getServerPort());
        values.put("command", obj.getCommand());
        values.put("errorCode", obj.getErrorCode());
        values.put("cost", obj.getCost());
        values.put("seqId", obj.getSeqId());
        values.put("apnType", obj.getApnType());
        values.put("apnName", obj.getApnName());
        values.put("timeStamp", obj.getTimeStamp());
        try {
            obj.setId(getDatabase().insert(TABLE, null, values));
        } catch (Exception e) {
            KwaiLinkLog.w(TAG, "insert failed " + e);
        }
    }

    public static void deleteMonitorData(LinkMonitorDataObj obj) {
        if (obj == null || obj.getId() <= 0) {
            return;
        }
        try {
            getDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(obj.getId())});
        } catch (Exception e) {
            KwaiLinkLog.w(TAG, "delete failed " + e);
        }
    }

    public static void deleteAllMonitorData() {
        try {
            getDatabase().delete(TABLE, null, null);
        } catch (Exception e) {
            KwaiLinkLog.w(TAG, "delete all failed " + e);
        }
    }

    /**
     * The oldest records first, at most limit of them.
     */
    public static List<LinkMonitorDataObj> getMonitorData(int limit) {
        List<LinkMonitorDataObj> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id ASC", String.valueOf(limit));
            while (cursor.moveToNext()) {
                LinkMonitorDataObj obj = new LinkMonitorDataObj();
                obj.setId(cursor.getLong(0));
                obj.setUserId(cursor.getLong(1));
                obj.setAppVersion(cursor.getString(2));
                obj.setSysVersion(cursor.getString(3));
                obj.setLinkVersion(cursor.getString(4));
                obj.setClientIp(cursor.getString(5));
                obj.setServerIp(cursor.getString(6));
                obj.setServerPort(cursor.getInt(7));
                obj.setCommand(cursor.getString(8));
                obj.setErrorCode(cursor.getInt(9));
                obj.setCost(cursor.getInt(10));
                obj.setSeqId(cursor.getLong(11));
                obj.setApnType(cursor.getInt(12));
                obj.setApnName(cursor.getString(13));
                obj.setTimeStamp(cursor.getLong(14));
                list.add(obj);
            }
        } catch (Exception e) {
            KwaiLinkLog.w(TAG, "query failed " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
