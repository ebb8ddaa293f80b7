/*
 * Fans player cache events out to registered PlayerEventAdapter listeners. Each override first
 * runs the base adapter logic, then posts a dispatch through ThreadUtils3.post. The posted task
 * checks the muted flag when it runs, before calling the listeners. The CopyOnWriteArrayList lets
 * listeners be added or removed during a dispatch without disturbing the iteration in progress.
 */
package com.dalrario.kwik.player;

import com.dalrario.util.ThreadUtils3;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class CacheListenerDispatcher extends PlayerEventAdapter {
  /**
   * volatile so that a mute set on one thread is seen by posted dispatch tasks running on another.
   */
  private volatile boolean muted;
  private final List<PlayerEventAdapter> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void onSourceChanged(CacheReceipt args) {
    super.onSourceChanged(args);
    // Delivery happens later, so a mute() that lands before the posted task runs suppresses an
    // event that was already received.
    ThreadUtils3.post(() -> dispatchSourceChanged(args));
  }

  private void dispatchSourceChanged(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onSourceChanged(args);
    }
  }

  @Override
  public void onProgress(CacheReceipt args) {
    // super.onProgress may call onSourceChanged, so a new URL posts that dispatch and this one.
    super.onProgress(args);
    ThreadUtils3.post(() -> dispatchProgress(args));
  }

  private void dispatchProgress(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onProgress(args);
    }
  }

  @Override
  public void onStopped(CacheReceipt args) {
    super.onStopped(args);
    ThreadUtils3.post(() -> dispatchStopped(args));
  }

  private void dispatchStopped(CacheReceipt args) {
    if (muted) {
      return;
    }

    for (PlayerEventAdapter listener : listeners) {
      listener.onStopped(args);
    }
  }

  @Override
  public void onCompleted(CacheReceipt args) {
    super.onCompleted(args);
    ThreadUtils3.post(() -> dispatchCompleted(args));
  }

  private void dispatchCompleted(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onCompleted(args);
    }
  }

  @Override
  public void onPaused(CacheReceipt args) {
    super.onPaused(args);
    ThreadUtils3.post(() -> dispatchPause(args));
  }

  private void dispatchPause(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onPaused(args);
    }
  }

  @Override
  public void onResumed(CacheReceipt args) {
    super.onResumed(args);
    ThreadUtils3.post(() -> dispatchResume(args));
  }

  private void dispatchResume(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onResumed(args);
    }
  }

  public void addListener(PlayerEventAdapter listener) {
    listeners.add(listener);
  }

  public void removeListener(PlayerEventAdapter listener) {
    listeners.remove(listener);
  }

  /**
   * Returns the live list, not a copy; changes made through it affect dispatch.
   */
  public List<PlayerEventAdapter> getListeners() {
    return listeners;
  }
  
  /**
   * Only gates delivery: listeners stay registered and receive events again after unmute.
   */
  public void mute() {
    this.muted = true;
  }

  /**
   * Muting first makes dispatches already queued return early instead of reaching listeners added
   * afterwards; delivery stays off until unmute.
   */
  public void clearListeners() {
    mute();
    listeners.clear();
  }

  public void unmute() {
    this.muted = false;
  }
}
