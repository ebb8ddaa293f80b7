/*
 * Turns server error codes into UI actions and pulls the request URL out of failed-call
 * exceptions. For code 3, handleErrorCode shows an upgrade dialog. For codes 63 and 64 it opens an
 * account-appeal web page when encSafeCheckUrl is non-empty; otherwise it falls back to the
 * bind-phone screen (63) or the phone-verify screen (64). Each action needs a current activity
 * from Activities and quietly does nothing without one. getRequestUrl and getEncodedRequestUrl
 * check exception types the same way and return "" when they find no URL.
 */
package com.dalrario.kwik.retrofit.urls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.network.R;
import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.UrlUtils;

import retrofit2.HttpException;

public final class ErrorHelper {
    /**
     * Codes other than 3, 63 and 64 are ignored.
     */
    public static void handleErrorCode(int errorCode, final String errorMessage, String encSafeCheckUrl) {
        switch (errorCode) {
            case 3:
                HostActivity hostActivity = Activities.getCurrentActivity();
                if (hostActivity != null) {
                    // The dialog's upgrade button opens the app-store listing for this app's
                    // package.
                    DialogUtils.showFragment(hostActivity, new DesignAlertDialog.Builder().setMessage(errorMessage).setNegativeButton(R.string.check_upgrade, dialog -> ErrorHelper.openMarket(hostActivity, dialog)).build());
                    return;
                }
                return;
            case 63:
                if (!TextUtils.isEmpty(encSafeCheckUrl)) {
                    Activity act = Activities.getCurrentActivity();
                    if (act != null) {
                        // appendUserId adds the current user's id to the appeal URL before it is
                        // loaded.
                        act.startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(UrlParams.appendUserId(encSafeCheckUrl), "ks://account_appeal")));
                        return;
                    }
                    return;
                }
                // With no appeal URL, code 63 falls back to binding a phone and passes the server
                // message along.
                openBindPhone(errorMessage);
                return;
            case 64:
                // Code 64 mirrors 63, but its fallback is phone verification.
                if (TextUtils.isEmpty(encSafeCheckUrl)) {
                    openPhoneVerify(errorMessage);
                    return;
                }
                Activity act2 = Activities.getCurrentActivity();
                if (act2 != null) {
                    act2.startActivity(ModuleLoader.getModule(WebViewModuleBridge.class).buildIntent(new WebViewIntentParams(UrlParams.appendUserId(encSafeCheckUrl), "ks://account_appeal")));
                    return;
                }
                return;
            default:
                return;
        }
    }

    private static void openMarket(HostActivity activity, DesignAlertDialog dialog) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Activities.getAppContext().getPackageName())));
    }

    private static void openBindPhone(String toastMessage) {
        // Only logged-in users are sent to this screen; guests see nothing.
        if (Me.getInstance().isLoggedIn()) {
            HostActivity ha = Activities.getCurrentActivity();
            if (ha != null) {
                ha.startActivity(ModuleLoader.getModule(SettingsModuleBridge.class).buildBindPhoneIntent(ha, toastMessage));
            }
        }
    }

    private static void openPhoneVerify(String message) {
        if (Me.getInstance().isLoggedIn()) {
            HostActivity ha = Activities.getCurrentActivity();
            if (ha != null) {
                ha.startActivity(ModuleLoader.getModule(SettingsModuleBridge.class).buildPhoneVerifyIntent(ha, false, null, message));
            }
        }
    }

    public static String getRequestUrl(Throwable throwable) {
        // For an HttpException the URL comes from the raw response's request; any exception along
        // that chain gives "".
        if (throwable instanceof HttpException) {
            try {
                return ((HttpException) throwable).response().raw().request().url().toString();
            } catch (Exception e) {
                return "";
            }
        } else if (throwable instanceof KwaiException) {
            KwaiException kwaiException = (KwaiException) throwable;
            // When mResponse is null, control goes on to the RetrofitException check instead of
            // returning.
            if (kwaiException.mResponse != null) {
                return kwaiException.mResponse.getRawResponse().request().url().toString();
            }
        }
        if (throwable instanceof RetrofitException) {
            return ((RetrofitException) throwable).mRequest.url().toString();
        }
        // Any other throwable type gives "".
        return "";
    }

    public static String getEncodedRequestUrl(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                // Same type checks as getRequestUrl, but converts the URL to a java.net.URL string
                // and passes it through UrlUtils.getHostAddress2, whose result is returned.
                return UrlUtils.getHostAddress2(((HttpException) throwable).response().raw().request().url().url().toString());
            } catch (Exception e) {
                return "";
            }
        } else if (throwable instanceof KwaiException) {
            KwaiException kwaiException = (KwaiException) throwable;
            if (kwaiException.mResponse != null) {
                return UrlUtils.getHostAddress2(kwaiException.mResponse.getRawResponse().request().url().url().toString());
            }
        }
        if (throwable instanceof RetrofitException) {
            return UrlUtils.getHostAddress2(((RetrofitException) throwable).mRequest.url().url().toString());
        }
        return "";
    }

    /**
     * True for 63 and 64, the two codes that handleErrorCode can route to the appeal page.
     */
    public static boolean isAccountAppealCode(int code) {
        switch (code) {
            case 63:
            case 64:
                return true;
            default:
                return false;
        }
    }
}
