package com.kwai.imsdk.internal.conversation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client seqs of the messages being sent now; a message leaves the set when its send fails or
 * succeeds.
 */
public class SendingTracker {

    private static final SendingTracker INSTANCE = new SendingTracker();

    private final Set<Long> sending = ConcurrentHashMap.newKeySet();

    public static SendingTracker getInstance() {
        return INSTANCE;
    }

    public void markSending(long clientSeq) {
        sending.add(clientSeq);
    }

    public void unmarkSending(long clientSeq) {
        sending.remove(clientSeq);
    }

    /**
     * The send succeeded, so the message is no longer being sent.
     */
    public void markSent(long clientSeq) {
        sending.remove(clientSeq);
    }

    public boolean isSending(long clientSeq) {
        return sending.contains(clientSeq);
    }
}
