/*
 * Passes each received item, which must be a Throwable or the cast fails, to the shared error
 * reporter from ErrorReporterHolder.
 */
package com.dalrario.kwik.retrofit.function;

import com.dalrario.kwik.ErrorReporterHolder;

import io.reactivex.functions.Consumer;

/**
 * RxJava错误上报消费者
 */
public class ErrorReportingConsumer implements Consumer<Object> {
  @Override
  public void accept(Object t) {
    reportError(((Throwable)t));
  }

  /**
   * 报告错误
   *
   * @param error 错误对象
   */
  public void reportError(Throwable error) {
    ErrorReporterHolder.getReporter().reportError(error);
  }
}
