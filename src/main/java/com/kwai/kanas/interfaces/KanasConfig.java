/*
 * Holds the SDK's settings as an abstract value whose builder(Context) returns a
 * KanasConfigImpl.Builder pre-filled with defaults for most fields. Callers override fields and
 * then call build(), which first fills an unset showPageInfoView from defaultShowPageInfoView(),
 * then calls buildConfig() and checks the result. It requires a non-empty productName, non-null
 * required references, positive intervals and timeouts, and a sample ratio between 0 and 1.
 * getProductNameCompatible turns integer product codes into product name strings.
 */
package com.kwai.kanas.interfaces;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.kwai.kanas.KanasEventHelper;
import com.kwai.kanas.utils.Utils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class KanasConfig {
    @Deprecated
    public abstract String clientId();

    public abstract String productName();

    public abstract Context context();

    public abstract String channel();

    public abstract KanasLogger logger();

    public abstract List<String> hosts();

    /**
     * Milliseconds between log reports; builder() sets 30 000 (30 seconds converted) and build()
     * rejects zero or negative values.
     */
    public abstract long logReportIntervalMs();

    public abstract boolean debugMode();

    public abstract boolean encryptLog();

    public abstract String deviceId();

    public abstract KanasAgent agent();

    public abstract String iuId();

    public abstract boolean autoLaunchEvent();

    /**
     * Must lie in 0 to 1 inclusive, as build() checks; builder() sets 0.01.
     */
    public abstract float apiSuccessSampleRatio();

    public abstract List<File> appDiskUsageAdditionalDirs();

    public abstract boolean autoAddAppUsageEvent();

    /**
     * Milliseconds, default 10 000; build() requires a value above zero.
     */
    public abstract long appUsageSaveInterval();

    /**
     * Default 30 000 ms, as is hotLaunchBkgIntervalMs below; both must be positive.
     */
    public abstract long newSessionBkgIntervalMs();

    public abstract long hotLaunchBkgIntervalMs();

    /**
     * The three API timeouts default to 60 000 ms each (one minute), and build() requires each to
     * be above zero.
     */
    public abstract long apiConnectTimeout();

    public abstract long apiWriteTimeout();

    public abstract long apiReadTimeout();

    public abstract boolean autoWifiStatEvent();

    public abstract boolean autoDeviceStatEvent();

    public abstract boolean autoAppListStatEvent();

    /**
     * builder() installs a supplier returning an empty string here; the default globalId supplier
     * returns null and the default safetyId supplier returns an empty string.
     */
    public abstract Supplier<String> styleType();

    public abstract Supplier<String> globalId();

    /**
     * Default 300 000 ms (five minutes) and must be positive; builder() leaves autoWifiStatEvent
     * false.
     */
    public abstract long wifiStatIntervalMs();

    public abstract Supplier<String> safetyId();

    public abstract boolean useRealMetrics();

    public abstract int platform();

    @Deprecated
    public abstract String umengAppKey();

    /**
     * Boxed so that null can mark an unset value; build() replaces null with
     * defaultShowPageInfoView() before the config is built.
     */
    public abstract Boolean showPageInfoView();

    public abstract Builder toBuilder();

    public static abstract class Builder {
        // Context is required internally.
        public abstract Builder context(Context context);

        public abstract Builder productName(String productName);

        @Deprecated
        public abstract Builder clientId(String clientId);

        public abstract Builder channel(String channel);

        public abstract Builder logger(KanasLogger logger);

        public abstract Builder hosts(List<String> hosts);

        public abstract Builder logReportIntervalMs(long reportInterval);

        public abstract Builder debugMode(boolean debugMode);

        public abstract Builder encryptLog(boolean encryptLog);

        public abstract Builder deviceId(String deviceId);

        public abstract Builder agent(KanasAgent agent);

        public abstract Builder iuId(String iuId);

        public abstract Builder autoLaunchEvent(boolean autoLaunchEvent);

        public abstract Builder apiSuccessSampleRatio(float apiSuccessSampleRatio);

        public abstract Builder appDiskUsageAdditionalDirs(List<File> appDiskUsageAdditionalDirs);

        public abstract Builder autoAddAppUsageEvent(boolean autoAddAppUsageEvent);

        public abstract Builder appUsageSaveInterval(long appUsageSaveInterval);

        public abstract Builder newSessionBkgIntervalMs(long sessionBkgIntervalMs);

        public abstract Builder hotLaunchBkgIntervalMs(long hotLaunchBkgIntervalMs);

        public abstract Builder apiConnectTimeout(long apiConnectTimeout);

        public abstract Builder apiWriteTimeout(long apiWriteTimeout);

        public abstract Builder apiReadTimeout(long apiReadTimeout);

        public abstract Builder autoWifiStatEvent(boolean autoWifiStatEvent);

        public abstract Builder autoDeviceStatEvent(boolean autoDeviceStatEvent);

        public abstract Builder autoAppListStatEvent(boolean autoAppListStatEvent);

        public abstract Builder styleType(Supplier<String> styleType);

        public abstract Builder globalId(Supplier<String> globalId);

        public abstract Builder wifiStatIntervalMs(long wifiStatIntervalMs);

        public abstract Builder safetyId(Supplier<String> safetyId);

        public abstract Builder useRealMetrics(boolean useRealMetrics);

        public abstract Builder platform(int platformType);

        @Deprecated
        public abstract Builder umengAppKey(String umengAppKey);

        public abstract Builder showPageInfoView(Boolean showPageInfoView);

        /**
         * Read by build() to detect whether showPageInfoView was set; null means it was not.
         */
        abstract Boolean getShowPageInfoView();

        /**
         * Default value used when showPageInfoView was not set.
         */
        abstract boolean defaultShowPageInfoView();

        abstract KanasConfig buildConfig();

        /**
         * Order matters: the default for showPageInfoView must be written into the builder before
         * buildConfig(), because the config returned is the object built at that point.
         */
        public KanasConfig build() {

            if (getShowPageInfoView() == null) {
                showPageInfoView(defaultShowPageInfoView());
            }

            KanasConfig config = buildConfig();

            // builder() presets productName to an empty string, so a caller who never sets it
            // reaches this IllegalArgumentException; TextUtils.isEmpty also treats null as empty.
            if (TextUtils.isEmpty(config.productName())) {
                throw new IllegalArgumentException("You should at least set one of following fields:\n"
                        + "* product()\n"
                        + "* productName()\n");
            }

            // builder() gives defaults for context, deviceId, logger and hosts but none for
            // channel or agent, so those two must come from the caller before this check.
            Utils.checkNotNull(config.context(), config.channel(), config.deviceId(), config.agent(), config.logger(), config.hosts());

            // Each argument is one condition. For example, a logReportIntervalMs of 0 or an
            // apiSuccessSampleRatio of 1.5 makes its condition false, while a ratio of exactly 0
            // or 1.0 passes.
            Utils.checkArguments(config.logReportIntervalMs() > 0,
                    config.apiSuccessSampleRatio() >= 0 && config.apiSuccessSampleRatio() <= 1.0f,
                    config.appUsageSaveInterval() > 0,
                    config.newSessionBkgIntervalMs() > 0,
                    config.hotLaunchBkgIntervalMs() > 0,
                    config.apiConnectTimeout() > 0,
                    config.apiWriteTimeout() > 0,
                    config.apiReadTimeout() > 0,
                    config.wifiStatIntervalMs() > 0);

            Supplier<String> safetyId = getSafetyId();
            if (safetyId == null) {
                safetyId = Builder::fallbackSafetyId;
            }

            if (safetyId == null) {
                throw new IllegalArgumentException("麻烦联系安全组，接入设备指纹SDK，接入文档地址：\n" +
                        "https://docs.example/user/document/detail?service_id=44&doc_id=1047");
            }

            return config;
        }

        abstract Supplier<String> getSafetyId();

        // Used when no safety id supplier was set.
        private static String fallbackSafetyId() {
            return null;
        }
    }


    /**
     * Starts a builder with defaults; callers still need to set a non-empty productName, a channel
     * and an agent before build() accepts the config.
     */
    public static Builder builder(Context context) {
        ApplicationInfo appInfo = null;
        // A failure reading the application info leaves appInfo null, which makes the debugMode
        // default false rather than aborting.
        try {
            appInfo = context.getApplicationInfo();
        } catch (Exception ignored) {
        }

        // Durations are converted to milliseconds here, so 30 seconds becomes 30 000 and one
        // minute becomes 60 000. The logger is an anonymous KanasLogger that keeps the no-op
        // default methods. deviceId comes from KanasEventHelper.getDeviceId(context). debugMode is
        // true only when the FLAG_DEBUGGABLE bit is set in the application flags.
        return new KanasConfigImpl.Builder()
                .context(context)
                .productName("")
                .logger(new KanasLogger() {
                })
                .logReportIntervalMs(TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS))
                .debugMode(appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .encryptLog(false)
                .hosts(Utils.listOf(
                        "ulog-sdk.primary.example",
                        "ulog-sdk.backup.example"))
                .iuId("")
                .deviceId(KanasEventHelper.getDeviceId(context))
                .apiSuccessSampleRatio(0.01f)
                .appDiskUsageAdditionalDirs(Utils.listOf())
                .autoLaunchEvent(true)
                .autoAddAppUsageEvent(true)
                .appUsageSaveInterval(TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS))
                .newSessionBkgIntervalMs(TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS))
                .hotLaunchBkgIntervalMs(TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS))
                .apiConnectTimeout(TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
                .apiWriteTimeout(TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
                .apiReadTimeout(TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES))
                .autoWifiStatEvent(false)
                .autoDeviceStatEvent(true)
                .autoAppListStatEvent(true)
                .wifiStatIntervalMs(TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES))
                .safetyId(KanasConfig::defaultSafetyId)
                .globalId(KanasConfig::defaultGlobalId)
                .styleType(KanasConfig::defaultStyleType)
                .useRealMetrics(false);
    }

    /**
     * Method-reference targets for the default suppliers installed by builder().
     */
    private static String defaultStyleType() {
        return "";
    }

    private static String defaultGlobalId() {
        return null;
    }

    private static String defaultSafetyId() {
        return "";
    }

    /**
     * Maps codes 1 through 17 to fixed upper-case name strings. Any other code, such as 0 or 18,
     * returns an empty string, which build() would reject if it were used as productName.
     */
    public static String getProductNameCompatible(int productInt) {
        switch (productInt) {
            case 1:
                return "KUAISHOU";
            case 2:
                return "KUAISHOU_GAME_EXTENSION";
            case 3:
                return "KUAISHOU_LIVE_MATE";
            case 4:
                return "KUAISHOU_VIDEO_EDITOR";
            case 5:
                return "COSMICVIDEO";
            case 6:
                return "GETKWAI";
            case 7:
                return "DOUTIAN";
            case 8:
                return "WEB_GAME";
            case 9:
                return "ACFUN_APP";
            case 10:
                return "ACFUN_WEB";
            case 11:
                return "GAME_DOUDIZHU";
            case 12:
                return "WECHAT_SMALL_APP";
            case 13:
                return "NEBULA";
            case 14:
                return "KWAI_GAME_LIVE_PLUGIN";
            case 15:
                return "ACFUN_GAME_CENTER";
            case 16:
                return "GAME_DIANDIANXIAO";
            case 17:
                return "THANOS";
        }

        return "";
    }
}
