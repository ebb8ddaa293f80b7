/*
 * Reports each login outcome for one SSO platform to AccountLogger. On success it also records
 * that platform's name as the latest login platform in CachedLoginInfo.
 */
package com.dalrario.kwik.login.listener;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.login.log.AccountLogger;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;

public class DefaultLoginListener implements LoginListener {

    /**
     * The platform passed to every log call; its name is what onSuccess caches.
     */
    private final SsoPlatform ssoHost;

    public DefaultLoginListener(SsoPlatform ssoHost2) {
        this.ssoHost = ssoHost2;
    }

    @Override
    public void onSuccess() {
        AccountLogger.logLoginSuccess(this.ssoHost, 0);
        CachedLoginInfo.setLatestLoginPlatform(this.ssoHost.getName());
    }

    @Override
    public void onCancel() {
        AccountLogger.logLoginStart(this.ssoHost);
    }

    @Override
    public void onFailure(String err) {
        AccountLogger.logLoginStep(this.ssoHost, err, 0);
    }

    @Override
    public void onFailure(Throwable t) {
        // The trace is printed before the logging call, so it is already out even if logging
        // throws.
        t.printStackTrace();
        AccountLogger.logLoginError(this.ssoHost, t, 0);
    }
}
