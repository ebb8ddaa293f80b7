package com.kwai.kanas.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Utils {

    private Utils() {
    }

    /**
     * Throws NullPointerException naming the position of the first null value.
     */
    public static void checkNotNull(Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                throw new NullPointerException("value at index " + i + " is null");
            }
        }
    }

    /**
     * Throws IllegalArgumentException naming the position of the first false check.
     */
    public static void checkArguments(boolean... checks) {
        for (int i = 0; i < checks.length; i++) {
            if (!checks[i]) {
                throw new IllegalArgumentException("argument check at index " + i + " failed");
            }
        }
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
    }
}
