package com.kwai.kanas.utils;

import java.nio.charset.Charset;

public final class Constants {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Constants() {
    }
}
