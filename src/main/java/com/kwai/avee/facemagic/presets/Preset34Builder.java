/*
 * Builds a visualizer tree of a 100-band spectrum analyzer, a particle emitter and six images pic0
 * to pic5 from preset_34. Image sizes and positions come from pixel-coordinate tables selected by
 * getAspectBucket. Children are added in order: analyzer, emitter, then images by index.
 * BurstParticleSpawner starts each particle at y = 0 with a random x and a non-negative y
 * velocity. One random number sets its x, size, speed and rotation.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset34Builder extends PresetElementBuilder
{
    @Override
    public KeyedElement createElement()
    {
        ClearElement root = new ClearElement();
        ElementGroup maskGroup = applyMaskLayer(root);


        SegmentElement2 audioVisualizer = new SegmentElement2();
        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        analyzer.setMode(2);
        analyzer.setBandCount(100);
        audioVisualizer.setSegment(analyzer);
        maskGroup.addChild(audioVisualizer);

        final int NUM_LAYERS = 6;
        final String tags[] = new String[NUM_LAYERS];

        for (int i = 0; i < NUM_LAYERS; i++) {
            tags[i] = String.format(Locale.CHINA, "pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(tags[i], preset.getDirPath() + "preset_34/" + tags[i]));
        }


        // Sizes by image index: pivote is used when getAspectBucket() > 1 and xxx otherwise.
        float pivote[] = {0.63611114f, 0.18291666f, 0.18291666f, 0.18291666f, 0.18291666f, 0.19013888f};
        float xxx[] = {0.70694447f, 0.20319445f, 0.20319445f, 0.20319445f, 0.20319445f, 0.2125f};

        // Pixel positions by image index: xp and yp are used when the bucket is above 1, and xl
        // and yl otherwise. The x values are always divided by 720. For example, xp[1] = 205.3
        // gives rx ≈ 0.285, and xl[1] = 190.15 gives ≈ 0.264.
        float xp[] = {360f, 205.3f, 296.9f, 420f, 523.75f, 360f};
        float xl[] = {360, 190.15f, 290.7f, 425.5f, 539.5f, 360};

        float yp[] = {152.5f, 145.04999f, 149.85f, 145.2f, 150.04999f, 89.549995f};
        float yl[] = {183f, 179.35f, 179.15f, 179f, 179f, 111.5f};


        ParticleEmitter pm = new ParticleEmitter();
        pm.setAnchor(0f, 0.5f);
        pm.setScale(3f);
        pm.setCount(1000);
        pm.setInterval(0.8f);
        pm.setSampler(new ParticleModel());
        pm.setLayer(4);
        pm.setFactory(new BurstParticleSpawner());

        // The emitter is added before any image, ahead of all six images in the child list.
        maskGroup.addChild(pm);

        AlbumArtElement images[] = new AlbumArtElement[NUM_LAYERS];

        for (int i = 0; i < images.length; i++) {

            float size;
            if (getAspectBucket() > 1) {
                size = pivote[i];
            } else {
                size = xxx[i];
            }

            float rx, ry;

            if (getAspectBucket() > 1) {
                rx = xp[i] / 720;
            } else {
                rx = xl[i] / 720;
            }

            // the y offsets are divided by 720 in the first layout and by 1280 in the other
            if (getAspectBucket() > 1) {
                ry = yp[i] / 720;
            } else {
                ry = yl[i] / 1280;
            }

            AlbumArtElement ae = new AlbumArtElement();
            ae.setBlurEnabled(false);
            ae.setMirror(false, false);
            ae.setClip(true, true);
            ae.setSourceKey(tags[i]);
            ae.setLayer(4);
            ae.setOffset(0.5f, 0.5f);
            // The y anchor is measured from the opposite edge. For i = 5 with bucket above 1:
            // 89.55 / 720 ≈ 0.124, giving an anchor of ≈ 0.876. Otherwise: 111.5 / 1280 ≈ 0.087,
            // giving ≈ 0.913.
            ae.setAnchor(rx, 1 - ry);
            ae.setPivot(size, size);

            // Only indices 1 to 4 get a band setting, and their third argument is 6, 9, 12 and 15.
            // The first and last images have none.
            if (i > 0 && i < images.length - 1) {
                ae.setBand(0.005f, 1f, i * 3 + 3, 50);
            }

            images[i] = ae;

            maskGroup.addChild(ae);
        }

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_34.value(), root)
                .setOwner(analyzer);
    }


    /**
     * Starts particles along y = 0 with a shared random value, `rand`, in [0, 1). It also picks
     * one of three render targets at random.
     */
    private static class BurstParticleSpawner implements ParticleBehavior
    {
        private Random random;

        public BurstParticleSpawner()
        {
            random = new Random();
        }

        @Override
        public Particle createParticle()
        {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext rc, Particle p, PointF outPosition,
                                    PointF outVelocity)
        {
            final BurstState bp = (BurstState) p;

            // The caller's velocity is scaled by 0.2 and tilted toward z before normalizing, and
            // only dir.y is used afterwards. For example, an outVelocity of (0, 10) gives (0, 2,
            // 1), so y ≈ 0.894. A zero velocity gives y = 0, so the particle does not move.
            final Vec3 dir = new Vec3(
                    outVelocity.x * 0.2f,
                    outVelocity.y * 0.2f, 1);

            dir.normalize();

            // Because x, size, speed and rotation all use this one value, a particle further right
            // is also larger, faster and rotated more.
            final float rand = random.nextFloat();

            final RenderTarget target;
            switch (random.nextInt(3)) {
                case 0:
                    target = rc.resources.getParticleBlur1Source();
                    break;

                case 1:
                    target = rc.resources.getParticleBlur2Source();
                    break;

                default:
                    target = rc.resources.getTertiaryTarget();
                    break;
            }

            // Four keyframes at times 0, 0.1, 0.9 and 1. The size grows from 1 to 8 × (rand +
            // 0.5), which is 4 to 12, holds, then returns to 1. Alpha steps through 0, 0.4, 3.6
            // and 4.
            final Particle2 frames[] = new Particle2[4];

            frames[0] = new Particle2();
            frames[0].time = 0;
            frames[0].width = 1;
            frames[0].height = 1;
            frames[0].alpha = 0;
            frames[0].frame = -1;

            frames[1] = new Particle2();
            frames[1].time = 0.1f;
            frames[1].width = frames[1].height = 8f * (rand + 0.5f);
            frames[1].alpha = 4f * 0.1f;
            frames[1].frame = -1;

            frames[2] = new Particle2();
            frames[2].time = 0.9f;
            frames[2].width = frames[2].height = 8f * (rand + 0.5f);
            frames[2].alpha = 4f * 0.9f;
            frames[2].frame = -1;

            frames[3] = new Particle2();
            frames[3].time = 1;
            frames[3].width = 1;
            frames[3].height = 1;
            frames[3].frame = 0;
            frames[3].alpha = 4f;

            // Since rand is in [0, 1), speed is in [1600, 2000). For example, rand 0.5 gives 20 ×
            // 90 = 1800.
            final float speed = (20 * (80 + (20 * Math.abs(rand))));

            bp.position = new Vec2(rc.getViewWidth() * rand,
                    0f);

            // Math.abs makes the y velocity non-negative whatever the sign of dir.y, and the x
            // velocity is zero.
            bp.velocity = new Vec2(0f,
                    Math.abs(dir.y * speed));

            bp.startTime = SystemUtils.uptimeMillis();
            bp.setSizeRange(14f, 1, 0, 0);
            bp.age = 0;
            bp.fadeProgress = 0;
            bp.spawnProgress = 0;
            bp.lifetime = 10f;
            bp.triggered = false;
            bp.finished = false;
            bp.target = target;
            // The rotation falls in [0, π) radians.
            bp.rotation = rand * 3.1415927f;
            bp.keyframes = frames;

            bp.setActive(true);

            return true;
        }

    }
}
