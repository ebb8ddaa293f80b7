package com.dalrario.kwik.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.toast.DesignToast;
import com.dalrario.util.AppContext;

/**
 * Shows the app's design toasts from any thread: a dark one for plain messages, a red one for
 * errors. The type handed to a {@link ToastCreator} is the colour resource of that background.
 */
public final class ToastUtil {

  public static final int TYPE_NORMAL = R.color.color_000000_alpha_72;
  public static final int TYPE_ERROR = R.color.color_e52556;

  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
  private static final ToastCreator DEFAULT_CREATOR = DesignToast::makeToast;

  private ToastUtil() {
  }

  /**
   * Builds the toast to show; lets a caller add an icon or a click action.
   */
  public interface ToastCreator {
    DesignToast makeToast(Context context, CharSequence info, int duration, int type);
  }

  public static void normal(@StringRes int resId, Object... formatArgs) {
    normal(ResourceUtils.getFormattedString(resId, formatArgs));
  }

  public static void normal(@StringRes int resId, ToastCreator creator) {
    show(ResourceUtils.getFormattedString(resId), TYPE_NORMAL, creator);
  }

  public static void normal(CharSequence message) {
    show(message, TYPE_NORMAL, DEFAULT_CREATOR);
  }

  public static void error(@StringRes int resId, Object... formatArgs) {
    error(ResourceUtils.getFormattedString(resId, formatArgs));
  }

  public static void error(CharSequence message) {
    show(message, TYPE_ERROR, DEFAULT_CREATOR);
  }

  /**
   * An empty message shows nothing. Off the main thread the toast is posted to it.
   */
  private static void show(CharSequence message, int type, ToastCreator creator) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    Runnable task = () -> creator.makeToast(AppContext.getApplication(), message, Toast.LENGTH_SHORT, type).show();
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      MAIN_HANDLER.post(task);
    }
  }
}
