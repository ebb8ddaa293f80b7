package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

import android.animation.ArgbEvaluator;

import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;

import java.util.Random;

/**
 * A particle that flies from position along velocity for lifetime seconds, pulled by gravity and
 * slowed by drag, its size, rotation, alpha and colour following the keyframes. A new state is
 * finished until it is spawned.
 */
public class BurstState extends Particle {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private static final Random RANDOM = new Random();

    public Vec2 position = new Vec2(0, 0);
    public Vec2 velocity = new Vec2(0, 0);
    public Vec2 gravity = new Vec2(0, 0);
    public long startTime;
    public float age;
    public float elapsed;
    public float lifetime = 1.0f;
    /** The starting angle; rotation is what spin (and its acceleration) has added since. */
    public float angle;
    public float rotation;
    public float spin;
    public float rotationAcceleration;
    public float drag;
    public float wobble;
    public float drift;
    public float jitterX;
    public float jitterY;
    public float glow;
    public float seed;
    public boolean looping;
    public boolean paused;
    public boolean hidden;
    public boolean finished = true;
    public boolean collided;
    public boolean fading;
    public boolean exploded;
    public boolean reverse;
    public boolean additive;
    public boolean pinned;
    public boolean triggered;
    public float fadeProgress;
    public float spawnProgress;
    public RenderTarget target;
    public Particle2[] keyframes = new Particle2[0];

    private float baseWidth;
    private float baseHeight;
    private float width;
    private float height;
    private float alpha = 1;
    private float keyRotation;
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
        interpolate(reverse ? 1 - t : t);
        Vec2 p = getPosition();
        position.x = p.x;
        position.y = p.y;
        extent.x = width;
        extent.y = height;
        return true;
    }

    /**
     * Sets size, rotation, alpha and colour between the two keyframes around progress t.
     */
    void interpolate(float t) {
        if (keyframes.length == 0) {
            return;
        }
        Particle2 from = keyframes[0];
        Particle2 to = keyframes[keyframes.length - 1];
        for (int i = 0; i + 1 < keyframes.length; i++) {
            if (t >= keyframes[i].time && t <= keyframes[i + 1].time) {
                from = keyframes[i];
                to = keyframes[i + 1];
                break;
            }
        }
        float span = to.time - from.time;
        float f = span > 0 ? Math.max(0, Math.min(1, (t - from.time) / span)) : 1;
        float size = from.endSize + (to.startSize - from.endSize) * f;
        width = baseWidth + size + from.width + (to.width - from.width) * f;
        height = baseHeight + size + from.height + (to.height - from.height) * f;
        keyRotation = from.rotation + (to.rotation - from.rotation) * f;
        alpha = from.alpha + (to.alpha - from.alpha) * f;
        color = (Integer) EVALUATOR.evaluate(f, from.color, to.color);
    }

    /**
     * Adds a base size to the keyframes' sizes: width and height plus up to randomWidth and
     * randomHeight more, drawn once here.
     */
    public void setSizeRange(float width, float height, float randomWidth, float randomHeight) {
        baseWidth = width + randomWidth * RANDOM.nextFloat();
        baseHeight = height + randomHeight * RANDOM.nextFloat();
    }

    @Override
    public void advance(float delta) {
        if (paused) {
            return;
        }
        age += delta;
        elapsed += delta;
        if (looping && lifetime > 0 && age >= lifetime) {
            age %= lifetime;
        }
        velocity.x += gravity.x * delta;
        velocity.y += gravity.y * delta;
        float keep = Math.max(0, 1 - drag * delta);
        velocity.x *= keep;
        velocity.y *= keep;
        // wobble sways sideways around the path, drift pushes steadily along x
        float sway = wobble * (float) Math.sin((elapsed + seed) * Math.PI * 2);
        position.x += (velocity.x + sway + drift) * delta + jitterX * (RANDOM.nextFloat() * 2 - 1);
        position.y += velocity.y * delta + jitterY * (RANDOM.nextFloat() * 2 - 1);
        spin += rotationAcceleration * delta;
        rotation += spin * delta;
    }

    @Override
    public RenderTarget getTexture() {
        return target;
    }

    @Override
    public int getColor() {
        int a = Math.round(((color >>> 24) & 0xff) * Math.max(0, Math.min(1, alpha)));
        return (a << 24) | (color & 0xffffff);
    }

    @Override
    public Vec2 getPosition() {
        return new Vec2(position.x, position.y);
    }

    @Override
    public float getAngle() {
        return angle + rotation + keyRotation;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
