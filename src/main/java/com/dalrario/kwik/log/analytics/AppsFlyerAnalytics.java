/*
 * Sends analytics events to the AppsFlyer SDK and sets up that SDK for attribution. init
 * configures the shared AppsFlyerLib instance and starts tracking. logEvent turns each event
 * Bundle into a map and forwards it. One lazily created instance is shared through the holder
 * class and is the one AnalyticsEvents registers.
 */
package com.dalrario.kwik.log.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.MetaDataUtils;
import com.dalrario.util.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerAnalytics implements AnalyticsTracker {
    private AppsFlyerAnalytics() {
    }

    public static AppsFlyerAnalytics getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(final Context context) {
        // Setup is skipped completely unless the app is a Google Play build running in its main
        // process.
        if (!AppConfig.isGooglePlay() || !ProcessUtils.isMainProcess()) {
            return;
        }
        try {
            AppsFlyerLib conversionTracker = AppsFlyerLib.getInstance();
            conversionTracker.setDebugLog(false);
            conversionTracker.enableUninstallTracking("YOUR_GCM_SENDER_ID");
            // Android ID and IMEI collection are turned off, and the app's own device id from
            // AppConfig is supplied in their place.
            conversionTracker.setCollectAndroidID(false);
            conversionTracker.setCollectIMEI(false);
            conversionTracker.setAndroidIdData(AppConfig.getDid());
            conversionTracker.setCustomerUserId(Me.get().getId());
            // A site id greater than zero in the manifest meta-data turns on preinstall
            // attribution, using the preinstall name from meta-data and the id as a string. A
            // value of zero or below leaves attribution as the default.
            int siteId = MetaDataUtils.getInt(context, "AppsflyerSiteId");
            if (siteId > 0) {
                conversionTracker.setPreinstallAttribution(
                        MetaDataUtils.getString(context, "AF_PRE_INSTALL_NAME"), "", String.valueOf(siteId));
            }
            // The listener callbacks only write conversion and attribution results to logcat;
            // app-open attributions are ignored.
            conversionTracker.init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {

                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d("AppsFlyer_4.8.17", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onInstallConversionFailure(String errorMessage) {
                    Log.d("AppsFlyer_4.8.17", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("AppsFlyer_4.8.17", "error onAttributionFailure : " + errorMessage);
                }
            }, context);
            // The context must be an Application, because this cast throws for any other Context.
            // The catch below absorbs that case too.
            conversionTracker.startTracking((Application) context);
        } catch (Throwable throwable) {
            // Any Throwable from setup is printed and passed to postCaughtException wrapped in an
            // Exception, so a failed init never crashes the app.
            throwable.printStackTrace();
            Bugly.postCaughtException(new Exception("Fail to init AppsFlayer", throwable));
        }
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        // Uses whatever context Activities.getContext() returns at call time, not the context
        // given to init.
        AppsFlyerLib.getInstance().trackEvent(Activities.getContext(),
                eventName, toMap(params));

    }

    /**
     * A null Bundle becomes an empty map. Otherwise each key is copied with its untyped value.
     */
    private Map<String, Object> toMap(final Bundle input) {
        Map<String, Object> output = new HashMap<>();
        if (input == null) {
            return output;
        }
        for (String key : input.keySet()) {
            output.put(key, input.get(key));
        }
        return output;
    }

    private static final class InstanceHolder {
        static final AppsFlyerAnalytics INSTANCE = new AppsFlyerAnalytics();
    }
}
