/*
 * Keeps one binding from this process to the local service component named in the intents and
 * hands out its remote interface. getRemoteService is the entry point: while no live binder is
 * held it calls connectService, which starts and binds the service, then blocks on
 * serviceConnectLock until onServiceConnected stores the binder and wakes it. onServiceConnected
 * also registers a death recipient, records the service pid and tells the connected listener.
 * stopService clears the cached interface and the connecting flag, so the next getRemoteService
 * call connects again.
 */
package com.kwai.chat.kwailink.client.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.IService;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.client.KwaiLinkServiceConnectedListener;
import com.kwai.chat.kwailink.client.KwaiLinkServiceDiedListener;
import com.kwai.chat.kwailink.debug.LinkMyLogLevelControl;

public class KwaiLinkServiceConnector implements ServiceConnection {

    /**
     * Log tag shared by every message this class writes.
     */
    private static final String TAG = "KLClient";

    /**
     * Limits getRemoteService to five connect attempts (counts 0 to 4); the sixth check of the
     * counter ends the loop.
     */
    private static final int SERVICE_CONNECT_RETRY_THRESHOLD = 5;

    /**
     * Holds the application context so binding does not keep an Activity alive.
     */
    private Context context;
    private KwaiLinkServiceConnectedListener serviceConnectedListener;
    private KwaiLinkServiceDiedListener serviceDiedListener;

    /**
     * Null until a binder arrives and set back to null by stopService; isBinded and
     * isServiceAvailable read it.
     */
    private volatile IService remoteService;
    /**
     * Stays Integer.MIN_VALUE until a connection reports its pid through getPid.
     */
    private volatile int servicePid = Integer.MIN_VALUE;
    /**
     * True only while a bind has been requested and its onServiceConnected callback has not yet
     * run; it keeps concurrent callers from binding twice.
     */
    private volatile boolean serviceConnecting = false;
    /**
     * Callers of getRemoteService wait on this monitor rather than on this, so onServiceConnected
     * can take the instance lock while they wait.
     */
    private volatile Object serviceConnectLock = new Object();

    public KwaiLinkServiceConnector(Context context,
                                    KwaiLinkServiceConnectedListener serviceConnectedListener,
                                    KwaiLinkServiceDiedListener serviceDiedListener) {
        if (context == null) {
            throw new IllegalArgumentException("Ary you kidding me? KwaiLinkServiceConnector() context is null");
        }
        //使用ApplicationContext，防止内存溢出
        this.context = context.getApplicationContext();
        this.serviceConnectedListener = serviceConnectedListener;
        this.serviceDiedListener = serviceDiedListener;
    }

    /**
     * Needs a non-null interface whose binder is non-null and still alive; a dead binder counts as
     * unavailable even while remoteService is set.
     */
    private boolean isServiceAvailable() {
        synchronized (this) {
            return (isBinded() && remoteService.asBinder() != null && remoteService.asBinder().isBinderAlive());
        }
    }

    private boolean isBinded() {
        return this.remoteService != null;
    }

