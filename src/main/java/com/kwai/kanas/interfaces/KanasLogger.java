/*
 * Error and event callbacks whose default bodies do nothing.
 */
package com.kwai.kanas.interfaces;

public interface KanasLogger {
    default public void logErrors(Throwable e) {
    }

    default public void logEvent(String category, String event) {
    }
}
