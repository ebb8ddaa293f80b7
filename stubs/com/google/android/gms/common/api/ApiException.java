// Stand-in for Google Play services (ApiException): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  private final int statusCode;

  public ApiException(Status status) {
    super(status.getStatusCode() + ": Google Play services are not available");
    statusCode = status.getStatusCode();
  }

  public int getStatusCode() {
    return statusCode;
  }
}
