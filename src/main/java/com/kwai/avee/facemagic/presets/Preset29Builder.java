/*
 * Builds a music visualizer scene from nine numbered PNG assets. Seven album-art images are placed
 * from fixed coordinate tables, with a different layout when getAspectBucket() is 3. They are
 * added to a mask-layer group, together with a 64-band spectrum segment and a texture element. Two
 * hidden image elements supply the textures for a particle emitter. Each particle starts at a
 * random x on the top edge of the view (y = 0) and moves at a fixed vertical speed with scripted
 * keyframes. The result is keyed by preset type and owned by the spectrum analyzer.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.GlTextureElement;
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
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset29Builder extends PresetElementBuilder
{
	@Override
	public KeyedElement createElement()
	{
		// Each pass registers one asset: index i gets the name "preset-29" plus i (for example
		// "preset-293") and the file preset_29/i.png under the preset directory. Indices 0–6 are
		// later used by the art loop, and 6 and 7 by the hidden particle sources.
		final String[] texName = new String[9];

		for (int i = 0; i < texName.length; i++)
		{
			final int fi = i;
			texName[fi] = String.format(Locale.CHINA, "preset-29%d", fi);

			final String texPath = String.format(Locale.CHINA, "preset_29/%d.png", fi);
			preset.addAsset(new AveePreset.AssetEntry(texName[fi], preset.getDirPath() + texPath));
		}

		ClearElement clearElement = new ClearElement();

		// Children are attached to the group returned for clearElement, but the KeyedElement at
		// the end wraps clearElement itself, so the whole tree hangs off it.
		ElementGroup root = applyMaskLayer(clearElement);

		SegmentElement2 spectrumVisualizer = new SegmentElement2();
		SpectrumAnalyzer spectrum = new SpectrumAnalyzer();
		spectrum.setMode(2);
		spectrum.setBandCount(64);
		spectrumVisualizer.setSegment(spectrum);
		root.addChild(spectrumVisualizer);

		GlTextureElement textureElement = new GlTextureElement();
		root.addChild(textureElement);

		// The three tables are indexed by the art loop and must each keep seven entries. px and py
		// give the anchor, and pi scales both pivot components.
		final float[] px = new float[]{0.20833333f, 0.33333334f, 0.6166667f, 0.6527778f, 0.33333334f, 0.75f, 0.510f};
		final float[] py = new float[]{0.875f, 0.8203125f, 0.90625f, 0.7984375f, 0.9078125f, 0.875f, 0.859375f};
		final float[] pi = new float[]{0.450f, 0.600f, 0.550f, 0.450f, 0.600f, 0.550f, 0.950f};
		for (int i = 0; i < 7; i++)
		{
			AlbumArtElement art = new AlbumArtElement();
			art.setBlurEnabled(false);

			// Image i passes i + 1 as the third band argument (1 to 7). The last image is then
			// reset to 2, so it shares that value with image 1.
			art.setBand(0.005f, 2.5f, i + 1, 8);
			if (i == 6)
				art.setBand(0.005f, 2.5f, 2, 8);

			art.setOffset(0.5f, 0.5f);

			// On aspect bucket 3, x is pulled toward the centre by a factor of 0.75 and the pivot
			// is flatter. For i = 0: (0.20833333 − 0.5) × 0.75 = −0.21875, giving an anchor x of
			// 0.28125. The pivot is 0.35×0.45 = 0.1575 by 0.40×0.45 = 0.18.
			if (getAspectBucket() == 3)
			{
				float addX = (px[i] - 0.5f) * 0.75f;
				art.setAnchor(addX + 0.5f, py[i]);
				art.setPivot(0.35f * pi[i], 0.40f * pi[i]);
			}
			else
			{
				// For other buckets the raw table position is used and the pivot height factor is
				// 0.60. For i = 0 that gives 0.1575 by 0.27.
				art.setPivot(0.35f * pi[i], 0.60f * pi[i]);
				art.setAnchor(px[i], py[i]);
			}

			art.setMirror(false, false);
			art.setClip(false, false);

			art.setSourceKey(texName[i]);

			art.setLayer(4);
			root.addChild(art);
		}

		// hidden elements whose drawables are used as particle textures
		final AlbumArtElement[] particleSources = new AlbumArtElement[2];

		// Hidden element whose drawable is read in initParticle. It is attached to root, while its
		// partner below is attached directly to clearElement.
		AlbumArtElement sourceElement = createTextElement(texName[6], 0.5f, 0.5f, 0.1f, 0.1f, 0);
		sourceElement.setVisible(false);
		root.addChild(sourceElement);

		particleSources[0] = sourceElement;

		AlbumArtElement textElement = createTextElement(texName[7], 0.5f, 0.5f, 0.1f, 0.1f, 0);
		textElement.setVisible(false);
		clearElement.addChild(textElement);

		particleSources[1] = textElement;

		// One generator is shared by every particle this emitter initialises.
		final Random r = new Random();

		{
			// Both ranges are constants, so every particle gets the same normalized direction.
			// Only its speed varies.
			final float xRange = 0.2f;
			final float yRange = 0.2f;

			ParticleEmitter emitter = new ParticleEmitter();
			emitter.setAnchor(0, 0.5f);
			emitter.setScale(3.0f);

			emitter.setCount(1000);
			emitter.setInterval(0.8f);

			emitter.setSampler(new ParticleModel());
			emitter.setLayer(4);

			// Inserted with addChildFirst, unlike every other child, which uses addChild.
			root.addChildFirst(emitter);
			emitter.setFactory(new ParticleBehavior()
			{
				@SuppressWarnings("UnnecessaryLocalVariable")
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

					// (0.2, 0.2, 1) normalizes to about (0.19245, 0.19245, 0.96225), because its
					// length is √1.08 ≈ 1.03923.
					Vec3 direction = new Vec3(xRange, yRange, 1);
					direction.normalize();

					float rr = r.nextFloat();
					// rr ∈ [0, 1) is scaled to 0–999 and taken mod 2 to choose a source. For
					// example, rr = 0.4567 gives 456, which selects particleSources[0]. The same
					// rr also drives size, speed, start x and angle, so these values are
					// correlated.
					RenderTarget texName = particleSources[(int) (1000 * rr) % 2].getSourceDrawable();

					// Four keyframes at times 0, 0.1, 0.9 and 1.0. Size goes from 1 to (0.5 + rr)
					// × 8, which lies in [4, 12), and back to 1.
					Particle2[] scale = new Particle2[4];

					scale[0] = new Particle2();
					scale[0].time = 0.0f;
					scale[0].height = scale[0].width = 1.0f;
					scale[0].alpha = 0.0f;
					scale[0].mode = -1;

					scale[1] = new Particle2();
					scale[1].time = 0.1f;
					scale[1].height = scale[1].width = (0.5f + rr) * 8;
					scale[1].alpha = 0.4f;
					scale[1].mode = -1;

					scale[2] = new Particle2();
					scale[2].time = 0.9f;
					scale[2].height = scale[2].width = (0.5f + rr) * 8;
					scale[2].alpha = 3.6f;
					scale[2].mode = -1;

					scale[3] = new Particle2();
					scale[3].time = 1.0f;
					scale[2].alpha = 4.0f;
					scale[3].height = scale[3].width = 1.0f;
					scale[3].mode = 0;

					float random1 = 60f;
					// The speed lies in [800, 2000). For rr = 0.5 it is (40 + 30) × 20 = 1400, so
					// the vertical velocity is about 0.19245 × 1400 ≈ 269.4 and there is no
					// horizontal component.
					float velocity = (40 + random1 * Math.abs(rr)) * 20;

					// Starts at y = 0, at a horizontal position that is the fraction rr of the
					// view width.
					state.position = new Vec2(context.getViewWidth() * rr, 0);
					state.velocity = new Vec2(0, Math.abs(direction.y) * velocity);
					state.startTime = SystemUtils.uptimeMillis();
					state.setSizeRange(28, 20, 0, 0);
					state.angle = 0;
					state.spin = 0;
					state.drag = 0;
					state.lifetime = 10.0f;
					state.looping = false;
					state.gravity = new Vec2(0, 0);
					state.target = texName;
					// This replaces the 0 assigned above, giving a random initial rotation in [0,
					// π).
					state.angle = rr * (float) Math.PI;
					state.keyframes = scale;

					state.setActive(true);
					return true;
				}
			});
		}

		// Keyed by preset 29's type value. setOwner attaches the spectrum analyzer, and its result
		// is what is returned.
		KeyedElement ke = new KeyedElement(AveePreset.AveePresetType.AveePreset_29.value(), clearElement);
		return ke.setOwner(spectrum);
	}
}
