/*
 * Abstract base for signal events that adds an optional string tag; setTag returns this so the tag
 * can be chained onto construction.
 */
package com.kwai.imsdk.internal.model;

public abstract class SignalEvent {

    private String tag;

    public String getTag() {
        return tag;
    }

    public SignalEvent setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
