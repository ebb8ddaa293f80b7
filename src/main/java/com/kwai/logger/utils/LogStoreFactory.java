package com.kwai.logger.utils;

import com.kwai.log.MyLogConfig2;

import java.io.File;

/**
 * Builds the file log's config: files under the given folder, tagged with the app name.
 */
public final class LogStoreFactory {

    private LogStoreFactory() {
    }

    public static Builder builder(String folder, String appName, int levelMask) {
        return new Builder(folder, appName, levelMask);
    }

    public static final class Builder {
        private final String folder;
        private final String appName;
        private final int levelMask;

        Builder(String folder, String appName, int levelMask) {
            this.folder = folder;
            this.appName = appName;
            this.levelMask = levelMask;
        }

        public MyLogConfig2 build() {
            return new MyLogConfig2(new File(folder), appName).setLevelMask(levelMask);
        }
    }
}
