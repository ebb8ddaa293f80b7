/*
 * Static helpers that read and write one private SharedPreferences file for the app. The file is
 * named from a prefix and the package name; for example, prefix "user" in package com.demo gives
 * "user_com.demo". setFileNamePrefix must be called before any other method, because each access
 * checks the prefix through MyAssert.forceAssert. Each call fetches the preferences again through
 * getSP, and every write uses commit, which saves to disk before returning.
 */
package com.kwai.chat.components.clogic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyAssert;
import com.kwai.chat.components.utils.PreferenceUtils;

import java.io.File;

/**
 * SharedPreferences的封装类
 */
 public abstract class MyPrivatePreference {

    /**
     * Stays null until setFileNamePrefix is called. Every read, write, clear, dump or delete goes
     * through getFileName, which checks this value.
     */
    private static String sFileNamePrefix = null;

    private static void checkPrefix() {
        MyAssert.forceAssert(!TextUtils.isEmpty(sFileNamePrefix),
                "WTF! sFileNamePrefix is empty!");
    }

    private static String getFileName() {
        checkPrefix();
        return sFileNamePrefix + "_" + GlobalData.app().getPackageName();
    }

    private static SharedPreferences getSP() {
        return GlobalData.app().getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
    }

    public static void setFileNamePrefix(String prefix) {
        // An empty or null prefix is rejected by the same assertion used when the prefix is
        // checked.
        MyAssert.forceAssert(!TextUtils.isEmpty(prefix), "WTF! prefix is empty!");
        sFileNamePrefix = prefix;
    }

    public static String getString(String key, String defvalue) {
        return getSP().getString(key, defvalue);
    }

    public static void setString(String key, String value) {
        // commit() writes to disk synchronously before returning, so these setters block the
        // calling thread while the file is written.
        getSP().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defvalue) {
        return getSP().getBoolean(key, defvalue);
    }

    public static void setBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).commit();
    }

    public static void setInt(String key, int value) {
        getSP().edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defvalue) {
        return getSP().getInt(key, defvalue);
    }

    public static void setFloat(String key, float value) {
        getSP().edit().putFloat(key, value).commit();
    }

    public static float getFloat(String key, float defvalue) {
        return getSP().getFloat(key, defvalue);
    }

    public static void setLong(String key, long value) {
        getSP().edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defvalue) {
        return getSP().getLong(key, defvalue);
    }

    public static boolean hasKey(String key){
        return getSP().contains(key);
    }

    public static void removePreference(String key) {
        getSP().edit().remove(key).commit();
    }

    public static void clearPreference() {
        // Only the entries are cleared; the file itself stays. deletePreferenceFile removes the
        // file.
        PreferenceUtils.clearPreference(getSP());
    }

    public static void deletePreferenceFile() {
        // Builds the path to the shared_prefs folder from the data directory the framework reports
        // for this app.
        String path = GlobalData.app().getApplicationInfo().dataDir
                + "/shared_prefs/";
        // The framework stores the file as the preferences name plus ".xml", so "user_com.demo"
        // becomes "user_com.demo.xml".
        File file = new File(path, getFileName() + ".xml");
        // Clears the copy the process has already loaded so getSP() does not return or write back
        // the old values. The delete result is ignored.
        getSP().edit().clear().commit();
        file.delete();
    }

    public static String dumpPreference() {
        // The header line of the dump uses the same computed file name.
        return PreferenceUtils.dumpPreference(getSP(), getFileName() + " preference:");
    }
}
