/*
 * Refreshes its values from an audio host and exposes them as a float array.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import com.kwai.avee.aveeopen.comp.Visualizer.ElementHost;

public interface SpectrumSource {
    void updateFromAudio(ElementHost audioSource);
    float[] getValues();
}
