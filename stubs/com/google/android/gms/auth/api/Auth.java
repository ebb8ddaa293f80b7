// Stand-in for Google Play services (Auth): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;

public final class Auth {
  public static final Api CREDENTIALS_API = new Api("Auth.CREDENTIALS_API");

  /** The hint picker lives in Play services, which are never available here. */
  public static final CredentialsApi CredentialsApi = (client, request) -> {
    throw new IllegalStateException("Google Play services are not available");
  };

  private Auth() {
  }
}
