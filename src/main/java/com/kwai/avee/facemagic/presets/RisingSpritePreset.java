/*
 * Builds a visualizer scene in which small colored particles float up from the bottom edge over a
 * 13-band spectrum, with two bar waves and a looping two-frame image. createElement hangs every
 * child off the group that applyMaskLayer returns for a ClearElement root, and the same
 * SpectrumAnalyzer becomes the owner of the returned KeyedElement. The emitter calls
 * RisingInitializer.initParticle for each new particle, and that method reads the shared
 * three-color palette. makeSparkSegment and makeFlatSegment also read the palette, giving their
 * segments a repeating color cycle.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ImageSequenceElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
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
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class RisingSpritePreset extends PresetElementBuilder {

    /**
     * Three ARGB colors shared by the particle setup and both segment builders; the tidx > 2 wrap
     * in the builders assumes exactly three entries.
     */
    private static final int[] palette = {
            0xFFFF72DC, 0xFFFFF35C, 0xFF15DDFD,
    };

    /**
     * One instance is handed to the emitter, so its Random advances across every particle spawned.
     */
    private static class RisingInitializer implements ParticleBehavior {
        private Random random = new Random();

        public RisingInitializer() {
        }

        @Override
        public Particle createParticle() {
            // initParticle casts its argument to BurstState, so createParticle has to keep
            // returning that type.
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle abstractParticle,
                PointF tangent, PointF centroid) {
            // Picks index 0, 1 or 2 uniformly.
            int idx = random.nextInt(palette.length);

            BurstState particle = (BurstState) abstractParticle;

            final Particle2[] keyframes = new Particle2[] {
                    new Particle2()
            };

            keyframes[0].color = palette[idx];
            // Start and end size are equal, so a particle keeps one size of 1, 2 or 3 for its
            // whole life.
            keyframes[0].startSize = keyframes[0].endSize = random.nextInt(3) + 1;

            // 归一化xy到绘图坐标系
            float nx = context.getViewWidth() * (centroid.x);
            // y is the full view height, so the particle starts on the bottom edge, while x scales
            // the normalized centroid across the width, e.g. centroid.x 0.25 on a 1080-wide view
            // gives 270.
            float ny = context.getViewHeight();

            // 垂直向上漂浮，与底边对齐
            particle.position = new Vec2(nx, ny);

            // 水平不动，垂直向上，速率为高度的 0.1 倍
            particle.velocity = new Vec2(0, -0.1f * context.getViewHeight());
            // Every state field is set explicitly below rather than left to what createParticle
            // produced.
            particle.startTime = SystemUtils.uptimeMillis();
            particle.collided = false;

            // 施加竖直方向的重力
            particle.gravity = new Vec2(0, -300f);
            particle.fading = false;
            particle.age = 0;
            particle.rotation = 0;
            particle.spin = 0;

            // 漂浮2.3秒消失
            particle.lifetime = 2.3f;

            // 随机一个旋转角度
            particle.seed = random.nextFloat();

            particle.keyframes = keyframes;
            // Rising particles draw with the context's default render target, not an image sprite.
            particle.target = context.resources.getDefaultTarget();

            // This initializer activates and accepts every particle it is given.
            particle.setActive(true);
            return true;
        }
    }

    @Override
    public KeyedElement createElement() {
        // The clear element is the root wrapped by the returned KeyedElement; everything visible
        // is a child of emptyAnchor.
        ClearElement emptyElement = new ClearElement();
        ElementGroup emptyAnchor = applyMaskLayer(emptyElement);

        SegmentElement2 segementElement = new SegmentElement2();
        // 13 bands match the 13 styles built by makeSparkSegment and makeFlatSegment.
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(13);

        segementElement.setSegment(segment);
        emptyAnchor.addChild(segementElement);

        // The anchor and pivot place the emitter, while initParticle positions each particle from
        // the view size and centroid.
        ParticleEmitter sparker = new ParticleEmitter();
        sparker.setAnchor(0.0f, 0.5f);
        sparker.setPivot(1.0f, 1.0f);
        sparker.setCount(3000);
        sparker.setInterval(0.03f);
        sparker.setSampler(new ParticleModel());
        sparker.setLayer(4);
        sparker.setFactory(new RisingInitializer());
        emptyAnchor.addChild(sparker);

        // 速度轨迹
        SamplerTrailElement trailer = new SamplerTrailElement();
        trailer.setSampleCount(8);
        trailer.setPivot(1.0f, 1.0f);
        trailer.setSampleSpacing(0.06f);

        // ydraw3 is added straight to the group while ydraw4 is nested in trailer; they share the
        // centered row layout and differ in renderer, offset and height scale (0.07 and 0.5 versus
        // 0.09 and 0.8).
        SegmentWaveElement ydraw3 = new SegmentWaveElement();
        SegmentWaveElement ydraw4 = new SegmentWaveElement();
        ydraw3.setSegmentLayout(new CenteredRowLayout().setCentered(true));
        ydraw3.setPrimaryRenderer(makeSparkSegment());
        ydraw3.setOffset(0.07f);
        ydraw3.easeInOut(0.5f, 1f);

        ydraw3.setHeightScale(0.5f);
        ydraw3.setPivot(1.0f, 1.0f);
        ydraw3.setPivot(0.5f, 0.5f);

        ydraw4.setSegmentLayout(new CenteredRowLayout().setCentered(true));
        ydraw4.setPrimaryRenderer(makeFlatSegment());
        ydraw4.setOffset(0.09f);
        ydraw4.easeInOut(0.5f, 1f);

        ydraw4.setHeightScale(0.8f);
        ydraw4.setPivot(1.0f, 1.0f);
        ydraw4.setPivot(0.5f, 0.5f);
        trailer.addChild(ydraw4);

        ImageSequenceElement numbers = new ImageSequenceElement();
        // Builds pic0.png and pic1.png under the preset directory; the fixed locale keeps the %d
        // digits ASCII whatever the device locale.
        for (int i = 0; i < 2; i++) {
            String url = String.format(Locale.CHINA, "preset_43/pic%d.png", i);

            numbers.addImagePath(preset.getDirPath() + url);
        }

        numbers.setKeepAspect(true);

        numbers.setLoop(true);
        // 1500 / 10l is long division and gives 150.
        numbers.setFrameInterval(1500 / 10l);
        // Anchor y is 45 expressed as a fraction of the preset height, e.g. 45 / 1280 is about
        // 0.035.
        numbers.setAnchor(0.5f, 45f / preset.getHeight());
        numbers.setPivot(0.5f, 0.5f);
        // Children end up in this order: spectrum, emitter, image sequence, trail, then ydraw3.
        emptyAnchor.addChild(numbers);
        emptyAnchor.addChild(trailer);
        emptyAnchor.addChild(ydraw3);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_43.value(), emptyElement).setOwner(
                segment);
    }

    /**
     * Segment i gets palette[i % 3] through the tidx counter that wraps after 2, so the 13
     * segments run 0,1,2,0,… and segment 12 gets palette[0]; the start and end colors of each
     * style are the same.
     */
    private StyledSegment makeSparkSegment() {

        StyledSegment segment = new StyledSegment(13);
        segment.enableColorBlend();
        segment.setStep(5);
        segment.setInterpolator(new LinearInterpolator());

        segment.setSpacing(2);
        segment.setMargin(3);

        // timeline
        int tidx = 0;
        for (int i = 0; i < 13; i++) {
            segment.addStyle(new StyledSegment.Style(i, palette[tidx], palette[tidx], false));
            tidx++;

            if (tidx > 2)
                tidx = 0;
        }

        return segment;
    }

    /**
     * Same 13-segment palette cycle, step and linear interpolator as makeSparkSegment, but with
     * zero spacing and margin.
     */
    private StyledSegment makeFlatSegment() {
        StyledSegment segment = new StyledSegment(13);
        segment.enableColorBlend();
        segment.setStep(5);
        segment.setInterpolator(new LinearInterpolator());

        segment.setSpacing(0);
        segment.setMargin(0);

        // timeline
        int tidx = 0;
        for (int i = 0; i < 13; i++) {
            segment.addStyle(new StyledSegment.Style(i, palette[tidx], palette[tidx], false));
            tidx++;

            if (tidx > 2)
                tidx = 0;
        }

        return segment;
    }

}
