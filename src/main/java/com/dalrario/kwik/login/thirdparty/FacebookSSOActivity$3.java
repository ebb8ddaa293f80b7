/*
 * Timer task for the Facebook sign-in screen: it moves to the UI thread, logs out any earlier
 * Facebook session and starts a fresh read-permission login.
 */
package com.dalrario.kwik.login.thirdparty;

import com.facebook.login.LoginManager;

import java.util.TimerTask;

final class FacebookSSOActivity$3 extends TimerTask {
    final FacebookSSOActivity owner;

    FacebookSSOActivity$3(FacebookSSOActivity fbssoActivity) {
        super();
        owner = fbssoActivity;
    }

    @Override
    public final void run() {
        // Timer tasks run on the timer's own thread, so the login calls are moved to the UI
        // thread.
        owner.runOnUiThread(() -> startFacebookLogin());
    }

    private void startFacebookLogin() {
        try {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(owner, null);
        } catch (Exception e) {
            // A failure while starting the login goes to the owner's failure handler.
            owner.onFailed(e);
        }
    }
}
