package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;

/**
 * Creates the particles of an emitter's pool and starts one at a spawn point.
 */
public interface ParticleBehavior {
    Particle createParticle();

    /**
     * Starts the given pooled particle at position moving along velocity; returns true when it
     * was started.
     */
    boolean initParticle(RenderContext context, Particle state, PointF position, PointF velocity);
}
