package com.kwai.yoda.util;

public final class StringConstants {
    public static final String EMPTY = "";

    private StringConstants() {
    }
}
