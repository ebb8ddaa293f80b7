/*
 * Sets up the Google login button and, on tap, asks for the GET_ACCOUNTS permission before
 * starting SSO login. The permission request is an Rx stream. A grant starts login on the host
 * activity with a DefaultLoginListener for the same GooglePlatform, while a denial and a stream
 * error both show the login-failed toast. The analytics login event is logged as soon as the
 * request is made, whatever the later result.
 */
package com.dalrario.kwik.login.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.log.analytics.AnalyticsEvents;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.login.helper.SsoLoginHelper;
import com.dalrario.kwik.login.listener.DefaultLoginListener;
import com.dalrario.kwik.login.context.ContextHolder;
import com.dalrario.kwik.login.sso.platform2.GooglePlatform;
import com.dalrario.kwik.login.sso.platform2.SsoPlatform;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;

public class GooglePresenter extends BasePresenter {
    private TextView googleButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.googleButton = (TextView) getView();
    }

    @Override
    protected void onModelBound(Object obj, ContextHolder contextHolder) {
        super.onModelBound(obj, contextHolder);
        // The background is built from two colour resources and two pixel sizes; no text is set
        // here, so the view keeps whatever text it already has.
        this.googleButton.setBackground(DesignDrawables.buttonState(R.color.color_000000_alpha_12, R.color.color_ffffff, ResourceUtils.getPixelSize(R.dimen.kwai_dimen_1dp), ResourceUtils.getPixelSize(R.dimen.radius_8)));
        this.googleButton.setOnClickListener(view -> onClick(view));
    }

    private void onClick(View view) {
        startGoogleLogin();
    }

    void startGoogleLogin() {
        GooglePlatform googlePlatform = new GooglePlatform();
        requestAccountPermission(getContext2().context, googlePlatform);
        AnalyticsEvents.logLogin();
    }

    // Google sign-in only starts once the accounts permission is granted
    @SuppressLint("CheckResult")
    private void requestAccountPermission(HostActivity hostActivity, SsoPlatform ssoPlatform) {
        // The subscription returned by subscribe is not kept, which is why CheckResult is
        // suppressed above.
        PermissionChecker.requestPermission(hostActivity, Manifest.permission.GET_ACCOUNTS).subscribe(permission -> onPermissionResult(hostActivity, ssoPlatform, permission), throwable -> onPermissionError(throwable));
    }

    /**
     * Static, so it uses only the activity and platform captured when the request was made, never
     * presenter fields.
     */
    private static void onPermissionResult(HostActivity hostActivity, SsoPlatform ssoPlatform, com.tbruyelle.rxpermissions2.Permission permission) {
        if (permission.granted) {
            SsoLoginHelper.startSsoLogin(hostActivity, ssoPlatform, new DefaultLoginListener(ssoPlatform));
        } else {
            ToastUtil.error(R.string.login_failed_prompt, new Object[0]);
        }
    }

    private static void onPermissionError(Throwable th) {
        th.printStackTrace();
        ToastUtil.error(R.string.login_failed_prompt, new Object[0]);
    }
}
