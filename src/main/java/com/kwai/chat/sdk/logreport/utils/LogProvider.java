/*
 * Builds the shared parameters attached to log reports: the app id, an SDK version string and,
 * when it is known, the host and port of the current link session server.
 */
package com.kwai.chat.sdk.logreport.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.kwai.chat.sdk.signal.KwaiSignalManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class LogProvider {
  public static Map<String, Object> getCommonParams() {
    return getCommonParams(new HashMap<>());
  }

  /**
   * Writes into the map passed in and returns that same map, overwriting existing keys. The app id
   * goes in as an Integer, or as an empty string when the client user info is null.
   */
  public static Map<String, Object> getCommonParams(Map<String, Object> map) {
    map.put(
        "appId",
        KwaiSignalManager.getInstance().getClientUserInfo() != null
            ? Integer.valueOf(KwaiSignalManager.getInstance().getClientAppInfo().getAppId())
            : "");
    map.put("imsdkVersion", "2.8.3.3");
    String address = KwaiSignalManager.getInstance().getKwaiLinkClient().getMasterSessionServerAddress();
    if (!TextUtils.isEmpty(address)) {
      // The address is split only when it is non-empty. For example, "host:8080" gives
      // serverLinkIp "host" and serverLinkPort "8080", and the port stays a string.
      String[] addressSplit = address.split(":");
      if (addressSplit.length >= 2) {
        map.put("serverLinkIp", addressSplit[0]);
        map.put("serverLinkPort", addressSplit[1]);
      }
    }
    return map;
  }
}
