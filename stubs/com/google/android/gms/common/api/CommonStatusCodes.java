// Stand-in for Google Play services (CommonStatusCodes): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
  public static final int SUCCESS = 0;
  public static final int SIGN_IN_REQUIRED = 4;
  public static final int INTERNAL_ERROR = 8;
  public static final int API_NOT_CONNECTED = 17;
}
