package org.valrorel;

public abstract interface Publisher<T> {

    /**
     * The subscriber may accept any supertype of T, so it can still take these items.
     */
    void subscribe(Subscriber<? super T> subscriber);
}
