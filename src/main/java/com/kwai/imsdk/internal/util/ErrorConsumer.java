package com.kwai.imsdk.internal.util;

import com.kwai.chat.components.mylogger.MyLog;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of an Rx chain: logs the error; subclasses report it on top.
 */
public class ErrorConsumer implements Consumer<Object> {

  @Override
  public void accept(Object obj) {
    handleError((Throwable) obj);
  }

  public void handleError(Throwable throwable) {
    MyLog.e(throwable);
  }
}
