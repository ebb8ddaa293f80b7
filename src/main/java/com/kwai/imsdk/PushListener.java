/*
 * Receives each push as a protobuf header and payload, and receives the new topic array whenever
 * the topics are updated.
 */
package com.kwai.imsdk;

import com.kuaishou.protobuf.im.push.nano.PushMessages.PushHeader;
import com.kuaishou.protobuf.im.push.nano.PushMessages.PushPayload;

/**
 * Define callback to handle push.
 */
public interface PushListener {

    void onPush(PushHeader header, PushPayload payload);

    void onTopicsUpdated(String[] topics);

}
