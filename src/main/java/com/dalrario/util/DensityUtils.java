/*
 * Converts dp and sp lengths to whole pixels using the application's display metrics.
 */
package com.dalrario.util;

import android.content.res.Resources;

final public class DensityUtils {
    public static int dpToPx(float dp) {
        Resources res = AppContext.getApplication().getResources();
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so the result is 5.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        Resources res = AppContext.getApplication().getResources();
        return (int) (sp * res.getDisplayMetrics().scaledDensity + 0.5f);
    }
}
