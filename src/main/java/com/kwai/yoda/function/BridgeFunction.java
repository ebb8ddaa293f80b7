package com.kwai.yoda.function;

import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;

public interface BridgeFunction {
  /**
   * 方法能力执行
   *
   * @param command  JS模块名
   * @param url API 方法名
   * @param params 参数
   * @param callback JS回调ID
   */
  void handle(String command, String url, String params, String callback)
      throws YodaException, JSONException;

  /**
   * 设置callback id
   *
   * @param callbackId JS callback id
   */
  void setCallbackId(long callbackId);
}
