/*
 * A Toast that inflates its own layout, pins it to the top of the screen, and slides and fades it
 * in on its first layout pass. After duration milliseconds, hideRunnable slides it out and then
 * cancels it. Below Android Q it changes the window params of the Toast's internal mTN object
 * through ReflectionUtils. On API 22 to 25, show() first wraps the internal show runnable or
 * handler callback so thrown errors are printed instead of propagated. When a click listener is
 * set, show() puts the view straight into the Activity's decor view instead.
 */
package com.dalrario.kwik.design.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.VersionUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.click.ClickUtils;
import com.dalrario.util.ReflectionUtils;

public class DesignToast extends Toast {

  /**
   * Display time in milliseconds. It is read when the countdown starts, after the first layout
   * pass, so setDisplayDuration only takes effect if called before then.
   */
  long duration = 2000;
  View contentView;
  /**
   * Slides the content down by half its height while fading it out over 300 ms, and calls cancel
   * when the animation ends; with no content view it cancels at once.
   */
  Runnable hideRunnable = new Runnable() {
    @Override public void run() {
      if (contentView != null) {
        contentView.animate().translationY(contentView.getHeight() / 2).alpha(0).setDuration(300)
            .setInterpolator(new FastOutSlowInInterpolator())
            .setListener(new AnimatorListenerAdapter() {
              @Override public void onAnimationEnd(Animator animation) {
                cancel();
              }
            }).start();
      } else {
        cancel();
      }
    }
  };
  private CancelListener cancelListener;
  private boolean cancelled;
  private View.OnClickListener clickListener;
  /**
   * Kept so that show() can reuse the same top margin when it attaches the view to the decor view.
   */
  private int topOffset;

  /**
   * The toast is built on the application context. contentView must be looked up before
   * adjustWidth and animateIn, because both read it.
   */
  DesignToast(Context context, int topOffset) {
    super(context.getApplicationContext());

    // decorate view.
    setView(ViewUtils.inflateView(new LinearLayout(context.getApplicationContext()), R.layout.design_toast_layout));

    // initialize styles.
    setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, topOffset);
    this.topOffset = topOffset;
    contentView = getView().findViewById(R.id.toast_content);
    adjustWidth();
    applyWindowParams();
    animateIn();

