package com.kwai.video.editorsdk2;

/**
 * The player's decoder, render and seek statistics.
 */
public interface PreviewPlayerDetailedStats {
}
