package com.dalrario.kwik.player;

import com.dalrario.util.ThreadUtils3;
import com.kwai.video.ksvodplayerkit.CacheReceipt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Re-posts each player event through ThreadUtils3.post; the copy-on-write list lets listeners
 * change while a dispatch loops.
 */
class CacheListenerDispatcher extends PlayerEventAdapter {
  private volatile boolean muted;
  private final List<PlayerEventAdapter> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void onSourceChanged(CacheReceipt args) {
    super.onSourceChanged(args);
    ThreadUtils3.post(() -> dispatchPrepare(args));
  }

  private void dispatchPrepare(CacheReceipt args) {
    // Muted is read when the post runs, so events queued before mute() are dropped as well.
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onSourceChanged(args);
    }
  }

  @Override
  public void a(CacheReceipt args) {
    // super.a may call onSourceChanged, so one new URL posts both a prepare dispatch and this one.
    super.a(args);
    ThreadUtils3.post(() -> dispatchSourceChanged(args));
  }

  private void dispatchSourceChanged(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.a(args);
    }
  }

  @Override
  public void f(CacheReceipt args) {
    super.f(args);
    ThreadUtils3.post(() -> dispatchFinish(args));
  }

  private void dispatchFinish(CacheReceipt args) {
    if (muted) {
      return;
    }

    for (PlayerEventAdapter listener : listeners) {
      listener.f(args);
    }
  }

  @Override
  public void c(CacheReceipt args) {
    super.c(args);
    ThreadUtils3.post(() -> dispatchStart(args));
  }

  private void dispatchStart(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.c(args);
    }
  }

  @Override
  public void d(CacheReceipt args) {
    super.d(args);
    ThreadUtils3.post(() -> dispatchPause(args));
  }

  private void dispatchPause(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.d(args);
    }
  }

  @Override
  public void e(CacheReceipt args) {
    super.e(args);
    ThreadUtils3.post(() -> dispatchResume(args));
  }

  private void dispatchResume(CacheReceipt args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.e(args);
    }
  }

  public void addListener(PlayerEventAdapter listener) {
    listeners.add(listener);
  }

  public void removeListener(PlayerEventAdapter listener) {
    listeners.remove(listener);
  }

  public List<PlayerEventAdapter> getListeners() {
    return listeners;
  }
  
  public void mute() {
    this.muted = true;
  }

  /**
   * Mutes before clearing; the dispatcher stays muted until unmute().
   */
  public void clearListeners() {
    mute();
    listeners.clear();
  }

  public void unmute() {
    this.muted = false;
  }
}
