/*
 * Signal event pairing a text string with an int count, both exposed as public fields.
 */
package com.kwai.imsdk.internal.model;

public class TextCount extends SignalEvent {
    public String text;
    public int count;

    public TextCount(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
