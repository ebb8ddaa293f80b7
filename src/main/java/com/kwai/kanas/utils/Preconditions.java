package com.kwai.kanas.utils;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkNotNull(Object... values) {
        Utils.checkNotNull(values);
    }

    public static void checkArgument(boolean[] checks) {
        Utils.checkArguments(checks);
    }
}
