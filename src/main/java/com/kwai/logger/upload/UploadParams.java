package com.kwai.logger.upload;

/**
 * What goes up with a log upload. serverUrl is where the logger keeps its files, as given to
 * Logger.init.
 */
public class UploadParams {
    public String category;
    public String deviceModel;
    public String serverUrl;
    public String userId;
    public String deviceToken;
    public String appVersion;
    public String deviceName;
    public String systemVersion;
    public String networkType;
    public String bizName;
    public String extraInfo;
}
