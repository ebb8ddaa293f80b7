package com.dalrario.kwik.login.sso.platform;

import android.content.Context;

import com.dalrario.kwik.R;
import com.dalrario.kwik.login.phone.PhoneLoginPlatform;
import com.dalrario.kwik.login.sso.platform2.FacebookPlatform;
import com.dalrario.kwik.login.sso.platform2.GooglePlatform;
import com.dalrario.kwik.login.sso.platform2.InstagramPlatform;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

/**
 * The sign-in platforms the app knows, by their platform ids.
 */
public final class SSOPlatforms {
    private SSOPlatforms() {
    }

    public static List<Integer> getPlatformIds() {
        return Arrays.asList(R.id.platform_id_facebook, R.id.platform_id_google,
                R.id.platform_id_instagram, R.id.platform_id_phone);
    }

    /**
     * Null for an id that names no sign-in platform.
     */
    public static SsoPlatform getPlatformById(int id, Context context) {
        if (id == R.id.platform_id_facebook) {
            return new FacebookPlatform();
        } else if (id == R.id.platform_id_google) {
            return new GooglePlatform();
        } else if (id == R.id.platform_id_instagram) {
            return new InstagramPlatform();
        } else if (id == R.id.platform_id_phone) {
            return new PhoneLoginPlatform();
        }
        return null;
    }

    /**
     * The tokens of every platform that holds a sign-in, one JSON object each.
     */
    public static JSONArray buildPlatformsJson(Context context) {
        JSONArray array = new JSONArray();
        for (int id : getPlatformIds()) {
            SsoPlatform platform = getPlatformById(id, context);
            if (platform != null && platform.isLoggedIn()) {
                array.put(SsoPlatform.toJson(platform));
            }
        }
        return array;
    }
}
