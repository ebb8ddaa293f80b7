/*
 * Tells whether the host activity's referer is non-empty and starts with the given prefix.
 */
package com.dalrario.kwik.app.activity.referer;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.HostActivity;

/**
 * Helper methods to check referer url.
 *
 * @see HostActivity#getReferer()
 */
public final class RefererMatcher {


    public static boolean matchesReferer(HostActivity activity, String prefix) {
        final String referer = activity.getReferer();
        // A null or empty referer returns false before startsWith runs.
        return !TextUtils.isEmpty(referer) && referer.startsWith(prefix);
    }


}
