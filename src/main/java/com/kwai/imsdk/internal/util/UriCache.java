/*
 * Process-wide singleton map from MessageUtils.getMessageKey values to Uris. putUriWithSuffix
 * stores extra Uris for a message under the key with a suffix appended. Nothing in this class
 * removes entries.
 */
package com.kwai.imsdk.internal.util;

import android.net.Uri;

import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.HashMap;
import java.util.Map;

public class UriCache {
  public static UriCache getInstance() {
    return INSTANCE;
  }

  /**
   * Created when the class loads, so getInstance does no lazy setup.
   */
  private static final UriCache INSTANCE = new UriCache();

  private final Map<String, Uri> uriMap;

  private UriCache() {
    uriMap = new HashMap<>();
  }

  /**
   * getUri looks up the plain message key, so entries stored here must be read with the same key
   * plus suffix.
   */
  public void putUriWithSuffix(BaseMessage message, String suffix, Uri uri) {
    String key = MessageUtils.getMessageKey(message) + suffix;
    uriMap.put(key, uri);
  }

  public void putUri(BaseMessage message, Uri uri) {
    String messageId = MessageUtils.getMessageKey(message);
    uriMap.put(messageId, uri);
  }

  public Uri getUri(BaseMessage message) {
    String messageId = MessageUtils.getMessageKey(message);
    return uriMap.get(messageId);
  }

  /**
   * Reads the user id from KwaiIMManagerInternal on each call; the map does not use it.
   */
  public String getCurrentUserId() {
    return KwaiIMManagerInternal.getDefault().getUserId();
  }
}
