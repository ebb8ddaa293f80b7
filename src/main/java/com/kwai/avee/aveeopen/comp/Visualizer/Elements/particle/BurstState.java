package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

import android.animation.ArgbEvaluator;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;

/**
 * A particle that flies from center along velocity for lifetime seconds, its radius and colour
 * following the keyframes in particles. A new state is finished until it is spawned.
 */
public class BurstState extends Particle {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public Vec2 center = new Vec2(0, 0);
    public Vec2 velocity = new Vec2(0, 0);
    public long startTime;
    public float age;
    public float elapsed;
    public float lifetime = 1.0f;
    public float rotation;
    public float spin;
    public boolean hidden;
    public boolean finished = true;
    public RenderTarget target;
    public Particle2[] particles = new Particle2[0];

    private float radius;
    private int color = -1;

    @Override
    public boolean update(float delta, Vec2 position, Vec2 extent) {
        if (finished || hidden) {
            return false;
        }
        float t = lifetime > 0 ? age / lifetime : 1;
        if (t >= 1) {
            finished = true;
            return false;
        }
        interpolate(t);
        Vec2 p = getPosition();
        position.x = p.x;
        position.y = p.y;
        extent.x = radius;
        extent.y = radius;
        return true;
    }

    /**
     * Sets radius and colour between the two keyframes around progress t.
     */
    void interpolate(float t) {
        if (particles.length == 0) {
            return;
        }
        Particle2 from = particles[0];
        Particle2 to = particles[particles.length - 1];
        for (int i = 0; i + 1 < particles.length; i++) {
            if (t >= particles[i].progress && t <= particles[i + 1].progress) {
                from = particles[i];
                to = particles[i + 1];
                break;
            }
        }
        float span = to.progress - from.progress;
        float f = span > 0 ? Math.max(0, Math.min(1, (t - from.progress) / span)) : 1;
        radius = from.endRadius + (to.startRadius - from.endRadius) * f;
        color = (Integer) EVALUATOR.evaluate(f, from.color, to.color);
    }

    @Override
    public void advance(float delta) {
        age += delta;
        elapsed += delta;
        rotation += spin * delta;
    }

    @Override
    public RenderTarget getTexture() {
        return target;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public Vec2 getPosition() {
        return new Vec2(center.x + velocity.x * age, center.y + velocity.y * age);
    }

    @Override
    public float getAngle() {
        return rotation;
    }

    @Override
    public float getWidth() {
        return radius;
    }

    @Override
    public float getHeight() {
        return radius;
    }
}
