package com.dalrario.util.lazy;

/**
 * <pre>
 * This is a lazy solution for long time calculated result. It's thread safe.
 * </pre>
 */
public final class LazyHolder<T> {

  private final Initializer<T> initializer;
  private volatile T value;

  public LazyHolder(Initializer<T> initializer) {
    this.initializer = initializer;
  }

  /**
   * Synchronized on {@code this} object.
   */
  public T get() {
    // The volatile field is read once, and rechecked under the lock so only one thread
    // initializes. A null result is never kept, so initialize runs again on the next get.
    T t = this.value;
    if (null == t) {
      synchronized (this) {
        t = this.value;
        if (null == t) {
          t = this.initializer.initialize();
          this.value = t;
        }
      }
    }
    return t;
  }
}
