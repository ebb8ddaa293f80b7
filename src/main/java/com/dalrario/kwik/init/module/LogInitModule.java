/*
 * Wires the app's logging at startup. The attach hook gives LogManager an AppInfoProvider built
 * here, and onAppCreate then starts the Kanas analytics client and the file Logger. The provider
 * and the Kanas agent are callback objects that read live state (current user, map location,
 * experiment map, config flags) each time they are called, rather than capturing it once.
 * Lifecycle hooks keep the session in step with the app: going to background records the time and
 * flushes pending logs, a resume after more than five minutes refreshes the session id, and each
 * return to foreground reports it.
 */
package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.config.flags.ConfigFlags;
import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.DefaultLogFilter;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.SessionIdReporter;
import com.dalrario.kwik.log.model.PageContext;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.map.MapLocation;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.location.Location;
import com.kwai.logger.LogConfig;
import com.kwai.logger.Logger;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LogInitModule extends InitModule {
    /**
     * Two hours (7,200,000 ms) between sessions, ten seconds (10,000 ms) for the short interval
     * used by Kanas reporting and debug uploads, and two minutes (120,000 ms) for flushing, all
     * assigned in the static block below.
     */
    static final long sessionIntervalMillis, shortIntervalMillis, flushIntervalMillis;
    /**
     * 300,000 ms; onAppResume compares the time spent in background against this value.
     */
    private static final long backgroundThresholdMillis = TimeUnit.MINUTES.toMillis(5);

    /**
     * Read from the monotonic elapsedRealtime clock, which keeps counting through deep sleep and
     * ignores wall-clock changes. It is set at construction, so a resume before any background is
     * measured from when the module was created.
     */
    private long pausedAtElapsedMillis = SystemClock.elapsedRealtime();

    static {
        sessionIntervalMillis = TimeUnit.HOURS.toMillis(2);
        shortIntervalMillis = TimeUnit.SECONDS.toMillis(10);
        flushIntervalMillis = TimeUnit.MINUTES.toMillis(2);
    }

    @Override
    public void onAttachBaseContext(Context context) {
        super.onAttachBaseContext(context);
        initLogger(context);
    }

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        initKanasAnalytics();
        initFileLogger();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        pausedAtElapsedMillis = SystemClock.elapsedRealtime();
        // Flushing when the app goes to background pushes buffered events out while the process is
        // still running.
        LogManager.getInstance().getLogDispatcher().flush();
    }

    @Override
    public void onAppResume() {
        super.onAppResume();
        // Measured from the last onAppBackground timestamp. The session id changes only when the
        // gap strictly exceeds the threshold, so exactly 5 minutes keeps the current session.
        if (SystemClock.elapsedRealtime() - pausedAtElapsedMillis > backgroundThresholdMillis) {
            LogManager.getInstance().refreshSessionId();
        }
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        // Reports the current session id on each return to foreground, whether or not onAppResume
        // replaced it.
        SessionIdReporter.report();
    }

    private void initLogger(Context context) {
        // The provider from buildLogConfig supplies every app, device and user detail LogManager
        // asks for, and debug mode is switched off right after init.
        LogManager.getInstance().init(context, buildLogConfig());
        LogManager.getInstance().setDebugMode(false);
    }

    @SuppressLint("WrongConstant")
    private void initFileLogger() {
        // Logs go to a "log" folder under the app's private cache directory. mkdirs returns false
        // when the folder already exists, which does no harm here.
        File sdcardLogDir = new File(Activities.getApplication().getCacheDir(), "log");
        sdcardLogDir.mkdirs();
        // The app tag and the current user's name are passed as strings when this runs, so a later
        // change of user is not reflected in this config.
        LogConfig logConfig = new LogConfig("", AppConfig.getAppTag(), Me.getInstance().getName(), sdcardLogDir.getAbsolutePath());
        logConfig.setLevelMask(63);
        logConfig.setEnabled(true);
        Logger.init(Activities.getApplication(), logConfig);
    }

    private void initKanasAnalytics() {
        // The agent's methods read Me, the map module and ExperimentManager at call time, so they
        // return current values instead of values captured when the config is built.
        KanasConfig kanas = KanasConfig.builder(Activities.getApplication())
                .productName(AppConfig.getAppTag())
                .channel(AppConfig.getChannel())
                .platform(1)
                .logReportIntervalMs(shortIntervalMillis)
                .deviceId(AppConfig.getDid())
                .agent(new KanasAgent() {
                    @Override
                    public String userId() {
                        return Me.getInstance().getId();
                    }

                    @Override
                    public Location location() {
                        // When no location is known, an empty Location is returned, never null.
                        Location info = new Location();
                        // The map module is looked up on every call, and its getLocation may
                        // return null, which is handled below.
                        MapModuleBridge mapModuleBridge = ModuleLoader.getModule(MapModuleBridge.class);
                        MapLocation mapLocation = mapModuleBridge.getLocation();
                        if (mapLocation != null) {
                            info.mStreet = mapLocation.getAddress();
                            info.mLongitude = mapLocation.getLongitude();
                            info.mLatitude = mapLocation.getLatitude();
                            info.mCity = mapLocation.city;
                            info.mCounty = mapLocation.district;
                        }
                        return info;
                    }

                    @Override
                    public Map<String, String> abTestConfig() {
                        return ExperimentManager.getInstance().getConfigMap();
                    }
                })
                .debugMode(false)
                .build();
        // Logs go to the API host when one is set, as the app's other services do (over http,
        // as its ULOG router type is).
        if (!TextUtils.isEmpty(ConfigFlags.getApiHost())) {
            kanas = kanas.toBuilder().hosts(Collections.singletonList("http://" + ConfigFlags.getApiHost())).build();
        }
        // Started after the optional host override, so the client receives the final config.
        Kanas.get().startWithConfig(Activities.getApplication(), kanas);
    }

    /**
     * Builds the provider handed to LogManager.init. Each getter is evaluated when it is called,
     * so flags, user and experiment values are read fresh.
     */
    private AppInfoProvider buildLogConfig() {
        return new AppInfoProvider() {
            @Override
            public int getAppType() {
                // isUVideo selects app type 8; otherwise the type is 20.
                return AppConfig.isUVideo ? 8 : 20;
            }

            @Override
            public int getPlatform() {
                return 1;
            }

            @Override
            public Map<String, String> getExperimentConfig() {
                return ExperimentManager.getInstance().getConfigMap();
            }

            @Override
            public String getChannel() {
                return AppConfig.getChannel();
            }

            @Override
            public String getVersionName() {
                return "2.8.1.1000634";
            }

            @Override
            public int getVersionCode() {
                return 1000634;
            }

            @Override
            public String getDeviceId() {
                return AppConfig.getDid();
            }

            @Override
            public Long getUserId() {
                // With no user instance or an empty id the result is null. Otherwise the id string
                // is parsed as a decimal long, for example "12345" becomes 12345L.
                return (null == Me.getInstance() || TextUtils.isEmpty(Me.getInstance().getId()))
                        ? null
                        : Long.valueOf(Me.getInstance().getId());
            }

            @Override
            public int getCacheSizeMb() {
                // bytes to megabytes
                int size = (int) CachedLoginInfo.getCaculateCacheSize() >> 20;
                // Example: 5,242,880 bytes shifted right by 20 gives 5, and anything under
                // 1,048,576 bytes gives 0.
                return size;
            }

            @Override
            public String getPackageName() {
                return "com.kwai.global.video.social.kwaigo";
            }

            @Override
            public boolean isLogEnabled() {
                // Logging stays on unless the stored disable flag is set, and the debug flag turns
                // it back on. Disabled=true with debug=false gives false; disabled=true with
                // debug=true gives true.
                return !AppConfigStore.getDisableLog() || ConfigFlags.isDebugLogEnabled();
            }

            @Override
            public PageContext getLocation() {
                // Always returns a PageContext; with no known location every field keeps its
                // default. The mapping is address to name, city to label, title to category,
                // subtitle to action and district to extra.
                PageContext context = new PageContext();
                MapModuleBridge mapModuleBridge = ModuleLoader.getModule(MapModuleBridge.class);
                MapLocation mapLocation = mapModuleBridge.getLocation();
                if (mapLocation != null) {
                    context.name = mapLocation.getAddress();
                    context.latitude = mapLocation.getLatitude();
                    context.longitude = mapLocation.getLongitude();
                    context.label = mapLocation.city;
                    context.category = mapLocation.title;
                    context.action = mapLocation.subtitle;
                    context.extra = mapLocation.district;
                }
                return context;
            }

            @Override
            public String getDatabaseName() {
                return "kwai_log_db";
            }

            @Override
            public LogFilter getLogFilter() {
                return new DefaultLogFilter();
            }

            @Override
            public long getSessionInterval() {
                return sessionIntervalMillis;
            }

            @Override
            public long getUploadInterval() {
                // With the debug log flag on, uploads run every 10,000 ms; otherwise the interval
                // stored in AppConfigStore is used.
                return ConfigFlags.isDebugLogEnabled() ? shortIntervalMillis : AppConfigStore.getLogSendInterval();
            }

            @Override
            public Long getServerTime() {
                // Server time comes from the client returned by getKwikClient, the same client
                // that SntpInitModule asks to sync in background.
                return ServiceRegistry.getKwikClient().currentTimeMs();
            }

            @Override
            public int getProductId() {
                return 20;
            }
        };
    }
}
