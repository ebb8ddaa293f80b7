/*
 * Base type for sign-in platforms. Each subclass supplies login, logout, token storage and
 * identity, and uses the shared prefs field opened on the "kwik" preferences. toJson turns any
 * platform into a JSON object with its name, token, user ID and, when there is one, token secret.
 */
package com.dalrario.kwik.login.sso.platform2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.util.prefs.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SsoPlatform {
    /**
     * Opened for each instance with the application context from Activities.
     */
    protected SharedPreferences prefs = PreferenceManager.with(Activities.getAppContext()).getPreferences("kwik");

    public static JSONObject toJson(SsoPlatform platform) {
        JSONObject json = new JSONObject();

        try {
            String name = platform.getName();
            // Any name containing "qq2.0" is sent as "qqweibo2.0"; other names pass through
            // unchanged.
            if (platform.getName().contains("qq2.0")) {
                name = "qqweibo2.0";
            }

            json.put("platform", name);
            // JSONObject.put with a null value removes the key, so a platform with no token gives
            // an object without access_token.
            json.put("access_token", platform.getToken());
            json.put("open_id", platform.getUserId());
            // The default getTokenSecret returns an empty string, so the key is left out unless a
            // subclass returns a non-empty secret.
            if (!TextUtils.isEmpty(platform.getTokenSecret())) {
                json.put("access_token_secret", platform.getTokenSecret());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public abstract void login(Context context, ActivityResultCallback callback);

    public abstract void logout();

    public abstract boolean isLoggedIn();

    public abstract String getToken();

    public String getUserId() {
        return "";
    }

    public String getTokenSecret() {
        return "";
    }

    public String getExtra() {
        return "";
    }

    public abstract String getName();

    public abstract int getPlatformId();

    /**
     * Defaults to true; a subclass overrides it when support depends on the device.
     */
    public boolean isSupported() {
        return true;
    }
}
