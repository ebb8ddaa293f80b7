/*
 * Stores a login response as the current user's session and profile, or rejects it. A response
 * without user info logs out through the login module and shows an error toast instead of saving
 * anything.
 */
package com.dalrario.kwik.login.helper;

import com.dalrario.kwik.R;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.LoginUserResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.ToastUtil;

public final class LoginResponseHandler {
  public static void saveUserInfo(LoginUserResponse loginUserResponse) {
    // completeLogin checks the logged-in state after this call to tell this path apart from a
    // saved login.
    if (loginUserResponse.mUserInfo == null) {
      ModuleLoader.getModule(LoginModuleBridge.class).logout();
      ToastUtil.error(R.string.login_failed_prompt);
      return;
    }

    // Every field goes onto one editor, and the single commit at the end applies them. The head
    // and background URL lists are stored as JSON strings.
    Me.get().edit()
        .setServiceToken(loginUserResponse.mServiceToken)
        .setRefreshToken(loginUserResponse.mRefreshToken)
        .setTokenSecurityHex(loginUserResponse.mTokenSecurityHex)
        .setTokenSecurityBase64(loginUserResponse.mTokenSecurityBase64)
        .setSid(loginUserResponse.mSid)
        .setId(loginUserResponse.mUserInfo.mId)
        .setKwaiId(loginUserResponse.mUserInfo.mKwaiId)
        .setName(loginUserResponse.mUserInfo.mName)
        .setSex(loginUserResponse.mUserInfo.mSex)
        .setHeadUrl(loginUserResponse.mUserInfo.mHeadUrl)
        .setHeadUrls(GsonHolder.JsonDataParser.toJson(loginUserResponse.mUserInfo.mHeadUrls))
        .setProfileBgUrl(loginUserResponse.mUserInfo.mProfileBgUrl)
        .setProfileBgUrls(GsonHolder.JsonDataParser.toJson(loginUserResponse.mUserInfo.mProfileBgUrls))
        .commit();
  }
}
