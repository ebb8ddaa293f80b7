/*
 * Per-frame value advanced from frame rate, spectrum and time, then read back.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

public interface DynamicValue {
    float step(float fps, float[] spectrum, float time);
    float getValue();
}
