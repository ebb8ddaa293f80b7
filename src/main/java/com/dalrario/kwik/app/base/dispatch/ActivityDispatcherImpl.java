/*
 * Holds the listener registries for one HostActivity and relays each activity event to them.
 * Lifecycle events go to every adapter in registration order, starting with the StatusBarLifecycle
 * and ActivityLogLifecycle added by the constructor. Back and key events stop at the first
 * listener that returns true. Activity results go to all result listeners, while request-code
 * callbacks fire once and are then removed. Copy-on-write lists let a listener add or remove
 * registrations during a dispatch without disturbing the loop in progress.
 */
package com.dalrario.kwik.app.base.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalrario.kwik.app.activity.BackPressListener;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.KeyEventListener;
import com.dalrario.kwik.app.base.lifecycle.ActivityLogLifecycle;
import com.dalrario.kwik.app.base.lifecycle.StatusBarLifecycle;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.app.base.result.ActivityResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityDispatcherImpl implements ActivityDispatcher {
    /**
     * Iteration walks a snapshot, so a listener removed mid-dispatch still receives the current
     * event, and one added mid-dispatch first sees the next event.
     */
    private final List<ActivityResultCallback> activityResultListeners = new CopyOnWriteArrayList();
    private final HostActivity activity;
    private final List<BackPressListener> backPressedListeners = new CopyOnWriteArrayList();
    private final List<KeyEventListener> keyListeners = new CopyOnWriteArrayList();
    private final List<ActivityLifecycleAdapter> lifecycleCallbacks = new CopyOnWriteArrayList();
    /**
     * One callback per request code. ConcurrentHashMap rejects null values, hence the null check
     * in addRequestCallback.
     */
    private final Map<Integer, ActivityResultCallback> requestCallbacks = new ConcurrentHashMap();

    public ActivityDispatcherImpl(HostActivity activity) {
        this.activity = activity;
        // Registered first, so StatusBarLifecycle handles every lifecycle event before
        // ActivityLogLifecycle does; clearListeners removes both of these as well.
        addLifecycleCallback(new StatusBarLifecycle());
        addLifecycleCallback(new ActivityLogLifecycle());
    }

    @Override
    public void dispatchPreCreate() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityPreCreated(this.activity);
        }
    }

    @Override
    public void dispatchActivityCreated(Bundle savedInstanceState) {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityCreated(this.activity, savedInstanceState);
        }
    }

    @Override
    public void dispatchStart() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityStarted(this.activity);
        }
    }

    @Override
    public void dispatchResume() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityResumed(this.activity);
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityWindowFocusChanged(this.activity, hasFocus);
        }
    }

    @Override
    public void dispatchPause() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityPaused(this.activity);
        }
    }

    @Override
    public void dispatchStop() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityStopped(this.activity);
        }
    }

    @Override
    public void dispatchDestroy() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityDestroyed(this.activity);
        }
    }

    @Override
    public void dispatchPostDestroy() {
        for (ActivityLifecycleAdapter callback : this.lifecycleCallbacks) {
            callback.onActivityPostDestroyed(this.activity);
        }
    }

    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultCallback listener : this.activityResultListeners) {
            listener.onActivityCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchRequestResult(int requestCode, int resultCode, Intent data) {
        // An unregistered code returns false and leaves the map untouched; a registered code is
        // consumed and returns true.
        if (!this.requestCallbacks.containsKey(Integer.valueOf(requestCode))) {
            return false;
        }
        ActivityResultCallback callback = this.requestCallbacks.get(Integer.valueOf(requestCode));
        // The get can still see null if the entry was removed concurrently after the containsKey
        // check; the entry is removed afterward in either case.
        if (callback != null) {
            callback.onActivityCallback(requestCode, resultCode, data);
        }
        // Removal makes each callback one-shot: a second result with the same code returns false
        // unless a callback is registered again.
        this.requestCallbacks.remove(Integer.valueOf(requestCode));
        return true;
    }

    @Override
    public boolean dispatchBackPressed() {
        // Order matters: the first listener that returns true consumes the press, and later
        // listeners are not asked.
        for (BackPressListener listener : this.backPressedListeners) {
            if (listener.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addRequestCallback(int requestCode, ActivityResultCallback callback) {
        if (callback != null) {
            // Registering the same code again replaces the earlier callback.
            this.requestCallbacks.put(Integer.valueOf(requestCode), callback);
        }
    }

    @Override
    public void addLifecycleCallback(ActivityLifecycleAdapter callback) {
        // contains uses equals, so adding the same adapter again is ignored instead of dispatching
        // to it twice.
        if (callback != null && !this.lifecycleCallbacks.contains(callback)) {
            this.lifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void removeLifecycleCallback(ActivityLifecycleAdapter callback) {
        this.lifecycleCallbacks.remove(callback);
    }

    @Override
    public void addBackPressedListenerFirst(BackPressListener backPressListener) {
        if (backPressListener != null && !this.backPressedListeners.contains(backPressListener)) {
            // Index 0 puts this listener ahead of all existing ones, so it gets the first chance
            // at the back press.
            this.backPressedListeners.add(0, backPressListener);
        }
    }

    @Override
    public void addBackPressedListener(BackPressListener backPressListener) {
        if (backPressListener != null && !this.backPressedListeners.contains(backPressListener)) {
            List<BackPressListener> list = this.backPressedListeners;
            // Adding at size appends, so this listener is asked after all earlier ones.
            list.add(list.size(), backPressListener);
        }
    }

    @Override
    public void removeBackPressedListener(BackPressListener backPressListener) {
        this.backPressedListeners.remove(backPressListener);
    }

    @Override
    public void addActivityResultListener(ActivityResultCallback callback) {
        if (callback != null && !this.activityResultListeners.contains(callback)) {
            this.activityResultListeners.add(callback);
        }
    }

    @Override
    public void removeActivityResultListener(ActivityResultCallback callback) {
        this.activityResultListeners.remove(callback);
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        for (KeyEventListener listener : this.keyListeners) {
            if (listener.onKeyPressed(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addKeyListener(KeyEventListener listener) {
        if (listener != null && !this.keyListeners.contains(listener)) {
            // Key listeners are also inserted at the front, so the most recently added listener
            // sees the key event first.
            this.keyListeners.add(0, listener);
        }
    }

    @Override
    public void removeKeyListener(KeyEventListener listener) {
        this.keyListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        // This also removes the two adapters the constructor added. Nothing here adds them back,
        // so later lifecycle events reach no adapter until new ones are registered.
        this.activityResultListeners.clear();
        this.lifecycleCallbacks.clear();
        this.backPressedListeners.clear();
        this.requestCallbacks.clear();
        this.keyListeners.clear();
    }
}
