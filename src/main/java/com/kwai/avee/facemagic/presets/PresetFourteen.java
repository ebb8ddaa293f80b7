/*
 * Builds a masked visualizer scene: a 120-band spectrum analyzer, a white circular decaying wave,
 * a cover-art element drawn from a bundled image, and two particle emitters. Each emitter's
 * factory creates BurstState particles that start at the view centre. Each particle gets a speed
 * drawn from a Random shared by both factories and four size and colour keyframes. The analyzer
 * becomes the owner of the returned keyed element.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.CoverArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.DecaySegment;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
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
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class PresetFourteen extends PresetElementBuilder
{
    @Override
    public KeyedElement createElement()
    {
        // The key "preset014_0" is the one passed to createBarElement below, so both must change
        // together.
        preset.addAsset(new AveePreset.AssetEntry("preset014_0", preset.getDirPath() + "preset_14/preset_1.png"));
        final ClearElement el = new ClearElement();
        ElementGroup group = applyMaskLayer(el);

        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        analyzer.setMode(2);
        analyzer.setBandCount(120);

        SegmentElement2 seg0 = new SegmentElement2();
        seg0.setSegment(analyzer);

        SegmentWaveElement seg = new SegmentWaveElement();
        seg.setSegmentLayout(new CircularLayout());
        seg.setPrimaryRenderer(new DecaySegment().setScale(0.55f));
        seg.setAnchor(0.5f, 0.5f);
        seg.setPivot(0.48f, 0.48f);
        seg.setOffset(0.03f);
        seg.setSmoothingFactor(0.09f);
        seg.setHeightScale(1);
        seg.setColorProvider(new GradientColorPicker().addStop(0xFFFFFFFF, 0f).addStop(0xFFFFFFFF, .5f).addStop(0xFFFFFFFF, 1f));

        // Reads its image from the asset registered under "preset014_0" above.
        final CoverArtElement bar = createBarElement("preset014_0", 0.5f, 0.5f, 0.45f, 0.45f, 0.f, .6f);

        // One Random is created per createElement call and captured by both anonymous factories,
        // so both emitters draw from the same sequence.
        final Random random = new Random();

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0f,0.5f);
        emitter.setPivot(1,1);
        emitter.setCount(2000);
        emitter.setInterval(0.05f);
        emitter.setSampler(new ParticleModel());
        emitter.setScale(4);
        emitter.setFactory(new ParticleBehavior()
        {
            @Override
            public Particle createParticle()
            {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle p, PointF position,
                                 PointF direction)
            {
                // The cast only holds because createParticle in this factory returns a BurstState.
                BurstState state = (BurstState) p;
                // Scaling direction by 0.2 with z fixed at 1 and then normalizing keeps z near 1.
                // For direction (1,0), (0.2,0,1) has length about 1.0198 and becomes about
                // (0.196,0,0.981).
                Vec3 color = new Vec3(direction.x * 0.2f, direction.y * 0.2f, 1f);
                color.normalize();

                float f = random.nextFloat();
                int i = (int) (1000 * f) % 3;

                RenderTarget shape = context.resources.getParticleBlur0Source();
                Particle2[] particles = new Particle2[4];
                for (int index = 0; index < particles.length; index++)
                {
                    particles[index] = new Particle2();
                }

                // Keyframe times run in ascending order from 0 to 1, with the middle two at 0.2
                // and 0.8.
                particles[0].time = 0f;
                particles[1].time = 0.2f;
                particles[2].time = 0.8f;
                particles[3].time = 1f;

                Math.atan2(direction.y, direction.x);

                particles[0].width = particles[0].height = 0.6f;
                // With z about 0.981, keyframe 1 is 0.6+0.981*6*0.2 ≈ 1.78 and keyframes 2 and 3
                // are 0.6+0.981*6 ≈ 6.49, so size grows only between the first two keyframes.
                particles[1].width = particles[1].height = 0.6f + color.z * 6 * particles[1].time;
                particles[2].width = particles[2].height = 0.6f + color.z * 6;
                particles[3].width = particles[3].height = 0.6f + color.z * 6;
                // As ints, 0 has every bit clear and -1 has every bit set, so the first and last
                // keyframes share one colour and the middle two share the other.
                particles[0].color = 0;
                particles[1].color = -1;
                particles[2].color = -1;
                particles[3].color = 0;

                // With f in [0,1), t is 150f+50 in [50,200) and then times 20 in [1000,4000). For
                // example, f=0.5 gives 2500, and with x about 0.196 the x-velocity is about 490.
                float t = 150 * (f * 1) + 50;
                t *= 20;

                // Every particle starts at the centre of the view taken from the render context,
                // whatever position argument is passed.
                state.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);
                state.velocity = new Vec2(color.x * t, color.y * t);
                // The start time comes from the uptime clock, and age is reset to 0 so the 2.3
                // lifetime counts from this call.
                state.startTime = SystemUtils.uptimeMillis();
                state.age = 0;
                state.rotation = 0;
                state.spin = 0;
                state.lifetime = 2.3f;
                state.fading = false;
                state.finished = false;

                state.target = shape;
                state.keyframes = particles;
                state.setActive(true);

                return true;
            }
        });

        // This second emitter repeats the first one's anchor, pivot, count, interval, scale and
        // factory body line for line, so the two only differ by their draws from the shared
        // Random.
        ParticleEmitter emitter1 = new ParticleEmitter();
        emitter1.setAnchor(0f,0.5f);
        emitter1.setPivot(1,1);
        emitter1.setCount(2000);
        emitter1.setInterval(0.05f);
        emitter1.setSampler(new ParticleModel());
        emitter1.setScale(4);
        emitter1.setFactory(new ParticleBehavior()
        {
            @Override
            public Particle createParticle()
            {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle p, PointF position,
                                 PointF direction)
            {
                BurstState state = (BurstState) p;
                Vec3 color = new Vec3(direction.x * 0.2f, direction.y * 0.2f, 1f);
                color.normalize();

                float f = random.nextFloat();
                int i = (int) (1000 * f) % 3;

                RenderTarget shape = context.resources.getParticleBlur0Source();
                Particle2[] particles = new Particle2[4];
                for (int index = 0; index < particles.length; index++)
                {
                    particles[index] = new Particle2();
                }

                particles[0].time = 0f;
                particles[1].time = 0.2f;
                particles[2].time = 0.8f;
                particles[3].time = 1f;

                Math.atan2(direction.y, direction.x);

                particles[0].width = particles[0].height = 0.6f;
                particles[1].width = particles[1].height = 0.6f + color.z * 6 * particles[1].time;
                particles[2].width = particles[2].height = 0.6f + color.z * 6;
                particles[3].width = particles[3].height = 0.6f + color.z * 6;
                particles[0].color = 0;
                particles[1].color = -1;
                particles[2].color = -1;
                particles[3].color = 0;

                float t = 150 * (f * 1) + 50;
                t *= 20;

                state.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);
                state.velocity = new Vec2(color.x * t, color.y * t);
                state.startTime = SystemUtils.uptimeMillis();
                state.age = 0;
                state.rotation = 0;
                state.spin = 0;
                state.lifetime = 2.3f;
                state.fading = false;
                state.finished = false;

                state.target = shape;
                state.keyframes = particles;
                state.setActive(true);

                return true;
            }
        });

        // The analyzer's element is added first, ahead of both emitters, the wave and the cover
        // art.
        group.addChild(seg0);
        group.addChild(emitter);
        group.addChild(emitter1);
        group.addChild(seg);
        group.addChild(bar);

        // Unlike the other preset's element, this keyed element is given no tag.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_14.value(), el).setOwner(analyzer);
    }
}
