/*
 * Assembles the protobuf packages that go with every report: buildReportEvent calls
 * buildCommonPackage, which fills identity, app, device, network, location and experiment
 * sub-packages, then adds the time zone and the session id from the lifecycle tracker. The data
 * comes from the Kanas config, the Azeroth config, the extra-info provider and Android system
 * state. Some values are computed once and kept: the time zone string and the operator name per
 * builder, and the PackageInfo in a static field shared by all instances. Network type, location
 * and experiments are read again on each call. The public static helpers can also be called
 * outside the report path.
 */
package com.kwai.kanas;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kwai.kanas.d.CommonParams;
import com.kwai.kanas.d.ExtraInfoProvider;
import com.kwai.kanas.d.KanasConfig;
import com.kwai.kanas.d.ValueSupplier;
import com.kwai.kanas.e.LocationInfo;
import com.kwai.kanas.page.PageRecord;
import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.middleware.azeroth.c.CharSequenceUtils;
import com.kwai.middleware.azeroth.c.NetworkUtils;
import com.kwai.middleware.azeroth.c.SupplierUtils;
import com.kwai.middleware.azeroth.configs.AzerothConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class EventPackageBuilder {

    private static final Pattern ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");
    private static final Random random = new Random();

    private Context context;
    private LifecycleCallbacks sessionTracker;
    private KanasConfig config;
    private ExtraInfoProvider infoProvider;
    /**
     * Filled by buildReportEvent on its first call and reused afterwards; holds the short display
     * name, a space and the zone ID.
     */
    private String timeZone;
    /**
     * Operator name cached by buildNetworkPackage; while NetworkUtils returns null it stays null
     * and is fetched again on the next call.
     */
    private String isp;
    /**
     * Shared by all instances through getPackageInfo2; it stays null after a failed lookup, so the
     * next call tries again.
     */
    private static PackageInfo packageInfo = null;

    /**
     * The extra-info provider is fetched from the config once here and used for every location and
     * experiment lookup made through this builder.
     */
    EventPackageBuilder(Context context, KanasConfig config, LifecycleCallbacks sessionTracker) {
        this.context = context;
        this.config = config;
        this.infoProvider = config.getExtraInfoProvider();
        this.sessionTracker = sessionTracker;
        context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    }

    /**
     * @return Basic infos which would be attached with each report, e.g. user id, device info, etc.
     */
    public ClientCommon.CommonPackage buildCommonPackage() {
        // Each call creates a fresh package and runs every sub-builder again, so network type,
        // location and experiments reflect the moment of the call.
        ClientCommon.CommonPackage common = new ClientCommon.CommonPackage();

        common.identityPackage = this.buildIdentityPackage();
        common.appPackage = this.buildAppPackage();
        common.devicePackage = this.buildDevicePackage();
        common.networkPackage = this.buildNetworkPackage();
        common.locationPackage = this.buildLocationPackage();
        common.experiment = this.buildExperiments();
        common.sdkVersion = "2.8.4";
        // Safety id and style type come from the config of the Kanas singleton, not the config
        // field; the safety-id supplier is wrapped with defaultSafetyId as its fallback.
        common.safetyId = SupplierUtils.withDefault(Kanas.get().getConfig().getSafetyIdSupplier(),
                (ValueSupplier<String>) () -> defaultSafetyId()).get();
        common.styleType = Kanas.get().getConfig().getStyleTypeSupplier().get();

        return common;
    }

    /**
     * @return A ReportEvent object with basic information.
     */
    public ClientLog.ReportEvent buildReportEvent() {
        // Passing null skips the per-event overrides, so service name, sub-biz and encryption flag
        // stay as buildCommonPackage left them.
        return buildReportEvent(null);
    }

    public ClientLog.ReportEvent buildReportEvent(CommonParams params) {
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.commonPackage = this.buildCommonPackage();
        // Per-event parameters overwrite the common package fields; a null service name or sub-biz
        // is stored as an empty string.
        if (params != null) {
            reportEvent.commonPackage.serviceName = CharSequenceUtils.emptyIfNull(params.serviceName());
            reportEvent.commonPackage.subBiz = CharSequenceUtils.emptyIfNull(params.subBiz());
            reportEvent.commonPackage.needEncrypt = params.needEncrypt();
        }

        // Computed only while the cached value is empty. Example: display name "CST" and ID
        // "Asia/Shanghai" give "CST Asia/Shanghai". Because a space is always appended, the cache
        // is non-empty after the first pass, even when the display name failed.
        if (CharSequenceUtils.isEmpty(timeZone)) {
            TimeZone tz = TimeZone.getDefault();
            String strTz;
            // getDisplayName(false, SHORT) asks for the standard-time short name. AssertionError
            // is caught as well because it is not an Exception; a failure leaves an empty name, so
            // the result is a space followed by the ID.
            try {
                strTz = tz.getDisplayName(false, TimeZone.SHORT);
            } catch (AssertionError | Exception e) {
                Log.e("KanasEventHelper", "TimeZone displayName get failed", e);
                Kanas.get().getConfig().getLogger().logException(e);
                strTz = "";
            }
            strTz += " " + tz.getID();
            timeZone = strTz;
        }
        reportEvent.timeZone = timeZone;
        // The session id is read when the event is built, so the event belongs to whatever session
        // the tracker holds at that moment.
        reportEvent.sessionId = sessionTracker.getSessionId();
        return reportEvent;
    }

    /**
     * Used to create an element_package
     *
     * @param action The element action.
     * @param params Optional parameters; null is reported as empty.
     * @return element_package
     */
    public ClientEvent.ElementPackage buildElementPackage(String action, String params) {
        ClientEvent.ElementPackage el = new ClientEvent.ElementPackage();
        el.action = action;
        el.params = CharSequenceUtils.emptyIfNull(params);
        return el;
    }

    /**
     * A null record returns null so callers can leave the URL package out; otherwise the page uuid
     * becomes the identity string and missing params become empty.
     */
    public ClientEvent.UrlPackage buildUrlPackage(PageRecord pageRecord) {
        if (pageRecord == null) {
            return null;
        }

        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        urlPackage.page = pageRecord.name;
        urlPackage.identity = pageRecord.uuid.toString();
        urlPackage.params = CharSequenceUtils.emptyIfNull(pageRecord.getParams());
        urlPackage.pageType = pageRecord.getPageType();
        return urlPackage;
    }


    /**
     * Loads this app's PackageInfo with flags 0 until a lookup succeeds, then returns the static
     * copy. On NameNotFoundException it prints the stack trace and returns null.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        try {
            if (packageInfo == null) {
                final PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * User and global ids come from the Azeroth config with null mapped to empty; device id and iu
     * id are taken from the Kanas config unchanged.
     */
    private ClientBase.IdentityPackage buildIdentityPackage() {
        ClientBase.IdentityPackage identity = new ClientBase.IdentityPackage();
        AzerothConfig azerothConfig = AzerothAnalyticsClient.get().getConfig();
        identity.userId = CharSequenceUtils.emptyIfNull(azerothConfig.getUserId());
        identity.deviceId = config.getDeviceId();
        identity.iuId = config.getIuId();
        identity.globalId = CharSequenceUtils.emptyIfNull(azerothConfig.getGlobalId());
        return identity;
    }

    private ClientCommon.AppPackage buildAppPackage() {
        ClientCommon.AppPackage app = new ClientCommon.AppPackage();
        PackageInfo info = getPackageInfo2(context);
        // A null PackageInfo yields an empty version name and version code 0.
        app.versionName = info != null ? info.versionName : "";
        app.versionCode = info != null ? info.versionCode : 0;
        AzerothConfig azerothConfig = AzerothAnalyticsClient.get().getConfig();
        app.channel = CharSequenceUtils.emptyIfNull(azerothConfig.getChannel());
        app.language = Locale.getDefault().getLanguage();
        app.platform = config.getPlatform();
        // The product name is turned into a numeric code by getProductCode and is also sent
        // unchanged as productName.
        app.product = getProductCode(azerothConfig.getProductName());
        app.productName = azerothConfig.getProductName();
        app.packageName = context.getPackageName();
        app.hotfixPatchVersion = CharSequenceUtils.emptyIfNull(AzerothAnalyticsClient.get().getConfig().getHotfixPatchVersion());
        return app;
    }

    private ClientBase.DevicePackage buildDevicePackage() {
        ClientBase.DevicePackage device = new ClientBase.DevicePackage();
        // The OS version is the API level as text, e.g. SDK_INT 29 gives "29"; the model joins
        // maker and model, e.g. "X" and "Y1" give "X(Y1)".
        device.osVersion = Integer.toString(Build.VERSION.SDK_INT);
        device.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        return device;
    }

    private ClientBase.NetworkPackage buildNetworkPackage() {
        ClientBase.NetworkPackage network = new ClientBase.NetworkPackage();
        // The IP is always sent empty; the type is recomputed on each call, while the operator
        // name is cached.
        network.ip = "";
        network.type = getNetworkType(context);
        if (this.isp == null) {
            this.isp = NetworkUtils.getOperatorName(context);
        }
        network.isp = this.isp;
        return network;
    }

    private ClientBase.LocationPackage buildLocationPackage() {
        ClientBase.LocationPackage location = new ClientBase.LocationPackage();
        // With no location the package goes out with its default field values; otherwise text
        // fields are copied with null as empty and coordinates are copied directly.
        LocationInfo info = infoProvider.getLocation();
        if (info == null) {
            return location;
        }

        location.country = CharSequenceUtils.emptyIfNull(info.country);
        location.province = CharSequenceUtils.emptyIfNull(info.province);
        location.city = CharSequenceUtils.emptyIfNull(info.city);
        location.county = CharSequenceUtils.emptyIfNull(info.county);
        location.street = CharSequenceUtils.emptyIfNull(info.street);

        location.latitude = info.latitude;
        location.longitude = info.longitude;
        return location;
    }

    /**
     * Creates one Experiment per map entry, in the map's iteration order; a null map yields an
     * empty array rather than null.
     */
    private ClientBase.Experiment[] buildExperiments() {
        List<ClientBase.Experiment> experiments = new ArrayList<>();
        Map<String, String> experimentMap = infoProvider.getExperiments();
        if (experimentMap != null) {
            for (Map.Entry<String, String> entry : experimentMap.entrySet()) {
                ClientBase.Experiment exp = new ClientBase.Experiment();
                exp.name = entry.getKey();
                exp.value = entry.getValue();
                experiments.add(exp);
            }
        }
        return experiments.toArray(new ClientBase.Experiment[0]);
    }

    /**
     * Maps a product name to its numeric code; any name not listed gives 0.
     */
    private static int getProductCode(String product) {
        int code = 0;
        switch (product) {
            case "KUAISHOU":
                code = 1;
                break;
            case "KUAISHOU_GAME_EXTENSION":
                code = 2;
                break;
            case "KUAISHOU_LIVE_MATE":
                code = 3;
                break;
            case "KUAISHOU_VIDEO_EDITOR":
                code = 4;
                break;
            case "COSMICVIDEO":
                code = 5;
                break;
            case "GETKWAI":
                code = 6;
                break;
            case "DOUTIAN":
                code = 7;
                break;
            case "WEB_GAME":
                code = 8;
                break;
            case "ACFUN_APP":
                code = 9;
                break;
            case "ACFUN_WEB":
                code = 10;
                break;
            case "GAME_DOUDIZHU":
                code = 11;
                break;
            case "WECHAT_SMALL_APP":
                code = 12;
                break;
            case "NEBULA":
                code = 13;
                break;
            case "KWAI_GAME_LIVE_PLUGIN":
                code = 14;
                break;
            case "ACFUN_GAME_CENTER":
                code = 15;
                break;
            case "GAME_DIANDIANXIAO":
                code = 16;
                break;
            case "THANOS":
                code = 17;
        }
        return code;
    }

    // Maps the current connectivity state to the network type code of the NetworkPackage.
    private static int getNetworkType(Context context) {
        int netType = 0;
        // Order matters: a disconnected device gives 1 before the active network is examined, and
        // a connected device without active network info gives 0. Wi-Fi gives 2, and only after
        // that is the mobile generation checked. Example: mobile type "5g" falls to the default
        // and gives 6.
        if (!NetworkUtils.isNetworkConnected(context)) {
            netType = 1;
        } else if (NetworkUtils.getActiveNetworkInfo(context) == null) {
            netType = 0;
        } else if (NetworkUtils.isWifi(context)) {
            netType = 2;
        } else {
            switch (NetworkUtils.getMobileNetworkType(context)) {
                case "2g":
                    netType = 5;
                    break;
                case "3g":
                    netType = 4;
                    break;
                case "4g":
                    netType = 3;
                    break;
                default:
                    netType = 6;
                    break;
            }
        }

        return netType;
    }


    /**
     * Turns a platform code from 0 to 10 into its name; any other code, e.g. 11 or -1, returns an
     * empty string.
     */
    public static String getPlatformName(int platform) {
        String platformName = "";
        switch (platform) {
            case 0:
                platformName = "UNKNOWN_PLATFORM";
                break;
            case 1:
                platformName = "ANDROID_PHONE";
                break;
            case 2:
                platformName = "ANDROID_PAD";
                break;
            case 3:
                platformName = "IPHONE";
                break;
            case 4:
                platformName = "IPAD";
                break;
            case 5:
                platformName = "WINDOWS_PC";
                break;
            case 6:
                platformName = "ANDROID_PHONE_H5";
                break;
            case 7:
                platformName = "IPHONE_H5";
                break;
            case 8:
                platformName = "OUTSIDE_ANDROID_H5";
                break;
            case 9:
                platformName = "OUTSIDE_IOS_H5";
                break;
            case 10:
                platformName = "PC_WEB";
                break;
            default:
                break;
        }
        return platformName;
    }

    /**
     * Fallback that buildCommonPackage uses for the safety id.
     */
    private static String defaultSafetyId() {
        return "";
    }

}
