package com.kwai.yoda.tool;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits its value once emit(value) has run without error.
 */
public abstract class ValueEmitter<T> implements ObservableOnSubscribe<T> {
  private final T mValue;

  public ValueEmitter(T value) {
    mValue = value;
  }

  public abstract void emit(T value) throws Exception;

  @Override
  public void subscribe(ObservableEmitter<T> emitter) {
    try {
      emit(mValue);
      emitter.onNext(mValue);
      emitter.onComplete();
    } catch (Throwable e) {
      emitter.onError(e);
    }
  }
}
