package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import com.kwai.avee.aveeopen.comp.Visualizer.AudioSource;

/**
 * Holds per-band values refreshed from audio once per frame.
 */
public interface SpectrumSource {
    void updateFromAudio(AudioSource audioSource);
    float[] getValues();
}
