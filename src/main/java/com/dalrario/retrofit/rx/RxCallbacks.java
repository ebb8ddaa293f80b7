package com.dalrario.retrofit.rx;

import com.dalrario.retrofit.function.ConsumerWrapper;

/**
 * {@link ConsumerWrapper} under another name: a wrapped consumer logs what it throws.
 */
public final class RxCallbacks extends ConsumerWrapper {
  private RxCallbacks() {
  }
}
