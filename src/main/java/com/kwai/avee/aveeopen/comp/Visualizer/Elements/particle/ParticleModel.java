package com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle;

import android.graphics.PointF;
import android.graphics.RectF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.BoundsCallback;

import java.util.Random;

/**
 * Emits from the centre of the emitter's bounds in a random direction of unit length.
 */
public class ParticleModel implements BoundsCallback {
    private final Random random = new Random();

    @Override
    public void onLayout(RectF rect, PointF center, PointF delta) {
        center.set(rect.centerX(), rect.centerY());
        double angle = random.nextDouble() * Math.PI * 2;
        delta.set((float) Math.cos(angle), (float) Math.sin(angle));
    }
}
