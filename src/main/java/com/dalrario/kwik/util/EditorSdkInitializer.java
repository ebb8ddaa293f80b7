/*
 * Initializes the video editor SDK native layer once per process. It hands in the app context, a
 * progress logger and a decoder config, then sends SDK debug logs at info, warn and error level to
 * the "EditSDK" logger. After a success, later calls return at once. A failure leaves the flag
 * false so a later call tries again, and reports the throwable to crash reporting.
 */
package com.dalrario.kwik.util;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.publish.encode.PublishConfigs;
import com.dalrario.util.log.SdkLog;
import com.kwai.logger.KwaiLogger;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.logger.EditorSdkDebugLogger;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EditorSdkInitializer {
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Verbose and debug output are dropped; each other level logs the message, then the
     * throwable's message as a second entry.
     */
    private static final class EditorSdkLogAdapter implements EditorSdkDebugLogger {
        private EditorSdkLogAdapter() {
        }

        public void v(String tag, String message, Throwable throwable) {
        }

        public void d(String tag, String message, Throwable throwable) {
        }

        public void i(String tag, String message, Throwable throwable) {
            KwaiLogger.getLogger("EditSDK").info(tag, message);
            if (throwable != null) {
                KwaiLogger.getLogger("EditSDK").info(tag, throwable.getMessage());
            }
        }

        public void w(String tag, String message, Throwable throwable) {
            KwaiLogger.getLogger("EditSDK").warn(tag, message);
            if (throwable != null) {
                KwaiLogger.getLogger("EditSDK").warn(tag, throwable.getMessage());
            }
        }

        public void e(String tag, String message, Throwable throwable) {
            KwaiLogger.getLogger("EditSDK").error(tag, message);
            if (throwable != null) {
                KwaiLogger.getLogger("EditSDK").error(tag, throwable.getMessage());
            }
        }
    }

    public static synchronized void initialize() {
        // The synchronized method and this block together make check-then-set atomic, so two
        // callers cannot both run initJni.
        synchronized (initialized) {
            if (initialized.get()) {
                return;
            }
            try {
                EditorSdk2.ResourcePathConfig config = new EditorSdk2.ResourcePathConfig();
                EditorSdk2Utils.initJni(Activities.getAppContext(), message -> logProgress(message), config, false);
                EditorSdk2Utils.setAndroidDecoderConfig(PublishConfigs.createDecoderConfig());
                // The flag is set only after initJni and the decoder config succeed. Setting the
                // debug logger comes afterwards, so if that one call throws, the SDK still counts
                // as initialized and is not retried.
                initialized.set(true);
                EditorSdkLogger.setDebugLogger(new EditorSdkLogAdapter());
            } catch (Throwable t) {
                t.printStackTrace();
                Bugly.postCaughtException(t);
                BuglyLog.e("EditSdkUtil", "initializeSDKIfNeeded", t);
            }
        }
    }

    private static void logProgress(String message) {
        SdkLog.log(message);
    }
}
