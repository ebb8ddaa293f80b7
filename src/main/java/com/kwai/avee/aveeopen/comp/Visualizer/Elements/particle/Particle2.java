package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

/**
 * A keyframe of a burst: at progress (0..1 of the life) the radius and colour it reaches.
 */
public class Particle2 {
    public float progress;
    public float startRadius;
    public float endRadius;
    public int color = -1;
}
