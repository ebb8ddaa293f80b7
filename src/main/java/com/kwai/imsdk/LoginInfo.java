package com.kwai.imsdk;

/**
 * The login an app hands back through StatusCallback after refreshing its token: the security key
 * that signs it, the service token and the user.
 */
public class LoginInfo extends StatusInfo {

  public LoginInfo(String securityKey, String token, String userId) {
    super(securityKey, token, userId);
  }
}
