/*
 * Runs a Google sign-in and stores the resulting ID token. onCreate shows a cancellable progress
 * dialog and builds the sign-in intent on a background scheduler, then launches it from the main
 * thread under request code 18. When that returns without cancellation, a silent sign-in on the
 * same client yields the account, whose token is saved before finishing with OK. A status code of
 * 8 triggers up to two delayed restarts of the whole flow.
 */
package com.dalrario.kwik.login.thirdparty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.ProgressDialogFragment;
import com.dalrario.kwik.login.sso.googleauth.GoogleSignInHelper;
import com.dalrario.kwik.login.thirdparty.store.GoogleSSOStore;
import com.dalrario.retrofit.scheduler.SchedulerProvider;
import com.dalrario.util.ActivityTracker;
import com.dalrario.util.ThreadUtils3;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;

/**
 * Google sso.
 */
public class GoogleSSOActivity extends BaseSSOActivity {

    private ProgressDialogFragment loadingFragment;
    private GoogleSSOStore googleSSOStore;
    /**
     * Counts restarts after status code 8; it is never reset, so the limit is two per screen
     * instance.
     */
    private int retryCount;
    /**
     * Built off the main thread by buildSignInIntent and reused in onActivityResult, which creates
     * one itself if it is still null.
     */
    GoogleSignInClient signInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        googleSSOStore = new GoogleSSOStore();
        loadingFragment = new ProgressDialogFragment();
        // Cancelling the dialog cancels the whole sign-in.
        loadingFragment.setOnCancelListener((dialog) -> onLoadingCancelled(dialog));
        loadingFragment.setMessage(getString(R.string.processing_and_wait));
        loadingFragment.show(getSupportFragmentManager(), "google_login");
        startSignIn();
    }

    private void onLoadingCancelled(DialogInterface dialog) {
        onCancelled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingFragment.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            // Result of the sign-in intent.
            if (resultCode == Activity.RESULT_CANCELED) {
                onCancelled();
                return;
            }
            if (signInClient == null) {
                signInClient = GoogleSignInHelper.getSignInClient(this);
            }
            GoogleSignInClient client = signInClient;
            Task<GoogleSignInAccount> task = client.silentSignIn();
            task.addOnCompleteListener(GoogleSSOActivity.this::handleSignInResult);
        }
    }

    @SuppressLint("CheckResult")
    private void startSignIn() {
        // The subscription is bound to the DESTROY event, so an intent built after the screen is
        // destroyed is never launched; an error while building it fails the sign-in.
        Observable.fromCallable(GoogleSSOActivity.this::buildSignInIntent)
                .subscribeOn(SchedulerProvider.BACKGROUND)
                .observeOn(SchedulerProvider.MAIN)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(GoogleSSOActivity.this::launchSignInIntent, GoogleSSOActivity.this::onSignInError);
    }

    private Intent buildSignInIntent() {
        signInClient = GoogleSignInHelper.getSignInClient(this);
        return signInClient.getSignInIntent();
    }

    private void launchSignInIntent(Intent intent) {
        startActivityForResult(intent, 18);
    }

    private void onSignInError(Throwable throwable) {
        onFailed(throwable);
    }

    private void retrySignIn() {
        // A retry scheduled before the screen began finishing is dropped instead of starting a new
        // sign-in.
        if (isFinishing()) {
            return;
        }
        startSignIn();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> result) {
        try {
            GoogleSignInAccount account = result.getResult(ApiException.class);
            String token = account.getIdToken();
            String.format("token:%s", token);
            googleSSOStore.saveToken(token);
            finishWithResult(Activity.RESULT_OK, null);
        } catch (final ApiException e) {
            if (e.getStatusCode() == 8) {
                // Example: the first two code-8 failures raise the count to 1 and then 2, and each
                // restarts the flow after 500 ms; a third fails the sign-in, as does any other
                // code.
                if (retryCount < 2) {
                    retryCount++;
                    // retry sign in.
                    ThreadUtils3.postDelayed(GoogleSSOActivity.this::retrySignIn, 500);
                    return;
                }
            }
            //noinspection StringBuilderWithoutToString
            new StringBuilder().append("signInResult:failed code=").append(e.getStatusCode());
            onFailed(e);
        }
    }

    @Override
    public final String getUrl() {
        return "ks://googlesso";
    }
}
