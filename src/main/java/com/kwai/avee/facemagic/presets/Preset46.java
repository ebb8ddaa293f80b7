/*
 * Builds one preset's visualizer scene: a cleared background whose masked group holds a 20-band
 * spectrum display, a particle emitter, a rotating gradient, a trail element and fourteen image
 * frames. Each frame image is registered as an asset under a key before the element that reads
 * that key is created. The nested spawner is given to the emitter as its factory, so the emitter
 * asks it for blank bursts and then has it fill each one with a start point, velocity and ten
 * keyframes. The returned KeyedElement wraps the background and names the spectrum analyzer as its
 * owner.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ImageElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.RotatingGradientElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SamplerTrailElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SwingMotion;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset.AssetEntry;
import com.kwai.avee.facemagic.AveePreset.AveePresetType;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset46 extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        ClearElement background = new ClearElement();
        // Every later child goes into the group returned here, while background stays the root
        // that is handed to KeyedElement at the end.
        ElementGroup layer2 = applyMaskLayer(background);

        SegmentElement2 visualizer = new SegmentElement2();
        SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
        final int visMode = 2;

        spectrumAnalyzer.setMode(visMode);
        // The same 20 reappears as the last setBand argument on every frame below.
        spectrumAnalyzer.setBandCount(20);
        visualizer.setSegment(spectrumAnalyzer);
        layer2.addChild(visualizer);

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.5f, 0.5f);
        emitter.setScale(3.0f);
        emitter.setCount(5000);
        emitter.setInterval(0.03f);
        ParticleModel dataSource = new ParticleModel();
        emitter.setSampler(dataSource);
        emitter.setLayer(4);
        ParticleBehavior behavior = new ColorBurstSpawner();
        emitter.setFactory(behavior);
        layer2.addChild(emitter);

        final int FRAME_COUNT = 14;
        String[] fileHandle = new String[FRAME_COUNT];
        for (int i = 0; i < FRAME_COUNT; i++) {
            // The zero-based loop index is shifted by one, so the keys run from "1.png" to
            // "14.png" (i = 0 gives "1.png", stored at dirPath + "preset_46/1.png").
            fileHandle[i] = String.format(Locale.CHINA, "%d.png", i+1);
            preset.addAsset(new AssetEntry(fileHandle[i], preset.getDirPath() + "preset_46/" + fileHandle[i]));
        }

        RotatingGradientElement rotator = new RotatingGradientElement();
        rotator.setInset(10f);
        layer2.addChild(rotator);

        // Both values are computed once and shared by all frames: an aspect bucket above 1 gives
        // pivot 0.5888889 with swing 0.007, and any other bucket gives 0.5138889 with 0.01.
        final float dynamicScale = getAspectBucket() > 1 ? 0.5888889f : 0.5138889f;
        final float MAX_SWING = getAspectBucket() > 1 ? 0.007f : 0.01f;
        final int START_THRESHOLD = 7;

        SamplerTrailElement smoother = new SamplerTrailElement();
        smoother.setSampleSpacing(0.01f);
        smoother.setPivot(1.0f, 1.0f);
        smoother.setReverseDirection(false);
        smoother.setAnchor(0.5f, 0.5f);
        smoother.setSampleCount(8);
        layer2.addChild(smoother);

        // Frame i reads fileHandle[i], so this loop depends on the asset loop above having filled
        // every key.
        ImageElement[] albumArt = new ImageElement[FRAME_COUNT];
        for (int i = 0; i < FRAME_COUNT; i++) {
            albumArt[i] = new ImageElement();
            albumArt[i].setMirror(false, false);
            albumArt[i].setClip(true, true);
            albumArt[i].setSourceKey(fileHandle[i]);
            albumArt[i].setLayer(4);
            albumArt[i].setOffset(0.5f, 0.5f);
            albumArt[i].setAnchor(0.5f, 0.5f);
            albumArt[i].setCentered(false);
            albumArt[i].setPivot(dynamicScale, dynamicScale);
            // The damping value equals the frame index, from 0 for the first frame to 13 for the
            // last.
            albumArt[i].setMotion(new SwingMotion().setDamping(i));
            albumArt[i].setBand(MAX_SWING, 1.0f, START_THRESHOLD, 20);

            // Each frame is added both to the trail element and directly to the masked group, so
            // it has two parents.
            smoother.addChild(albumArt[i]);
            layer2.addChild(albumArt[i]);
        }

        return new KeyedElement(AveePresetType.AveePreset_46.value(), background).setOwner(spectrumAnalyzer);
    }

    /**
     * Supplies the bursts for the emitter: createParticle returns an empty BurstState and
     * initParticle fills it.
     */
    private static class ColorBurstSpawner implements ParticleBehavior {
        /**
         * Packed colour ints; initParticle draws only from the first three entries.
         */
        private static int[] palette = new int[] {
                0xffffde86,
                0xffc29b33,
                0xffffffff,
                0xff00ffe6,
                0xffb6ef07
        };

        private Random random;
        private int mode;

        ColorBurstSpawner() {
            this.random = new Random();
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext ctx, Particle outBurst, PointF start, PointF end) {
            // The cast relies on the particle having come from createParticle; any other Particle
            // type would throw ClassCastException.
            BurstState burst = (BurstState)outBurst;
            RenderTarget target = ctx.resources.getDefaultTarget();

            Particle2[] sparks = new Particle2[10];

            // Gives a base length from 5 to 9, which scales every keyframe's length and radius.
            int len = 5 + random.nextInt(5);

            int color;
            if(mode == 1 || mode == 2) {
                color = 0xffffffff;
            } else {
                color = palette[random.nextInt(3)];
                len = 1 + random.nextInt(1);        // reset len.
            }

            int dir = random.nextInt(1);
            if(dir == 0) {
                dir = -1;
            }

            // Keyframes step outward by 0.4 in distance and shrink by 20% of the base length per
            // step. With len 5, i = 0 gives length 5 and i = 2 gives 3, while the angle grows by
            // π/6 per step, so i = 3 gives π/2 before the sign from dir is applied.
            for (int i = 0; i < sparks.length; i++) {
                Particle2 spark = new Particle2();
                spark.distance = 0.4f * i;
                spark.color = color;
                spark.length = spark.radius = len * (1 - 0.2f * i);
                spark.angle = (float) (i * (Math.PI / 6));
                spark.angle *= dir;
                sparks[i] = spark;
            }

            // The burst starts at a uniformly random x across the view width, with y at 0.
            float x = ctx.getViewWidth() * random.nextFloat();
            burst.position = new Vec2(x, 0);

            // Speed lies in [0, 0.5) of the view height; for example, a height of 1920 and a draw
            // of 0.5 give vy = 480.
            float speed = random.nextFloat() * 0.5f;
            float vy = speed * ctx.getViewHeight();
            burst.velocity = new Vec2(0, vy);
            // The start time is read from the uptime clock when the burst is filled, not when it
            // was created.
            burst.startTime = SystemUtils.uptimeMillis();
            burst.exploded = false;
            burst.age = 0.0f;
            burst.spin = 0;
            burst.spin = 0;

            burst.lifetime = 4f;

            // Gives an angle in [π, π + 1) radians.
            burst.angle = (float) Math.PI + random.nextFloat();

            burst.target = target;
            burst.keyframes = sparks;
            burst.fading = false;
            burst.setActive(true);
            return false;
        }
    }
}
