package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;

/**
 * One pooled particle of a ParticleEmitter. update reports whether it is still alive and where;
 * advance moves it forward in time.
 */
public abstract class Particle {
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Writes the current position and half-extents; returns false once the particle is dead.
     */
    public abstract boolean update(float delta, Vec2 position, Vec2 extent);

    public abstract void advance(float delta);

    public abstract RenderTarget getTexture();

    public abstract int getColor();

    public abstract Vec2 getPosition();

    public abstract float getAngle();

    public abstract float getWidth();

    public abstract float getHeight();

    public float getColorShift() {
        return 0;
    }
}
