package com.kwai.imsdk;

/**
 * A fresh login for the link: the user, the service token and the security key that signs it.
 */
public class StatusInfo {

  public final String securityKey;
  public final String token;
  public final String userId;

  public StatusInfo(String securityKey, String token, String userId) {
    this.securityKey = securityKey;
    this.token = token;
    this.userId = userId;
  }
}
