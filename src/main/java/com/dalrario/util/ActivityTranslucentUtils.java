/*
 * Makes an Activity's window translucent at runtime by calling the Activity's non-public
 * convertToTranslucent method through reflection. On Lollipop and later the call also forwards the
 * Activity's own options, read through the hidden getActivityOptions method. Earlier releases use
 * the one-argument form. Both paths find the listener parameter type by scanning Activity's nested
 * classes by name, and both pass a null listener. Every failure is swallowed, so on a platform
 * without these members the call does nothing.
 */
package com.dalrario.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public final class ActivityTranslucentUtils {

    /**
     * Picks the two-argument form on Lollipop or newer and the one-argument form otherwise.
     */
    public static void convertToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentWithOptions(activity);
        } else {
            convertToTranslucentLegacy(activity);
        }
    }

    public static void convertToTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (final Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // new Object[1] is taken as the whole argument array, so the method receives a single
            // null listener.
            method.invoke(activity, new Object[1]);
        } catch (Throwable ignored) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void convertToTranslucentWithOptions(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz,
                    ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, options);
        } catch (Throwable ignored) {
        }
    }
}
