package com.kwai.chat.sdk.utils;

/**
 * Gives a value when asked, so it can be worked out late.
 */
public interface Supplier<T> {
    T get();
}
