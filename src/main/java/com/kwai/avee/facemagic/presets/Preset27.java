/*
 * Builds preset 27 from three parts: a 15-band spectrum analyzer, a particle emitter, and nine
 * album-art images, pic1.png to pic9.png, placed from per-index tables. Each table has a low set
 * for aspect buckets 0 and 1 and a high set for larger buckets, and bucket 4 also overrides the
 * pivot from sizesMax. Every image follows its own analyzer band through setBand. BurstHandler
 * starts each particle at the horizontal center of the view, at the height of image 1. The keyed
 * element is returned with the analyzer as its owner.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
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
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset27 extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        ClearElement root = new ClearElement();
        ElementGroup group = this.applyMaskLayer(root);
        SegmentElement2 segmentElement = new SegmentElement2();
        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        analyzer.setMode(2);
        analyzer.setBandCount(15);
        segmentElement.setSegment(analyzer);
        group.addChild(segmentElement);
        String[] names = new String[9];
        // All nine-entry tables are indexed by image number i, which is file pic(i+1).png. Entries
        // 3 to 6 share size and y, and entries 7 and 8 share size and y.
        float[] sizesLow = new float[]{0.28055555F, 0.28194445F, 0.31527779F, 0.14583333F, 0.14583333F, 0.14583333F, 0.14583333F, 0.26500002F, 0.26500002F};
        float[] sizesHigh = new float[]{0.22777778F, 0.22916667F, 0.25555557F, 0.119444445F, 0.119444445F, 0.119444445F, 0.119444445F, 0.23777777F, 0.23777777F};
        float[] sizesMax = new float[]{0.22777778F, 0.22916667F, 0.25555557F, 0.13194445F, 0.13194445F, 0.13194445F, 0.13194445F, 0.23777777F, 0.23777777F};
        float[] xLow = new float[]{0.3013889F, 0.50069445F, 0.70763886F, 0.28263888F, 0.4298611F, 0.58125F, 0.72847223F, 0.18937501F, 0.81173605F};
        float[] yLow = new float[]{0.82890624F, 0.8496094F, 0.8269531F, 0.93046874F, 0.93046874F, 0.93046874F, 0.93046874F, 0.083124995F, 0.083124995F};
        float[] xHigh = new float[]{0.3402778F, 0.50208336F, 0.66875F, 0.3263889F, 0.44444445F, 0.56666666F, 0.6875F, 0.17861111F, 0.8206944F};
        float[] yHigh = new float[]{0.75F, 0.79305553F, 0.73472226F, 0.9083333F, 0.9083333F, 0.9083333F, 0.9083333F, 0.11923611F, 0.11923611F};
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.5F, 0.5F);
        emitter.setPivot(1.0F, 1.0F);
        emitter.setCount(60);
        emitter.setInterval(0.3F);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        emitter.setMode(1);
        // This takes image 1's y for the current bucket as a fraction of view height, so the burst
        // starts level with that image. The value is about 0.85 for low buckets and 0.79 for high
        // ones.
        float launchHeight = this.getAspectBucket() > 1 ? yHigh[1] : yLow[1];
        emitter.setFactory(new BurstHandler(launchHeight));
        group.addChild(emitter);
        AlbumArtElement[] elements = new AlbumArtElement[names.length];
        // Each entry is the first argument to setBand for that image, indexed like the layout
        // tables.
        float[] bandGains = new float[]{0.002F, 8.0E-4F, 5.0E-4F, 3.0E-4F, 3.0E-4F, 3.0E-4F, 3.0E-4F, 5.0E-4F, 5.0E-4F};

        for(int i = 0; i < names.length; ++i) {
            names[i] = String.format(Locale.CHINA, "pic%d.png", i + 1);
            String path = "preset_27/" + names[i];
            this.preset.addAsset(new AveePreset.AssetEntry(names[i], this.preset.getDirPath() + path));
            elements[i] = new AlbumArtElement();
            elements[i].setBlurEnabled(false);
            elements[i].setMirror(true, true);
            elements[i].setClip(true, true);
            elements[i].setSourceKey(names[i]);
            elements[i].setLayer(4);
            elements[i].setOffset(0.5F, 0.5F);
            float size = this.getAspectBucket() > 1 ? sizesHigh[i] : sizesLow[i];
            // The pivot is scaled by group: images 0 to 2 use 80% of the table size, images 3 to 6
            // use 60%, and images 7 and 8 use the full size. For bucket 0, image 0 gets 0.28055555
            // * 0.8 ≈ 0.224.
            if (i < 3) {
                elements[i].setPivot(size * 0.8F, size * 0.8F);
            } else if (i < 7) {
                elements[i].setPivot(size * 0.6F, size * 0.6F);
            } else {
                elements[i].setPivot(size, size);
            }

            // Bucket 4 replaces the scaled pivot with the unscaled sizesMax value. For example,
            // image 3 gets 0.13194445 instead of 0.11944445 * 0.6.
            if (this.getAspectBucket() == 4) {
                elements[i].setPivot(sizesMax[i], sizesMax[i]);
            }

            float x = this.getAspectBucket() > 1 ? xHigh[i] : xLow[i];
            float y = this.getAspectBucket() > 1 ? yHigh[i] : yLow[i];
            elements[i].setAnchor(x, y);
            // Image i reads band i + 2 of 15, so the nine images cover bands 2 to 10, within the
            // band count set on the analyzer above.
            elements[i].setBand(bandGains[i], 1.0F, i + 2, 15);
        }

        // The child order is image 1 first, then 0, 2, 4, 5, 6, 7, 8, and image 3 last, all after
        // the emitter. Each image is added exactly once.
        group.addChild(elements[1]);

        for(int i = 0; i < names.length; ++i) {
            if (i != 1 && i != 3) {
                group.addChild(elements[i]);
            }
        }

        group.addChild(elements[3]);
        return (new KeyedElement(AveePreset.AveePresetType.AveePreset_27.value(), root)).setOwner(analyzer);
    }

    /**
     * The scale field holds the fraction of view height at which particles start, passed in from
     * createElement. Each handler has its own Random.
     */
    private class BurstHandler implements ParticleBehavior {
        private float scale;
        private Random random;

        public BurstHandler(float scale) {
            this.scale = scale;
            this.random = new Random();
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle particle, PointF position, PointF direction) {
            BurstState state = (BurstState)particle;
            // Every particle uses the context's blur-1 particle source. It has a single keyframe
            // at time 0 with rotation 0, sized 8 to 15 by nextInt(8) + 8.
            RenderTarget target = context.resources.getParticleBlur1Source();
            Particle2[] parts = new Particle2[1];
            float size = (float)(this.random.nextInt(8) + 8);

            for(int i = 0; i < 1; ++i) {
                parts[i] = new Particle2();
                parts[i].frame = -1;
                parts[i].time = (float)i * 8.0F;
                parts[i].width = parts[i].height = size;
                parts[i].rotation = (float)((double)i * 6.283185307179586);
            }

            float width = context.getViewWidth();
            float height = context.getViewHeight() * this.scale;
            // Spread lies in [-0.1, 0.1), so the angle stays within about ±0.314 radians. Velocity
            // is (100 sin a, -100 cos a), so spread 0 gives (0, -100) and spread 0.1 gives about
            // (30.9, -95.1).
            double spread = (double)((this.random.nextFloat() - 0.5F) * 0.2F);
            double speed = 100.0F;
            double angle = (float)(spread * 3.141592653589793);
            double sin = Math.sin(angle);
            double cos = -Math.cos(angle);
            // Start x is the view center, and start y is the view height times scale.
            state.position = new Vec2(width * 0.5F, height);
            state.velocity = new Vec2((float)(speed * sin), (float)(speed * cos));
            state.startTime = SystemUtils.uptimeMillis();
            state.paused = false;
            state.age = 0.0F;
            double angleRoll = (double)this.random.nextFloat();
            // This rotation angle is an independent random value in [0, 2π), unrelated to the
            // launch angle above.
            state.angle = (float)(angleRoll * 3.141592653589793 * 2.0);
            state.jitterX = 0.0F;
            state.jitterY = 0.0F;
            // Lifetime is 8 with no looping.
            state.lifetime = 8.0F;
            state.target = target;
            state.keyframes = parts;
            state.looping = false;
            state.setActive(true);
            return true;
        }
    }
}
