package com.kwai.middleware.flatbuffers;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2132082689;

        private string() {
        }
    }
}
