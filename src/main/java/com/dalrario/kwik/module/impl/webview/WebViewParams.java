package com.dalrario.kwik.module.impl.webview;

/**
 * What a report page is told about the reported item and the page it was opened from; the
 * sourceType ("photo", "user", "live", "comment", "message" or "audience") says which ids apply.
 */
public class WebViewParams {
    public String refer;
    public String preRefer;
    public String reportType;
    public String sourceType;
    public String expTag;
    public String photoId;
    public String liveStreamId;
    public String reportedUserId;
    public String messageId;
    public String commentId;
}
