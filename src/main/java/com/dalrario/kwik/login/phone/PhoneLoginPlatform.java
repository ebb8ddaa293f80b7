/*
 * Exposes the phone flow as an SSO platform. login starts PhoneAccountActivity for a result with
 * request code 4 and passes that result to the callback; the other methods report no stored
 * session.
 */
package com.dalrario.kwik.login.phone;

import android.content.Context;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;

public class PhoneLoginPlatform extends SsoPlatform {

  @Override
  public int getPlatformId() {
    return R.id.platform_id_phone;
  }

  @Override
  public void login(Context context, ActivityResultCallback callback) {
    // A context that is not a HostActivity starts nothing, and the callback is never called.
    if (context instanceof HostActivity) {
      HostActivity hostActivity = (HostActivity) context;
      hostActivity.startActivityForCallback(PhoneAccountActivity.createIntent(hostActivity),
          4, callback);
    }
  }

  @Override
  public boolean isLoggedIn() {
    return false;
  }

  @Override
  public String getToken() {
    return null;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void logout() {

  }
}
