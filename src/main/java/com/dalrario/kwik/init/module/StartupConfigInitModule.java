/*
 * Fetches two server configs, a cold-start AppConfigResponse and a hot-start ServerConfig, each
 * through a blocking request inside a callable run on RxSchedulers.ASYNC. The cold-start result is
 * saved to AppConfigStore and announced with ColdStartConfigUpdateEvent. The hot-start result
 * updates the like-animation config, the Me profile and the network router, then posts
 * HotStartConfigUpdateEvent with the floating-view config. A launch fetches the cold-start config
 * once per module instance and the hot-start config every time, while a login refetches both.
 */
package com.dalrario.kwik.init.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.FloatingViewConfig;
import com.dalrario.kwik.model.LikeAnimConfig;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.model.response.ServerConfig;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.SignatureVerifier;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.router.model.RouterConfig;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.client.ClientInfo;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public final class StartupConfigInitModule extends InitModule {

    /**
     * Empty marker posted after the cold-start config has been saved.
     */
    public static class ColdStartConfigUpdateEvent {
    }

    public static class HotStartConfigUpdateEvent {
        /**
         * False when posted after an app launch, true when posted after a login.
         */
        public final boolean isHotStart;
        public final FloatingViewConfig floatingViewConfig;

        public HotStartConfigUpdateEvent(FloatingViewConfig config, boolean isHotStart) {
            this.floatingViewConfig = config;
            this.isHotStart = isHotStart;
        }
    }

    /**
     * Guards the cold-start fetch so repeated launches on the same module instance request it only
     * once. Login ignores this flag.
     */
    private boolean startupFetched;

    @Override
    public void onAppLaunch() {
        super.onAppLaunch();
        if (!startupFetched) {
            startupFetched = true;
            fetchStartupConfig();
        }
        // The hot-start fetch is not guarded: it runs on every launch and passes false.
        fetchHotStartConfig(false);
    }

    @Override
    public void onUserLogin() {
        super.onUserLogin();
        // A login refetches both configs unconditionally, and the hot-start event reports true.
        fetchStartupConfig();
        fetchHotStartConfig(true);
    }

    @SuppressLint("CheckResult")
    private void fetchStartupConfig() {
        // fromCallable runs the blocking request on the ASYNC scheduler. applyColdStartConfig runs
        // only if the request returns, and the empty error consumer swallows any error from either
        // step, so a failed request leaves the stored config unchanged.
        Observable.fromCallable(StartupConfigInitModule::requestColdStartConfig)
                .doOnNext(StartupConfigInitModule::applyColdStartConfig)
                .subscribeOn(RxSchedulers.ASYNC)
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    private static AppConfigResponse requestColdStartConfig() {
        String startup = String.valueOf(CachedLoginInfo.getStartup());
        String authToken = ModuleLoader.getModule(LoginModuleBridge.class).getLoginToken();
        // blockingFirst waits on the calling thread, which here is the ASYNC scheduler thread, for
        // the first mapped response.
        return ServiceRegistry.getHttpsService()
                .coldStart(
                        AppConfig.getDid(), AppConfig.getEncodedDeviceModel(),
                        startup, AppConfig.getChannel(),
                        CachedLoginInfo.getOriginChannel(), authToken,
                        "1", SignatureVerifier.getSignatureHash(Activities.getApplication()),
                        String.valueOf(ScreenUtils.getScreenWidth()), String.valueOf(ScreenUtils.getScreenHeight()),
                        PermissionChecker.isPermissionGranted(Activities.getApplication(),
                                Manifest.permission.ACCESS_FINE_LOCATION),
                        "", "", ClientInfo.get())
                .map(new ResponseMapFunction<AppConfigResponse>())
                .blockingFirst();
    }

    private static void applyColdStartConfig(final AppConfigResponse response) {
        String bindPhoneTips = response.mBindPhoneTips;
        // Bind-phone tips are stored only when they are non-empty and the app is in foreground at
        // that moment; otherwise the previous tips remain.
        if (!TextUtils.isEmpty(bindPhoneTips) && Activities.isAppForeground()) {
            CachedLoginInfo.setBindPhoneTips(bindPhoneTips);
        }

        AppConfigStore.saveAppConfig(response);
        CachedLoginInfo.setCurrentServerTabVersionName("2.8.1.1000634");
        // Posted after saving, so receivers find the new config already in AppConfigStore.
        EventBus.getDefault().post(new StartupConfigInitModule.ColdStartConfigUpdateEvent());
    }

    @SuppressLint("CheckResult")
    private void fetchHotStartConfig(final boolean isHotStart) {
        Observable.fromCallable(StartupConfigInitModule::requestHotStartConfig)
                .doOnNext(response -> applyHotStartConfig(isHotStart, response))
                .subscribeOn(RxSchedulers.ASYNC)
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Sends the same device, channel, token, signature and screen parameters as the cold-start
     * request, without the location-permission flag and client info.
     */
    private static ServerConfig requestHotStartConfig() {
        String connected = String.valueOf(CachedLoginInfo.getStartup());
        String authToken = ModuleLoader.getModule(LoginModuleBridge.class).getLoginToken();

        return ServiceRegistry.getHttpsService()
                .hotStart(
                        AppConfig.getDid(),
                        AppConfig.getEncodedDeviceModel(),
                        connected,
                        AppConfig.getChannel(),
                        CachedLoginInfo.getOriginChannel(),
                        authToken,
                        "1",
                        SignatureVerifier.getSignatureHash(Activities.getApplication()),
                        String.valueOf(ScreenUtils.getScreenWidth()),
                        String.valueOf(ScreenUtils.getScreenHeight()), "",
                        "")
                .map(new ResponseMapFunction<ServerConfig>())
                .blockingFirst();
    }

    private static void applyHotStartConfig(boolean isHotStart, final ServerConfig response) {
        // A missing like-animation config is replaced by a default LikeAnimConfig, so a null is
        // never saved here.
        if (response.mLikeAnimConfig == null) {
            AppConfigStore.saveLikeAnimConfig(new LikeAnimConfig());
        } else {
            AppConfigStore.saveLikeAnimConfig(response.mLikeAnimConfig);
        }
        // A JSONException from the profile update is printed, and the router and event steps still
        // run.
        try {
            Me.getInstance().updateFromConfig(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RouterConfig routerConfig = new RouterConfig();
        routerConfig.mHosts = response.mHosts;
        routerConfig.mSslHosts = response.mSslHosts;
        routerConfig.mServerIdcOnly = response.mServerIdcOnly;
        routerConfig.mSpeedTestTypeAndOrder = response.mSpeedTestTypeAndOrder;
        // These are fixed values, not taken from the response: a 200 ms good-IDC threshold and a
        // 3000 ms speed-test timeout.
        routerConfig.mGoodIdcThresholdMs = 200;
        routerConfig.mTestSpeedTimeoutMs = 3000;
        ServiceRegistry.getRouter().setConfig(routerConfig);
        EventBus.getDefault().post(new StartupConfigInitModule.HotStartConfigUpdateEvent(response.mFloatingViewConfig, isHotStart));
    }
}
