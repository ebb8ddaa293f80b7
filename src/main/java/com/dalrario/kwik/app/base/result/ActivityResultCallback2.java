package com.dalrario.kwik.app.base.result;

import android.content.Intent;

public abstract class ActivityResultCallback2 implements ActivityResultCallback {
    public abstract void onResultOk(Intent intent);

    /**
     * Empty by default; subclasses that ignore cancellation do not need to override it.
     */
    public void onResultCanceled(Intent data) {
    }

    @Override
    public final void onActivityCallback(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; every other code, including custom ones, goes to
        // onResultCanceled.
        if (resultCode == -1) {
            onResultOk(data);
        } else {
            onResultCanceled(data);
        }
    }
}
