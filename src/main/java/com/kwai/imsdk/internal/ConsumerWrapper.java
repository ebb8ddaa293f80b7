/*
 * Adapts a GroupCallback to an RxJava Consumer: each value the stream emits goes to the callback's
 * onSuccess, and is dropped when the callback is null.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.GroupCallback;

import io.reactivex.functions.Consumer;

/**
 * ConsumerWrapper
 */
public class ConsumerWrapper<T> implements Consumer<T> {

    private GroupCallback<T> delegate;

    public ConsumerWrapper(GroupCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(T t) {
        if (delegate != null) {
            delegate.onSuccess(t);
        }
    }

}