    /**
     * Any exception from building the intent or binding is swallowed and reported as false, so
     * connectService treats it like a refused bind.
     */
    private boolean bindService() {
        try {
            final Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
            intent.setPackage(context.getPackageName());
            return context.bindService(intent, this, KwaiLinkGlobal.getBindServiceFlag());
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Starts the service before it is bound; per Android rules a started service keeps running
     * after unbind until stopService is called.
     */
    private void startService() {
        try {
            final Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true when a bind is under way or was just requested, so the caller should wait for
     * the callback; returns false after two refused binds, so the caller sleeps instead.
     */
    private boolean connectService() {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "connectService() start tid=" + Thread.currentThread().getId());
        }

        synchronized (this) {
            // Another thread already requested a bind, so this caller only needs to wait for the
            // same callback.
            if (serviceConnecting) {
                return true;
            }

            startService();
            // 第一次绑定
            boolean rst = bindService();

            if (!rst) {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "bindService() first time failed!!");
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignore) {
                }

                // 间隔100毫秒尝试第二次绑定
                rst = bindService();
                if (!rst) {

                    // notify and finish
                    if (LinkMyLogLevelControl.enableWarnLog()) {
                        MyLog.w(TAG, "bindService() second time failed too!!");
                    }

                    // 延迟200毫秒通知连接回调接口
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LinkMyLogLevelControl.enableDebugLog()) {
                                MyLog.d(TAG, "bindService() twice failed , then inform the client by called onServiceConnected()");
                            }
                            onServiceConnected(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"), null);
                        }
                    }, 200);
                    return false;
                }
            }

            if (LinkMyLogLevelControl.enableDebugLog()) {
                MyLog.d(TAG, "bindService() success!!");
            }

            // 绑定成功，将serviceConnecting置为true
            if (rst) {
                // Set only on success, so the posted fake callback above finds the flag false and
                // logs the unexpected-call warning.
                serviceConnecting = true;
            }
            return rst;
        }
    }

    /**
     * Resets the connection state under the instance lock; failures from stopService are ignored
     * so remoteService is always cleared.
     */
    private void stopService() {
        synchronized (this) {
            try {
                serviceConnecting = false;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
                context.stopService(intent);
            } catch (Exception ex) {
            }
            remoteService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "onServiceConnected tid=" + Thread.currentThread().getId());
        }

        synchronized (this) {
            try {
                // Any callback ends the pending bind, whether it came from the system or from the
                // fake callback posted by connectService.
                if (serviceConnecting) {
                    serviceConnecting = false;
                } else {
                    if (LinkMyLogLevelControl.enableWarnLog()) {
                        MyLog.w(TAG, "Ghost's Call? Nobody binds service but Callback here. WTF!!!");
                    }
                }

                // A live binder is already held; returning here also skips the notifyAll below, so
                // waiters then rely on their 10 s timeout.
                if (isServiceAvailable()) {
                    // nothing to do
                    return;
                }

                remoteService = IService.Stub.asInterface(service);
                if (isServiceAvailable()) {
                    KwaiLinkServiceDeathRecipient deathRecipient = new KwaiLinkServiceDeathRecipient(serviceDiedListener);
                    // linkToDeath throws RemoteException if the binder has already died; the catch
                    // below then stops the service.
                    remoteService.asBinder().linkToDeath(deathRecipient, 0);
                    if (LinkMyLogLevelControl.enableDebugLog()) {
                        MyLog.d(TAG, "linkToDeath deathRecipient=" + deathRecipient);
                    }
                    // getPid is a remote call; its pid is what killService later passes to
                    // killProcess.
                    servicePid = remoteService.getPid();
                    if (serviceConnectedListener != null) {
                        serviceConnectedListener.onKwaiLinkServiceConnected();
                    }
                    if (LinkMyLogLevelControl.enableWarnLog()) {
                        MyLog.w(TAG, "onServiceConnected got a available binder servicePid=" + servicePid);
                    }
                } else {
                    stopService();
                }

            } catch (Exception e) {
                stopService();
            }

            // Wakes every thread in getRemoteService on success, on an unusable binder and on an
            // exception alike; each one then checks isServiceAvailable again.
            synchronized (serviceConnectLock) {
                serviceConnectLock.notifyAll();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "onServiceDisconnected");
        }
    }

    public void killService() {
        if (LinkMyLogLevelControl.enableWarnLog()) {
            MyLog.w(TAG, "Service[" + servicePid + "] will be Terminated");
        }
        // Before any connection servicePid is still Integer.MIN_VALUE and is passed to killProcess
        // unchanged.
        android.os.Process.killProcess(servicePid);
    }

    public int getServicePid() {
        return servicePid;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Blocks the calling thread: each attempt waits up to 10 s for the callback, sleeps 1 s after
     * a refused bind, or sleeps 5 s after an exception. With five attempts a call can block for
     * about 50 s.
     */
    public IService getRemoteService() {
        if (!isServiceAvailable()) {
            int count = 0;

            while (!isServiceAvailable()) {
                if (count++ >= SERVICE_CONNECT_RETRY_THRESHOLD) {
                    break;
                }

                try {
                    if (connectService()) {
                        // wait until onServiceConnected() notifies, at most 10 seconds
                        synchronized (serviceConnectLock) {
                            try {
                                serviceConnectLock.wait(10 * 1000);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        SystemClock.sleep(1000);
                    }

                } catch (Exception e) {
                    if (LinkMyLogLevelControl.enableErrorLog()) {
                        MyLog.e(TAG, "connectService() exception  :" + e.getMessage());
                    }
                    SystemClock.sleep(5000);
                }
            }

            // After all attempts fail, stopService clears remoteService, so the method returns
            // null.
            if (!isServiceAvailable()) {
                if (LinkMyLogLevelControl.enableWarnLog()) {
                    MyLog.w(TAG, "service connect failed , connect count=" + count);
                }
                // 连接失败，尝试stopService() 释放
                stopService();
            }
        }
        return this.remoteService;
    }

}
