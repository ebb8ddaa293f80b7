// Stand-in for the Facebook SDK (AccessToken)
// (a sign-in and share service, not rebuilt): nothing here reaches Facebook, so no user is
// ever signed in and nothing is ever shared.
package com.facebook;

import java.util.Date;
import java.util.Set;

public final class AccessToken {
  private final String token;
  private final String userId;
  private final Date expires;
  private final Set<String> permissions;

  public AccessToken(String token, String userId, Date expires, Set<String> permissions) {
    this.token = token;
    this.userId = userId;
    this.expires = expires;
    this.permissions = permissions;
  }

  public String getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }

  public Date getExpires() {
    return expires;
  }

  public Set<String> getPermissions() {
    return permissions;
  }
}
