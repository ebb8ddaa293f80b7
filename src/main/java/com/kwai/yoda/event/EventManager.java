package com.kwai.yoda.event;

import com.kwai.yoda.bridge.YodaBaseWebView;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Which events each open page listens to. An event emitted by one page, or by the app, reaches
 * every page that listens to it.
 */
public class EventManager {
  private static final EventManager INSTANCE = new EventManager();
  private final Map<YodaBaseWebView, Set<String>> mListeners = new WeakHashMap<>();

  public static EventManager getInstance() {
    return INSTANCE;
  }

  public synchronized void addEvent(YodaBaseWebView webView, EventParams params) {
    Set<String> types = mListeners.get(webView);
    if (types == null) {
      types = new HashSet<>();
      mListeners.put(webView, types);
    }
    types.add(params.mType);
  }

  public synchronized void removeEvent(YodaBaseWebView webView, EventParams params) {
    Set<String> types = mListeners.get(webView);
    if (types != null) {
      types.remove(params.mType);
    }
  }

  /**
   * Every listening page but the one that emitted the event gets it.
   */
  public void emit(YodaBaseWebView source, String type, String data) {
    Set<YodaBaseWebView> targets = new HashSet<>();
    synchronized (this) {
      for (Map.Entry<YodaBaseWebView, Set<String>> entry : mListeners.entrySet()) {
        if (entry.getKey() != source && entry.getValue().contains(type)) {
          targets.add(entry.getKey());
        }
      }
    }
    for (YodaBaseWebView webView : targets) {
      EventDispatcher.getInstance().dispatch(webView, type, data);
    }
  }

  public void emit(String type, JSONObject data) {
    emit(null, type, data.toString());
  }
}