    // onTouch returns false, so touches are never consumed and clicks still reach the view.
    getView().setOnTouchListener(DesignToast::onTouch);
  }

  public static DesignToast makeToast(@NonNull Context context,
                                      @NonNull CharSequence text,
                                      int duration,
                                      @DrawableRes int roundRectRes, int topOffset) {
    // Any negative offset, such as the -1 passed by the shorter overload, falls back to the value
    // from DesignManager.getTokens().
    if (topOffset < 0) {
      topOffset = DesignManager.getTokens().value;
    }
    DesignToast toast = new DesignToast(context, topOffset);
    TextView textView = toast.getView().findViewById(R.id.message);
    textView.setText(text);
    toast.setDuration(duration);
    toast.setRoundBackground(roundRectRes);
    return toast;
  }

  private static boolean onTouch(View view, MotionEvent event) {
    return false;
  }

  public static DesignToast makeToast(@NonNull Context context,
                                      @NonNull CharSequence text,
                                      int duration,
                                      @DrawableRes int roundRectRes) {
    return makeToast(context, text, duration, roundRectRes, -1);
  }

  /**
   * icon will show on left of message.
   */
  public void setIcon(Drawable drawable) {
    // Moves the message to the left and vertically centred, so the icon now made visible sits
    // beside it.
    ImageView imageView = getView().findViewById(R.id.icon);
    TextView textView = getView().findViewById(R.id.message);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    imageView.setImageDrawable(drawable);
    imageView.setVisibility(View.VISIBLE);
    getView().requestLayout();
  }

  /**
   * icon will show on left of message.
   */
  public void setIcon(@DrawableRes int resId) {
    Resources resources = DesignManager.getContext().getResources();
    setIcon(resources.getDrawable(resId));
  }

  public void setOnClickListener(final View.OnClickListener listener) {
    clickListener = listener;
    // The click goes through ClickUtils, and the listener always receives the toast's root view
    // rather than the view that was clicked.
    ClickUtils.onClick(getView(), v -> this.dispatchClick(listener, v));
  }

  private void dispatchClick(View.OnClickListener listener, Object v) {
    listener.onClick(getView());
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setDisplayDuration(long duration) {
    this.duration = duration;
  }

  /**
   * On Q and later this simply calls show(). Earlier versions set the display duration to
   * Integer.MAX_VALUE, about 24.8 days, so the animated hide effectively never runs. They then set
   * the internal view and invoke show on mTN directly. Any exception along the way cancels the
   * toast.
   */
  public void showCompat() {
    if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
      show();
      return;
    }
    setDisplayDuration(Integer.MAX_VALUE);
    try {
      Object obj = ReflectionUtils.getField(this, "mTN");
      //noinspection ConstantConditions
      ReflectionUtils.setField(obj, "mNextView", getView());
      try {
        ReflectionUtils.invokeMethod(obj, "show", null, null);
      } catch (NoSuchMethodException t) {
        // Used when mTN has no no-argument show method; the toast is cancelled when no window
        // token is available.
        IBinder token = DesignManager.getTokens().token.fetch();
        if (token == null) {
          cancel();
        } else {
          ReflectionUtils.invokeMethod(obj, "show", new Object[]{token}, new Class<?>[]{IBinder.class});
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      cancel();
    }
  }

  /**
   * When a click listener is set, the view is added to the decor view of DesignManager's context.
   * This happens only if that context is an Activity that is not finishing. The view is removed
   * after duration ms. Otherwise the normal Toast path is used.
   */
  @Override public void show() {
    if (needsShowHack()) {
      hackShow();
    }
    if (clickListener != null) {
      Context context = DesignManager.getContext();
      Activity activity = null;
      if (context instanceof Activity) {
        activity = (Activity) context;
      }
      if (activity != null && !activity.isFinishing()) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final View toastView = getView();
        final ViewGroup.MarginLayoutParams rlp = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        rlp.topMargin = topOffset;
        root.addView(toastView);

        toastView.postDelayed(() -> detachView(root, toastView), duration);
      }
    } else {
      super.show();
    }
  }

  private static void detachView(ViewGroup root, View toastView) {
    root.removeView(toastView);
  }

  /**
   * Removing the pending hideRunnable keeps the timed hide from running after an early cancel. The
   * cancel listener is called on every cancel, including the one at the end of the hide animation.
   */
  @Override public void cancel() {
    cancelled = true;
    contentView.removeCallbacks(hideRunnable);
    super.cancel();
    if (cancelListener != null) {
      cancelListener.onCancel();
    }
  }

  /**
   * True for API levels 22 through 25 inclusive.
   */
  private boolean needsShowHack() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
  }

  private void hackShow() {
    try {
      Object toast = ReflectionUtils.getField(this, "mTN");
      if (toast != null) {
        boolean success = false;
        Object showRunnable = ReflectionUtils.getField(toast, "mShow");
        if (showRunnable instanceof Runnable) {
          try {
            // Replaces the internal show runnable with a wrapper that catches anything it throws.
            // Only if this fails is the handler callback tried instead.
            ReflectionUtils.writeField(toast, "mShow", new SafeRunnable((Runnable) showRunnable));
            success = true;
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
        if (!success) {
          Object handler = ReflectionUtils.getField(toast, "mHandler");
          if (handler instanceof Handler) {
            try {
              // Installing this callback routes every message on the internal handler through a
              // try/catch.
              ReflectionUtils.writeField(handler, "mCallback", new SafeHandlerCallback((Handler) handler));
              success = true;
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        }
        if (!success) {
          Log.e("DesignToast", "hackShow error.");
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void setRoundBackground(int roundRectRes) {
    Resources resources = DesignManager.getContext().getResources();
    int radius = resources.getDimensionPixelSize(R.dimen.radius_4);
    contentView.setBackground(DesignDrawables.roundRectFillResource(roundRectRes, radius));
  }

  private void adjustWidth() {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
    // The width uses the shorter screen side, so it does not change with orientation. For example,
    // on a 1080x1920 screen with 16 px side margins, the width is 1080 - 32 = 1048.
    int max = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    int expected = max - params.leftMargin - params.rightMargin;
    params.width = expected;
  }

  /**
   * Starts the entry animation on the first layout, once the height is known. The listener removes
   * itself so later layouts do not restart the animation. The hide countdown is scheduled from the
   * same place.
   */
  private void animateIn() {
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      @TargetApi(16)
      public void onGlobalLayout() {
        // animate translationY.
        contentView.setTranslationY(contentView.getHeight() / 2);
        contentView.setAlpha(0);
        contentView.animate().translationY(0).alpha(1).setDuration(300)
            .setInterpolator(new FastOutSlowInInterpolator())
            .start();

        // remove listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // start countdown to hide.
        contentView.postDelayed(hideRunnable, duration);
      }
    });
  }

  private void applyWindowParams() {
    // Q and later skip this step, so the system's own toast window params stay in place.
    if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) return;
    Object toast = ReflectionUtils.getField(this, "mTN");
    Object params = ReflectionUtils.getField(toast, "mParams");
    WindowManager.LayoutParams typedParams = (WindowManager.LayoutParams) params;
    typedParams.windowAnimations = R.style.Design_Widget_Toast;
    // These flags replace the existing flags entirely rather than adding to them.
    typedParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
  }

  public void setCancelListener(CancelListener listener) {
    cancelListener = listener;
  }

  public interface CancelListener {
    public void onCancel();
  }

  /**
   * Runs the wrapped runnable and prints any Throwable it raises instead of letting it propagate.
   */
  private static class SafeRunnable implements Runnable {
    private final Runnable runnable;

    SafeRunnable(Runnable runnable) {
      this.runnable = runnable;
    }

    @Override public void run() {
      try {
        runnable.run();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  private static class SafeHandlerCallback implements Handler.Callback {
    private final Handler handler;

    SafeHandlerCallback(Handler handler) {
      this.handler = handler;
    }

    @Override public boolean handleMessage(Message msg) {
      try {
        handler.handleMessage(msg);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // Returning true tells Handler.dispatchMessage the message is handled, so the handler's own
      // handleMessage is not called a second time.
      return true;
    }
  }
}
