package com.kwai.video.kscamerakit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131624009;

        private string() {
        }
    }
}
