/*
 * Builds a database file name from the biz prefix, the normalized user id, the environment prefix
 * and the suffix, in that order. The main biz gets no prefix; any other id gets itself plus an
 * underscore, so "live" gives a name starting "live_".
 */
package com.kwai.imsdk.internal.dbhelper;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.middleware.azeroth.utils.CharSequenceUtils;

public abstract class DbNameHelper {
  static String buildDbName(String bizId, String suffix) {
    return getBizPrefix(bizId) + getUserIdPart() + getEnvPrefix2() + suffix;
  }

  private static String getBizPrefix(String bizId) {
    return BizDispatcher.isMainBiz(bizId) ? "" : bizId + "_";
  }

  private static String getUserIdPart() {
    String uid = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
    return CharSequenceUtils.normalize(uid);
  }

  private static String getEnvPrefix2() {
    return KwaiSignalManager.getInstance().getClientUserInfo().getEnvPrefix();
  }
}
