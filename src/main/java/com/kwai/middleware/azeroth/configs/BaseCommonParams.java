package com.kwai.middleware.azeroth.configs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Device and app values read from the system; the app supplies the identity and user values.
 */
public abstract class BaseCommonParams implements CommonParams {

    @Override
    public String getAppVersion() {
        try {
            PackageInfo info = getApplication().getPackageManager()
                    .getPackageInfo(getApplication().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getVersion() {
        return getAppVersion();
    }

    @Override
    public String getKpn() {
        return getProductName();
    }

    @Override
    public String getKpf() {
        return "ANDROID_PHONE";
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceModel() {
        return Build.MANUFACTURER + "(" + Build.MODEL + ")";
    }

    @Override
    public String getDeviceToken() {
        return "";
    }

    @Override
    public String getSystem() {
        return "ANDROID_" + Build.VERSION.RELEASE;
    }

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public boolean isRemoteEnabled() {
        return true;
    }
}
