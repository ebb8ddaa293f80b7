package com.kwai.kanas.task;

import android.content.Context;

import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.task.model.UsageEvent;
import com.kwai.kanas.upload.LogUploadClient;
import com.kwai.kanas.upload.response.KanasLogConfig;
import com.kwai.middleware.azeroth.network.ResponseCallback;

/**
 * Asks the log server for its settings and hands them on as a UsageEvent. A failed request hands
 * on nothing, so the settings in use stay.
 */
public class SnapshotTask {

    public interface Callback {
        void onUsageEvent(UsageEvent event);
    }

    private final Context context;
    private final KanasConfig config;
    private final Callback callback;

    public SnapshotTask(Context context, KanasConfig config, Callback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    public void execute() {
        LogUploadClient.getInstance().requestConfig(new ResponseCallback<KanasLogConfig>() {
            @Override
            public void onSuccess(KanasLogConfig data) {
                UsageEvent event = new UsageEvent();
                event.saveInterval = data.appUsageSnapshotInterval;
                event.enabled = data.enableHeartBeat;
                event.type = data.nextRequestPeriodInMs;
                callback.onUsageEvent(event);
            }

            @Override
            public void onFailure(Throwable throwable) {
                config.logger().logErrors(throwable);
            }
        });
    }
}
