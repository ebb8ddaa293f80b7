package com.dalrario.kwik.login.thirdparty.store;

import com.dalrario.kwik.login.sso.platform2.GooglePlatform;

/**
 * Keeps the Google id token where {@link GooglePlatform} reads it.
 */
public class GoogleSSOStore {
    private final GooglePlatform platform = new GooglePlatform();

    public void saveToken(String token) {
        platform.setToken(token);
    }
}
