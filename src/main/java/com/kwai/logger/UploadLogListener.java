/*
 * Default UploadListener that records each upload event as an info log entry under one tag;
 * subclasses in Logger call super to keep this logging.
 */
package com.kwai.logger;

public class UploadLogListener implements UploadListener {
    @Override
    public void onProgress(long progress, long total) {
        Logger.info("KwaiUploadLogListener",  String.format("push upload log: %d/%d", total, progress));
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        Logger.info("KwaiUploadLogListener",  String.format("push upload log failed: %d: %s", errCode, errMsg));
    }

    @Override
    public void onSuccess() {
        Logger.info("KwaiUploadLogListener",  "push upload log success!");
    }
}
