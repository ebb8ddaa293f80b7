package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

/**
 * Source of a single float read on demand.
 */
public interface ValueSource {
    float getValue();
}
