/*
 * Mutable state shared by the guide steps: the home activity and a focus flag.
 */
package com.dalrario.kwik.homepage.guide;

import com.dalrario.kwik.homepage.HomeActivity;

public class GuideState {
  public HomeActivity activity;
  public boolean focused;

  public GuideState(HomeActivity activity) {
    this.activity = activity;
  }
}
