package com.kwai.cache;

/**
 * Follows one cache session: the download behind a played or exported url.
 */
public interface CacheSessionListener {
    int STOP_REASON_UNKNOWN = 0;
    int STOP_REASON_FINISHED = 1;
    int STOP_REASON_CANCELLED = 2;
    int STOP_REASON_FAILED = 3;
    int STOP_REASON_TIMEOUT = 4;
    int STOP_REASON_NO_CONTENT_LENGTH = 5;
    int STOP_REASON_CONTENT_LENGTH_INVALID = 6;

    void onSessionStart(String source, long requestStart, long cacheStart, long cacheEnd);

    void onDownloadStarted(long requestStart, String source, String httpType, String ip,
                           int responseCode, long connectedTime);

    void onDownloadProgress(long requestId, long cacheId);

    void onDownloadPaused();

    void onDownloadResumed();

    void onDownloadStopped(int stopReason, long readResponse, long downloadSpeed,
                           String localCachedFile, int errorCode, String ip, String dns, String url,
                           String requestHeaders);

    void onSessionClosed(int stopReason, long cdnFd, long cdnThroughput, long cdnResponseTime,
                         String cacheInfo, boolean reserve);

    final class Util {
        private Util() {
        }

        public static String stopReasonToString(int stopReason) {
            switch (stopReason) {
                case STOP_REASON_FINISHED:
                    return "finished";
                case STOP_REASON_CANCELLED:
                    return "cancelled";
                case STOP_REASON_FAILED:
                    return "failed";
                case STOP_REASON_TIMEOUT:
                    return "timeout";
                case STOP_REASON_NO_CONTENT_LENGTH:
                    return "no_content_length";
                case STOP_REASON_CONTENT_LENGTH_INVALID:
                    return "content_length_invalid";
                default:
                    return "unknown";
            }
        }

        /**
         * A download that broke off on the network is worth another try; one that ended or was
         * stopped on purpose is not.
         */
        public static boolean needRetryOnThisStopReasonCode(int stopReason) {
            return stopReason == STOP_REASON_FAILED || stopReason == STOP_REASON_TIMEOUT;
        }
    }
}
