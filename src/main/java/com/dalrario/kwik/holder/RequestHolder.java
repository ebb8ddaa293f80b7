/*
 * Immutable wrapper holding one FeedRequest reference fixed at construction.
 */
package com.dalrario.kwik.holder;

public class RequestHolder {

    public final FeedRequest request;

    public RequestHolder(FeedRequest feedRequest) {
        request = feedRequest;
    }

}
