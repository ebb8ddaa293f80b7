/*
 * Routes the kit's log output to one static ClipLogListener, falling back to android.util.Log when
 * no listener is set. configure stores the listener and can also hook the editor SDK's debug
 * logger and the uploader kit's logger. The SDK hook forwards each level to whichever listener is
 * stored at call time. Every log method splits its message into chunks and sends each chunk either
 * to the listener or, lacking one, to Log if the static level allows it.
 */
package com.kwai.video.clipkit;

import android.util.Log;

import com.kwai.video.editorsdk2.logger.EditorSdkDebugLogger;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.ksuploaderkit.KSUploaderKitLog;
import com.kwai.video.ksuploaderkit.KSUploaderKitLogger;

public class ClipLogger {
    /**
     * Read by every log method and by the SDK adapter; null means the log methods fall back to
     * android.util.Log.
     */
    private static ClipLogListener logger;
    /**
     * Fallback gate: verbose prints only if this is at most 2, debug at most 3, and info, warn and
     * error at most 4, so the default of 1 lets every level through.
     */
    private static int logLevel = 1;

    /**
     * Leaves any SDK or uploader hooks installed earlier in place; because they read the static
     * field, they forward to the new listener.
     */
    public static void setLogger(ClipLogListener listener) {
        configure(listener, false, false);
    }

    public static void configure(ClipLogListener listener, boolean enableEditorSdkLog, boolean enableUploaderLog) {
        logger = listener;
        if (enableEditorSdkLog) {
            // The adapter reads the static listener on each call instead of capturing it, so a
            // later setLogger takes effect without reinstalling; with no listener the SDK's
            // messages are dropped, not sent to Log.
            EditorSdkLogger.setDebugLogger(new EditorSdkDebugLogger() {
                @Override
                public void e(String tag, String message, Throwable throwable) {
                    if (logger != null) {
                        logger.onError(tag, message, throwable);
                    }
                }

                @Override
                public void w(String tag, String message, Throwable throwable) {
                    if (logger != null) {
                        logger.onWarn(tag, message);
                    }
                }

                @Override
                public void i(String tag, String message, Throwable throwable) {
                    if (logger != null) {
                        logger.onInfo(tag, message);
                    }
                }

                @Override
                public void d(String tag, String message, Throwable throwable) {
                    if (logger != null) {
                        logger.onDebug(tag, message);
                    }
                }

                @Override
                public void v(String tag, String message, Throwable throwable) {
                    if (logger != null) {
                        logger.onVerbose(tag, message);
                    }
                }
            });
        }
        if (enableUploaderLog) {
            // The anonymous logger overrides nothing, so its behavior is whatever
            // KSUploaderKitLogger itself defines.
            KSUploaderKitLog.setKSUploaderKitLogger(new KSUploaderKitLogger() {});
        }
    }

    // Messages are forwarded in chunks of at most 2000 characters.
    public static void logVerbose(String tag, String message) {
        // Example: a 4500-character message yields chunks [0,2000), [2000,4000) and [4000,4500),
        // so three calls; an empty message yields no call at all.
        for (int i = 0; i < message.length(); i += 2000) {
            String substring = message.substring(i, Math.min(message.length(), 2000 + i));
            if (logger != null) {
                logger.onVerbose(tag, substring);
            } else if (logLevel <= 2) {
                Log.v(tag, substring);
            }
        }
    }

    public static void logDebug(String tag, String message) {
        for (int i = 0; i < message.length(); i += 2000) {
            String substring = message.substring(i, Math.min(message.length(), 2000 + i));
            if (logger != null) {
                logger.onDebug(tag, substring);
            } else if (logLevel <= 3) {
                Log.d(tag, substring);
            }
        }
    }

    public static void logInfo(String tag, String message) {
        for (int i = 0; i < message.length(); i += 2000) {
            String substring = message.substring(i, Math.min(message.length(), 2000 + i));
            if (logger != null) {
                logger.onInfo(tag, substring);
            } else if (logLevel <= 4) {
                Log.i(tag, substring);
            }
        }
    }

    public static void logWarn(String tag, String message) {
        for (int i = 0; i < message.length(); i += 2000) {
            String substring = message.substring(i, Math.min(message.length(), 2000 + i));
            if (logger != null) {
                logger.onWarn(tag, substring);
            } else if (logLevel <= 4) {
                Log.w(tag, substring);
            }
        }
    }

    public static void logError(String tag, String message) {
        for (int i = 0; i < message.length(); i += 2000) {
            String substring = message.substring(i, Math.min(message.length(), 2000 + i));
            if (logger != null) {
                logger.onError(tag, substring, null);
            } else if (logLevel <= 4) {
                Log.e(tag, substring);
            }
        }
    }

    /**
     * Same chunking as logError, but the throwable is attached to every chunk, so a long message
     * carries it once per chunk.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        for (int i = 0; i < message.length(); i += 2000) {
            String substring = message.substring(i, Math.min(message.length(), 2000 + i));
            if (logger != null) {
                logger.onError(tag, substring, throwable);
            } else if (logLevel <= 4) {
                Log.e(tag, substring, throwable);
            }
        }
    }
}
