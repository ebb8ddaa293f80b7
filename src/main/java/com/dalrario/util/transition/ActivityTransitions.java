package com.dalrario.util.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.util.transition.listener.TransitionListener;

/**
 * Plays the detail page's window growing out of the list item's bounds that {@link DelayedTasks}
 * holds for the transition id, and shrinking back into them when it leaves.
 */
public final class ActivityTransitions {
  private static final long DURATION_MS = 250L;

  private ActivityTransitions() {
  }

  public static boolean hasTransition(int id) {
    return DelayedTasks.get(id) != null;
  }

  /** True when the way back has bounds to shrink into. */
  public static boolean canPlayExitTransition(int id) {
    DelayedTasks.Entry entry = DelayedTasks.get(id);
    return entry != null && entry.bounds != null && !entry.bounds.isEmpty();
  }

  /**
   * Takes the bounds of the item that the entry points at, as the list shows it now, as the target
   * of the way back, and then runs onReady. An item that is off the screen leaves no bounds, so the
   * page leaves without the transition. Bounds under the top inset (status and title bar) are cut.
   */
  public static void prepareReturnTransition(int id, RecyclerView recyclerView, int headerCount,
      int topInset, Runnable onReady) {
    DelayedTasks.Entry entry = DelayedTasks.get(id);
    if (entry != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      View item = layoutManager == null ? null
          : layoutManager.findViewByPosition(entry.index + headerCount);
      Rect bounds = ViewPositionUtil.getViewBounds(item);
      if (bounds != null) {
        int[] list = new int[2];
        recyclerView.getLocationOnScreen(list);
        bounds.top = Math.max(bounds.top, Math.max(list[1], topInset));
      }
      entry.bounds = bounds;
    }
    onReady.run();
  }

  public static void playEnterTransition(Activity activity, int id, TransitionListener listener) {
    DelayedTasks.Entry entry = DelayedTasks.get(id);
    final Rect bounds = entry == null ? null : entry.bounds;
    final View decor = activity.getWindow().getDecorView();
    if (bounds == null || bounds.isEmpty()) {
      listener.onTransitionStart(null, null);
      listener.onTransitionEnd(null, null);
      return;
    }
    decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        decor.getViewTreeObserver().removeOnPreDrawListener(this);
        animate(decor, bounds, null, listener);
        return true;
      }
    });
  }

  public static void playExitTransition(Activity activity, int id, TransitionListener listener) {
    DelayedTasks.Entry entry = DelayedTasks.get(id);
    animate(activity.getWindow().getDecorView(), null, entry == null ? null : entry.bounds,
        listener);
  }

  /** Animates the view between the bounds, where null stands for its own full size. */
  private static void animate(final View view, Rect from, Rect to, final TransitionListener listener) {
    final Rect full = new Rect(0, 0, view.getWidth(), view.getHeight());
    final Rect start = from != null ? from : full;
    final Rect end = to != null ? to : full;
    view.setPivotX(0);
    view.setPivotY(0);
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);
    animator.addUpdateListener(animation -> {
      float fraction = (float) animation.getAnimatedValue();
      apply(view, full, start, end, fraction);
    });
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        apply(view, full, start, end, 0f);
        listener.onTransitionStart(animation, null);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        listener.onTransitionEnd(animation, null);
      }
    });
    animator.start();
  }

  private static void apply(View view, Rect full, Rect start, Rect end, float fraction) {
    if (full.isEmpty()) {
      return;
    }
    float left = start.left + (end.left - start.left) * fraction;
    float top = start.top + (end.top - start.top) * fraction;
    float width = start.width() + (end.width() - start.width()) * fraction;
    float height = start.height() + (end.height() - start.height()) * fraction;
    view.setTranslationX(left - full.left);
    view.setTranslationY(top - full.top);
    view.setScaleX(width / full.width());
    view.setScaleY(height / full.height());
  }
}
