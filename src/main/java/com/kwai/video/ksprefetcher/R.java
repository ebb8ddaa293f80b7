package com.kwai.video.ksprefetcher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public final static class string {
        public static final int app_name = 2131624009;

        private string() {
        }
    }
}
