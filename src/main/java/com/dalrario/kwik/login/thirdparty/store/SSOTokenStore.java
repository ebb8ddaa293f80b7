package com.dalrario.kwik.login.thirdparty.store;

import com.dalrario.kwik.login.sso.platform2.FacebookPlatform;

/**
 * Keeps the Facebook sign-in result where {@link FacebookPlatform} reads it.
 */
public class SSOTokenStore {
    private final FacebookPlatform platform = new FacebookPlatform();

    public void saveToken(String token, long expires, String userId) {
        platform.saveToken(token, expires, userId);
    }

    public void setFriendsPermissionGranted(boolean granted) {
        platform.setFriendsPermission(granted);
    }
}
