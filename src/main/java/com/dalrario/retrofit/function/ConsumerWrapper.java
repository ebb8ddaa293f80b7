package com.dalrario.retrofit.function;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Wraps a side-effect consumer so that an exception it throws is logged instead of failing the
 * stream it is attached to.
 */
public class ConsumerWrapper {
  private static final String TAG = "ConsumerWrapper";

  protected ConsumerWrapper() {
  }

  public static <T> Consumer<T> wrap(final Consumer<T> consumer) {
    return new Consumer<T>() {
      @Override
      public void accept(T value) {
        try {
          consumer.accept(value);
        } catch (Throwable t) {
          Log.e(TAG, "consumer failed", t);
        }
      }
    };
  }
}
