package org.valrorel;

import org.reactivestreams.Subscription;

/**
 * Callback side paired with Publisher.subscribe, one method per signal kind.
 */
public abstract interface Subscriber<T> {

    public abstract void onSubscribe(Subscription subscription);

    public abstract void onNext(T item);

    public abstract void onError(Throwable throwable);

    public abstract void onComplete();
}
