package com.dalrario.util;

/**
 * Lets a caller cancel a task that runs elsewhere: the task sets the action that stops it, and
 * cancel() runs that action, at once when the task sets it after the cancel.
 */
public class CancelToken {

  private Runnable cancelAction;
  private boolean cancelled;

  public void setCancelAction(Runnable action) {
    synchronized (this) {
      cancelAction = action;
      if (!cancelled || action == null) {
        return;
      }
    }
    action.run();
  }

  public void cancel() {
    Runnable action;
    synchronized (this) {
      if (cancelled) {
        return;
      }
      cancelled = true;
      action = cancelAction;
    }
    if (action != null) {
      action.run();
    }
  }

  public synchronized boolean isCancelled() {
    return cancelled;
  }
}
