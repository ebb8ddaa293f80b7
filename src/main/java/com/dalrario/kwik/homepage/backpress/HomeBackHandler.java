package com.dalrario.kwik.homepage.backpress;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.feed.HomeMainFragment;
import com.dalrario.kwik.homepage.feed.follow.FollowHomeLegacyFragment;

/**
 * Implementation for handling back press on @{@link HomeActivity}
 */
public final class HomeBackHandler implements BackPressListener {

  private HomeActivity activity;

  public HomeBackHandler(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onBackPressed() {
    if (activity.getCurrentFragment() instanceof HomeMainFragment) {
      HomeMainFragment homeMainFragment = (HomeMainFragment) activity.getCurrentFragment();
      // Only when getCurrentFragment() yields a FollowHomeLegacyFragment is the press consumed by
      // switching to the "hot" tab; otherwise false passes it on.
      if (!(homeMainFragment.getCurrentFragment() instanceof FollowHomeLegacyFragment)) {
        return false;
      }
      homeMainFragment.setCurrentTab("hot");
      return true;
    } else {
      // Any fragment other than HomeMainFragment returns to "home" and consumes the press.
      activity.navigateTo("home");
      return true;
    }
  }
}
