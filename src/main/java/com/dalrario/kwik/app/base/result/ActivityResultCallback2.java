/*
 * Splits a raw result into onResultOk, which subclasses must implement, and onResultCanceled,
 * which does nothing unless overridden; the request code is dropped. onActivityCallback is final,
 * so subclasses cannot bypass the split.
 */
package com.dalrario.kwik.app.base.result;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityResultCallback2 implements ActivityResultCallback {
    public abstract void onResultOk(Intent intent);

    public void onResultCanceled(Intent data) {
    }

    @Override
    public final void onActivityCallback(int requestCode, int resultCode, Intent data) {
        // Every code other than RESULT_OK, including custom ones, goes to onResultCanceled.
        if (resultCode == Activity.RESULT_OK) {
            onResultOk(data);
        } else {
            onResultCanceled(data);
        }
    }
}
