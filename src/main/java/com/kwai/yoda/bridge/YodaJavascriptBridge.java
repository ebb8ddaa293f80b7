package com.kwai.yoda.bridge;

import android.os.SystemClock;
import android.webkit.JavascriptInterface;

import com.kwai.middleware.azeroth.utils.ThreadUtils;
import com.kwai.yoda.function.BridgeFunction;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.logger.YodaEventLogger;
import com.kwai.yoda.util.FormatUtil;
import com.kwai.yoda.util.JsonUtil;
import com.kwai.yoda.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The object page scripts call as __yodaBridge__.invoke(namespace, command, params, callbackId).
 * The call is handed to the function registered under namespace.command on the main thread; the
 * function answers through __yodaBridgeCallback__.
 */
public class YodaJavascriptBridge {
  private final YodaBaseWebView mWebView;
  private final Map<String, BridgeFunction> mFunctions = new ConcurrentHashMap<>();

  public YodaJavascriptBridge(YodaBaseWebView webView) {
    mWebView = webView;
  }

  public void registerFunction(String namespace, String command, BridgeFunction function) {
    mFunctions.put(namespace + "." + command, function);
  }

  public boolean hasFunction(String namespace, String command) {
    return mFunctions.containsKey(namespace + "." + command);
  }

  public Map<String, BridgeFunction> getFunctions() {
    return mFunctions;
  }

  @JavascriptInterface
  public void invoke(String namespace, String command, String params, String callbackId) {
    ThreadUtils.execute(() -> handle(namespace, command, params, callbackId));
  }

  private void handle(String namespace, String command, String params, String callbackId) {
    BridgeFunction function = mFunctions.get(namespace + "." + command);
    try {
      if (function == null) {
        throw new YodaException(125004, "the function is not exist");
      }
      if (!mWebView.getSecurityPolicyChecker().isApiAllowed(namespace, command)) {
        throw new YodaException(125003, "the api is not allowed for this page");
      }
      function.setCallbackId(SystemClock.elapsedRealtime());
      function.handle(namespace, command, params, callbackId);
    } catch (Exception e) {
      LogUtil.error("YodaBridge", namespace + "." + command + ": " + e.getMessage());
      FunctionResultParams result = new FunctionResultParams();
      result.mResult = e instanceof YodaException ? ((YodaException) e).code : 125002;
      result.mMessage = e.getMessage();
      String json = JsonUtil.toJson(result);
      mWebView.evaluateJavascript(FormatUtil.format(
          "typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('%s', %s)",
          callbackId, json));
      YodaEventLogger.logInvokeEvent(mWebView, SystemClock.elapsedRealtime(), namespace, command,
          json, 2, e.getMessage());
    }
  }
}
