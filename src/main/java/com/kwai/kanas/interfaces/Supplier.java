package com.kwai.kanas.interfaces;

/**
 * Gives a value each time it is asked, so the config can carry values that change after start.
 */
public interface Supplier<T> {
    T get();
}
