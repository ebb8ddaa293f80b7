/*
 * Tab controller whose navigateTo handles only home and my_profile, ignoring any other id.
 * onCreate sets the layout before the base setup, then builds the views, restores fragments and
 * initializes home features; for home, onPause runs before showing the home fragment, and for
 * my_profile, onResume runs before showing the profile.
 */
package com.dalrario.kwik.homepage.tab;

import android.os.Bundle;

import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feature.HomeFeatureManager;

public class HomeTabController extends BaseTabController {

  public HomeTabController(HomeActivity activity) {
    super(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    activity.setContentView(R.layout.activity_home);
    super.onCreate(savedInstanceState);
    initViews();
    restoreFragmentState(savedInstanceState);
    HomeFeatureManager.getInstance().initialize(activity);
  }

  @Override
  public void navigateTo(String id) {
    switch (id) {
      case "home":
        onPause();
        showHomeFragment();
        break;
      case "my_profile":
        onResume();
        showProfileFragment();
        break;
      default:
        break;
    }
  }
}
