/*
 * Builds preset 28 from a 15-band spectrum analyzer, a particle emitter using JetHandler, and four
 * album-art images, p0.png to p3.png. The images' size and position come from low or high tables
 * chosen by aspect bucket. Each image follows band i + 2 of the analyzer with its own gain, and
 * the images are added to the group after the emitter, in reverse index order. JetHandler starts
 * every particle at y = -30 with positive y velocity and positive y gravity, using a ten-keyframe
 * size curve that shrinks.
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

public class Preset28 extends PresetElementBuilder {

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
        String[] names = new String[4];
        // Index i of each table belongs to image p plus i; buckets 0 and 1 read the Low tables and
        // larger buckets read the High ones.
        float[] sizesLow = new float[]{0.32916668F, 0.53333336F, 0.33055556F, 0.57361114F};
        float[] sizesHigh = new float[]{0.29583332F, 0.475F, 0.29722223F, 0.51666665F};
        float[] xLow = new float[]{0.1701389F, 0.5F, 0.82916665F, 0.50069445F};
        float[] yLow = new float[]{0.88554686F, 0.8214844F, 0.8839844F, 0.89570314F};
        float[] xHigh = new float[]{0.20347223F, 0.5F, 0.79583335F, 0.5013889F};
        float[] yHigh = new float[]{0.82847226F, 0.73888886F, 0.82569444F, 0.85625F};
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.5F, 0.5F);
        emitter.setPivot(1.0F, 1.0F);
        emitter.setCount(60);
        emitter.setInterval(0.3F);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        emitter.setFactory(new Preset28.JetHandler());
        group.addChild(emitter);
        // Each entry is the first argument to setBand for that image; the bands used are 2 to 5 of
        // 15.
        float[] bandGains = new float[]{0.002F, 5.0E-4F, 0.0012F, 5.0E-4F};
        AlbumArtElement[] elements = new AlbumArtElement[4];

        int i;
        for(i = 0; i < names.length; ++i) {
            names[i] = String.format(Locale.CHINA, "p%d.png", i);
            String path = "preset_28/" + names[i];
            this.preset.addAsset(new AveePreset.AssetEntry(names[i], this.preset.getDirPath() + path));
            elements[i] = new AlbumArtElement();
            elements[i].setBlurEnabled(false);
            elements[i].setMirror(true, true);
            elements[i].setClip(true, true);
            elements[i].setSourceKey(names[i]);
            elements[i].setLayer(4);
            elements[i].setOffset(0.5F, 0.5F);
            float size = this.getAspectBucket() > 1 ? sizesHigh[i] : sizesLow[i];
            elements[i].setPivot(size, size);
            float x = this.getAspectBucket() > 1 ? xHigh[i] : xLow[i];
            float y = this.getAspectBucket() > 1 ? yHigh[i] : yLow[i];
            elements[i].setAnchor(x, y);
            elements[i].setBand(bandGains[i], 1.0F, i + 2, 15);
        }

        // Reverse order adds image 3 first and image 0 last.
        for(i = names.length - 1; i >= 0; --i) {
            group.addChild(elements[i]);
        }

        return (new KeyedElement(AveePreset.AveePresetType.AveePreset_28.value(), root)).setOwner(analyzer);
    }

    private class JetHandler implements ParticleBehavior {
        private Random random = new Random();

        public JetHandler() {
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle particle, PointF position, PointF direction) {
            BurstState state = (BurstState)particle;
            // Every particle uses the context's blur-2 particle source.
            RenderTarget target = context.resources.getParticleBlur2Source();
            Particle2[] parts = new Particle2[10];
            // The base size is 22 to 41, from nextInt(20) + 22.
            float size = (float)(this.random.nextInt(20) + 22);

            // Ten keyframes sit at times 0, 0.5, up to 4.5, with rotation stepping by π/2 for each
            // keyframe.
            for(int i = 0; i < 10; ++i) {
                parts[i] = new Particle2();
                parts[i].frame = -1;
                parts[i].time = (float)i * 0.5F;
                Particle2 part = parts[i];
                double base = (double)size;
                double index = (double)i;
                // each following part shrinks by 5%
                part.width = part.height = (float)(base * (1.0D - 0.05D * index));
                part.rotation = (float)(index * 1.5707963267948966D);
            }

            // Start x avoids the outer 10% on each side, because the fraction lies in [0.1, 0.9).
            float xFraction = this.random.nextFloat() * 0.8F + 0.1F;
            float x = context.getViewWidth() * xFraction;
            // The divisor (nextInt(20) + 30) / 10 ranges from 3.0 to 4.9. For a view height of
            // 1920 and a divisor of 4.0, the speed is 480.
            float speed = context.getViewHeight() / ((float)(this.random.nextInt(20) + 30) / 10.0F);
            state.position = new Vec2(x, -30.0F);
            // Both y velocity and gravity are positive, so y only grows from its start at -30.
            state.gravity = new Vec2(0.0F, 30.0F);
            state.velocity = new Vec2(0.0F, speed);
            state.startTime = SystemUtils.uptimeMillis();
            state.paused = false;
            state.age = 0.0F;
            double angleRoll = (double)this.random.nextFloat();
            state.angle = (float)(angleRoll * 3.141592653589793D * 2.0D);
            state.jitterX = 0.0F;
            state.jitterY = 0.0F;
            // Lifetime is 5 with no looping; state.angle is an independent random value in [0,
            // 2π).
            state.lifetime = 5.0F;
            state.target = target;
            state.keyframes = parts;
            state.looping = false;
            state.setActive(true);
            return true;
        }
    }
}
