package com.dalrario.kwik.init.module;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.badge.BadgeInfo;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.StartupResponse;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.retrofit.function.ResponseMapFunction;

public class UserDependentConfigInitModule extends InitModule {
    @Override
    public void onUserLogin() {
        fetchStartupConfig();
    }

    @SuppressLint("CheckResult")
    public static void fetchStartupConfig() {
        // The referrer is removed before the request is made, so it is sent at most once even if
        // the request fails.
        String installReferrer = CachedLoginInfo.getInstallReferrer();
        CachedLoginInfo.removeInstallReferrer();

        // forceLogin is sent as true only for a logged-in user. An empty referrer is sent as null.
        boolean forceLogin = CachedLoginInfo.isInjectKwaiForceLogin();
        if (!Me.getInstance().isLoggedIn()) {
            forceLogin = false;
        }

        ServiceRegistry
                .getApiService()
                .startup(TextUtils.isEmpty(installReferrer) ? null : installReferrer, forceLogin)
                .map(new ResponseMapFunction<>())
                .subscribe(response -> handleStartupResponse(response), Throwable::printStackTrace);
    }

    private static void handleStartupResponse(StartupResponse response) {
        // The inject flag is cleared only while logged in. The badge is shown or removed to match
        // the response flag on every reply.
        if (Me.getInstance().isLoggedIn()) {
            CachedLoginInfo.setInjectKwaiForceLogin(false);
        }
        if (response.mAccountProtectShowBadge) {
            BadgeManager.getInstance().updateBadge(new BadgeInfo(8));
        } else {
            BadgeManager.getInstance().removeBadge(8);
        }
        ServiceRegistry.getHttpDns().updateConfig(response.mResolveConfig);
        AppConfigStore.saveStartupResponse(response);
    }

    @Override
    public void onAppResume() {
        // Unlike login, a resume fetches only after a short delay.
        runAfterShortDelay(() -> fetchStartupConfigDeferred());
    }

    private static void fetchStartupConfigDeferred() {
        fetchStartupConfig();
    }
}
