/*
 * Instagram sign-in platform that keeps one token in the preferences from SsoPlatform; a stored
 * token alone counts as logged in. Login opens InstagramSSOActivity, through a HostActivity with
 * request code 291 when it can.
 */
package com.dalrario.kwik.login.sso.platform2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.login.thirdparty.InstagramSSOActivity;

public class InstagramPlatform extends SsoPlatform {
    public InstagramPlatform() {
    }

    @Override
    public void login(Context context, ActivityResultCallback callback) {
        // The intent is built from the application context, so the caller's context only decides
        // how it is started.
        Intent intent = new Intent(Activities.getAppContext(), InstagramSSOActivity.class);
        if (context instanceof HostActivity) {
            ((HostActivity)context).startActivityForCallback(intent, 291, callback);
        } else {
            // A plain Activity starts it directly, while any other context needs NEW_TASK. Neither
            // branch passes the callback on.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    @Override
    public void logout() {
        this.prefs.edit().remove("instagram_token").apply();
    }

    @Override
    public boolean isLoggedIn() {
        return this.getToken() != null;
    }

    @Override
    public String getToken() {
        return this.prefs.getString("instagram_token", (String)null);
    }

    @Override
    public int getPlatformId() {
        return R.id.platform_id_instagram;
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("instagram_token", token);
        // commit writes synchronously, unlike the apply used by logout, so the token is saved
        // before setToken returns.
        editor.commit();
    }

    @Override
    public String getName() {
        return "instagram";
    }
}
