package com.dalrario.kwik.login.thirdparty.store;

import com.dalrario.kwik.login.sso.platform2.InstagramPlatform;

/**
 * Keeps the Instagram access token where {@link InstagramPlatform} reads it.
 */
public class InstagramSSOStore {
    private final InstagramPlatform platform = new InstagramPlatform();

    public void saveToken(String token) {
        platform.setToken(token);
    }
}
