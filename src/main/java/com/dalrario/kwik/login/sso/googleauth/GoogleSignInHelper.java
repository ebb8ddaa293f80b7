/*
 * Builds a Google Sign-In client and checks whether Google Play services can be used. The client
 * asks for an ID token for the web client ID held in string resources, plus the user's email. The
 * availability check uses the application context. When the problem is one the user can resolve,
 * it also shows the Play services error dialog over the current activity.
 */
package com.dalrario.kwik.login.sso.googleauth;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.login.R;
import com.dalrario.kwik.util.ResourceUtils;

public final class GoogleSignInHelper {
    public GoogleSignInHelper() {
    }

    public static GoogleSignInClient getSignInClient(Activity activity) {
        return GoogleSignIn.getClient(activity, (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(ResourceUtils.getString(R.string.default_web_client_id)).requestEmail().build());
    }

    public static boolean isPlayServicesAvailable() {
        boolean available = false;

        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int status = apiAvailability.isGooglePlayServicesAvailable(Activities.getAppContext());
            // Status 0 is the success code. Any other status returns false, even when the error
            // dialog has been shown.
            if (status != 0) {
                if (apiAvailability.isUserResolvableError(status)) {
                    Activity activity = Activities.getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        // 293 is the request code the dialog's resolution flow reports back with.
                        // The activity check keeps the dialog off a missing or finishing activity.
                        apiAvailability.getErrorDialog(activity, status, 293).show();
                    }
                }
            } else {
                available = true;
            }
        } catch (Exception e) {
            // Any failure while checking counts as unavailable.
        }

        return available;
    }
}
