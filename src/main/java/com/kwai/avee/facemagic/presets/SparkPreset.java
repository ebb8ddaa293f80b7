/*
 * Builds a scene with two mirrored spark sources at the left and right edges, each paired with two
 * 19-segment bar waves drawn inside an offscreen element. createElement makes one emitter, one
 * trail and one offscreen scene per slot. It places slot 0 and slot 1 at anchor x values that sum
 * to 1 and hands each emitter a SparkInitializer built with the same slot index and vertical
 * position. The initializer uses the slot to mirror its start x and horizontal direction. The
 * static palette colors both the particles and the segment styles, and the 19-band
 * SpectrumAnalyzer becomes the owner of the returned KeyedElement.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.OffscreenElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SamplerTrailElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.StyledSegment;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class SparkPreset extends PresetElementBuilder {

    /**
     * Each slot has its own instance and Random; slot 0 shoots right from the left edge, and any
     * positive slot shoots left from the right edge.
     */
    private static class SparkInitializer implements ParticleBehavior {

        private int slot;
        /**
         * Vertical center of the spawn band, as a fraction of the view height.
         */
        private float heightFactor;
        private Random random;

        public SparkInitializer(int slot, float heightFactor) {

            this.slot = slot;
            this.heightFactor = heightFactor;
            this.random = new Random();
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle abstractParticle, PointF tangent,
                PointF centroid) {
            BurstState particle = (BurstState) abstractParticle;
            RenderTarget target = context.resources.getDefaultTarget();
            final Particle2[] keyframes = new Particle2[] {
                    new Particle2()
            };
            // nextInt(3) matches the three-entry palette; size is 1 or 2 and stays the same over
            // the particle's life.
            keyframes[0].color = palette[random.nextInt(3)];
            keyframes[0].startSize = keyframes[0].endSize = random.nextInt(2) + 1;

            // delta is the inset from the side edge and h is the height of the spawn band; on a
            // 1080 × 1920 view they are about 64.5 and 560.
            final float delta = context.getViewWidth() * 0.059722222f;
            final float h = context.getViewHeight() * 0.29166666f;

            // 镜像
            float x = slot > 0 ? context.getViewWidth() - delta : delta;
            // y centers on heightFactor × height and jitters by up to ±h/2; with heightFactor
            // 0.2734375 on a 1920-high view the center is 525 and y falls in [245, 805).
            float y = context.getViewHeight() * heightFactor + (random.nextFloat() - 0.5f) * h;
            particle.position = new Vec2(x, y);

            // Horizontal speed is (0.2 + U/2) × width, so 0.2 to 0.7 of the width, negated for
            // slot > 0 so both sides head toward the center; there is no vertical component.
            particle.velocity = new Vec2(
                    (float)((0.2 + random.nextFloat() / 2.0f) * context.getViewWidth()) * (slot > 0 ? -1 : 1),
                    0);
            particle.startTime = SystemUtils.uptimeMillis();
            particle.fading = false;
            particle.age = 0;
            particle.rotation = 0;
            particle.spin = 0;
            particle.lifetime = 2.3f;
            particle.seed = random.nextFloat();
            particle.target = target;
            particle.keyframes = keyframes;
            particle.collided = false;
            // Every particle given here is activated and accepted.
            particle.setActive(true);
            return true;
        }
    }

    @Override
    public KeyedElement createElement() {
        ClearElement emptyElement = new ClearElement();

        ElementGroup emptyAnchor = applyMaskLayer(emptyElement);

        SegmentElement2 segementElement = new SegmentElement2();
        // 19 bands match the 19 styles built in makeSparkSegment and makeFlatSegment.
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(19);

        segementElement.setSegment(segment);
        emptyAnchor.addChild(segementElement);

        // Emitters are added before the scenes, so they come earlier in the group's child list;
        // their anchors and factories are only set in the second loop.
        ParticleEmitter[] emitters = new ParticleEmitter[2];
        for (int i = 0; i < 2; i++) {
            emitters[i] = new ParticleEmitter();
            emitters[i].setPivot(1, 1);
            emitters[i].setCount(500);
            emitters[i].setInterval(0.08f);
            emitters[i].setSampler(new ParticleModel());
            emitters[i].setLayer(4);
            emptyAnchor.addChild(emitters[i]);
        }

        // Anchor x for each slot; the two values sum to 1, so slot 1 mirrors slot 0 about the
        // center.
        float[] ySamples = new float[] {
                0.018055556f, 0.98194444f
        };

        // Vertical anchors for each slot, which also sum to 1; used only when the aspect bucket is
        // 1 or less.
        float[] subYSamples = new float[] {
                0.2734375f, 0.7265625f
        };

        // Passed to setOpacity for scene 0 and scene 1 respectively, about 4.712 and 1.571.
        float[] ranges = new float[] {
                (float)(Math.PI * 3 / 2.0f),
                (float)(Math.PI / 2.0f)
        };

        SegmentWaveElement[] ydraws = new SegmentWaveElement[2];
        SegmentWaveElement[] ydraws2 = new SegmentWaveElement[2];

        OffscreenElement[] scenes = new OffscreenElement[2];

        SamplerTrailElement[] trailer = new SamplerTrailElement[2];
        for (int i = 0; i < 2; i++) {
            // With an aspect bucket above 1 both slots sit at half height; the chosen value feeds
            // the scene anchor, the emitter anchor and the initializer's heightFactor alike.
            float subY = getAspectBucket() > 1 ? 0.5f : subYSamples[i];

            trailer[i] = new SamplerTrailElement();
            trailer[i].setPivot(1.0f, 1.0f);
            trailer[i].setSampleCount(8);

            scenes[i] = new OffscreenElement();
            scenes[i].setPivot(0.5694444f, 0.5694444f);
            scenes[i].setOpacity(ranges[i]);

            // ydraws uses the spaced spark style with offset 0.01 and height scale 1.5; ydraws2
            // uses the flat style with 0.03 and 1.7.
            ydraws[i] = new SegmentWaveElement();
            ydraws[i].setSegmentLayout(new CenteredRowLayout());
            ydraws[i].setPrimaryRenderer(makeSparkSegment());
            ydraws[i].setOffset(0.01f);
            ydraws[i].setHeightScale(1.5f);
            ydraws[i].setPivot(1.0f, 1.0f);

            ydraws2[i] = new SegmentWaveElement();
            ydraws2[i].setSegmentLayout(new CenteredRowLayout());
            ydraws2[i].setPrimaryRenderer(makeFlatSegment());
            ydraws2[i].setOffset(0.03f);
            ydraws2[i].setHeightScale(1.7f);
            ydraws2[i].setPivot(1.0f, 1.0f);

            // ydraws2 sits inside the trail, and both the trail and ydraws sit inside the
            // offscreen scene, which is what is added to the group.
            trailer[i].addChild(ydraws2[i]);

            scenes[i].addChild(trailer[i]);

            scenes[i].addChild(ydraws[i]);
            scenes[i].setAnchor(ySamples[i], subY);

            emitters[i].setAnchor(ySamples[i], subY);
            // Passing i lets slot 1 mirror its start x and velocity inside SparkInitializer.
            emitters[i].setFactory(new SparkInitializer(i, subY));

            emptyAnchor.addChild(scenes[i]);
        }

        // Keyed with the AveePreset_41 type value and owned by the 19-band analyzer.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_41.value(), emptyElement).setOwner(
                segment);
    }

    /**
     * Read by the static initializer class and by both segment builders; nextInt(3) and the tidx >
     * 2 wraps assume its three entries.
     */
    private static final int[] palette = {
            0xFFED1C23,
            0xFF00FFFF,
            0xFFFFFFFF
    };

    /**
     * Segment i takes palette[i % 3] through the wrapping tidx counter, so segment 18 gets
     * palette[0]; step 10, spacing 2 and margin 7.
     */
    private StyledSegment makeSparkSegment() {
        StyledSegment segment = new StyledSegment(19);
        segment.enableColorBlend();
        segment.setStep(10);
        segment.setInterpolator(new LinearInterpolator());

        segment.setSpacing(2);
        segment.setMargin(7);

        // timeline
        int tidx = 0;
        for (int i = 0; i < 19; i++) {
            segment.addStyle(new StyledSegment.Style(i, palette[tidx], palette[tidx], false));
            tidx++;

            if (tidx > 2)
                tidx = 0;
        }

        return segment;
    }

    /**
     * Same 19-segment color cycle and step as makeSparkSegment, but with no spacing or margin.
     */
    private StyledSegment makeFlatSegment() {
        StyledSegment segment = new StyledSegment(19);
        segment.enableColorBlend();
        segment.setStep(10);
        segment.setInterpolator(new LinearInterpolator());

        segment.setSpacing(0);
        segment.setMargin(0);

        // timeline
        int tidx = 0;
        for (int i = 0; i < 19; i++) {
            segment.addStyle(new StyledSegment.Style(i, palette[tidx], palette[tidx], false));
            tidx++;

            if (tidx > 2)
                tidx = 0;
        }
        return segment;
    }
}
