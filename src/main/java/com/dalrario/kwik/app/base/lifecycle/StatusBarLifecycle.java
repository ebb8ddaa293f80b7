/*
 * On destroy, hides the soft keyboard and clears input-method references to the activity, printing
 * any throwable so a failure cannot escape into the dispatcher's loop and skip later adapters.
 * Post-destroy hides the keyboard again, without that catch.
 */
package com.dalrario.kwik.app.base.lifecycle;

import android.app.Activity;

import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.util.InputMethodLeakFixer;
import com.dalrario.util.KeyboardUtils;

public final class StatusBarLifecycle extends ActivityLifecycleAdapter {
    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            KeyboardUtils.hideKeyboard(activity);
            InputMethodLeakFixer.clearInputMethodFields(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
    }
}
