package com.dalrario.kwik.player;

import com.dalrario.util.ThreadUtils3;
import com.kwai.video.ksvodplayerkit.c_2;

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
  public void onSourceChanged(c_2 args) {
    super.onSourceChanged(args);
    ThreadUtils3.post(() -> dispatchPrepare(args));
  }

  private void dispatchPrepare(c_2 args) {
    // Muted is read when the post runs, so events queued before mute() are dropped as well.
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.onSourceChanged(args);
    }
  }

  @Override
  public void a(c_2 args) {
    // super.a may call onSourceChanged, so one new URL posts both a prepare dispatch and this one.
    super.a(args);
    ThreadUtils3.post(() -> dispatchSourceChanged(args));
  }

  private void dispatchSourceChanged(c_2 args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.a(args);
    }
  }

  @Override
  public void f(c_2 args) {
    super.f(args);
    ThreadUtils3.post(() -> dispatchFinish(args));
  }

  private void dispatchFinish(c_2 args) {
    if (muted) {
      return;
    }

    for (PlayerEventAdapter listener : listeners) {
      listener.f(args);
    }
  }

  @Override
  public void c(c_2 args) {
    super.c(args);
    ThreadUtils3.post(() -> dispatchStart(args));
  }

  private void dispatchStart(c_2 args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.c(args);
    }
  }

  @Override
  public void d(c_2 args) {
    super.d(args);
    ThreadUtils3.post(() -> dispatchPause(args));
  }

  private void dispatchPause(c_2 args) {
    if (muted) {
      return;
    }
    for (PlayerEventAdapter listener : listeners) {
      listener.d(args);
    }
  }

  @Override
  public void e(c_2 args) {
    super.e(args);
    ThreadUtils3.post(() -> dispatchResume(args));
  }

  private void dispatchResume(c_2 args) {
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
