package com.dalrario.kwik.hooks;

/**
 * Counts the hooked screens that are open: each enter is paired with an exit.
 */
public final class ActivityHooks {
  private static int activeCount;

  public static synchronized void enter() {
    activeCount++;
  }

  public static synchronized void exit() {
    if (activeCount > 0) {
      activeCount--;
    }
  }
}
