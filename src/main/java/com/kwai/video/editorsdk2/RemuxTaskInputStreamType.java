package com.kwai.video.editorsdk2;

/**
 * Which streams of an input a remux takes; the values are EditorSdk2Remux.INPUT_STREAM_TYPE_*.
 */
public enum RemuxTaskInputStreamType {
    VIDEO(0),
    AUDIO(1),
    ALL(2);

    private final int value;

    RemuxTaskInputStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
