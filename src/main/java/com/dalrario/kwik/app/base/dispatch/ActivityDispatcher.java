/*
 * Contract for fanning activity events out to registered listeners. The lifecycle dispatch methods
 * mirror the activity callbacks, dispatchBackPressed and dispatchKeyEvent report whether a
 * listener consumed the event, and result delivery is split between broadcast listeners and
 * per-request-code callbacks. Each add method has a matching remove except addRequestCallback, and
 * clearListeners drops every registration at once.
 */
package com.dalrario.kwik.app.base.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.activity.KeyEventListener;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;

public interface ActivityDispatcher {
    void addActivityResultListener(ActivityResultCallback activityResultCallback);

    void addBackPressedListener(BackPressListener backPressListener);

    void addBackPressedListenerFirst(BackPressListener backPressListener);

    void addKeyListener(KeyEventListener keyEventListener);

    void addLifecycleCallback(ActivityLifecycleAdapter lifecycleAdapter);

    void addRequestCallback(int requestCode, ActivityResultCallback activityResultCallback);

    void clearListeners();

    void dispatchActivityCreated(Bundle bundle);

    void dispatchActivityResult(int requestCode, int resultCode, Intent intent);

    boolean dispatchBackPressed();

    void dispatchDestroy();

    boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent);

    void dispatchPause();

    void dispatchPostDestroy();

    void dispatchPreCreate();

    void dispatchResume();

    /**
     * The boolean tells the caller whether a callback claimed this request code.
     */
    boolean dispatchRequestResult(int requestCode, int resultCode, Intent intent);

    void dispatchStart();

    void dispatchStop();

    void dispatchWindowFocusChanged(boolean hasFocus);

    void removeActivityResultListener(ActivityResultCallback activityResultCallback);

    void removeBackPressedListener(BackPressListener backPressListener);

    void removeKeyListener(KeyEventListener keyEventListener);

    void removeLifecycleCallback(ActivityLifecycleAdapter lifecycleAdapter);
}
