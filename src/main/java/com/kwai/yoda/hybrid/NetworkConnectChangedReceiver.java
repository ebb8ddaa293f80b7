/*
 * Restores missing force-load hybrid packages when Wi-Fi connectivity returns. onReceive accepts
 * Wi-Fi network state broadcasts only while the app is in the foreground and connected, and only
 * when more than 5000 ms of elapsed time have passed since the last check started. It then queues
 * checkTask on a single worker thread. The task downloads each package with load type 2 whose
 * directory under the files directory is absent.
 */
package com.kwai.yoda.hybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.kwai.middleware.azeroth.AzerothAnalyticsClient;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.model.HybridPackageInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private long lastCheckTime;

    /**
     * Single thread with an unbounded queue, so checks run one at a time in order.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Stamped when the task starts; onReceive's 5000 ms gate measures from here.
            lastCheckTime = SystemClock.elapsedRealtime();
            Map<String, HybridPackageInfo> hybridConfigMap = HybridManager.getInstance().getHybridConfigMap2();
            if (hybridConfigMap != null && hybridConfigMap.values().size() != 0) {
                for (HybridPackageInfo info : hybridConfigMap.values()) {
                    if (info != null && info.mLoadType == 2 && info.mHyId != null) {
                        File baseDir = AzerothAnalyticsClient.get().getContext().getFilesDir();
                        File dirFile = new File(baseDir, info.mHyId);
                        // Only a missing directory triggers a download; a present one is left
                        // alone whatever its contents.
                        if (isInsideDir(baseDir, dirFile) && !dirFile.exists()) {
                            // No caller callback is passed, but downloadHybrid still records the
                            // outcome in HybridRecordStore.
                            HybridManager.getInstance().downloadHybrid(info.mHyId, info.mPackageUrl, true, info.mChecksum, dirFile.getAbsolutePath(), null);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                && Yoda.get().isForeground()
                && isNetworkConnected(intent)
                && (SystemClock.elapsedRealtime() - lastCheckTime > 5000)) {
            executor.execute(checkTask);
        }
    }

    /**
     * Canonical paths stop ids like '../x' from escaping baseDir; baseDir itself fails because of
     * the trailing separator.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A missing extra gives null and the resulting exception is caught, so it counts as not
     * connected.
     */
    private boolean isNetworkConnected(Intent intent) {
        try {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            return networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
