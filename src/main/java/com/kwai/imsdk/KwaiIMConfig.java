/*
 * Immutable SDK configuration that can only be created through Builder. The builder supplies
 * defaults: "unknown" strings, zero numbers, and DNS and sync enabled. build throws
 * IllegalArgumentException when the supported message-type set, the sid, the file save path or the
 * log directory is missing. The supported set always contains 0, and containsMst checks membership
 * against it. Two static helpers read the device id and the app id from other SDK singletons
 * instead of from a config instance.
 */
package com.kwai.imsdk;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class KwaiIMConfig {

    public final String sid;
    public final String appVersion;
    public final String deviceModel;
    public final int environment;
    public final String logDirPath;
    public final String fileSavePath;
    public final int retryCount;
    public final int logLevel;
    public final boolean enableDns;
    public final boolean enableSync;

    public final Supplier<String> tokenSupplier;
    public final String appName;
    public final String releaseChannel;
    public final boolean enableCrashTracing;
    public final boolean enableLinkLog;
    public final Supplier<String> deviceNameSupplier;
    public final int qos;
    /**
     * Private, so callers reach it only through containsMst. Collections.singleton and
     * Collections.unmodifiableSet both yield an immutable set.
     */
    private final Set<Integer> supportMsts;

    private KwaiIMConfig(Set<Integer> supportMsts, String sid, String appVersion, String deviceModel,
                         int environment, String logDirPath, String fileSavePath, int retryCount, int logLevel,
                         boolean enableDns, boolean enableSync, Supplier<String> tokenSupplier, String appName,
                         String releaseChannel, boolean enableCrashTracing, boolean enableLinkLog,
                         Supplier<String> deviceNameSupplier, int qos) {
        this.supportMsts = supportMsts;
        this.sid = sid;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.environment = environment;
        this.logDirPath = logDirPath;
        this.fileSavePath = fileSavePath;
        this.retryCount = retryCount;
        this.logLevel = logLevel;
        this.enableDns = enableDns;
        this.enableSync = enableSync;
        this.tokenSupplier = tokenSupplier;
        this.appName = appName;
        this.releaseChannel = releaseChannel;
        this.enableCrashTracing = enableCrashTracing;
        this.enableLinkLog = enableLinkLog;
        this.deviceNameSupplier = deviceNameSupplier;
        this.qos = qos;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * build requires setSupportMsts, so the set is never null here and always contains 0. The int
     * argument is autoboxed for the lookup.
     */
    public boolean containsMst(int msTid) {
        return supportMsts.contains(msTid);
    }

    /**
     * Reads the device id from the Azeroth analytics client's common params; it does not depend on
     * any config instance.
     */
    public static String getDeviceId() {
        return AzerothAnalyticsClient.getInstance().getCommonParams().getDeviceId();
    }

    public static int getAppId2() {
        return KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
    }

    /**
     * Mutable collector of settings. Each setter returns this for chaining, and nothing is
     * validated until build is called.
     */
    public static final class Builder {
        private Set<Integer> supportMsts;
        private String sid = "unknown";
        private String appVersion = "unknown";
        private String deviceModel = "unknown";
        private int environment = 0;
        private String logDirPath;
        private String fileSavePath;

        public int logLevel = 0;
        private int retryCount = 0;
        private boolean enableDns = true;
        private boolean enableSync = true;
        private Supplier<String> tokenSupplier;
        private String appName = "unknown";
        private String releaseChannel = "unknown";
        private boolean enableCrashTracing;
        private boolean enableLinkLog;
        private Supplier<String> deviceNameSupplier;
        private int qos;

        private Builder() {
        }

        /**
         * With no arguments the set becomes {0}. Otherwise it holds the arguments plus 0 with
         * duplicates removed, so setSupportMsts(3, 3, 7) yields {0, 3, 7}. A null array throws
         * NullPointerException at msts.length.
         */
        public Builder setSupportMsts(int... msts) {
            // 0 总是包含在支持的集合中
            if (msts.length == 0) {
                supportMsts = Collections.singleton(0);
                return this;
            }
            Set<Integer> tempIds = new HashSet<>();
            tempIds.add(0);
            for (int mstId : msts) {
                tempIds.add(mstId);
            }
            supportMsts = Collections.unmodifiableSet(tempIds);
            return this;
        }

        public Builder setLogDirPath(String logDirPath) {
            this.logDirPath = logDirPath;
            return this;
        }

        public Builder setFileSavePath(String fileSavePath) {
            this.fileSavePath = fileSavePath;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setTokenSupplier(Supplier<String> tokenSupplier) {
            this.tokenSupplier = tokenSupplier;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setReleaseChannel(String releaseChannel) {
            this.releaseChannel = releaseChannel;
            return this;
        }

        public Builder setEnableCrashTracing(boolean enableCrashTracing) {
            this.enableCrashTracing = enableCrashTracing;
            return this;
        }

        public Builder setEnableLinkLog(boolean enableLinkLog) {
            this.enableLinkLog = enableLinkLog;
            return this;
        }

        public Builder setDeviceNameSupplier(Supplier<String> deviceNameSupplier) {
            this.deviceNameSupplier = deviceNameSupplier;
            return this;
        }

        /** QoS level 1 asks the signal manager for acknowledged delivery. */
        public Builder setQos(int qos) {
            this.qos = qos;
            return this;
        }

        /**
         * Checks run in the order supportMsts, sid, fileSavePath, logDirPath, and the first
         * missing value throws. If both setSupportMsts and setLogDirPath were skipped, only the
         * support Mst field is reported.
         */
        public KwaiIMConfig build() {
            checkNotSet(supportMsts, " support Mst ");
            checkNotSet(sid, "sid ");
            checkNotSet(fileSavePath, " file save path ");
            checkNotSet(logDirPath, " log dir path ");
            return new KwaiIMConfig(supportMsts, sid, appVersion, deviceModel, environment, logDirPath, fileSavePath,
                    retryCount, logLevel, enableDns, enableSync, tokenSupplier, appName, releaseChannel,
                    enableCrashTracing, enableLinkLog, deviceNameSupplier, qos);
        }

        /**
         * The field labels carry their own spacing, so " support Mst " produces "KwaiIMConfig:
         * support Mst must be set!".
         */
        private static void checkNotSet(Object obj, String field) {
            if (obj == null) {
                throw new IllegalArgumentException(String.format("%s:%smust be set!",
                        "KwaiIMConfig", field));
            }
        }
    }
}
