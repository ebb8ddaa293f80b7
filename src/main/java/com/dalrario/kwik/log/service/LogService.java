package com.dalrario.kwik.log.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.log.AppInfoProvider;
import com.dalrario.kwik.log.LogFilter;
import com.dalrario.kwik.log.LogManager;
import com.dalrario.kwik.log.database.DatabaseLogStorage;
import com.dalrario.kwik.log.database.LogStorage;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.retrofit.urls.UrlConstants;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.kuaishou.protobuf.client.log.model.ClientLogProto.LogEntry;
import com.kuaishou.protocol.log.packet.model.ClientCommon.KeyValue;
import com.kuaishou.protocol.log.packet.model.LogPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives the logs that LogManager builds, by binder or by intent, keeps them in a LogStorage and
 * uploads them in batches to the log server: every upload interval, and at once when the app's last
 * page stops. Storage and upload run on the service's own thread; a log leaves storage only when
 * the server took it.
 */
public class LogService extends Service {
    static final int BATCH_SIZE = 200;

    private Handler handler;
    private volatile LogStorage storage;
    private final Set<String> createdPages = new HashSet<>();
    private final Set<String> startedPages = new HashSet<>();
    private boolean uploading;

    private final Runnable periodicUpload = new Runnable() {
        @Override
        public void run() {
            upload();
            handler.postDelayed(this, uploadInterval());
        }
    };

    private final ILogService.Stub binder = new ILogService.Stub() {
        @Override
        public void addLog(boolean isSdk, byte[] log) {
            LogService.this.addLog(isSdk, log);
        }

        @Override
        public void onBeforePageCreate() {
            LogService.this.onBeforePageCreate();
        }

        @Override
        public void onPageCreate(String page) {
            LogService.this.onPageCreate(page);
        }

        @Override
        public void onPageStart(String page) {
            LogService.this.onPageStart(page);
        }

        @Override
        public void onPageStop(String page) {
            LogService.this.onPageStop(page);
        }

        @Override
        public void onPageDestroy(String page) {
            LogService.this.onPageDestroy(page);
        }

        @Override
        public boolean isReady() {
            return storage != null;
        }

        @Override
        public int getPendingLogCount() {
            LogStorage current = storage;
            LogEntry[] pending = current == null ? null : current.loadBefore(Long.MAX_VALUE);
            return pending == null ? 0 : pending.length;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("KWIK-log-service");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(() -> {
            AppInfoProvider appInfo = LogManager.sAppInfo;
            storage = new DatabaseLogStorage(this, appInfo != null ? appInfo.getDatabaseName() : "kwik_log_db");
        });
        handler.postDelayed(periodicUpload, uploadInterval());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The intent fallback of LogManager: each extra names the call it stands for.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("log")) {
                addLog(false, intent.getByteArrayExtra("log"));
            }
            if (intent.getBooleanExtra("beforePageCreate", false)) {
                onBeforePageCreate();
            }
            if (intent.hasExtra("keyPage")) {
                onPageCreate(intent.getStringExtra("keyPage"));
            }
            if (intent.hasExtra("startPage")) {
                onPageStart(intent.getStringExtra("startPage"));
            }
            if (intent.hasExtra("stopPage")) {
                onPageStop(intent.getStringExtra("stopPage"));
            }
            if (intent.hasExtra("destroyCreate")) {
                onPageDestroy(intent.getStringExtra("destroyCreate"));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quitSafely();
        super.onDestroy();
    }

    private long uploadInterval() {
        AppInfoProvider appInfo = LogManager.sAppInfo;
        long interval = appInfo != null ? appInfo.getUploadInterval() : 0;
        return interval > 0 ? interval : 10_000L;
    }

    /**
     * Stores the log unless the app's filter turns it down. A log that doesn't parse is dropped.
     */
    void addLog(final boolean isSdk, final byte[] log) {
        handler.post(() -> {
            if (storage == null || log == null) {
                return;
            }
            LogEntry entry = new LogEntry();
            try {
                entry.body = LogPacket.Body.parseFrom(log);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            entry.sdk = isSdk;
            AppInfoProvider appInfo = LogManager.sAppInfo;
            LogFilter filter = appInfo != null ? appInfo.getLogFilter() : null;
            if (filter != null && !filter.shouldLog(headerOf(entry.body), customParamsOf(entry.body))) {
                return;
            }
            storage.save(entry);
        });
    }

    private static LogPacket.Header headerOf(LogPacket.Body body) {
        LogPacket.Header header = new LogPacket.Header();
        header.sessionId = body.sessionId;
        header.clientTimestamp = body.clientTimestamp;
        header.eventType = body.statPackage != null ? "stat" : "event";
        return header;
    }

    private static Map<String, String> customParamsOf(LogPacket.Body body) {
        Map<String, String> params = new HashMap<>();
        if (body.commonPackage != null && body.commonPackage.customParams != null) {
            for (KeyValue keyValue : body.commonPackage.customParams) {
                params.put(keyValue.key, keyValue.value);
            }
        }
        return params;
    }

    /**
     * The first page of a run sends what an earlier run left behind.
     */
    void onBeforePageCreate() {
        handler.post(() -> {
            if (createdPages.isEmpty()) {
                upload();
            }
        });
    }

    void onPageCreate(final String page) {
        handler.post(() -> createdPages.add(page));
    }

    void onPageStart(final String page) {
        handler.post(() -> startedPages.add(page));
    }

    /**
     * The last started page stopping means the app went to the background: upload now.
     */
    void onPageStop(final String page) {
        handler.post(() -> {
            if (startedPages.remove(page) && startedPages.isEmpty()) {
                upload();
            }
        });
    }

    /**
     * Called again for a page already destroyed (destroy and post-destroy), which changes nothing.
     */
    void onPageDestroy(final String page) {
        handler.post(() -> {
            startedPages.remove(page);
            if (createdPages.remove(page) && createdPages.isEmpty()) {
                upload();
            }
        });
    }

    /**
     * Sends one batch of stored logs. While a batch is in flight, later calls wait for the next
     * turn; a failed batch stays stored, each log counting one more failure.
     */
    @SuppressLint("CheckResult")
    void upload() {
        if (uploading || storage == null) {
            return;
        }
        LogEntry[] loaded = storage.loadBatch(BATCH_SIZE);
        if (loaded == null) {
            return;
        }
        final List<LogEntry> entries = new ArrayList<>();
        List<LogPacket.Body> bodies = new ArrayList<>();
        for (LogEntry entry : loaded) {
            if (entry != null && entry.body != null) {
                entries.add(entry);
                bodies.add(entry.body);
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        LogPacket.Batch batch = new LogPacket.Batch();
        batch.bodies = bodies.toArray(new LogPacket.Body[0]);
        Map<String, String> formBody = new HashMap<>();
        formBody.put("log", Base64.encodeToString(MessageNano.toByteArray(batch), Base64.NO_WRAP));

        uploading = true;
        try {
            ServiceRegistry.getApiService().postLog(UrlConstants.logCollectUrl, formBody)
                    .map(new ResponseMapFunction<>())
                    .subscribe(response -> handler.post(() -> {
                        storage.removeAll(entries.toArray(new LogEntry[0]));
                        uploading = false;
                    }), error -> handler.post(() -> onUploadFailed(entries)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            onUploadFailed(entries);
        }
    }

    private void onUploadFailed(List<LogEntry> entries) {
        for (LogEntry entry : entries) {
            storage.recordFailure(entry.id);
        }
        uploading = false;
    }
}
