package com.kwai.kanas.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Vader;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.upload.KanasLogUploader;
import com.kwai.kanas.upload.LogUploadClient;

import java.util.EnumMap;
import java.util.Map;

/**
 * Takes the events Kanas reports, keeps them in the log store and has them uploaded, a channel
 * each: realtime events at once, heartbeats and the rest at the configured pace.
 */
public class KanasService extends Service {
    static final String DATABASE_NAME = "kanas_log.db";

    private Vader vader;

    private final IKanasService.Stub binder = new IKanasService.Stub() {
        @Override
        public void reportEvent(byte[] event, int type) {
            vader.addLog(toChannel(type), null, event);
        }

        @Override
        public void sendPendingEvents() {
            vader.flush();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Map<Channel, LogUploader> uploaders = new EnumMap<>(Channel.class);
        for (Channel channel : Channel.values()) {
            uploaders.put(channel, new KanasLogUploader(channel));
        }
        vader = new Vader(this, DATABASE_NAME, uploaders, LogUploadClient.getInstance(),
                Kanas.get().getConfig().logReportIntervalMs());
        vader.startUploading();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static Channel toChannel(int type) {
        switch (type) {
            case 1:
            case 2:
                return Channel.REAL_TIME;
            case 3:
                return Channel.HIGH_FREQ;
            default:
                return Channel.NORMAL;
        }
    }
}
