/*
 * Contract for a source that reports band count, sample count and a level, supplies a Texture, and
 * maps floats through smoothValue and scaleValue.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.gl;

import com.kwai.avee.render.opengl.Texture;

public interface WaveSource {
    public int getBandCount();

    public int getSampleCount();

    public float getLevel();

    public Texture getTexture();

    float smoothValue(float v);

    float scaleValue(float v);
}
