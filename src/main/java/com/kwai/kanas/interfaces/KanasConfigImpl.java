package com.kwai.kanas.interfaces;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * The value class behind KanasConfig.builder(): holds what the builder was given.
 */
final class KanasConfigImpl extends KanasConfig {
    private final String clientId;
    private final String productName;
    private final Context context;
    private final String channel;
    private final KanasLogger logger;
    private final List<String> hosts;
    private final long logReportIntervalMs;
    private final boolean debugMode;
    private final boolean encryptLog;
    private final String deviceId;
    private final KanasAgent agent;
    private final String iuId;
    private final boolean autoLaunchEvent;
    private final float apiSuccessSampleRatio;
    private final List<File> appDiskUsageAdditionalDirs;
    private final boolean autoAddAppUsageEvent;
    private final long appUsageSaveInterval;
    private final long newSessionBkgIntervalMs;
    private final long hotLaunchBkgIntervalMs;
    private final long apiConnectTimeout;
    private final long apiWriteTimeout;
    private final long apiReadTimeout;
    private final boolean autoWifiStatEvent;
    private final boolean autoDeviceStatEvent;
    private final boolean autoAppListStatEvent;
    private final Supplier<String> styleType;
    private final Supplier<String> globalId;
    private final long wifiStatIntervalMs;
    private final Supplier<String> safetyId;
    private final boolean useRealMetrics;
    private final int platform;
    private final String umengAppKey;
    private final Boolean showPageInfoView;

    private KanasConfigImpl(Builder builder) {
        this.clientId = builder.clientId;
        this.productName = builder.productName;
        this.context = builder.context;
        this.channel = builder.channel;
        this.logger = builder.logger;
        this.hosts = builder.hosts;
        this.logReportIntervalMs = builder.logReportIntervalMs;
        this.debugMode = builder.debugMode;
        this.encryptLog = builder.encryptLog;
        this.deviceId = builder.deviceId;
        this.agent = builder.agent;
        this.iuId = builder.iuId;
        this.autoLaunchEvent = builder.autoLaunchEvent;
        this.apiSuccessSampleRatio = builder.apiSuccessSampleRatio;
        this.appDiskUsageAdditionalDirs = builder.appDiskUsageAdditionalDirs;
        this.autoAddAppUsageEvent = builder.autoAddAppUsageEvent;
        this.appUsageSaveInterval = builder.appUsageSaveInterval;
        this.newSessionBkgIntervalMs = builder.newSessionBkgIntervalMs;
        this.hotLaunchBkgIntervalMs = builder.hotLaunchBkgIntervalMs;
        this.apiConnectTimeout = builder.apiConnectTimeout;
        this.apiWriteTimeout = builder.apiWriteTimeout;
        this.apiReadTimeout = builder.apiReadTimeout;
        this.autoWifiStatEvent = builder.autoWifiStatEvent;
        this.autoDeviceStatEvent = builder.autoDeviceStatEvent;
        this.autoAppListStatEvent = builder.autoAppListStatEvent;
        this.styleType = builder.styleType;
        this.globalId = builder.globalId;
        this.wifiStatIntervalMs = builder.wifiStatIntervalMs;
        this.safetyId = builder.safetyId;
        this.useRealMetrics = builder.useRealMetrics;
        this.platform = builder.platform;
        this.umengAppKey = builder.umengAppKey;
        this.showPageInfoView = builder.showPageInfoView;
    }

    @Override
    public String clientId() {
        return clientId;
    }

