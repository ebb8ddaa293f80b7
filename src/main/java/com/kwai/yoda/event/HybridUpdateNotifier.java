package com.kwai.yoda.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the open pages that listen to "hybrid-updated" that an offline package was unpacked anew.
 */
public final class HybridUpdateNotifier {
  private HybridUpdateNotifier() {
  }

  public static void notifyUpdated(String hyId) {
    try {
      EventManager.getInstance().emit("hybrid-updated", new JSONObject().put("hyId", hyId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
