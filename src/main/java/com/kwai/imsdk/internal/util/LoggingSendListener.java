/*
 * A SendCallback that only logs send successes, failures and upload progress through ImLog, using
 * each message's string form.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.imsdk.SendCallback;
import com.kwai.imsdk.internal.MediaMessage;
import com.kwai.imsdk.msg.BaseMessage;

public class LoggingSendListener extends SendCallback{

  @Override
  public void onSuccess(BaseMessage message) {
    ImLog.logDebug("onSendSuccess:" + message);
  }

  @Override
  public void onError(BaseMessage message,int errorCode, String reason) {
    // The code and reason are joined with no separator, so error 5 with "timeout" logs as
    // "error:5timeout".
    ImLog.logDebug("onSendFailed:" + message + ", error:" + errorCode + reason);
  }

  @Override
  public void onProgress(MediaMessage message, float progress) {
    ImLog.logDebug("onUploadProgress:" + message +", progress:" + progress);
  }
}