    @Override
    public String productName() {
        return productName;
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public String channel() {
        return channel;
    }

    @Override
    public KanasLogger logger() {
        return logger;
    }

    @Override
    public List<String> hosts() {
        return hosts;
    }

    @Override
    public long logReportIntervalMs() {
        return logReportIntervalMs;
    }

    @Override
    public boolean debugMode() {
        return debugMode;
    }

    @Override
    public boolean encryptLog() {
        return encryptLog;
    }

    @Override
    public String deviceId() {
        return deviceId;
    }

    @Override
    public KanasAgent agent() {
        return agent;
    }

    @Override
    public String iuId() {
        return iuId;
    }

    @Override
    public boolean autoLaunchEvent() {
        return autoLaunchEvent;
    }

    @Override
    public float apiSuccessSampleRatio() {
        return apiSuccessSampleRatio;
    }

    @Override
    public List<File> appDiskUsageAdditionalDirs() {
        return appDiskUsageAdditionalDirs;
    }

    @Override
    public boolean autoAddAppUsageEvent() {
        return autoAddAppUsageEvent;
    }

    @Override
    public long appUsageSaveInterval() {
        return appUsageSaveInterval;
    }

    @Override
    public long newSessionBkgIntervalMs() {
        return newSessionBkgIntervalMs;
    }

    @Override
    public long hotLaunchBkgIntervalMs() {
        return hotLaunchBkgIntervalMs;
    }

    @Override
    public long apiConnectTimeout() {
        return apiConnectTimeout;
    }

    @Override
    public long apiWriteTimeout() {
        return apiWriteTimeout;
    }

    @Override
    public long apiReadTimeout() {
        return apiReadTimeout;
    }

    @Override
    public boolean autoWifiStatEvent() {
        return autoWifiStatEvent;
    }

    @Override
    public boolean autoDeviceStatEvent() {
        return autoDeviceStatEvent;
    }

    @Override
    public boolean autoAppListStatEvent() {
        return autoAppListStatEvent;
    }

    @Override
    public Supplier<String> styleType() {
        return styleType;
    }

    @Override
    public Supplier<String> globalId() {
        return globalId;
    }

    @Override
    public long wifiStatIntervalMs() {
        return wifiStatIntervalMs;
    }

    @Override
    public Supplier<String> safetyId() {
        return safetyId;
    }

    @Override
    public boolean useRealMetrics() {
        return useRealMetrics;
    }

    @Override
    public int platform() {
        return platform;
    }

    @Override
    public String umengAppKey() {
        return umengAppKey;
    }

    @Override
    public Boolean showPageInfoView() {
        return showPageInfoView;
    }

    @Override
    public KanasConfig.Builder toBuilder() {
        Builder builder = new Builder();
        builder.clientId = clientId;
        builder.productName = productName;
        builder.context = context;
        builder.channel = channel;
        builder.logger = logger;
        builder.hosts = hosts;
        builder.logReportIntervalMs = logReportIntervalMs;
        builder.debugMode = debugMode;
        builder.encryptLog = encryptLog;
        builder.deviceId = deviceId;
        builder.agent = agent;
        builder.iuId = iuId;
        builder.autoLaunchEvent = autoLaunchEvent;
        builder.apiSuccessSampleRatio = apiSuccessSampleRatio;
        builder.appDiskUsageAdditionalDirs = appDiskUsageAdditionalDirs;
        builder.autoAddAppUsageEvent = autoAddAppUsageEvent;
        builder.appUsageSaveInterval = appUsageSaveInterval;
        builder.newSessionBkgIntervalMs = newSessionBkgIntervalMs;
        builder.hotLaunchBkgIntervalMs = hotLaunchBkgIntervalMs;
        builder.apiConnectTimeout = apiConnectTimeout;
        builder.apiWriteTimeout = apiWriteTimeout;
        builder.apiReadTimeout = apiReadTimeout;
        builder.autoWifiStatEvent = autoWifiStatEvent;
        builder.autoDeviceStatEvent = autoDeviceStatEvent;
        builder.autoAppListStatEvent = autoAppListStatEvent;
        builder.styleType = styleType;
        builder.globalId = globalId;
        builder.wifiStatIntervalMs = wifiStatIntervalMs;
        builder.safetyId = safetyId;
        builder.useRealMetrics = useRealMetrics;
        builder.platform = platform;
        builder.umengAppKey = umengAppKey;
        builder.showPageInfoView = showPageInfoView;
        return builder;
    }

    static final class Builder extends KanasConfig.Builder {
        private String clientId;
        private String productName;
        private Context context;
        private String channel;
        private KanasLogger logger;
        private List<String> hosts;
        private long logReportIntervalMs;
        private boolean debugMode;
        private boolean encryptLog;
        private String deviceId;
        private KanasAgent agent;
        private String iuId;
        private boolean autoLaunchEvent;
        private float apiSuccessSampleRatio;
        private List<File> appDiskUsageAdditionalDirs;
        private boolean autoAddAppUsageEvent;
        private long appUsageSaveInterval;
        private long newSessionBkgIntervalMs;
        private long hotLaunchBkgIntervalMs;
        private long apiConnectTimeout;
        private long apiWriteTimeout;
        private long apiReadTimeout;
        private boolean autoWifiStatEvent;
        private boolean autoDeviceStatEvent;
        private boolean autoAppListStatEvent;
        private Supplier<String> styleType;
        private Supplier<String> globalId;
        private long wifiStatIntervalMs;
        private Supplier<String> safetyId;
        private boolean useRealMetrics;
        private int platform;
        private String umengAppKey;
        private Boolean showPageInfoView;

        @Override
        public KanasConfig.Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        @Override
        public KanasConfig.Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        @Override
        public KanasConfig.Builder context(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public KanasConfig.Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        @Override
        public KanasConfig.Builder logger(KanasLogger logger) {
            this.logger = logger;
            return this;
        }

        @Override
        public KanasConfig.Builder hosts(List<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        @Override
        public KanasConfig.Builder logReportIntervalMs(long logReportIntervalMs) {
            this.logReportIntervalMs = logReportIntervalMs;
            return this;
        }

        @Override
        public KanasConfig.Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        @Override
        public KanasConfig.Builder encryptLog(boolean encryptLog) {
            this.encryptLog = encryptLog;
            return this;
        }

        @Override
        public KanasConfig.Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        @Override
        public KanasConfig.Builder agent(KanasAgent agent) {
            this.agent = agent;
            return this;
        }

        @Override
        public KanasConfig.Builder iuId(String iuId) {
            this.iuId = iuId;
            return this;
        }

        @Override
        public KanasConfig.Builder autoLaunchEvent(boolean autoLaunchEvent) {
            this.autoLaunchEvent = autoLaunchEvent;
            return this;
        }

        @Override
        public KanasConfig.Builder apiSuccessSampleRatio(float apiSuccessSampleRatio) {
            this.apiSuccessSampleRatio = apiSuccessSampleRatio;
            return this;
        }

        @Override
        public KanasConfig.Builder appDiskUsageAdditionalDirs(List<File> appDiskUsageAdditionalDirs) {
            this.appDiskUsageAdditionalDirs = appDiskUsageAdditionalDirs;
            return this;
        }

        @Override
        public KanasConfig.Builder autoAddAppUsageEvent(boolean autoAddAppUsageEvent) {
            this.autoAddAppUsageEvent = autoAddAppUsageEvent;
            return this;
        }

        @Override
        public KanasConfig.Builder appUsageSaveInterval(long appUsageSaveInterval) {
            this.appUsageSaveInterval = appUsageSaveInterval;
            return this;
        }

        @Override
        public KanasConfig.Builder newSessionBkgIntervalMs(long newSessionBkgIntervalMs) {
            this.newSessionBkgIntervalMs = newSessionBkgIntervalMs;
            return this;
        }

        @Override
        public KanasConfig.Builder hotLaunchBkgIntervalMs(long hotLaunchBkgIntervalMs) {
            this.hotLaunchBkgIntervalMs = hotLaunchBkgIntervalMs;
            return this;
        }

        @Override
        public KanasConfig.Builder apiConnectTimeout(long apiConnectTimeout) {
            this.apiConnectTimeout = apiConnectTimeout;
            return this;
        }

        @Override
        public KanasConfig.Builder apiWriteTimeout(long apiWriteTimeout) {
            this.apiWriteTimeout = apiWriteTimeout;
            return this;
        }

        @Override
        public KanasConfig.Builder apiReadTimeout(long apiReadTimeout) {
            this.apiReadTimeout = apiReadTimeout;
            return this;
        }

        @Override
        public KanasConfig.Builder autoWifiStatEvent(boolean autoWifiStatEvent) {
            this.autoWifiStatEvent = autoWifiStatEvent;
            return this;
        }

        @Override
        public KanasConfig.Builder autoDeviceStatEvent(boolean autoDeviceStatEvent) {
            this.autoDeviceStatEvent = autoDeviceStatEvent;
            return this;
        }

        @Override
        public KanasConfig.Builder autoAppListStatEvent(boolean autoAppListStatEvent) {
            this.autoAppListStatEvent = autoAppListStatEvent;
            return this;
        }

        @Override
        public KanasConfig.Builder styleType(Supplier<String> styleType) {
            this.styleType = styleType;
            return this;
        }

        @Override
        public KanasConfig.Builder globalId(Supplier<String> globalId) {
            this.globalId = globalId;
            return this;
        }

        @Override
        public KanasConfig.Builder wifiStatIntervalMs(long wifiStatIntervalMs) {
            this.wifiStatIntervalMs = wifiStatIntervalMs;
            return this;
        }

        @Override
        public KanasConfig.Builder safetyId(Supplier<String> safetyId) {
            this.safetyId = safetyId;
            return this;
        }

        @Override
        public KanasConfig.Builder useRealMetrics(boolean useRealMetrics) {
            this.useRealMetrics = useRealMetrics;
            return this;
        }

        @Override
        public KanasConfig.Builder platform(int platform) {
            this.platform = platform;
            return this;
        }

        @Override
        public KanasConfig.Builder umengAppKey(String umengAppKey) {
            this.umengAppKey = umengAppKey;
            return this;
        }

        @Override
        public KanasConfig.Builder showPageInfoView(Boolean showPageInfoView) {
            this.showPageInfoView = showPageInfoView;
            return this;
        }

        @Override
        Boolean getShowPageInfoView() {
            return showPageInfoView;
        }

        /**
         * The page info view is shown only when the app asks for it.
         */
        @Override
        boolean defaultShowPageInfoView() {
            return false;
        }

        @Override
        Supplier<String> getSafetyId() {
            return safetyId;
        }

        @Override
        KanasConfig buildConfig() {
            return new KanasConfigImpl(this);
        }
    }
}
