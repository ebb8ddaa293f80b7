package com.kwai.chat.kwailink.client;

/**
 * Receives the push notifier messages that the link hands to the app.
 */
public interface PushNotifierListener {
    void onUploadLog(String token);

    void onOtherPushNotifierData(String notiMessage, String subBiz);
}
