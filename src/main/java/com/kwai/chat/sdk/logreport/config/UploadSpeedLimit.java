package com.kwai.chat.sdk.logreport.config;

/**
 * How fast log files may be uploaded.
 */
public enum UploadSpeedLimit {
    LIMIT_NORMAL_S
}
