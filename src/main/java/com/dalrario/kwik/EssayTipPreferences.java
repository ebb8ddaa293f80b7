/*
 * Stores one boolean, which defaults to true, in preferences that JsonUtils returns once at class
 * load under the name MVEditPreferenceHelper; apply() saves changes asynchronously.
 */
package com.dalrario.kwik;

import android.content.SharedPreferences;

import com.dalrario.kwik.di.locator.JsonUtils;

public final class EssayTipPreferences {

    private static SharedPreferences prefs;

    static {
        prefs = (SharedPreferences) JsonUtils.getPreferences("MVEditPreferenceHelper");
    }

    public static boolean shouldShowSwitchEssayTip() {
        return prefs.getBoolean("showSwitchEssayTip", true);
    }

    public static void setShowSwitchEssayTip(boolean showSwitchEssayTip) {
        prefs.edit().putBoolean("showSwitchEssayTip", showSwitchEssayTip).apply();
    }

}
