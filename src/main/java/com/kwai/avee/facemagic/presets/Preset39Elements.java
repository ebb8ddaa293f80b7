/*
 * Builds preset 39 around the ClearElement mask and the group that applyMaskLayer returns for it.
 * The group holds a spectrum analyzer, a sine-rendered wave element in a centred row with a
 * two-colour range, and a particle emitter whose anonymous behavior sets up star particles. The
 * emitter is inserted first in the mask group. A single captured Random drives the colour, size,
 * speed, position and rotation of each particle. The analyzer becomes owner of the returned
 * KeyedElement.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentRendererSine;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class Preset39Elements  extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {

        ClearElement mask = new ClearElement();
        ElementGroup maskLayer = applyMaskLayer(mask);

        //惯性频谱
        SegmentElement2 fftObj = new SegmentElement2();
        SpectrumAnalyzer fft = new SpectrumAnalyzer();
        fft.setMode(2);
        // Aspect bucket 1 gets 33 bands; every other bucket gets 60.
        if (getAspectBucket() == 1) {
            fft.setBandCount(33);
        } else {
            fft.setBandCount(60);
        }
        fftObj.setSegment(fft);
        maskLayer.addChild(fftObj);

        SegmentWaveElement filter = new SegmentWaveElement();
        filter.setSegmentLayout(new CenteredRowLayout());
        filter.setPrimaryRenderer(new SegmentRendererSine().setSegmentLimit(20).setScale(0.9f).setOutlineWidth(8.0f));
        filter.setColorRange(0xFFF05923, 0xFFFBEA21);
        filter.setAnchor(0.48f, 0.0f);
        filter.setPivot(1.2f, -1.2f);
        // Only the offset differs between buckets; the height scale is 1.5 in both.
        if (getAspectBucket() == 1) {
            filter.setOffset( 0.04f);
            filter.setHeightScale(1.5f);
        } else {
            filter.setOffset( 0.01f);
            filter.setHeightScale(1.5f);
        }
        maskLayer.addChild(filter);

        //夜空
        final Random mRandom = new Random();
        ParticleEmitter sprays = new ParticleEmitter();
        sprays.setAnchor(0f, 0.5f);
        sprays.setScale(3.0f);
        sprays.setCount(1000);
        sprays.setInterval(0.2f);
        sprays.setSampler(new ParticleModel());
        sprays.setSubsteps(4);

        // addChildFirst places the emitter before the analyzer and the wave in the group's child
        // order.
        maskLayer.addChildFirst(sprays);

        sprays.setFactory(new ParticleBehavior() {

            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle state, PointF config, PointF globalOffset) {
                // The cast requires states produced by createParticle above.
                BurstState bin = (BurstState) state;
                final float range = 0.2f;
                // globalOffset, damped by 0.2, tilts a mostly +z direction; when globalOffset is
                // (0,0) the unit vector is (0,0,1) and both velocity components below come out 0.
                Vec3 dir = new Vec3(globalOffset.x * range, globalOffset.y * range, 1);
                dir.normalize();
                // One draw feeds every random property, so a particle's colour, size, speed, x and
                // rotation move together.
                float rand = mRandom.nextFloat();
                int color;
                // rand × 10 truncates to 0 through 9, and even digits choose the first colour:
                // rand 0.37 gives 3, which is odd, so the second colour.
                if (((int) (rand * 10)) % 2 == 0) {
                    color = 0xFFEC562B;
                } else {
                    color = 0xFFFEC235;
                }
                RenderTarget binFrameCache = context.resources.getStarTarget();

                // The keyframes hold size 1 at time 0, grow to 1 + rand by time 0.1 and keep that
                // size until time 1.
                Particle2 [] binCache = new Particle2[3];
                binCache[0] = new Particle2();
                binCache[0].time = 0.0f;
                binCache[0].height = 1.0f;
                binCache[0].width = 1.0f;
                binCache[0].color = color;
                binCache[1] = new Particle2();
                binCache[1].time = 0.1f;
                binCache[1].height = 1.0f+rand;
                binCache[1].width = 1.0f+rand;
                binCache[1].color = color;
                binCache[2] = new Particle2();
                binCache[2].time = 1.0f;
                binCache[2].height = 1.0f+rand;
                binCache[2].width = 1.0f+rand;
                binCache[2].color = color;

                // Speed spans 1000 to 2000: rand 0.37 gives (50 + 18.5) × 20 = 1370.
                float speed = (50.0f + rand * 50.0f) * 20.0f;

                bin.position = new Vec2(context.getViewWidth() * rand, 0);
                // The x velocity is halved, and abs keeps the y velocity non-negative whatever the
                // sign of globalOffset.y.
                bin.velocity = new Vec2(speed* dir.x * 0.5f, Math.abs(speed* dir.y));
                bin.startTime = SystemUtils.uptimeMillis();
                bin.age = 0;
                bin.spin = 0.0f;
                bin.drag = 0.0f;
                bin.lifetime = 10.0f;
                bin.additive = false;
                bin.looping = false;

                bin.target = binFrameCache;

                // Rotation falls in [0, π).
                bin.rotation = (rand * (float)(Math.PI));
                bin.keyframes = binCache;

                bin.setActive(true);
                return true;
            }
        });

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_39.value(), mask
        ).setOwner(fft);
    }


}
