// Stand-in for Google Play services (HintRequest): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
  final boolean phoneNumberSupported;
  final boolean emailSupported;

  HintRequest(boolean phoneNumberSupported, boolean emailSupported) {
    this.phoneNumberSupported = phoneNumberSupported;
    this.emailSupported = emailSupported;
  }

  public static final class Builder {
    private boolean phoneNumberSupported;
    private boolean emailSupported;

    public Builder setPhoneNumberIdentifierSupported(boolean supported) {
      phoneNumberSupported = supported;
      return this;
    }

    public Builder setEmailAddressIdentifierSupported(boolean supported) {
      emailSupported = supported;
      return this;
    }

    public HintRequest build() {
      return new HintRequest(phoneNumberSupported, emailSupported);
    }
  }
}
