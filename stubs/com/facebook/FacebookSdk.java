// Stand-in for the Facebook SDK (FacebookSdk)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook;

public final class FacebookSdk {
  private static String applicationId;

  private FacebookSdk() {
  }

  public static String getApplicationId() {
    return applicationId;
  }

  public static void setApplicationId(String id) {
    applicationId = id;
  }
}
