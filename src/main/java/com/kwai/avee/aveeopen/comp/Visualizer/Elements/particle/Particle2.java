package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

/**
 * A keyframe of a burst: at time (0..1 of the life) the size, width and height, rotation, alpha,
 * colour and texture frame it reaches. startSize is the size arriving at the keyframe, endSize the
 * size leaving it. A frame of -1 keeps the burst's own target. distance, angle and length place a
 * spark of radius around the burst's centre.
 */
public class Particle2 {
    public float time;
    public float startSize;
    public float endSize;
    public float width;
    public float height;
    public float rotation;
    public float alpha = 1;
    public int color = -1;
    public int frame = -1;
    public int mode;
    public float distance;
    public float angle;
    public float length;
    public float radius;
}
