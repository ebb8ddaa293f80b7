package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Takes the timings of the player's native calls.
 */
public interface PerfEntryConsumer {
    void accept(EditorSdk2.PerfEntry entry);
}
