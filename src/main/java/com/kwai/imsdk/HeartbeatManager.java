/*
 * Runs a periodic sync while the app is in the foreground and the user is logged in.
 * registerLifecycle counts started activities. The first start posts BoolHolder(true) on EventBus
 * and starts the timer, and the last stop posts BoolHolder(false) and cancels it. While this
 * manager is registered on EventBus, Marker events start the timer and Sentinel events stop it,
 * both handled on a background thread. Each tick calls KwaiIMManagerInternal.syncAllChannelData.
 * heartbeatDisposable is the only shared state: null or disposed means no heartbeat is running.
 */
package com.kwai.imsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.client.ClientRegistry;
import com.kwai.imsdk.internal.model.BoolHolder;
import com.kwai.imsdk.internal.model.Marker;
import com.kwai.imsdk.internal.model.Sentinel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartbeatManager {
    private static HeartbeatManager instance = new HeartbeatManager();

    /**
     * Handle of the running interval. startHeartbeat subscribes only when this is null or
     * disposed, so repeated starts never stack timers.
     */
    private Disposable heartbeatDisposable;

    public static HeartbeatManager getInstance() {
        return instance;
    }

    private HeartbeatManager() {
    }

    public void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // Counts activities that are started but not yet stopped. Going from 0 to 1 means
            // foreground and from 1 to 0 means background, so moving between two of the app's
            // activities triggers neither.
            private int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                if (activityCount == 1) {
                    HeartbeatManager.this.onForeground();
                    HeartbeatManager.this.startHeartbeat();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    HeartbeatManager.this.onBackground();
                    HeartbeatManager.this.stopHeartbeat();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Registering before posting means Marker and Sentinel events reach this manager from now on.
     * The isRegistered check keeps a repeated foreground call from registering twice.
     */
    public void onForeground() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new BoolHolder(true));
    }

    /**
     * Unregisters first, so Marker and Sentinel events posted while in the background no longer
     * start or stop the timer.
     */
    public void onBackground() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new BoolHolder(false));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Marker marker) {
        startHeartbeat();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(Sentinel sentinel) {
        stopHeartbeat();
    }

    private void stopHeartbeat() {
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
            heartbeatDisposable = null;
        }
    }

    /**
     * Returns without doing anything when a timer is already live, the user is not logged in, or
     * the client config is missing or has an interval of zero or less.
     */
    private void startHeartbeat() {
        if (heartbeatDisposable == null || heartbeatDisposable.isDisposed()) {
            if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
                return;
            }
            if (ClientRegistry.getClientConfig() == null
                    || ClientRegistry.getClientConfig().heartbeatIntervalSeconds <= 0) {
                return;
            }
            // The initial delay is 0, so the first sync runs at once and then repeats every
            // heartbeatIntervalSeconds; an interval of 30 gives syncs at 0s, 30s and 60s. Errors
            // from the stream go to an empty consumer and are dropped.
            heartbeatDisposable = Observable.interval(0, ClientRegistry.getClientConfig().heartbeatIntervalSeconds,
                    TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) {
                            sendHeartbeat(tick);
                        }

                        private void sendHeartbeat(Long heartbeat) {
                            KwaiIMManagerInternal.syncAllChannelData();
                        }
                    }, Functions.emptyConsumer());
        }
    }
}
