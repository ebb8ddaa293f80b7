package com.kwai.xyz.push.core.model.dao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.kwai.xyz.push.core.XPush;

/**
 * The push messages kept on the device, opened once on the push SDK's context. A schema change
 * drops the stored messages.
 */
public abstract class XPushDatabase extends RoomDatabase {
  private static volatile XPushDatabase instance;

  public static XPushDatabase getInstance() {
    if (instance == null) {
      synchronized (XPushDatabase.class) {
        if (instance == null) {
          instance = Room.databaseBuilder(XPush.getGlobalContext(), XPushDatabase.class,
              "xpush_message.db").fallbackToDestructiveMigration().build();
        }
      }
    }
    return instance;
  }

  public abstract MessageDao getDao();

  @Override
  public void clearAllTables() {
    beginTransaction();
    try {
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `push_message`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }
}
