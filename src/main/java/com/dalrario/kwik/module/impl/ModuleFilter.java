/*
 * Tells whether an activity instance or class is one of three specific screens by comparing its
 * fully qualified class name as a string. The screen classes never have to be imported. Null input
 * returns false. Because only the exact runtime name is compared, a subclass of a matched activity
 * does not match.
 */
package com.dalrario.kwik.module.impl;

import android.app.Activity;

public final class ModuleFilter {

  public static boolean isHomeActivity(Activity homeActivity) {
    if (homeActivity == null) {
      return false;
    }
    return "com.dalrario.kwik.homepage.HomeActivity".equals(homeActivity.getClass().getName());
  }

  public static boolean isHomeActivity(Class<? extends Activity> homeActivityClz) {
    if (homeActivityClz == null) {
      return false;
    }
    return "com.dalrario.kwik.homepage.HomeActivity".equals(homeActivityClz.getName());
  }

  public static boolean isSearchActivity(Activity searchActivity) {
    if (searchActivity == null) {
      return false;
    }
    return "com.dalrario.kwik.search.SearchActivity".equals(searchActivity.getClass().getName());
  }

  public static boolean isGuestProfileActivity(Activity guestProfileActivity) {
    if (guestProfileActivity == null) {
      return false;
    }
    return "com.dalrario.kwik.profile.guest.GuestProfileActivity".equals(guestProfileActivity.getClass().getName());
  }
}
