/*
 * Callback interface with a single onFinished notification for conversation sync.
 */
package com.kwai.imsdk.internal.client;

public interface ConversationSyncHandler {

    public void onFinished();
}
