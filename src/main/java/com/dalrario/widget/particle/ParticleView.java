/*
 * Draws image particles that drift across the view. The particles are created once, on the first
 * size change. Each frame moves every particle along its heading, turns it by a small random
 * amount and drops any that have left the canvas. A frame draws nothing until a drawable is set
 * and the animation is running. After a frame draws, it asks for the next one 20 ms later through
 * the view's handler. Attaching or becoming visible sets running, and detaching or hiding clears
 * it, so the next frame stops the loop.
 */
package com.dalrario.widget.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParticleView extends View {
    private static final int PARTICLE_ITEM_SIZE = 100;

    private List<Particle> particles;

    //粒子的图片
    private Drawable particleDrawable;

    private boolean initialized;

    private boolean running;

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The list is built only on the first size change. Later resizes keep the existing
        // particles, which were created from the first width.
        if (((w != oldw) || (h != oldh)) && !initialized) {
            initialized = true;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            particles = new ArrayList<>();
            for (int i = 0; i < PARTICLE_ITEM_SIZE; i++) {
                particles.add(new Particle(w));
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = particleDrawable;
        if (drawable == null) {
            return;
        }
        if (!running) {
            return;
        }
        if (particles.isEmpty()) {
            return;
        }

        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            int x = p.position.x;
            int y = p.position.y;
            // A particle stays while it may still be partly on screen: up to its size past the
            // left edge, up to size plus margin above the top, and short of the right and bottom
            // edges. Example: with size 20 and margin 10, y = -25 is kept and y = -30 is removed.
            if (!(x > -p.size && x < w && y > -p.size - p.margin && y < h)) {
                it.remove();
                continue;
            }
            // Keep moving
            double tx = p.position.x + p.speed * Math.cos(p.angle),
                    ty = p.position.y + p.speed * Math.sin(p.angle);
            // Dividing the -100..100 arguments by 10000 limits the turn to -0.01..0.01 radian per
            // frame. The new angle takes effect next frame, because tx and ty were already
            // computed.
            p.angle += RandomUtils.randomFloat(-100.0F, 100.0F) / 10000F;
            // Update position
            p.position.set((int) tx, (int) ty);
            // Draw
            canvas.save();
            // Translating first lets the drawable's bounds start at the origin and still land at
            // the particle's position.
            canvas.translate(p.position.x, p.position.y);
            drawable.setBounds(0, 0, (int) p.size, (int) p.size);
            drawable.draw(canvas);
            canvas.restore();
        }
        // Removed particles are not replaced, so once every particle has left, onDraw returns at
        // the empty check and the 20 ms loop ends.
        getHandler().postDelayed(this::redraw, 20);
    }

    private void redraw() {
        invalidate();
    }

    /**
     * 设置粒子的图片
     */
    public void setParticle(final Drawable particle) {
        particleDrawable = particle;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The view animates only when both the changed view's visibility and its own are VISIBLE.
        final boolean visible = visibility == VISIBLE && getVisibility() == VISIBLE;
        if (visible) {
            startAnimation();
        } else {
            running = false;
        }
    }

    private void startAnimation() {
        running = true;
        invalidate();
    }
}
