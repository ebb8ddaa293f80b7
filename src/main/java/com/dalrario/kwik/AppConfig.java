/*
 * Computes app identity values once, when the class loads: an app tag, platform and device
 * strings, a user agent, the distribution channel and a device id. The static block at the end
 * calls initStatic, which sets the channel first and then resolves the device id. The id comes
 * from DeviceIdHelper if it is 16 hex digits, else from copies kept in shared preferences and in
 * two files on external storage, else from a new random value that is then written to all three
 * stores. File writes are queued on the IO executor, so class loading does not wait for them.
 */
package com.dalrario.kwik;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.util.AppContext;
import com.dalrario.util.DeviceIdHelper;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.file.FileUtils2;
import com.dalrario.util.prefs.PreferenceManager;
import com.dalrario.util.prefs.PrefsSyncHelper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

public final class AppConfig {
    /**
     * Both arguments are the same literal, so this is always true and every isUVideo choice below
     * takes its first value.
     */
    public static final boolean isUVideo = TextUtils.equals("com.example.global.video.social.app",
            "com.example.global.video.social.app");
    private static String channel;

    private static String deviceId;

    /**
     * Any exception from loading is caught and printed, so class initialization does not fail
     * here; a field not yet reached then stays null.
     */
    private static void initStatic() {
        try {
            final long start = SystemClock.elapsedRealtime();

            loadChannel();
            loadDeviceId();

            Log.i("AppConfig", "init config cost = " + (SystemClock.elapsedRealtime() - start));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static String getAppTag() {
        return isUVideo ? "UVIDEO" : "VSTATUS";
    }

    public static String getBuildHash() {
        return "3c2cd3f3";
    }

    // region 手机相关
    private static final String platformTag = "KWIK_ANDROID_" + Build.VERSION.RELEASE;

    public static String getPlatformTag() {
        return platformTag;
    }

    private static final String deviceModel = Build.MANUFACTURER + "(" + Build.MODEL + ")";

    public static String getEncodedDeviceModel() {
        return Uri.encode(deviceModel);
    }

    /**
     * Built once at class load, so a later change of the default locale is not reflected. Example:
     * UVideo/2.8.1.1000634 (Linux; U; Android <release>; en_US; <brand> <model> <display>).
     */
    private static final String userAgent = String.format("%s/%s (Linux; U; Android %s; %s; %s)"
            , isUVideo ? "UVideo" : "VStatus"
            , "2.8.1.1000634"
            , Build.VERSION.RELEASE
            , Locale.getDefault().toString()
            , (Build.BRAND + " " + Build.MODEL + " " + Build.DISPLAY));

    public static String getEncodedUserAgent() {
        return Uri.encode(userAgent);
    }

    /**
     * The app's name as the user agent gives it.
     */
    public static String getAppName() {
        return isUVideo ? "UVideo" : "VStatus";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    // endregion

    public static String getDid() {
        // A non-empty override from ConfigFlags takes precedence over the id resolved at class
        // load; a null or empty override falls back to that id.
        final String override = ConfigFlags.getDeviceIdOverride();
        return TextUtils.isEmpty(override) ? deviceId : override;
    }

    public static String getDeviceId() {
        return getDid();
    }

    public static boolean isGooglePlay() {
        final String channel = getChannel();
        // Compared case-insensitively; the channel is google_play unless ConfigFlags supplied a
        // non-empty override at class load.
        return "google_play".equalsIgnoreCase(channel);
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * The override is read only once, during class initialization, so a later change to the flag
     * does not alter the channel.
     */
    private static void loadChannel() {
        channel = "google_play";
        final String gcChannel = ConfigFlags.getChannelOverride();
        if (!TextUtils.isEmpty(gcChannel)) {
            channel = gcChannel;
        }
    }

    /**
     * A source is used only if it passes isValidDeviceId, and every result gets the ANDROID_
     * prefix; the stored copies never include that prefix.
     */
    private static void loadDeviceId() {
        final String uniqueDeviceId = DeviceIdHelper.getDeviceId();
        if (isValidDeviceId(uniqueDeviceId))  {
            deviceId = "ANDROID_" + uniqueDeviceId;
            return;
        }
        String tmp = loadStoredDeviceId();
        if (isValidDeviceId(tmp)) {
            deviceId = "ANDROID_" + tmp;
            return;
        }
        tmp = generateDeviceId();
        // If generation fails, nothing is persisted and the id becomes the text ANDROID_null,
        // because string concatenation renders null that way.
        if (tmp != null) {
            // persist the newly generated id in the prefs and both files
            saveAndroidId(tmp);
            writeFileAsync(primaryDidFile, tmp);
            writeFileAsync(secondaryDidFile, tmp);
        }
        deviceId = "ANDROID_" + tmp;
    }

    private static final File primaryDidFile
            = new File(Environment.getExternalStorageDirectory(), "gifshow/.vendor_did");
    private static final File secondaryDidFile
            = new File(Environment.getExternalStorageDirectory(), ".group_did");

    /**
     * Reconciles the three stored copies. A preference value that matches either file wins, two
     * matching files override the preference, and then a lone preference, primary file or
     * secondary file is used, in that order. Copies that disagree are overwritten with the chosen
     * value. Example: prefs a, primary b, secondary b gives b and rewrites prefs; prefs a, primary
     * b, secondary c gives a and rewrites both files. The result is not validated here;
     * loadDeviceId checks it.
     */
    private static String loadStoredDeviceId() {
        String tmp;
        final String androidId = PreferenceManager.with(AppContext.getApplication()).getPreferences("kwik").getString("android_id", null);
        final String primaryFileId = readFile(primaryDidFile);
        final String secondaryFileId = readFile(secondaryDidFile);
        if (!TextUtils.isEmpty(androidId) && androidId.equals(primaryFileId) && androidId.equals(secondaryFileId)) {
            // all same
            tmp = androidId;
        } else if (!TextUtils.isEmpty(androidId) && androidId.equals(primaryFileId)) {
            // same android_id and primary file, different secondary file
            tmp = androidId;
            writeFileAsync(secondaryDidFile, androidId);
        } else if (!TextUtils.isEmpty(androidId) && androidId.equals(secondaryFileId)) {
            // same android_id and secondary file, different primary file
            tmp = androidId;
            writeFileAsync(primaryDidFile, androidId);
        } else if (!TextUtils.isEmpty(primaryFileId) && primaryFileId.equals(secondaryFileId)) {
            // same files, different android_id
            tmp = primaryFileId;
            saveAndroidId(primaryFileId);
        } else if (!TextUtils.isEmpty(androidId)) {
            // android_id, different files
            tmp = androidId;
            writeFileAsync(primaryDidFile, androidId);
            writeFileAsync(secondaryDidFile, androidId);
        } else if (!TextUtils.isEmpty(primaryFileId)) {
            // primary file only
            tmp = primaryFileId;
            saveAndroidId(primaryFileId);
            writeFileAsync(secondaryDidFile, primaryFileId);
        } else if (!TextUtils.isEmpty(secondaryFileId)) {
            // secondary file only
            tmp = secondaryFileId;
            saveAndroidId(secondaryFileId);
            writeFileAsync(primaryDidFile, secondaryFileId);
        } else {
            // no stored id
            tmp = null;
        }

        return tmp;
    }

    /**
     * Example: a random value of 0 gives 1000000000000000, and the largest possible sum is
     * Long.MAX_VALUE minus one, 7ffffffffffffffe, so the result always passes isValidDeviceId.
     */
    private static String generateDeviceId() {
        try {
            // the offset keeps the result at 16 hex digits
            long offset = 1L << 60;
            long random = nextRandomLong(Long.MAX_VALUE - offset);
            return Long.toHexString(random + offset);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @TargetApi(21)
    private static long nextRandomLong(long bound) {
        // ThreadLocalRandom.nextLong(bound) exists only from API 21; older devices scale
        // Math.random() instead, which gives a value from 0 up to below bound minus one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ThreadLocalRandom.current().nextLong(bound);
        } else {
            return (long) (Math.random() * (bound - 1L));
        }
    }

    /**
     * The pattern is anchored at both ends, so find() matches only a string of exactly 16 hex
     * digits, in either case.
     */
    private static final Pattern hexIdPattern = Pattern.compile("^[0-9a-fA-F]{16}$");
    private static boolean isValidDeviceId(String id) {
        return !TextUtils.isEmpty(id) && hexIdPattern.matcher(id).find();
    }

    private static void saveAndroidId(String value) {
        final SharedPreferences.Editor editor =
        PreferenceManager.with(AppContext.getApplication()).getPreferences("kwik").
            edit()
                .putString("android_id", value);
        PrefsSyncHelper.getInstance().snapshotKeys(editor);
        editor.apply();
    }

    /**
     * The write is queued and not awaited, so a read of the same file soon afterwards may still
     * see the old content.
     */
    private static void writeFileAsync(final File file, final String text) {
        ThreadPools.IO_EXECUTOR.submit(() -> writeFileTask(file, text));
    }

    private static void writeFileTask(final File file, final String text) {
        writeFile(file, text);
    }

    private static void writeFile(File file, String text) {
        try {
            FileUtils2.writeText(file, text, "utf-8", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any read failure, including a missing file, yields null, which loadStoredDeviceId treats the
     * same as an empty copy.
     */
    private static String readFile(File file) {
        try {
            return FileUtils2.readText(file, "utf-8");
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    // runs after all static fields above are initialized
    static {
        initStatic();
    }
}
