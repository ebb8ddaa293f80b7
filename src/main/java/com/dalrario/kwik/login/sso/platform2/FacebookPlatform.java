/*
 * Facebook sign-in platform that keeps the Facebook token, user ID, expiry time and
 * friends-permission flag in the preferences inherited from SsoPlatform. Login is handed to
 * FacebookSSOActivity. saveToken stores what a login produced, and isLoggedIn and getToken read it
 * back.
 */
package com.dalrario.kwik.login.sso.platform2;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.login.thirdparty.FacebookSSOActivity;

public class FacebookPlatform extends SsoPlatform {
    public FacebookPlatform() {
    }

    @Override
    public void login(Context context, ActivityResultCallback callback) {
        // Plain login never asks for the friends permission; callers that need it call launchLogin
        // with true.
        this.launchLogin(context, callback, false);
    }

    public void launchLogin(Context context, ActivityResultCallback callback, boolean requestFriends) {
        FacebookSSOActivity.launch(context, callback, requestFriends);
    }

    @Override
    public void logout() {
        // A failing SDK logout is only printed, so the stored keys below are still removed.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.prefs.edit().remove("facebook_token").remove("facebook_id").remove("facebook_expires").remove("facebook_has_friends_permission").apply();
    }

    @Override
    public boolean isLoggedIn() {
        // Expiry is compared with System.currentTimeMillis, so saveToken must be given an absolute
        // time in milliseconds. A missing expiry reads as 0 and counts as logged out even when a
        // token is stored.
        return this.getToken() != null && this.prefs.getLong("facebook_expires", 0L) > System.currentTimeMillis();
    }

    @Override
    public String getToken() {
        return this.prefs.getString("facebook_token", (String)null);
    }

    @Override
    public String getUserId() {
        // Returns an empty string, not null, when no user ID has been saved.
        return this.prefs.getString("facebook_id", "");
    }

    @Override
    public int getPlatformId() {
        return R.id.platform_id_facebook;
    }

    public void setFriendsPermission(boolean hasPermission) {
        this.prefs.edit().putBoolean("facebook_has_friends_permission", hasPermission).apply();
    }

    public boolean hasFriendsPermission() {
        return this.prefs.getBoolean("facebook_has_friends_permission", false);
    }

    public void saveToken(String token, long expires, String userId) {
        this.prefs.edit().putString("facebook_token", token).putLong("facebook_expires", expires).putString("facebook_id", userId).apply();
    }

    @Override
    public String getName() {
        return "facebook_kwik";
    }
}
