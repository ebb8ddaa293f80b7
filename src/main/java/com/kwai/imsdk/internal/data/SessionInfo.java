/*
 * Collects session columns to update and turns them into ContentValues for a database write. Each
 * numeric field starts at the UNKNOWN sentinel and the string and list fields at null.
 * toContentValues puts a column only when its field has moved off that value, so a partial update
 * leaves the other columns untouched. syncTime, lastMsg and markUnread travel with the object but
 * are never put into the values.
 */
package com.kwai.imsdk.internal.data;

import android.content.ContentValues;

import com.kwai.imsdk.internal.dataobj.KwaiRemindBody;
import com.kwai.imsdk.internal.util.MessageCacheHelper;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.List;

/**
 * Session fields to update; only the fields that were set go into the ContentValues.
 */

public class SessionInfo {

  // Marks a field that was not set
  private static final int UNKNOWN = -2147389650;

  /**
   * A field set to exactly UNKNOWN is treated as unset and left out of the values.
   */
  private int unreadCount = UNKNOWN;
  private String extra;
  private long updatedTime = UNKNOWN;
  private int priority = UNKNOWN;
  private int accountType = UNKNOWN;
  private int mute = UNKNOWN;
  private int jumpCategoryId = UNKNOWN;
  /** The user marked the conversation unread; kept with the session, not stored. */
  private boolean markUnread;
  protected List<KwaiRemindBody> reminders;

  private long syncTime;
  private BaseMessage lastMsg;

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public SessionInfo() {
  }

  public long getUpdatedTime() {
    return updatedTime;
  }

  public void setUpdatedTime(long updatedTime) {
    this.updatedTime = updatedTime;
  }

  public BaseMessage getLastMsg() {
    return lastMsg;
  }

  public void setLastMsg(BaseMessage lastMsg) {
    this.lastMsg = lastMsg;
  }

  public void setJumpCategoryId(int jumpCategoryId) {
    this.jumpCategoryId = jumpCategoryId;
  }

  public boolean isMarkUnread() {
    return markUnread;
  }

  public void setMarkUnread(boolean markUnread) {
    this.markUnread = markUnread;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  public long getSyncTime() {
    return syncTime;
  }

  public void setSyncTime(long syncTime) {
    this.syncTime = syncTime;
  }

  public void setReminders(List<KwaiRemindBody> reminders) {
    this.reminders = reminders;
  }

  public ContentValues toContentValues() {
    // The 6 is only an initial capacity; up to eight columns can be added.
    ContentValues cv = new ContentValues(6);

    if (unreadCount != UNKNOWN) {
      cv.put("unreadCount", unreadCount);

    }
    if(updatedTime != UNKNOWN){
      cv.put("updatedTime", updatedTime);
    }
    if(priority != UNKNOWN){
      cv.put("priority", priority);

    }
    if(accountType != UNKNOWN){
      cv.put("accountType", accountType);

    }
    if(reminders != null){
      // Reminders go into the reminder column as the JSON that MessageCacheHelper.toJsonIds
      // builds; an empty list is still written, and only null is skipped.
      cv.put("reminder", MessageCacheHelper.toJsonIds(reminders));
    }
    if (mute != UNKNOWN) {
      cv.put("mute", mute);
    }
    if (jumpCategoryId != UNKNOWN) {
      cv.put("jumpCategoryId", jumpCategoryId);
    }
    if (extra != null) {
      cv.put("extra", extra);
    }
    return cv;
  }
  /**
   * Stored as 1 or 0, so once this is called mute is always written.
   */
  public void setMute(boolean mute) {
    this.mute= mute ? 1 : 0;
  }
}
