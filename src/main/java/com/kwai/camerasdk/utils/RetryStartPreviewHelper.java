/*
 * Retries a preview start on a handler thread while a process-wide flag says another user still
 * holds the camera. startPreviewWithRetry either starts at once or polls every 200 ms through
 * retryRunnable. It also registers a weakly held listener so that markCameraUnused can cut the
 * wait short. notifyError reuses the same scheduling and reports the error only when no retry can
 * be scheduled. cameraUsing, the listener reference and its lock are static, so every instance
 * shares them.
 */
package com.kwai.camerasdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ErrorCode;

import java.lang.ref.WeakReference;

public class RetryStartPreviewHelper {

  private static final String TAG = "RetryStartPreviewHelper";

  private interface UnuseListener {
    void onUnused();
  }

  /**
   * Guards listenerRef together with the check or clear of cameraUsing; only one listener is kept,
   * so a newer registration replaces an older one.
   */
  private static Object lock = new Object();
  /**
   * Held weakly, so the static field does not keep a listener reachable; a collected listener is
   * simply skipped in notifyCameraUnuse.
   */
  private static WeakReference<UnuseListener> listenerRef;

  private RetryCallback callback;
  private int retryTimes;
  private volatile boolean retry;
  private Handler handler;
  private Runnable startPreviewRunnable;
  private volatile static boolean cameraUsing;

  public RetryStartPreviewHelper(RetryCallback callback, Handler handler) {
    this.callback = callback;
    this.handler = handler;

    // Calls the callback's startPreview on whichever thread runs it, either the handler queue or
    // the caller of startPreviewWithRetry.
    this.startPreviewRunnable = new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          Log.d(TAG, "mStartPreviewRunnable execStartPreview");
          callback.startPreview();
        }
      }
    };
  }

  /**
   * record camera in use
   */
  public void markCameraUsing() {
    cameraUsing = true;
  }

  public void markCameraUnused() {
    notifyCameraUnuse();
  }

  private void postOnHandler(final Runnable runnable) {
    // Runs inline when already on the handler's looper thread, otherwise queues it, so the
    // runnable ends up on that thread either way.
    if (Looper.myLooper() == handler.getLooper()) {
      runnable.run();
    } else {
      handler.post(runnable);
    }
  }

  private void postDelayed(Runnable runnable, long delayMillis) {
    handler.postDelayed(runnable, delayMillis);
  }

  private void removeCallback(Runnable runnable) {
    handler.removeCallbacks(runnable);
  }

  public void notifyError(final ErrorCode errorCode, final Exception exception) {
    // While a retry can be scheduled the error is swallowed and another start follows 200 ms
    // later; otherwise onError is delivered on the handler thread.
    if (!scheduleRetry()) {
      postOnHandler(new Runnable() {
        @Override
        public void run() {
          if (callback != null) {
            callback.onError(errorCode, exception);
          }
        }
      });
    }
  }

  public void cancel() {
    // Stops further retries: clears the flag retryRunnable checks, drops the shared listener and
    // removes both pending runnables.
    retry = false;
    clearUnuseListener();
    handler.removeCallbacks(retryRunnable);
    handler.removeCallbacks(startPreviewRunnable);
  }

  public void startPreviewWithRetry() {
    // When the camera is held, counting restarts at zero and the first poll is queued; otherwise
    // the preview starts at once on the calling thread, with retry armed so a later notifyError
    // can retry.
    if (cameraUsing) {
      retry = true;
      retryTimes = 0;
      registerUnuseListener(cameraUnuseListener);
      scheduleRetry();
    } else {
      retry = true;
      startPreviewRunnable.run();
    }
  }

  private boolean scheduleRetry() {
    Log.d(TAG, "startPreviewDelay" + " mIsRetry = " + retry + " sIsCameraUsing = "
        + cameraUsing + " mRetryTimes = " + retryTimes + "!!!!!!!!!!!!!!");

    // Allows at most 25 attempts per startPreviewWithRetry. Attempts 1 to 20 keep polling while
    // the camera is held; from the 21st on, or as soon as the camera is free, startPreview is
    // posted instead. With the camera held throughout, 20 polls run 200 ms apart and attempt 21
    // tries to start anyway.
    if (retry && retryTimes < 25) {
      retryTimes++;
      // Removing both first keeps at most one of them pending.
      removeCallback(retryRunnable);
      removeCallback(startPreviewRunnable);

      if (cameraUsing && retryTimes <= 20) {
        postDelayed(retryRunnable, 200);
      } else {
        postDelayed(startPreviewRunnable, 200);
      }

      return true;
    }
    return false;
  }

  private final Runnable retryRunnable = new Runnable() {
    @Override
    public void run() {
      // Ignores polls that fire after cancel.
      if (!retry) {
        return;
      }
      if (cameraUsing) {
        scheduleRetry();
      } else {
        startPreviewRunnable.run();
      }
    }
  };

  private final UnuseListener cameraUnuseListener = new UnuseListener() {
    @Override
    public void onUnused() {
      // Drops the pending work and reruns the poll promptly; cameraUsing is already false by then,
      // so it goes straight to startPreview unless cancelled.
      handler.removeCallbacks(retryRunnable);
      handler.removeCallbacks(startPreviewRunnable);
      postOnHandler(retryRunnable);
    }
  };

  private static void registerUnuseListener(UnuseListener listener) {
    synchronized (lock) {
      // Registers only while the camera is still held, so a release that happened just before
      // cannot leave a listener waiting for a notification that already passed.
      if (cameraUsing) {
        listenerRef = new WeakReference<>(listener);
      }
    }
  }

  private static void clearUnuseListener() {
    synchronized (lock) {
      listenerRef = null;
    }
  }

  private static void notifyCameraUnuse() {
    Log.d(TAG, "notifyCameraUnuse");
    synchronized (lock) {
      // The listener is taken and cleared under the lock, so it fires at most once per
      // registration; onUnused runs on the caller's thread while the lock is still held.
      cameraUsing = false;
      if (listenerRef == null) {
        return;
      }
      UnuseListener listener = listenerRef.get();
      listenerRef = null;
      if (listener != null) {
        listener.onUnused();
      }
    }
  }

  public interface RetryCallback {
    void startPreview();

    void onError(ErrorCode code, Exception e);
  }
}
