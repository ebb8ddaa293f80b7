/*
 * Single callback for a request code, result code and result Intent.
 */
package com.dalrario.kwik.app.base.result;

import android.content.Intent;

public interface ActivityResultCallback {
    void onActivityCallback(int requestCode, int resultCode, Intent data);
}
