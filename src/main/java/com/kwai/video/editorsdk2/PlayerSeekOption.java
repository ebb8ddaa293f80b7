package com.kwai.video.editorsdk2;

/**
 * How a seek lands: on the exact frame, or on the nearest key frame, which is faster.
 */
public enum PlayerSeekOption {
    PLAYER_SEEK_OPTION_ACCURATE(0),
    PLAYER_SEEK_OPTION_FAST(1);

    private final int value;

    PlayerSeekOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
