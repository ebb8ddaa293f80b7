/*
 * Hosts the home screen and hands its lifecycle calls, tab navigation and event-bus events to a
 * tab controller chosen once in onCreate by an experiment flag. The controller's current fragment
 * answers the page-identity queries: tab type, tab index, log params, page stat and URL. When
 * there is no controller or fragment yet, those queries fall back to the base class or to fixed
 * values. The forwarding lifecycle methods call the controller without a null check, so they rely
 * on onCreate having assigned it.
 */
package com.dalrario.kwik.homepage;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.badge.BadgeEvent;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.OffsetHolder;
import com.dalrario.kwik.holder.PageHolder;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.feature.HomeFeatureManager;
import com.dalrario.kwik.homepage.tab.BaseTabController;
import com.dalrario.kwik.homepage.tab.FiveTabController;
import com.dalrario.kwik.homepage.tab.HomeTabController;
import com.dalrario.kwik.log.LogParams;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeActivity extends HostActivity {
  private BaseTabController presenter;

  @Override
  protected void onPrepare() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features have to be requested before any content is added to the window, so this runs
    // ahead of super.onCreate.
    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    // While this screen is in front, the hardware volume keys adjust the music stream.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Adds the home lifecycle callbacks and the back-press listeners to this activity before
    // super.onCreate runs.
    HomeFeatureManager.getInstance().registerFeatures(this);
    super.onCreate(savedInstanceState);
    // The choice is made once per activity instance, and the controller is kept for the activity's
    // whole life.
    if (ExperimentFlags.isFiveTabEnabled()) {
      presenter = new FiveTabController(this);
    } else {
      presenter = new HomeTabController(this);
    }
    // The controller gets the saved state, which pairs with saveFragmentTag in onSaveInstanceState
    // and lets the recreated controller restore its fragment.
    presenter.onCreate(savedInstanceState);
  }

  @Override
  protected void onInitUi() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    presenter.onNewIntent(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    presenter.saveFragmentTag(outState);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    presenter.onConfigChanged(newConfig);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }

  public BaseFragment getCurrentFragment() {
    // Returns whatever the controller currently holds; the getters below treat this as possibly
    // null.
    return presenter.fragment;
  }

  public void navigateTo(String tabName) {
    presenter.navigateTo(tabName);
  }

  @Override
  public int getTabType() {
    // These getters may run before onCreate has assigned the controller or before any fragment is
    // selected, hence the double null check.
    if (presenter != null && presenter.fragment != null) {
      return presenter.fragment.getTabType();
    } else {
      return super.getTabType();
    }
  }

  @Override
  public int getTabIndex() {
    if (presenter != null && presenter.fragment != null) {
      return presenter.fragment.getTabIndex();
    } else {
      return super.getTabIndex();
    }
  }

  @Override
  public boolean isSwipeBackEnabled() {
    // Swipe-back is off for the home screen.
    return false;
  }

  @Override
  public LogParams getLogParams() {
    if (presenter != null && presenter.fragment != null) {
      return presenter.fragment.getLogInfo();
    } else {
      return super.getLogParams();
    }
  }

  @Override
  public ClientStat.ClientStat2 getPageStat() {
    if (presenter != null && presenter.fragment != null) {
      return presenter.fragment.getPageParams();
    } else {
      return super.getPageStat();
    }
  }

  @Override
  public String getPageUrl() {
    if (presenter != null && presenter.fragment != null) {
      return presenter.fragment.getPageUrl();
    } else {
      // Fixed URL used while no fragment can supply one.
      return "ks://home";
    }
  }

  @Override
  public String getPageName() {
    return "HOME";
  }

  /**
   * The overloads are chosen by event type and are delivered on the main thread, so the controller
   * always handles them on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BadgeEvent event) {
    presenter.onEvent(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PageHolder event) {
    presenter.onEvent(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(OffsetHolder messageEvent) {
    presenter.onEvent(messageEvent);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent event) {
    presenter.onEvent(event);
  }
}
