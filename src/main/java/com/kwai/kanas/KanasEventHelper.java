/*
 * Assembles the shared parts of each analytics event for an Android app: device and user identity,
 * app version and product, OS, network type and carrier, location, experiment flags, time zone and
 * session. buildCommonReportEvent wraps buildCommonPackage in a report event, and the other
 * builders turn caller values into element and URL packages. Carrier name and time zone text are
 * computed once per instance and then reused. The static helpers work out a persistent device id
 * by trying the system ANDROID_ID, a file on external storage and shared preferences in that
 * order, and write whichever value wins back to the other stores.
 */
package com.kwai.kanas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.nano.ClientBase;
import com.kuaishou.protobuf.log.nano.ClientCommon;
import com.kuaishou.protobuf.log.nano.ClientLog;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Supplier;
import com.kwai.kanas.location.Location;
import com.kwai.kanas.page.UrlInfo;
import com.kwai.kanas.utils.Constants;
import com.kwai.kanas.utils.FileUtils;
import com.kwai.kanas.utils.IoUtils;
import com.kwai.kanas.utils.NetworkUtils;
import com.kwai.kanas.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

import io.reactivex.disposables.Disposable;

public class KanasEventHelper {

    private Context context;
    private KanasConfig config;
    private KanasAgent agent;
    private LifecycleCallbacks lifecycleCallbacks;
    /**
     * Null until the first buildCommonPackage call works it out; once set, even to "", it is
     * reused and never looked up again.
     */
    private String carrierName;
    /**
     * Filled on the first buildCommonReportEvent call and rebuilt only while still empty.
     */
    private String timeZoneName;
    /**
     * An id is accepted only if it is exactly 16 hex digits.
     */
    private final static Pattern ANDROID_ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");
    private static final Random random = new Random();

    /**
     * Shared by all instances; it stays null, and the lookup is retried on the next call, while
     * the package lookup keeps failing.
     */
    private static PackageInfo cachedPackageInfo = null;

