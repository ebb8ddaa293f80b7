/*
 * Builds a visualizer scene around the centre of the view. A 120-band spectrum segment drives a
 * circular decay-style wave ring, and a cover image is centred inside it. Two particle emitters
 * with identical settings both spawn particles from the view centre. Each particle flies outward
 * in a direction taken from the emitter's random sample, growing through four keyframes over its
 * 2.3 lifetime. Every child is attached at the end of the build in a fixed order, and the result
 * is keyed by preset type with the spectrum analyzer as owner.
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

public class Preset30Builder extends PresetElementBuilder
{
	@Override
	public KeyedElement createElement()
	{
		// The cover element below looks up the image by the key "preset015_0", so the two strings
		// must stay equal.
		preset.addAsset(new AveePreset.AssetEntry("preset015_0", preset.getDirPath() + "preset_30/pic.png"));

		ClearElement clearElement = new ClearElement();

		ElementGroup root = applyMaskLayer(clearElement);
		SegmentElement2 spectrumVisualizer = new SegmentElement2();
		SpectrumAnalyzer spectrum = new SpectrumAnalyzer();
		{
			spectrum.setMode(2);
			spectrum.setBandCount(120);
			spectrumVisualizer.setSegment(spectrum);
		}

		SegmentWaveElement waveElement = new SegmentWaveElement();

		{
			// The wave is centred at (0.5, 0.5), and each segment is drawn by a decay renderer
			// scaled to 0.55. All three gradient stops are the same colour, so the ring is
			// uniform.
			waveElement.setSegmentLayout(new CircularLayout());
			waveElement.setPrimaryRenderer(new DecaySegment().setScale(0.55f));
			waveElement.setAnchor(0.5f, 0.50f);
			waveElement.setPivot(0.480f, 0.480f);
			waveElement.setOffset(0.03f);
			waveElement.setSmoothingFactor(0.09f);
			waveElement.setHeightScale(1);
			waveElement.setColorProvider(
				new GradientColorPicker().addStop(0xFFFFFFFF, 0.0f).addStop(0xFFFFFFFF, 0.5f).addStop(0xFFFFFFFF, 1.0f));
		}

		// Cover image at the view centre with size 0.45 by 0.45, referencing the asset registered
		// above.
		CoverArtElement cover = createBarElement("preset015_0", 0.5f, 0.5f, 0.45f, 0.45f, 0, 0.6f);

		// One generator is shared by both emitters' initParticle methods.
		final Random r = new Random();

		{
			final float xRange = 0.2f;
			final float yRange = 0.2f;

			ParticleEmitter emitter1 = new ParticleEmitter();
			emitter1.setAnchor(0, 0.5f);
			emitter1.setPivot(1, 1);
			// A high count with a short 0.05 interval keeps the centre emitting continuously.
			emitter1.setCount(2000);
			emitter1.setInterval(0.05f);
			emitter1.setSampler(new ParticleModel());
			emitter1.setLayer(4);

			emitter1.setFactory(new ParticleBehavior()
			{
				@Override
				public Particle createParticle()
				{
					BurstState state = new BurstState();

					return state;
				}

				@SuppressWarnings("UnnecessaryLocalVariable")
				@Override
				public boolean initParticle(RenderContext context, Particle particle, PointF pos, PointF random)
				{
					BurstState state = (BurstState) particle;

					// The sampled random point is scaled by 0.2 and paired with z = 1, then
					// normalized. For random = (1, 0) the length is about 1.0198, giving roughly
					// (0.1961, 0, 0.9806).
					Vec3 direction = new Vec3(xRange * random.x, yRange * random.y, 1);
					direction.normalize();

					float rr = r.nextFloat();

					int tex = (int) (1000f * rr) % 3;
					// Every particle uses the shared blur texture from the render context,
					// regardless of rr.
					RenderTarget texName = context.resources.getParticleBlur0Source();

					Particle2[] scale = new Particle2[4];

					for (int i = 0; i < scale.length; i++)
						scale[i] = new Particle2();

					scale[0].time = 0.0f;
					scale[1].time = 0.2f;
					scale[2].time = 0.8f;
					scale[3].time = 1.0f;

					float angle = (float) Math.atan2(random.y, random.x);

					// Size starts at 0.6, reaches 0.6 + 0.2 × 6z by time 0.2, and holds 0.6 + 6z
					// from 0.8 to the end. With z ≈ 0.9806 that is 0.6, then about 1.777, then
					// about 6.48.
					scale[0].height = scale[0].width = 0.6f;

					scale[1].height = scale[1].width = 0.6f + scale[1].time * (6 * direction.z);

					scale[2].height = scale[2].width = 0.6f + 6 * direction.z;
					scale[3].height = scale[3].width = 0.6f + 6 * direction.z;

					scale[0].mode = 0;
					scale[1].mode = -1;
					scale[2].mode = -1;
					scale[3].mode = 0;

					float random1 = 150f;
					// The speed lies in [1000, 4000). For rr = 0.5 it is (50 + 75) × 20 = 2500,
					// which gives a velocity of about (490, 0) for the direction above.
					float velocity = (50 + random1 * rr) * 20;

					// Spawns at the centre of the view with no gravity or drag, so particles move
					// in straight lines outward.
					state.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);
					state.velocity = new Vec2(direction.x * velocity, direction.y * velocity);
					state.startTime = SystemUtils.uptimeMillis();
					state.angle = 0;
					state.spin = 0;
					state.drag = 0;
					state.lifetime = 2.3f;
					state.looping = false;
					state.gravity = new Vec2(0, 0);
					state.target = texName;
					state.keyframes = scale;

					state.setActive(true);
					return true;
				}
			});

			// Repeats emitter1's configuration and particle setup line for line, so the scene runs
			// two identical streams drawn from the same generator.
			ParticleEmitter emitter2 = new ParticleEmitter();
			emitter2.setAnchor(0, 0.5f);
			emitter2.setPivot(1, 1);
			emitter2.setCount(2000);
			emitter2.setInterval(0.05f);
			emitter2.setSampler(new ParticleModel());
			emitter2.setLayer(4);

			emitter2.setFactory(new ParticleBehavior()
			{
				@Override
				public Particle createParticle()
				{
					BurstState state = new BurstState();

					return state;
				}

				@Override
				public boolean initParticle(RenderContext context, Particle particle, PointF pos, PointF random)
				{
					BurstState state = (BurstState) particle;

					Vec3 direction = new Vec3(xRange * random.x, yRange * random.y, 1);
					direction.normalize();

					float rr = r.nextFloat();

					int tex = (int) (1000f * rr) % 3;
					RenderTarget texName = context.resources.getParticleBlur0Source();

					Particle2[] scale = new Particle2[4];

					for (int i = 0; i < scale.length; i++)
						scale[i] = new Particle2();

					scale[0].time = 0.0f;
					scale[1].time = 0.2f;
					scale[2].time = 0.8f;
					scale[3].time = 1.0f;

					float angle = (float) Math.atan2(random.y, random.x);

					scale[0].height = scale[0].width = 0.6f;

					scale[1].height = scale[1].width = 0.6f + scale[1].time * (6 * direction.z);

					scale[2].height = scale[2].width = 0.6f + 6 * direction.z;
					scale[3].height = scale[3].width = 0.6f + 6 * direction.z;

					scale[0].mode = 0;
					scale[1].mode = -1;
					scale[2].mode = -1;
					scale[3].mode = 0;

					float random1 = 150f;
					float velocity = (50 + random1 * rr) * 20;

					state.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);
					state.velocity = new Vec2(direction.x * velocity, direction.y * velocity);
					state.startTime = SystemUtils.uptimeMillis();
					state.angle = 0;
					state.spin = 0;
					state.drag = 0;
					state.lifetime = 2.3f;
					state.looping = false;
					state.gravity = new Vec2(0, 0);
					state.target = texName;
					state.keyframes = scale;

					state.setActive(true);
					return true;
				}
			});

			// The order in which children are added here is the only place that sequences the
			// spectrum, the two emitters, the wave ring and the cover.
			root.addChild(spectrumVisualizer);
			root.addChild(emitter1);
			root.addChild(emitter2);
			root.addChild(waveElement);
			root.addChild(cover);
		}

		// Keyed by preset 30's type value, with the spectrum analyzer as owner.
		KeyedElement ke = new KeyedElement(AveePreset.AveePresetType.AveePreset_30.value(), clearElement);
		return ke.setOwner(spectrum);
	}
}
