// Stand-in for Google Play services (GoogleSignInOptions): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);
  final String serverClientId;
  final boolean email;

  GoogleSignInOptions(String serverClientId, boolean email) {
    this.serverClientId = serverClientId;
    this.email = email;
  }

  public static final class Builder {
    private String serverClientId;
    private boolean email;

    public Builder(GoogleSignInOptions options) {
      serverClientId = options.serverClientId;
      email = options.email;
    }

    public Builder requestIdToken(String serverClientId) {
      this.serverClientId = serverClientId;
      return this;
    }

    public Builder requestEmail() {
      email = true;
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(serverClientId, email);
    }
  }
}
