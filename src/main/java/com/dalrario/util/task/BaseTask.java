package com.dalrario.util.task;

/**
 * Base task class.
 */
public abstract class BaseTask implements Runnable {

  @Override
  public final void run() {
    // Any Throwable from runTask is printed and swallowed, so it never leaves run.
    try {
      runTask();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  protected abstract void runTask();
}
