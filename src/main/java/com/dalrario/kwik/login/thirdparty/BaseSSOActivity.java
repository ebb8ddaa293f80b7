package com.dalrario.kwik.login.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.login.thirdparty.exception.SSOCancelException;

/**
 * Host of one third-party sign-in. It ends with RESULT_OK once the platform's token is stored;
 * a cancel or a failure ends with RESULT_CANCELED and the stack trace in the "exception" extra,
 * which the login helpers read back.
 */
public abstract class BaseSSOActivity extends HostActivity {

    protected void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    protected void onCancelled() {
        onFailed(new SSOCancelException());
    }

    protected void onFailed(Throwable throwable) {
        finishWithResult(Activity.RESULT_CANCELED,
                new Intent().putExtra("exception", Log.getStackTraceString(throwable)));
    }
}
