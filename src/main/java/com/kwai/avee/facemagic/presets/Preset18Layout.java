/*
 * Builds the visualizer tree for preset 18 from one background image, a 27-band spectrum, a rising
 * particle emitter and two styled segment waves, one of them inside a sampler trail. The particles
 * and both waves share the four-colour palette. All parts go into the group returned by
 * `applyMaskLayer`, and the root is returned wrapped with the preset-18 id.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SamplerTrailElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.StyledSegment;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class Preset18Layout extends PresetElementBuilder {

    /**
     * Four ARGB colours, all fully opaque. They are used for random particle colours and as the
     * endpoints in both wave style chains.
     */
    private static final int[] COLORS = new int[]{
            0xfffff35c,
            0xffff7cf2,
            0xff6056ff,
            0xff7ffc71,
    };

    @Override
    public KeyedElement createElement() {
        final ClearElement visualizer = new ClearElement();

        final ElementGroup mainColorContainer = applyMaskLayer(visualizer);

        // The key registered here must equal the `setSourceKey` value given to the background
        // below.
        preset.addAsset(new AveePreset.AssetEntry("preset_18_bottom", preset.getDirPath() + "preset_18/preset_1.png"));

        AlbumArtElement background = new AlbumArtElement();
        background.setBlurEnabled(false);
        background.setAnchor(0.5f, 0.7f);
        background.setOffset(0.5f, 0.5f);
        background.setPivot(1, 2.0f);
        background.setMirror(true, true);
        background.setClip(true, true);
        background.setSourceKey("preset_18_bottom");
        background.setLayer(4);

        SegmentElement2 spectrum = new SegmentElement2();
        // The 27 bands line up with the 27 passed to each `StyledSegment` below.
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(27);
        spectrum.setSegment(segment);

        // Eight samples are kept for the trail, and `wave2` is its only child.
        final SamplerTrailElement trail = new SamplerTrailElement();
        trail.setSampleCount(8);

        final Random rand = new Random();
        final ParticleEmitter burst = new ParticleEmitter();
        burst.setAnchor(0.0f, 0.5f);
        burst.setPivot(1, 1);
        // This emitter allows up to 3000 particles at a 0.03 interval.
        burst.setCount(3000);
        burst.setInterval(0.03f);
        burst.setSampler(new ParticleModel());
        burst.setLayer(4);
        burst.setFactory(new ParticleBehavior() {

            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle particle, PointF point, PointF vector) {
                // `nextInt(COLORS.length)` returns 0–3, so any palette colour can be picked, each
                // with equal chance.
                int colorIndex = rand.nextInt(COLORS.length);
                BurstState p = (BurstState) particle;
                com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2[] items =
                        new com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2[1];
                // There is a single keyframe, so each particle keeps one colour and one size for
                // its whole life.
                items[0] = new com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2();

                items[0].color = COLORS[colorIndex];
                // `nextInt(3)` gives 0–2, so the size is 2, 3 or 4.
                items[0].startSize = items[0].endSize = rand.nextInt(3) + 2;

                // `vector.x` is scaled across the view width, and y starts at the full view
                // height. For a 1080-wide view and x = 0.5, the spawn point is (540, height).
                float x = context.getViewWidth() * vector.x;
                p.position = new Vec2(x, context.getViewHeight());
                // The start velocity is one tenth of the view height per unit in negative y.
                // Gravity is also negative in y, so both act in the same direction.
                p.velocity = new Vec2(0, -context.getViewHeight() * 0.1f);
                p.startTime = SystemUtils.uptimeMillis();
                p.collided = false;
                p.gravity = new Vec2(0, -300);
                p.fading = false;
                p.angle = 0;
                p.spin = 0;
                p.wobble = 0;
                p.glow = 2.3f;
                p.seed = rand.nextFloat();
                p.keyframes = items;
                // Unlike the burst particles in the other preset, these draw to the output target
                // rather than a blur source.
                p.target = context.resources.getOutputTarget();

                p.setActive(true);
                return true;
            }
        });

        SegmentWaveElement wave = new SegmentWaveElement();
        wave.setSegmentLayout(new CenteredRowLayout());
        // Uses 27 segments to match the spectrum band count. The step, spacing and margin differ
        // from `segment3`.
        StyledSegment segment2 = new StyledSegment(27);
        segment2.enableColorBlend();
        segment2.setStep(8.0f);
        segment2.setInterpolator(new LinearInterpolator());
        segment2.setSpacing(2.0f);
        segment2.setMargin(3.0f);

        // Style entries are given in ascending first-argument order: 0, 4, 8, 9, 19, 20. All of
        // them lie within the 27 segments, and the colour pairs step through palette entries 0, 3,
        // 1 and 2.
        segment2.addStyle(new StyledSegment.Style(0, COLORS[0], COLORS[0], false))
                .addStyle(new StyledSegment.Style(4, COLORS[0], COLORS[3], false))
                .addStyle(new StyledSegment.Style(8, COLORS[0], COLORS[1], true))
                .addStyle(new StyledSegment.Style(9, COLORS[1], COLORS[1], true))
                .addStyle(new StyledSegment.Style(19, COLORS[1], COLORS[2], true))
                .addStyle(new StyledSegment.Style(20, COLORS[2], COLORS[2], false));

        wave.setPrimaryRenderer(segment2);
        // Anchored at the bottom of the view. The two `setOffset` calls use different arities and
        // are both applied.
        wave.setAnchor(0.477f, 1.0f);
        wave.setRelative(false, false);
        wave.setOffset(0.5f, 0.5f);
        wave.setPivot(1.081f, 1.5f);
        wave.setOffset(0.05f);
        wave.setHeightScale(0.5f);
        wave.setLayer(4);

        // Set up like `wave` but with step 10, no spacing or margin, and slightly different anchor
        // and pivot.
        SegmentWaveElement wave2 = new SegmentWaveElement();
        wave2.setSegmentLayout(new CenteredRowLayout());
        StyledSegment segment3 = new StyledSegment(27);
        segment3.enableColorBlend();
        segment3.setStep(10.0f);
        segment3.setInterpolator(new LinearInterpolator());
        segment3.setSpacing(0.0f);
        segment3.setMargin(0.0f);

        segment3.addStyle(new StyledSegment.Style(0, COLORS[0], COLORS[0], false))
                .addStyle(new StyledSegment.Style(4, COLORS[0], COLORS[3], false))
                .addStyle(new StyledSegment.Style(8, COLORS[0], COLORS[1], true))
                .addStyle(new StyledSegment.Style(9, COLORS[1], COLORS[1], true))
                .addStyle(new StyledSegment.Style(19, COLORS[1], COLORS[2], true))
                .addStyle(new StyledSegment.Style(20, COLORS[2], COLORS[2], false));

        wave2.setPrimaryRenderer(segment3);
        wave2.setAnchor(0.48f, 1.0f);
        wave2.setRelative(false, false);
        wave2.setOffset(0.5f, 0.5f);
        wave2.setPivot(1.0806f, 1.9f);
        wave2.setOffset(0.05f);
        wave2.setHeightScale(0.5f);
        wave.setLayer(4);
        // `wave2` is not added to the main group directly; it is reached only through the trail.
        trail.addChild(wave2);

        // Children go in this order: background, trail, spectrum, particles, then the front wave.
        mainColorContainer.addChild(background);
        mainColorContainer.addChild(trail);
        mainColorContainer.addChild(spectrum);
        mainColorContainer.addChild(burst);
        mainColorContainer.addChild(wave);

        // Returns the root element tagged with the preset-18 id, with the spectrum segment passed
        // to `setOwner`.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_18.value(),
                visualizer).setOwner(segment);
    }
}
