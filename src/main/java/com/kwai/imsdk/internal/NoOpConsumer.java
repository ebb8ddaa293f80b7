package com.kwai.imsdk.internal;

import io.reactivex.functions.Consumer;

/**
 * A empty implement of Consumer.
 */

public class NoOpConsumer<T> implements Consumer<T> {
    /**
     * Ignores every value, for subscriptions where only termination matters.
     */
    @Override
    public void accept(T t) {

    }
}
