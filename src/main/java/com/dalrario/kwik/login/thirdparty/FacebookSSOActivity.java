/*
 * Runs a Facebook login and stores the resulting access token. A launcher starts the screen with a
 * flag saying whether friends access is required. onCreate registers a callback with the login
 * manager and schedules the actual login half a second later on a timer. Login results come back
 * through onActivityResult into the callback manager. Its success handler may re-prompt once for
 * the friends permission before saving the token, expiry and user id and finishing with OK.
 */
package com.dalrario.kwik.login.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;
import com.dalrario.kwik.login.thirdparty.store.SSOTokenStore;
import com.dalrario.util.ActivityTracker;

import java.util.Arrays;
import java.util.Set;
import java.util.Timer;

/**
 * FaceBook sso.
 */
public class FacebookSSOActivity extends BaseSSOActivity {

    private CallbackManager callbackManager;
    private SSOTokenStore ssoTokenStore;
    /**
     * Set from the granted permissions on each successful login and saved along with the token.
     */
    boolean friendsPermissionGranted;
    /**
     * Ensures the friends permission is re-requested at most once per screen.
     */
    private boolean friendsPermissionRequested;
    private ProfileTracker profileTracker;

    /**
     * Host activities receive the result through the given listener under request code 514. Any
     * other context gets a plain start and the listener is not used, and a non-activity context
     * needs the new-task flag to start an activity.
     */
    public static void launch(Context context, ActivityResultCallback listener, final boolean requireFriendsPermission) {
        Intent intent = new Intent(context, FacebookSSOActivity.class);
        intent.putExtra("require_friends_permission", requireFriendsPermission);
        if (context instanceof HostActivity) {
            ((HostActivity) context).startActivityForCallback(intent, 514, listener);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        ssoTokenStore = new SSOTokenStore();
        callbackManager = new CallbackManagerImpl();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public final void onSuccess(final LoginResult result) {
                AccessToken token = result.getAccessToken();
                Intent intent = getIntent();
                boolean requireFriendsPermission = intent.getBooleanExtra("require_friends_permission", false);
                final Set<String> grantedPermissions = token.getPermissions();
                for (final String perm : grantedPermissions) {
                    if (perm.equals("user_friends")) {
                        friendsPermissionGranted = true;
                    }
                }
                // Example: with the flag set and no user_friends in the first grant, a second
                // login asks for it; whatever the second grant holds, the requested flag makes
                // that result finish with the token.
                if (!friendsPermissionGranted && requireFriendsPermission && !friendsPermissionRequested) {
                    friendsPermissionRequested = true;
                    LoginManager.getInstance().logInWithReadPermissions(FacebookSSOActivity.this,
                            Arrays.asList("user_friends"));
                } else {
                    finishWithToken(token.getToken(), token.getExpires().getTime(), token.getUserId());
                }
            }

            @Override
            public final void onCancel() {
                FacebookSSOActivity.this.onCancelled();
            }

            @Override
            public final void onError(final FacebookException error) {
                FacebookSSOActivity.this.onFailed(error);
            }
        });
        profileTracker = new ProfileTracker() {
        };
        Timer timer = new Timer();
        timer.schedule(new FacebookSSOActivity$3(this), 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProfileTracker tracker = this.profileTracker;
        if (tracker.isTracking()) {
            tracker.stopTracking();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the login outcome to the callback registered in
        // onCreate; without it none of that callback's methods run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    final void finishWithToken(final String token, final long expires, final String thirdPartyId) {
        String.format("token:%s, expires:%d, id=%s", token, expires, thirdPartyId);
        // Token, expiry in milliseconds since the epoch and user id are saved before the result is
        // set, together with whether friends access was granted.
        ssoTokenStore.saveToken(token, expires, thirdPartyId);
        ssoTokenStore.setFriendsPermissionGranted(friendsPermissionGranted);
        finishWithResult(Activity.RESULT_OK, null);
    }

    @Override
    public final String getUrl() {
        return "ks://fbsso";
    }
}
