/*
 * Keeps session-list state in KeyValueBiz2: the fold status, the incremental sync offset and a
 * count of reconnects that happened while the app was in the background. increaseReloginTimes adds
 * to that count. syncSessionIfAppForeground later submits a task through MainThreadTaskRunner,
 * which calls MessageManager.syncAll and resets the count when it is above zero. The class also
 * turns lists of JsonSerializable items into a JSON array string and orders session types.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.executor.MainThreadTaskRunner;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.KeyValueBiz2;
import com.kwai.imsdk.internal.conversation.MessageManager;
import com.kwai.imsdk.internal.data.JsonSerializable;
import com.kwai.imsdk.internal.signal.SignalClient;

import java.util.List;

import org.json.JSONArray;

/**
 * 使用 KeyValueBiz2作为增量同步信息的存储主体
 */
public class MessageCacheHelper {

  /**
   * Rechecks login when it runs, apart from the check made by syncSessionIfAppForeground. It calls
   * syncAll only when at least one background reconnect was recorded.
   */
  private static Runnable syncSessionListIfPossible = new Runnable() {
    @Override
    public void run() {
      if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
        long reloginTimes = getReloginTimes();
        MyLog.v(" syncSessionIfAppForeground:" + reloginTimes);
        if (reloginTimes > 0) {
          MessageManager.syncAll();
          resetReloginTimes();
        }
      }
    }
  };

  /**
   * 消息会话的折叠状态
   */
  public static int getFoldSessionStatus(String userId) {
    return KeyValueBiz2.getInstance(userId).getInt("key_support_fold_session_status",
            0);
  }

  /**
   * 消息会话的折叠状态
   */
  public static void setFoldSessionStatus(String userId, int status) {
    KeyValueBiz2.getInstance(userId).putInt("key_support_fold_session_status",
            status);
  }

  /**
   * @return 会话列表同步的offset
   */
  public static long getSessionSyncOffset(String userId) {
    // The userId argument only picks the store; the key uses the signed-in client's user id. So
    // the store for "a" with current user "b" reads key_session_list_sync_offset_b. The value
    // defaults to 0.
    return KeyValueBiz2.getInstance(userId).getLong(String.format(
            "key_session_list_sync_offset_%s", "" + KwaiSignalManager.getInstance().getClientUserInfo()
            .getUserId()), 0L);
  }

  /**
   * 保存会话同步的offset
   */
  public static void setSessionSyncOffset(String userId, long offset) {
    KeyValueBiz2.getInstance(userId).putLong(String.format(
            "key_session_list_sync_offset_%s", "" + KwaiSignalManager.getInstance().getClientUserInfo()
            .getUserId()), offset);
  }

  /**
   * 清除保存的会话同步的offset
   */
  public static void clearSessionSyncOffset(String userId) {
    // Uses the same key as getSessionSyncOffset and writes 0, the same value that is read when
    // nothing is stored.
    KeyValueBiz2.getInstance(userId).putLong(String.format(
            "key_session_list_sync_offset_%s", "" + KwaiSignalManager.getInstance().getClientUserInfo()
            .getUserId()), 0L);
  }

  /**
   * True when logged out, or when the flag in the store from KeyValueBiz2.getInstance() without a
   * user id is above zero. A missing flag counts as 1, so the default result is true.
   */
  public static boolean needSyncSessionNotInForeground() {
    return !KwaiSignalManager.getInstance().getClientUserInfo().isLogin() || KeyValueBiz2
            .getInstance().getInt("key_need_sync_session_not_in_app_foreground", 1) > 0;
  }

  /**
   * 已登录、应用不在前台且不需要后台同步会话时，记录一次断线重连
   */
  public static void increaseReloginTimes() {
    // With the default flag, needSyncSessionNotInForeground() is true, so the count only grows
    // after the flag is stored as 0 or less.
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin() && !SignalClient
            .getDefaultInstance().isAppForeground() && !needSyncSessionNotInForeground()) {
      long value = KeyValueBiz2.getInstance().getLong(
              "key_link_relogin_times_not_in_app_foreground", 0L);
      KeyValueBiz2.getInstance().putLong(
              "key_link_relogin_times_not_in_app_foreground", value + 1);
    }
  }

  /**
   * When logged out this returns 0, even if a count is stored.
   */
  public static long getReloginTimes() {
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      return KeyValueBiz2.getInstance().getLong(
              "key_link_relogin_times_not_in_app_foreground", 0L);
    }
    return 0;
  }

  public static void resetReloginTimes() {
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      KeyValueBiz2.getInstance().putLong(
              "key_link_relogin_times_not_in_app_foreground", 0L);
    }
  }

  /**
   * 应用在前台时，若记录过后台断线重连，则同步会话列表
   */
  public static void syncSessionIfAppForeground() {
    if (SignalClient.getDefaultInstance().isAppForeground() && KwaiSignalManager.getInstance
            ().getClientUserInfo().isLogin()) {
      MainThreadTaskRunner.submit2(syncSessionListIfPossible);
    }
  }

  /**
   * Forgets the reconnects counted in the background, so the next session starts without a
   * pending full sync.
   */
  public static void clear() {
    resetReloginTimes();
  }

  public static void initialize() {

  }

  /**
   * Returns "" for a null or empty list; otherwise returns a JSON array string holding each item's
   * toJson() in list order.
   */
  public static String toJsonIds(List<? extends JsonSerializable> list) {
    String k = "";
    if (list != null && list.size() > 0) {
      JSONArray array = new JSONArray();
      for (JsonSerializable item : list) {
        array.put(item.toJson());
      }
      k += array.toString();
    }
    return k;
  }

  /**
   * Comparator-style order: type 2 first, then type 1, with all other types equal. For example,
   * (2, 1) gives -1, (3, 1) gives 1 and (3, 4) gives 0.
   */
  public static int compareSessionType(int sessionType, int sessionType1) {
    //类型一样直接返回
    if (sessionType == sessionType1) {
      return 0;
    }

    //有类型 2，类型 2 的排前
    if (sessionType == 2 || sessionType1 == 2) {
      return sessionType1 == 2 ? 1 : -1;
    }

    //有类型 1，类型 1 的排前
    if (sessionType == 1 || sessionType1 == 1) {
      return sessionType1 == 1 ? 1 : -1;
    }

    return 0;
  }
}
