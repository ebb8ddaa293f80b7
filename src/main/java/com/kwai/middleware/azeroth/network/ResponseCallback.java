package com.kwai.middleware.azeroth.network;

/**
 * Result of a middleware request: the parsed body, or the reason it failed.
 */
public interface ResponseCallback<T> {

    void onSuccess(T data);

    void onFailure(Throwable throwable);
}
