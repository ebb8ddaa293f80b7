/*
 * Moves the shared PlayerLayout between its list container and a full-window FrameLayout added to
 * the decor view, switching orientation and immersive UI as it goes. setFullscreen requests
 * landscape or portrait and then calls setFullscreenState. On entry, setFullscreenState saves the
 * view's parent, index, layout params and system UI flags, and on exit it restores them.
 * Orientation listeners hear each real change, and click listeners are relayed through
 * notifyClick. A lifecycle callback reapplies immersive mode on resume while the player is
 * fullscreen.
 */
package com.dalrario.kwik.feed.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.module.impl.feed.ClickListener;
import com.dalrario.kwik.module.impl.feed.OrientationListener;
import com.dalrario.util.window.ImmersiveHelper;

import java.util.ArrayList;
import java.util.List;

public class FullscreenPlayerController implements PlayerController {

  private final HostActivity activity;
  private final PlayerLayout playerLayout;
  /**
   * Listeners are notified in the order added, and duplicates are kept.
   */
  private List<OrientationListener> screenListeners;
  private List<ClickListener> clickListeners;

  private boolean fullscreen;

  private ViewGroup originalParent;
  private ViewGroup.LayoutParams originalLayoutParams;
  /**
   * Created once on first entry and kept in the decor view afterwards; later changes only toggle
   * its visibility.
   */
  private FrameLayout fullscreenContainer;

  private int originalIndex;
  private int originalUiVisibility;

  public FullscreenPlayerController(HostActivity activity, PlayerLayout playerLayout) {
    this.activity = activity;
    this.playerLayout = playerLayout;
    screenListeners = new ArrayList<>();
    clickListeners = new ArrayList<>();

    // Immersive mode is reapplied on every resume while the player is fullscreen and has a parent.
    activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
      @Override
      public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        if (isFullscreen() && isAttached()) {
          ImmersiveHelper.applyImmersive(FullscreenPlayerController.this.activity);
        }
      }
    });
  }

  @Override
  public boolean isFullscreen() {
    return fullscreen;
  }

  @Override
  public void addScreenListener(OrientationListener listener) {
    if (listener != null) {
      screenListeners.add(listener);
    }
  }

  @Override
  public void removeScreenListener(OrientationListener listener) {
    if (listener != null) {
      screenListeners.remove(listener);
    }
  }

  @Override
  public void addClickListener(ClickListener listener) {
    if (listener != null) {
      clickListeners.add(listener);
    }
  }

  @Override
  public void notifyClick(boolean fullscreen, boolean progressBarVisibility) {
    for (ClickListener listener : clickListeners) {
      listener.onClick(fullscreen, progressBarVisibility);
    }
  }

  /**
   * The orientation is requested even when the mode is unchanged; only setFullscreenState's early
   * return skips moving the view.
   */
  @Override
  public void setFullscreen(boolean fullscreen) {
    if (fullscreen) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    } else {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    setFullscreenState(fullscreen);
  }

  /**
   * Moves the view without touching orientation, unlike setFullscreen.
   */
  public void setFullscreenState(boolean fullscreen) {
    if (this.fullscreen == fullscreen) {
      return;
    }

    this.fullscreen = fullscreen;

    // Position is saved before the view is removed, because indexOfChild and getParent need it
    // attached. Without a parent, no position is saved and exitFullscreen does not put it back.
    if (this.fullscreen) {
      // 1. Save previous info
      enterFullscreen();

      // 2. Remove player view from parent
      if (isAttached()) {
        ((ViewGroup) playerLayout.getParent()).removeView(playerLayout);
      }

      // 3. Attach player layout to fullscreen container
      attachToFullscreenContainer();

    } else {
      // 1. Remove player view from parent
      if (isAttached()) {
        ((ViewGroup) playerLayout.getParent()).removeView(playerLayout);
      }

      // 2. Restore
      exitFullscreen();

      // 3. Hide container
      hideFullscreenContainer();
    }

    // Listeners run only on a real change, after the view has moved.
    notifyScreenOrientationChanged(this.fullscreen);
  }

  private void enterFullscreen() {
    originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
    originalParent = ((ViewGroup) playerLayout.getParent());
    originalLayoutParams = playerLayout.getLayoutParams();
    // -1 when the view is detached; exitFullscreen never uses it then, because originalParent is
    // null.
    originalIndex = originalParent != null ? originalParent.indexOfChild(playerLayout) : -1;
  }

  private void exitFullscreen() {
    // UI flags are restored even when the player had no parent to return to.
    activity.getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
    if (originalParent != null) {
      originalParent.addView(playerLayout, originalIndex, originalLayoutParams);
    }
  }

  private void notifyScreenOrientationChanged(boolean fullscreen) {
    for (OrientationListener listener : screenListeners) {
      listener.onScreenOrientationChanged(fullscreen);
    }
  }

  private void attachToFullscreenContainer() {
    if (fullscreenContainer == null) {
      fullscreenContainer = new FrameLayout(activity);
      // The container goes straight into the decor view with match_parent size, so it covers the
      // activity's content.
      ViewGroup contentView = ((ViewGroup) activity.getWindow().getDecorView());
      contentView.addView(fullscreenContainer,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));

      // 此处设置Touch事件拦截，防止点击穿透至底层视图
      fullscreenContainer.setClickable(true);
    }

    fullscreenContainer.addView(playerLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    fullscreenContainer.setVisibility(View.VISIBLE);
    ImmersiveHelper.applyImmersive(activity);
  }

  /**
   * The container always exists here, because the early return in setFullscreenState means an exit
   * can only follow an entry, which creates it.
   */
  private void hideFullscreenContainer() {
    fullscreenContainer.setVisibility(View.GONE);
  }

  /**
   * A parent check used by the resume callback and before each removeView.
   */
  private boolean isAttached() {
    return playerLayout.getParent() != null;
  }

}
