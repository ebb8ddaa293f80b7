package com.kwai.logger.utils;

public final class KwaiLogConstant {

    private KwaiLogConstant() {
    }

    /**
     * Why an upload did not happen, as the upload listener is told.
     */
    public enum Error {
        NOT_INIT(-1, "the logger is not initialized"),
        FREQUENCE_EXCEED(-2, "an upload is already running"),
        NO_LOG_FILES(-3, "there are no log files to upload"),
        NETWORK_ERROR(-4, "the upload failed");

        private final int errCode;
        private final String errMsg;

        Error(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

        public int getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
