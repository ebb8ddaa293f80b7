package com.dalrario.kwik.webview.helper;

import android.text.TextUtils;
import android.webkit.WebView;

import com.dalrario.kwik.webview.WebViewActivity;
import com.dalrario.util.ThreadUtils3;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One call from the page's JS bridge: the JSON argument is read into T (the subclass's type
 * argument; a String handler gets the text as it came) and handed to handle. callJs answers the
 * page by calling its named callback with the response as JSON.
 */
public abstract class JsRequestHandler<T> {
  private static final Gson GSON = new Gson();

  protected final WebViewActivity activity;

  public JsRequestHandler(WebViewActivity activity) {
    this.activity = activity;
  }

  public abstract void handle(T request);

  /**
   * Handles the call on the main thread, where the page's views may be changed; nothing runs
   * once the activity is finishing.
   */
  public void dispatch(String json) {
    final T request = parse(json);
    ThreadUtils3.runOnMainThread(() -> {
      if (!activity.isFinishing()) {
        handle(request);
      }
    });
  }

  /**
   * Handles the call on the thread it came in on.
   */
  public void dispatchDirect(String json) {
    handle(parse(json));
  }

  /**
   * Calls the page's function named callback with the response as its JSON argument; no
   * callback, no call.
   */
  public void callJs(String callback, Object response) {
    if (TextUtils.isEmpty(callback)) {
      return;
    }
    final String script = callback + "(" + (response == null ? "" : GSON.toJson(response)) + ")";
    ThreadUtils3.runOnMainThread(() -> {
      WebView webView = activity.getWebView();
      if (webView != null) {
        webView.evaluateJavascript(script, null);
      }
    });
  }

  @SuppressWarnings("unchecked")
  private T parse(String json) {
    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    if (type == String.class || json == null) {
      return (T) json;
    }
    return GSON.fromJson(json, type);
  }
}
