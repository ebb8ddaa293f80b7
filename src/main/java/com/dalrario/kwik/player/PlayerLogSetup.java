/*
 * Sets up the native player core for the whole process once. It serializes the QUIC config to
 * JSON, or uses an empty string when none is stored, and initializes the core with the video cache
 * directory. It then raises both native log levels and routes the player kit's logs to Bugly. The
 * method is synchronized, and the flag is set only after every step succeeds, so a call that
 * throws leaves setup to be retried by the next call.
 */
package com.dalrario.kwik.player;

import com.google.gson.Gson;
import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.tencent.bugly.crashreport.BuglyLog;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerLogSetup {
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        AppConfigResponse.QuicConfig quicConfig = AppConfigStore.getQuicConfig();
        String json = quicConfig == null ? "" : new Gson().toJson(quicConfig);
        com.kwai.video.ksvodplayerkit.KSVodPlayerCoreInitConfig.init(Activities.getContext(), AppDirectories.getVideoNativeCacheDir().getPath(), json);
        IjkMediaPlayer.native_setKwaiLogLevel(5);
        IjkMediaPlayer.native_setLogLevel(5);

        // route the vod player kit's log output to Bugly
        com.kwai.video.ksvodplayerkit.b.KSVodLogger.setDelegate(new com.kwai.video.ksvodplayerkit.b.KSVodLogDelegate() {
            @Override
            public void v(String tag, String msg, Throwable tr) {
                // Only the error level forwards the Throwable; the other levels log the message
                // alone.
                BuglyLog.v(tag, msg);
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                BuglyLog.i(tag, msg);
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                BuglyLog.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                BuglyLog.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                BuglyLog.e(tag, msg, tr);
            }
        });

        initialized = true;
    }
}
