/*
 * An RxJava error consumer that logs each Throwable's toString at error level under the tag "TTT",
 * with no stack trace.
 */
package com.kwai.imsdk.internal.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class ThrowableLogger implements Consumer<Throwable> {

  @Override
  public void accept(Throwable throwable) {
    logError(throwable);
  }

  public void logError(Throwable throwable) {
    Log.e("TTT", " throwable " + throwable );
  }
}