    /**
     * The agent is read from the config once here, so user id, location and experiment lookups
     * later all go through this same agent.
     */
    KanasEventHelper(Context context, KanasConfig config, LifecycleCallbacks lifecycleCallbacks) {
        this.context = context;
        this.config = config;
        this.agent = config.agent();
        this.lifecycleCallbacks = lifecycleCallbacks;
        context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh package on every call; apart from the cached carrier name and package info,
     * each field is read again from the config, agent or system.
     */
    public ClientCommon.CommonPackage buildCommonPackage() {
        ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();

        // Init device info
        ClientBase.IdentityPackage deviceInfo = new ClientBase.IdentityPackage();
        deviceInfo.userId = agent.userId();
        // An empty device id fails fast only in debug mode; otherwise it is passed through into
        // the package as is.
        if (config.debugMode() && StringUtils.isEmpty(config.deviceId())) {
            throw new IllegalStateException("device id cannot be null when add log event");
        }
        deviceInfo.deviceId = config.deviceId();
        deviceInfo.iuId = config.iuId();
        // The supplier may return null, which is stored as "".
        deviceInfo.globalId = StringUtils.nullToEmpty(config.globalId().get());
        commonPackage.identityPackage = deviceInfo;

        // Init app info
        ClientCommon.AppPackage appInfo = new ClientCommon.AppPackage();
        // If the package lookup failed, the version name becomes "" and the version code 0 rather
        // than throwing.
        PackageInfo packageInfo = getPackageInfo(context);
        appInfo.versionName = packageInfo != null ? packageInfo.versionName : "";
        appInfo.versionCode = packageInfo != null ? packageInfo.versionCode : 0;
        appInfo.channel = config.channel();
        appInfo.language = Locale.getDefault().getLanguage();
        appInfo.platform = config.platform();
        // Each product name listed below maps to its own code, from 1 to 17; any other name falls
        // to 0, while the raw name is still kept in productName.
        switch (config.productName()) {
            case "KUAISHOU":
                appInfo.product = 1;
                break;
            case "KUAISHOU_GAME_EXTENSION":
                appInfo.product = 2;
                break;
            case "KUAISHOU_LIVE_MATE":
                appInfo.product = 3;
                break;
            case "KUAISHOU_VIDEO_EDITOR":
                appInfo.product = 4;
                break;
            case "COSMICVIDEO":
                appInfo.product = 5;
                break;
            case "GETKWAI":
                appInfo.product = 6;
                break;
            case "DOUTIAN":
                appInfo.product = 7;
                break;
            case "WEB_GAME":
                appInfo.product = 8;
                break;
            case "ACFUN_APP":
                appInfo.product = 9;
                break;
            case "ACFUN_WEB":
                appInfo.product = 10;
                break;
            case "GAME_DOUDIZHU":
                appInfo.product = 11;
                break;
            case "WECHAT_SMALL_APP":
                appInfo.product = 12;
                break;
            case "NEBULA":
                appInfo.product = 13;
                break;
            case "KWAI_GAME_LIVE_PLUGIN":
                appInfo.product = 14;
                break;
            case "ACFUN_GAME_CENTER":
                appInfo.product = 15;
                break;
            case "GAME_DIANDIANXIAO":
                appInfo.product = 16;
                break;
            case "THANOS":
                appInfo.product = 17;
                break;
            default:
                appInfo.product = 0;
                break;
        }
        appInfo.productName = config.productName();
        appInfo.packageName = context.getPackageName();
        commonPackage.appPackage = appInfo;

        // Init system info
        ClientBase.DevicePackage osInfo = new ClientBase.DevicePackage();
        osInfo.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // Joins maker and model, e.g. maker "Acme" and model "X1" give "Acme(X1)".
        osInfo.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        commonPackage.devicePackage = osInfo;

        // Init network info
        ClientBase.NetworkPackage networkInfo = new ClientBase.NetworkPackage();
        networkInfo.ip = "";
        // Starts at 6, which survives only on a connected, non-wifi network whose cellular type
        // falls into "NotFound".
        int netType = 6;
        // No connection yields 1, connected with no active network info yields 0, wifi yields 2;
        // only the last branch asks the telephony service.
        if (!NetworkUtils.isNetworkConnected(context)) {
            netType = 1;
        } else if (NetworkUtils.getActiveNetworkInfo(context) == null) {
            netType = 0;
        } else {
            if (NetworkUtils.isWifiConnected(context)) {
                netType = 2;
            } else {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String netTypeName;
                if (telephonyManager != null) {
                    // Map the raw TelephonyManager network type to a generation name
                    switch (telephonyManager.getNetworkType()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            netTypeName = "2g";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            netTypeName = "3g";
                            break;
                        case 13:
                        case 18:
                        case 19:
                            netTypeName = "4g";
                            break;
                        // Any network type not listed here, including future ones, ends up as
                        // "NotFound".
                        default:
                            netTypeName = "NotFound";
                            break;
                    }
                } else {
                    netTypeName = "NotFound";
                }
                // Turns the generation name into the event code: "2g" to 5, "3g" to 4, "4g" to 3;
                // "NotFound" leaves the default.
                switch (netTypeName) {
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
                        break;
                }
            }
        }
        networkInfo.type = netType;
        // Checked for null rather than empty, so a carrier name of "" from an earlier call is kept
        // and the telephony service is not asked again.
        if (carrierName == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String sim = tm.getSimOperator();
                carrierName = tm.getSimOperatorName();
                // With no operator name, the numeric SIM operator code is used, and a few known
                // codes are swapped for fixed carrier names.
                if (TextUtils.isEmpty(carrierName)) {
                    carrierName = sim != null ? sim : "";
                    if (sim != null) {
                        switch (sim) {
                            case "46000":
                            case "46002":
                            case "46007":
                                carrierName = "中国移动";
                                break;
                            case "46003":
                                carrierName = "中国电信";
                                break;
                            case "46001":
                            case "46009":
                                carrierName = "中国联通";
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // Without a telephony service the carrier is "" and, per the cache rule above,
                // stays "" for the life of this instance.
                carrierName = "";
            }
        }
        networkInfo.isp = carrierName;
        commonPackage.networkPackage = networkInfo;

        // Init location info
        ClientBase.LocationPackage locationInfo = new ClientBase.LocationPackage();
        // With no location from the agent, an empty location package is still attached, so the
        // field is never null.
        Location location = agent.location();
        if (location != null) {
            locationInfo.country = StringUtils.nullToEmpty(location.mCountry);
            locationInfo.province = StringUtils.nullToEmpty(location.mProvince);
            locationInfo.city = StringUtils.nullToEmpty(location.mCity);
            locationInfo.county = StringUtils.nullToEmpty(location.mCounty);
            locationInfo.street = StringUtils.nullToEmpty(location.mStreet);
            locationInfo.latitude = location.mLatitude;
            locationInfo.longitude = location.mLongitude;
        }
        commonPackage.locationPackage = locationInfo;

        commonPackage.experiment = buildAbTestConfigs();

        commonPackage.sdkVersion = "2.6.8-oversea";
        // A missing safety-id supplier gives "" instead of a null-pointer failure.
        Supplier<String> safetyIdSupplier = Kanas.get().getConfig().safetyId();
        if (safetyIdSupplier == null) {
            safetyIdSupplier = KanasEventHelper::emptySafetyId;
        }
        commonPackage.safetyId = safetyIdSupplier.get();
        commonPackage.styleType = Kanas.get().getConfig().styleType().get();
        return commonPackage;
    }

    // Build ReportEvent
    public ClientLog.ReportEvent buildCommonReportEvent() {
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.statPackage = new ClientStat.StatPackage();
        reportEvent.eventPackage = new ClientEvent.EventPackage();
        reportEvent.commonPackage = buildCommonPackage();
        // Cached after the first build, since the text is non-empty even when the short display
        // name fails.
        if (StringUtils.isEmpty(timeZoneName)) {
            TimeZone tz = TimeZone.getDefault();
            String tzName;
            try {
                tzName = tz.getDisplayName(false, TimeZone.SHORT);
            } catch (AssertionError | Exception e) {
                tzName = "";
                Kanas.get().getConfig().logger().logErrors(e);
            }
            // The result is the short name, a space and the zone id, e.g. "CST America/Chicago";
            // after a failure it is " America/Chicago".
            timeZoneName = tzName + " " + tz.getID();
        }
        reportEvent.timeZone = timeZoneName;
        // Read from the lifecycle callbacks on each build, so an event always carries the session
        // current at the time it is built.
        reportEvent.sessionId = lifecycleCallbacks.sessionId;
        return reportEvent;
    }

    // Build ElementPackage
    public ClientEvent.ElementPackage buildElementPackage(String action, String params) {
        ClientEvent.ElementPackage elementPackage =
                new ClientEvent.ElementPackage();
        elementPackage.action = action;
        elementPackage.params = StringUtils.nullToEmpty(params);
        return elementPackage;
    }

    /**
     * A null UrlInfo gives a null package; otherwise the identity is converted with toString and
     * null params become "".
     */
    public ClientEvent.UrlPackage buildUrlPackage(UrlInfo urlInfo) {
        if (urlInfo == null) {
            return null;
        }

        ClientEvent.UrlPackage urlPackage =
                new ClientEvent.UrlPackage();
        urlPackage.page = urlInfo.name;
        urlPackage.identity = urlInfo.identity.toString();
        urlPackage.params = StringUtils.nullToEmpty(urlInfo.params);
        urlPackage.pageType = urlInfo.category;
        return urlPackage;
    }

    /**
     * Static and shared by all callers; the first successful lookup is kept for the life of the
     * process.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedPackageInfo;
    }

    /**
     * 获取设备id, 包含前缀 ANDROID_
     */
    @SuppressLint({"HardwareIds"})
    public static String getDeviceId(Context context) {
        return "ANDROID_" + getAndroidId(context);
    }

    /**
     * 获取android_Id, 不带前缀
     */
    @SuppressLint({"HardwareIds"})
    private static String getAndroidId(Context context) {
        // Lookup order: the system ANDROID_ID, then the external storage file, then shared
        // preferences, and last a new random id; each later source also writes its value back to
        // the stores it came before.
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A system value that passes the check is returned without writing it to either store.
        if (isValidAndroidId(androidId)) {
            return androidId;
        }

        // A value from external storage is copied into preferences, so it survives if the file is
        // removed later.
        androidId = readAndroidIdFromSdcard(context);
        if (isValidAndroidId(androidId)) {
            saveAndroidIdToPrefs(context, androidId);
            return androidId;
        }

        // A value found only in preferences is written back out to external storage.
        SharedPreferences sharedPreferences = context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
        androidId = sharedPreferences.getString("android_id", null);
        if (isValidAndroidId(androidId)) {
            saveAndroidIdToSdcardAsync(context, androidId);
            return androidId;
        }

        // Draws a value below 0x6FFFFFFFFFFFFFFF; the older API path scales a random double over
        // the same range.
        long id = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ? ThreadLocalRandom.current().nextLong(0x6FFFFFFFFFFFFFFFL)
                : (long) (random.nextDouble() * 0x6FFFFFFFFFFFFFFFL);
        // The offset makes sure the hex text has 16 digits and so passes the pattern; e.g. a draw
        // of 0 gives "1000000000000000", and with the Lollipop branch the largest draw gives
        // "7ffffffffffffffe".
        id = 0x1000000000000000L + id;
        androidId = Long.toHexString(id);

        if (androidId != null) {
            saveAndroidIdToPrefs(context, androidId);
            saveAndroidIdToSdcardAsync(context, androidId);
        }

        return androidId;
    }

    /**
     * apply() writes to memory at once and to disk in the background, so the next read within this
     * process already sees the id.
     */
    private static void saveAndroidIdToPrefs(Context context, String androidId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KanasSharedPreference", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("android_id", androidId).apply();
    }

    /**
     * With no subscribeOn, the callable runs on the calling thread during subscribe; a thrown
     * exception goes to the error consumer instead of out of this method.
     */
    private static Disposable saveAndroidIdToSdcardAsync(final Context context, final String androidId) {
        return io.reactivex.Observable.fromCallable(() -> writeAndroidIdToSdcard(context, androidId))
                .subscribe(success -> logSavedAndroidId(success), error -> logError(error));
    }

    /**
     * Returns false without the write permission, throws when storage isn't mounted, and otherwise
     * overwrites the file with the id in UTF-8.
     */
    private static Boolean writeAndroidIdToSdcard(Context context, String androidId) throws IOException {
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }

        String sdcardState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            throw new IllegalStateException("Invalid state: " + sdcardState);
        }

        File file = new File(Environment.getExternalStorageDirectory(), ".kanas_sdk.cfg");
        Charset utf8 = Constants.UTF_8;
        FileOutputStream fos = null;
        try {
            // The false flag truncates the file, so it holds only the newest id.
            fos = new FileOutputStream(file, false);
            String androidIdStr = androidId == null ? null : androidId.toString();
            if (androidIdStr != null) {
                fos.write(androidIdStr.getBytes(utf8));
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return true;
    }

    private static void logSavedAndroidId(Boolean success) {
        StringBuilder append = new StringBuilder("Successfully save androidId to sdcard : ").append(success);
    }

    /**
     * Every failure, whether no permission, storage not mounted or a read error, comes back as "",
     * which isValidAndroidId rejects.
     */
    private static String readAndroidIdFromSdcard(Context context) {
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }

        try {
            String cardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(cardState)) {
                File cardFile = new File(Environment.getExternalStorageDirectory(), ".kanas_sdk.cfg");
                Charset charset = Constants.UTF_8;
                return FileUtils.readFileToString(cardFile, charset);
            }
        } catch (Exception e) {
        }
        return "";
    }

    private static void logError(Throwable error) {

    }

    /**
     * find() is used, but the ^ and $ anchors still make the whole string match the 16-digit form.
     */
    private static boolean isValidAndroidId(String id) {
        return !StringUtils.isEmpty(id) && ANDROID_ID_PATTERN.matcher(id).find();
    }

    /**
     * Below Android M, permissions are granted at install time, so the check counts as passed.
     */
    private static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String emptySafetyId() {
        return "";
    }

    /**
     * Turns a platform code from 0 to 10 into its name; any other code gives "".
     */
    public static String getPlatformString(int platform) {
        switch (platform) {
            case 0:
                return "UNKNOWN_PLATFORM";
            case 1:
                return "ANDROID_PHONE";
            case 2:
                return "ANDROID_PAD";
            case 3:
                return "IPHONE";
            case 4:
                return "IPAD";
            case 5:
                return "WINDOWS_PC";
            case 6:
                return "ANDROID_PHONE_H5";
            case 7:
                return "IPHONE_H5";
            case 8:
                return "OUTSIDE_ANDROID_H5";
            case 9:
                return "OUTSIDE_IOS_H5";
            case 10:
                return "PC_WEB";
            default:
                return "";
        }
    }

    /**
     * Each experiment entry from the agent becomes one name/value pair.
     */
    private ClientBase.Experiment[] buildAbTestConfigs() {
        List<ClientBase.Experiment> configs = new ArrayList<>();
        Map<String, String> hits = agent.abTestConfig();
        if (hits != null) {
            for (Map.Entry<String, String> entry : hits.entrySet()) {
                ClientBase.Experiment config = new ClientBase.Experiment();
                config.name = entry.getKey();
                config.value = entry.getValue();
                configs.add(config);
            }
        }
        // A null map gives an empty array, never null.
        return configs.toArray(new ClientBase.Experiment[0]);
    }

}
