/*
 * Reads three view fields of the InputMethodManager through reflection and sets each one to null
 * when it holds a View whose context is the given one.
 */
package com.dalrario.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class InputMethodLeakFixer {
    // Clears the views InputMethodManager still holds for this context, so the context can be released.
    public static void clearInputMethodFields(Context context) {
        if (context != null) {
            InputMethodManager im =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // A field missing on the running platform throws. The exception is only printed,
                // and the loop moves on to the next name.
                String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView"};
                for (String fieldName : fieldNames) {
                    try {
                        Field field = im.getClass().getDeclaredField(fieldName);
                        if (!field.isAccessible())
                            field.setAccessible(true);
                        Object value = field.get(im);
                        // A null or non-View value skips to the next field.
                        if (value instanceof View) {
                            View currentRootView = (View) value;
                            // A View from another context ends the whole method, so fields later
                            // in the array are left unchecked.
                            if (currentRootView.getContext() == context)
                                field.set(im, null);
                            else
                                return;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }
}
