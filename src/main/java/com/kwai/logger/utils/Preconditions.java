package com.kwai.logger.utils;

import android.util.Log;

/**
 * Reports a missing value without throwing: the logger must never take the app down, so callers
 * check the value again and give up quietly.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            Log.e("KwaiLog", message);
        }
        return value;
    }
}
