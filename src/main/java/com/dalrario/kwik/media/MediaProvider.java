/*
 * Holds one process-wide MediaEnvironment that gives media code a Context and a files directory.
 * It is set by setEnvironment and read by getEnvironment, and is null until set.
 */
package com.dalrario.kwik.media;

import android.content.Context;

import java.io.File;

public final class MediaProvider {
    private static MediaProvider.MediaEnvironment environment;

    public MediaProvider() {
    }

    public static void setEnvironment(MediaProvider.MediaEnvironment mediaEnvironment) {
        environment = mediaEnvironment;
    }

    public static MediaProvider.MediaEnvironment getEnvironment() {
        return environment;
    }

    public interface MediaEnvironment {
        Context getContext();

        File getFilesDir();
    }
}
