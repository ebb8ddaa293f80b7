/*
 * Keeps a fixed pool of particles made by a ParticleBehavior and spawns, updates and draws them
 * each frame. draw accumulates the smoothed frame delta and spawns once for each whole interval.
 * Each spawn asks the sampler for a point and direction inside the bounds and lets the behavior
 * initialise the first inactive particle. updateParticles then decides again, for every particle,
 * whether it is active, from its own update and a visibility test, and advances only the visible
 * ones in substeps. drawParticles renders each active particle as a rotated, scaled and tinted
 * quad. Changing the count or the factory rebuilds the pool and discards existing particles.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.render.opengl.objects.RenderState;

public class ParticleEmitter extends VisualElement {
    private int count = 0;
    /**
     * Holds count entries when a factory is set and is empty otherwise; slots are reused instead
     * of being reallocated per spawn.
     */
    private Particle[] particles = new Particle[0];
    /**
     * Time accumulated toward the next spawn, in the units of getSmoothedDelta.
     */
    private float elapsed = 0;
    private float interval = 0.1f;
    private BoundsCallback sampler = null;
    private ParticleBehavior factory = null;
    /**
     * -1 is opaque white, so by default the tint keeps each particle's RGB apart from the division
     * by 256.
     */
    private int tint = -1;
    private float scale = 1;
    
    /**
     * 0 uses each particle's own colour shift; any other value adds the scaled elapsed time to it.
     */
    private int mode = 0;
    private float timeScale  = 1f;
    private int substeps = 1;

    /**
     * Splits each frame's advance into this many equal steps.
     */
    public void setSubsteps(int substeps) {
        // Clamped to at least 1, so particles always advance and each step's size stays finite.
        this.substeps = Math.max(1, substeps);
    }
    
    public void setSampler(BoundsCallback sampler) {
        this.sampler = sampler;
    }
    
    public void setCount(int count) {
        // The count is stored even without a factory, so a later setFactory builds a pool of this
        // size.
        this.count = count;
        if (factory != null) {
            particles = new Particle[count];
            for (int i = 0; i < particles.length; i++) {
                particles[i] = factory.createParticle();
            }
        } else {
            particles = new Particle[0];
        }
    }
    
    public void setInterval(float interval) {
        this.interval = interval;
    }
    
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    public void setFactory(ParticleBehavior factory) {
        this.factory = factory;
        if (factory != null) {
            particles = new Particle[count];
            for (int i = 0; i < particles.length; i++) {
                particles[i] = factory.createParticle();
            }
        } else {
            particles = new Particle[0];
        }
    }
    
    void deactivate(int index) {
        // The index must lie inside the current pool; these helpers do no bounds checks.
        particles[index].setActive(false);
    }
    
    void activate(int index) {
        particles[index].setActive(true);
    }
    
    boolean isActive(int index) {
        return particles[index].isActive();
    }
    
    int findFreeIndex() {
        // A linear scan for the first inactive slot. It returns -1 when every slot is in use or
        // the pool is empty, and the spawn is then dropped.
        int i = 0;
        while ((i < particles.length) && (particles[i].isActive())) {
            i++;
        }
        if (i < particles.length) {
            return i;
        }
        return -1;
    }
    
    @Override
    public void draw(RenderContext context, RenderState state) {
        super.draw(context, state);
        
        RectF bounds = computeBounds(context.resources.elements);
        
        elapsed += context.getSmoothedDelta();
        PointF point = new PointF();
        PointF dir = new PointF();
        if (factory != null) {
            // Clamped so a zero or negative interval cannot make the spawn loop run forever.
            interval = Math.max(0.001f, interval);
            // spawn one particle for every full interval that has elapsed
            while (elapsed > interval) {
                // With interval 0.1 and 0.25 accumulated, two particles spawn and 0.05 carries
                // over to the next frame.
                elapsed -= interval;
                int index = findFreeIndex();
                // Without a sampler, point and dir stay at (0,0), because they are created fresh
                // in each draw and nothing else writes them.
                if (sampler != null) {
                    sampler.onLayout(bounds, point, dir);
                }
                if ((index >= 0) && (index < particles.length)) {
                    factory.initParticle(context, particles[index], point, dir);
                }
            }
        }
        
        updateParticles(context, state);
        drawParticles(context, state);
    }
    
    void updateParticles(RenderContext context, RenderState state) {
        Vec2 position = new Vec2(0, 0);
        Vec2 extent = new Vec2(0, 0);
        for (int i = 0; i < particles.length; i++) {
            // Every particle starts the frame inactive. It becomes active again only if its update
            // succeeds and the context accepts its position and larger extent, so a rejected
            // particle is neither drawn nor advanced and frees its slot for spawning.
            deactivate(i);
            
            if (checkCollision(context.getSmoothedDelta(), i, position, extent)) {
                if (context.shouldRender(position, Math.max(extent.x, extent.y))) {
                    activate(i);
                    advanceParticle(context.getSmoothedDelta(), i, particles[i]);
                }
            }
        }
    }
    
    void drawParticles(RenderContext context, RenderState state) {
        for (int i = 0; i < particles.length; i++) {
            if (isActive(i)) {
                RenderTarget texture = particles[i].getTexture();
                int color = particles[i].getColor();
                // Each RGB channel is the tint times the particle colour divided by 256; for
                // example, tint red 128 and colour red 200 give 100. Alpha is the particle alpha
                // squared over 256.
                int tintedColor = Color.argb( //
                        Color.alpha(color) * Color.alpha(color) / 256, //
                        Color.red(tint) * Color.red(color) / 256, //
                        Color.green(tint) * Color.green(color) / 256, //
                        Color.blue(tint) * Color.blue(color) / 256);
                Vec2 position = particles[i].getPosition();
                float angle = particles[i].getAngle();
                
                if (texture == null) {
                    // Untextured particles use the shared white source, so they show as solid
                    // quads in the tinted colour.
                    texture = context.resources.getWhiteSource();
                }
                // v1 and v2 are the rotated upper-left and upper-right corner offsets of a box of
                // width*scale by height*scale half-extents. Negating them gives the opposite
                // corners, so the quad is centred on the particle position and is twice those
                // extents wide and high.
                Vec2 v1 = Vec2.rotate(new Vec2(-particles[i].getWidth() * scale, particles[i].getHeight() * scale), angle);
                Vec2 v2 = Vec2.rotate(new Vec2(particles[i].getWidth() * scale, particles[i].getHeight() * scale), angle);
                float x0 = position.x + v1.x;
                float y0 = position.y + v1.y;
                float x1 = position.x + v2.x;
                float y1 = position.y + v2.y;
                float x2 = position.x - v2.x;
                float y2 = position.y - v2.y;
                float x3 = position.x - v1.x;
                float y3 = position.y - v1.y;
                // The context time divided by 1000 is what the non-zero modes multiply by
                // timeScale.
                float t = ((float) context.getTime()) / 1000;
                
                float colorShift = (mode == 0)//
                        ? (particles[i].getColorShift()) //
                        : (mode < 0)//
                        ? ((particles[i].getColorShift()) + t * timeScale)//
                        : ((particles[i].getColorShift()) + t * timeScale);
                
                context.resources.getPipeline().drawQuad(context, //
                        x0, y0, //
                        x1, y1, //
                        x2, y2, //
                        x3, y3, //
                        colorShift, tintedColor, tintedColor, Vec2.ZERO, Vec2.ONE, texture);
            }
        }
    }
    
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }
    
    protected boolean checkCollision(float delta, int i, Vec2 position, Vec2 extent) {
        // Delegates to the particle's update, which fills position and extent for the visibility
        // test; subclasses may override this.
        return particles[i].update(delta, position, extent);
    }
    
    protected void advanceParticle(float delta, int i, Particle particle) {
        // For example, a delta of 0.03 with 3 substeps makes three advance calls of 0.01 each.
        for (int step = 0; step < substeps; step++) {
            particle.advance(delta / substeps);
        }
    }
    
}
