/*
 * Shows and hides the soft keyboard for a view or an activity through the input method service
 * obtained from AppContext.getApplication(). It also reads the visible height of the input method
 * window by calling a method by name through Reflection. Every path catches exceptions and prints
 * them instead of throwing.
 */
package com.dalrario.util;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalrario.util.reflect.Reflection;

public final class KeyboardUtils {
    public static void showKeyboard(View view) {
        showKeyboard(view, false);
    }

    public static void showKeyboard(View view, boolean delay) {
        // A boolean true maps to a 500 ms delay and false to 0.
        showKeyboard(view, delay ? 500 : 0);
    }

    public static void showKeyboard(final View view, int delay) {
        // With a positive delay the request is posted to the view's message queue, then re-enters
        // this method with 0 so that it runs at once.
        if (delay > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboardImmediately(view);
                }
            }, delay);
        } else {
            try {
                // A null service makes the call a no-op rather than a failure.
                InputMethodManager imm = (InputMethodManager) AppContext.getApplication().
                        getSystemService(Service.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void showKeyboardImmediately(View view) {
        showKeyboard(view, 0);
    }

    public static void hideKeyboard(Activity activity) {
        try {
            // When nothing in the activity has focus there is no window token to use, so nothing
            // happens.
            View view = activity.getCurrentFocus();
            if (view != null) {
                hideKeyboard(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) AppContext.getApplication().
                    getSystemService(Service.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the service is missing, when the reflective call returns null, or when it
     * throws; any other value is the Integer that call returns.
     */
    public static int getKeyboardHeight() {
        try {
            InputMethodManager imm = (InputMethodManager) AppContext.getApplication().
                    getSystemService(Service.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return -1;
            }
            // The method is looked up by the name "getInputMethodWindowVisibleHeight" and is
            // passed null for both remaining arguments.
            Integer result = (Integer) Reflection.invokeMethod(imm,
                    "getInputMethodWindowVisibleHeight", null, null);
            return result != null ? result : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
