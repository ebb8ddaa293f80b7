/*
 * Wraps an RxJava Observable so that a progress dialog is shown while the stream runs and
 * dismissed when it ends. Each call to apply builds its own ProgressDialogFragment from a
 * LoadingOptions instance and links the dialog's cancel listener to its own CancelFlag. The stream
 * checks that flag on every item. Items wrapped in ProgressValue push their progress into the
 * dialog, errors are logged, and doFinally dismisses the dialog. LoadingOptions is a builder whose
 * setters return the same instance for chaining.
 */
package com.dalrario.kwik.util.rx;

import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ThreadUtils3;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class RxLoadingTransformer<T> implements ObservableTransformer<T, T> {
  private final LoadingOptions config;

  public RxLoadingTransformer() {
    this(new LoadingOptions());
  }

  public RxLoadingTransformer(LoadingOptions config) {
    this.config = config;
  }

  @Override
  public ObservableSource<T> apply(Observable<T> upstream) {
    // With no activity, or one already finishing, the upstream is returned unchanged: no dialog
    // appears and the user cannot cancel.
    if (config.activity == null || config.activity.isFinishing()) {
      return upstream;
    } else {
      // A mutable holder is used because the lambdas below can only capture effectively final
      // locals. The cancel listener writes it and the stream reads it.
      final CancelFlag cancelFlag = new CancelFlag();
      final ProgressDialogFragment dialog = new ProgressDialogFragment();
      dialog.setProgressValues(0, config.style);
      dialog.setMessageResId(config.messageResId);
      dialog.setCancelable(config.cancelable);
      // Close-button visibility follows canceledOnTouchOutside rather than an option of its own.
      dialog.setCloseVisible(config.canceledOnTouchOutside);
      dialog.setSimulateProgress(config.indeterminate);
      dialog.setOnCancelListener(di -> {
        cancelFlag.cancelled = true;
        if (config.onCancelListener != null) {
          config.onCancelListener.onCancel(di);
        }
      });
      dialog.setOnDismissListener(config.onDismissListener);
      // Showing is handed to ThreadUtils3.runOnUiThread, so the dialog may not be on screen yet
      // when the first item arrives.
      ThreadUtils3.runOnUiThread(() -> DialogUtils.showFragment(config.activity, dialog));

      // doFinally runs on complete, on error and on dispose, so the dialog is dismissed whichever
      // way the stream ends, again through the UI thread.
      return upstream
          .doOnNext(value -> {
            // After a user cancel, the next item throws CancelException, which doOnNext turns into
            // onError downstream. Items already delivered are unaffected.
            if (cancelFlag.cancelled) {
              throw new CancelException();
            }
          })
          .doOnNext(value -> {
            // Only ProgressValue items update the dialog. Their progress is passed through as is,
            // and max is not sent to the dialog.
            if (value instanceof ProgressValue) {
              dialog.setProgress(((ProgressValue<T>) value).progress);
            }
          })
          .doOnError(error -> Log.i("RxLoadingTransformer", error.toString()))
          .doFinally(() -> ThreadUtils3.runOnUiThread(() -> dialog.dismiss()));
    }
  }

  // 使用这个类型包装的值会自动传递进度
  public static final class ProgressValue<T> {
    public final T value;
    public final int max;
    public int progress;

    public ProgressValue(T value, int max) {
      this.value = value;
      this.max = max;
    }

    /**
     * Uses a max of 100, so for example progress 40 means 40 of 100.
     */
    public ProgressValue(T value) {
      this.value = value;
      this.max = 100;
    }
  }

  /**
   * Reaches subscribers through onError when the user cancels the dialog.
   */
  public static final class CancelException extends Exception {
    public CancelException() {
      super("cancel by user");
    }
  }

  private static final class CancelFlag {
    public boolean cancelled;
  }

  public static final class LoadingOptions {
    public final FragmentActivity activity;
    DialogInterface.OnCancelListener onCancelListener;
    DialogInterface.OnDismissListener onDismissListener;
    int messageResId;
    int style;
    boolean cancelable = true;
    boolean canceledOnTouchOutside = true;
    boolean indeterminate = true;

    /**
     * Uses the current activity from Activities. If that is null, apply shows no dialog.
     */
    public LoadingOptions() {
      this(Activities.getCurrentActivity());
    }

    public LoadingOptions(FragmentActivity activity) {
      this.activity = activity;
      // messageResId defaults to R.string.loading, style to 0, and all three boolean flags to
      // true.
      this.messageResId = R.string.loading;
    }

    public LoadingOptions setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      this.onCancelListener = onCancelListener;
      return this;
    }

    public LoadingOptions setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public LoadingOptions setStyle(int style) {
      this.style = style;
      return this;
    }

    public LoadingOptions setMessageResId(int messageResId) {
      this.messageResId = messageResId;
      return this;
    }

    public LoadingOptions setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
      this.canceledOnTouchOutside = canceledOnTouchOutside;
      return this;
    }

    public LoadingOptions setIndeterminate(boolean indeterminate) {
      this.indeterminate = indeterminate;
      return this;
    }
  }
}
