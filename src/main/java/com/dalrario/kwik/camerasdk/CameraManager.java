/*
 * Keeps one process-wide host that is both camera config and media environment. setHost stores it
 * and passes it to CameraHandle.init and MediaProvider, and the first getHost call passes it to
 * MediaProvider again.
 */
package com.dalrario.kwik.camerasdk;

import com.dalrario.kwik.media.MediaProvider;

public class CameraManager {
    public interface CameraHost extends CameraConfig, MediaProvider.MediaEnvironment {
    }

    private static boolean   initialized;
    private static CameraHost host;

    public static void setHost(CameraHost host) {
        CameraManager.host = host;

        CameraHandle.init(host);
        MediaProvider.setEnvironment(CameraManager.host);
    }

    private static void initialize() {
        synchronized (CameraManager.class) {
            if (initialized) {
                return;
            }
            // The flag is set under the class lock, so only the first caller goes on to set the
            // environment.
            initialized = true;
        }

        MediaProvider.setEnvironment(host);
    }

    public static CameraHost getHost() {
        initialize();
        return host;
    }
}
