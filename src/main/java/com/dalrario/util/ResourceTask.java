package com.dalrario.util;

import java.lang.ref.WeakReference;

/**
 * Background work on a resource that it holds weakly, so the task keeps nothing alive; doWork
 * finds resourceRef cleared once the resource is gone.
 */
public abstract class ResourceTask<T> implements Runnable {
  protected final WeakReference<T> resourceRef;

  public ResourceTask(T resource) {
    this.resourceRef = new WeakReference<>(resource);
  }

  protected abstract void doWork();

  @Override
  public final void run() {
    doWork();
  }
}
