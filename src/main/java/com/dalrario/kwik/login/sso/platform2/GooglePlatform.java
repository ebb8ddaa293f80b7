/*
 * Google sign-in platform that stores one Google token in the preferences from SsoPlatform. It
 * reports itself supported only when Play services are available. Login opens GoogleSSOActivity,
 * and setToken is how a token gets into preferences; isLoggedIn only checks that it is present.
 * Logout clears the token and signs the Google client out.
 */
package com.dalrario.kwik.login.sso.platform2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.login.thirdparty.GoogleSSOActivity;
import com.dalrario.kwik.login.sso.googleauth.GoogleSignInHelper;

public class GooglePlatform extends SsoPlatform {
    public GooglePlatform() {
    }

    @Override
    public void login(Context context, ActivityResultCallback callback) {
        Intent intent = new Intent(context, GoogleSSOActivity.class);
        // Only a HostActivity routes the result back to the callback, under request code 294, and
        // gets the fade-in and fade-out transition extras. Otherwise the activity starts and the
        // callback is not passed anywhere.
        if (context instanceof HostActivity) {
            intent.putExtra("start_enter_page_animation", R.anim.fade_in);
            intent.putExtra("start_exit_page_animation", 0);
            intent.putExtra("finish_enter_page_animation", 0);
            intent.putExtra("finish_exit_page_animation", R.anim.fade_out);
            ((HostActivity)context).startActivityForCallback(intent, 294, callback);
        } else {
            // Needed when starting an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void logout() {
        // With no stored token, logout does nothing, including no Google sign-out.
        if (this.isLoggedIn()) {
            this.prefs.edit().remove("google_token").apply();
            Activity activity = Activities.getCurrentActivity();
            // With no live current activity, only the local token is removed and the Google client
            // stays signed in.
            if (activity != null && !activity.isFinishing()) {
                GoogleSignInClient client = GoogleSignInHelper.getSignInClient(activity);
                client.signOut();
            }

        }
    }

    @Override
    public boolean isLoggedIn() {
        return this.getToken() != null;
    }

    @Override
    public boolean isSupported() {
        // Checking support can show a Play services error dialog as a side effect.
        return GoogleSignInHelper.isPlayServicesAvailable();
    }

    @Override
    public String getToken() {
        return this.prefs.getString("google_token", (String)null);
    }

    @Override
    public int getPlatformId() {
        return R.id.platform_id_google;
    }

    public void setToken(String token) {
        this.prefs.edit().putString("google_token", token).apply();
    }

    @Override
    public String getName() {
        return "google";
    }
}
