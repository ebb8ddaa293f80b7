package com.dalrario.kwik.tag.util;

import com.dalrario.kwik.log.builder.event.LogReporter;
import com.dalrario.kwik.model.Me;

/**
 * Logs of the music tag page, on page 1 like TagClickLogger.
 */
public final class TagMusicLogger {
    /**
     * Sent each time the shoot button starts from the music's own file rather than a clipped UGC
     * sound.
     */
    public static void logMusicDownload() {
        LogReporter.newActionLogBuilder()
                .setName("tag_music_download")
                .setPage(1)
                .setParams(Me.get().isLoggedIn() ? "login" : "logout")
                .log();
    }
}
