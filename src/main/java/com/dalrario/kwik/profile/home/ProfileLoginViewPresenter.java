/*
 * Shows the logged-in profile layout only while a user is signed in, and resets its scroll state
 * each time it is shown. Visibility is set on model bind and again on every login or logout event
 * from EventBus, and the subscription is dropped in onDestroy.
 */
package com.dalrario.kwik.profile.home;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileLoginViewPresenter extends Presenter {

  /**
   * Walks the coordinator's direct children and sets the offset of each app bar behavior and
   * scrolling-view behavior back to 0, returning the bar and the content under it to their
   * unscrolled position; children with any other behavior, or none, are skipped.
   */
  private static void resetScroll(CoordinatorLayout coordinatorLayout) {
    int count = coordinatorLayout.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = coordinatorLayout.getChildAt(i);
      CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      CoordinatorLayout.Behavior b = lp.getBehavior();
      if (b instanceof AppBarLayout.Behavior) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) b;
        behavior.setTopAndBottomOffset(0);
      } else if (b instanceof AppBarLayout.ScrollingViewBehavior) {
        AppBarLayout.ScrollingViewBehavior behavior = (AppBarLayout.ScrollingViewBehavior) b;
        behavior.setTopAndBottomOffset(0);
      }
    }
  }

  private CoordinatorLayout layout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    layout = (CoordinatorLayout) findView(R.id.login_view);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  protected void onModelBound(Object model, Object extra) {
    super.onModelBound(model, extra);

    updateVisibility();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void updateVisibility() {
    if (Me.getCurrentUser().isLoggedIn()) {
      layout.setVisibility(View.VISIBLE);
      // The reset runs on every update that finds a signed-in user, including repeated login
      // events, so the header always starts expanded when shown.
      resetScroll(layout);
    } else {
      layout.setVisibility(View.GONE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutFinishedEvent event) {
    updateVisibility();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent event) {
    updateVisibility();
  }
}
