/*
 * Builds a visualizer scene with a circular bar ring driven by a 64-band spectrum and a preset
 * image placed at the same anchor and pivot. Both elements are offset by the "$rms" key, and both
 * are moved up when the preset is wide. The scene is keyed by preset type with the spectrum
 * analyzer as owner.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset3Builder extends PresetElementBuilder
{
	@Override
	public KeyedElement createElement()
	{
		// The image element looks up the picture by the key "preset15_0", so both strings must
		// match.
		preset.addAsset(new AveePreset.AssetEntry("preset15_0", preset.getDirPath() + "preset_03/preset_03.png"));

		ClearElement clearElement = new ClearElement();

		ElementGroup root = applyMaskLayer(clearElement);

		// Multiplying by 1f makes the division floating-point whatever the operand types. For 1920
		// by 1080, integer division would give 1 instead of about 1.778.
		final float aspectRatio = preset.getWidth() / (preset.getHeight() * 1f);
		SegmentElement2 spectrumVisualizer = new SegmentElement2();
		SpectrumAnalyzer spectrum = new SpectrumAnalyzer();
		{
			spectrum.setMode(2);
			spectrum.setBandCount(64);
			spectrumVisualizer.setSegment(spectrum);
		}

		SegmentWaveElement waveElement = new SegmentWaveElement();
		{
			waveElement.setSegmentLayout(new CircularLayout());
			waveElement.setPrimaryRenderer(new BarRenderer().setScale(0.75f));
			waveElement.setAnchor(0.5f, 0.78f);
			// The wave and the image share this pivot and the 0.78 anchor, so the picture sits in
			// the same place as the bar ring.
			waveElement.setPivot(0.36300004f, 0.36300004f);
			waveElement.setOffset(0.01f);
			// Adds an offset driven by "$rms" with factor 0.0004. The image below uses the same
			// key and factor so the two stay aligned.
			waveElement.setOffsetKey("$rms", 0.0004f);
			waveElement.setHeightScale(0.80f);
			waveElement.setColorProvider(
				new GradientColorPicker().addStop(0xFFFED614, 0.0f).addStop(0xFFF89700, 0.5f).addStop(0xFFFEF339, 1.0f));
		}

		AlbumArtElement image;
		{
			image = new AlbumArtElement();

			image.setBlurEnabled(false);
			image.setAnchor(0.5f, 0.78f);
			image.setOffset(0.5f, 0.5f);
			image.setPivot(0.36300004f, 0.36300004f);
			image.setMirror(true, true);
			image.setClip(true, true);
			image.setSourceKey("preset15_0");
			image.setOffsetKey("$rms", 0.0004f);
		}

		// Only a width-to-height ratio above 1.7 moves both elements to y = 0.65. For example,
		// 1920 by 1080 (about 1.778) moves them, while 1080 by 1920 (0.5625) keeps 0.78.
		if (aspectRatio > 1.7)
		{// 全面屏位置调整
			waveElement.setAnchor(0.5f, 0.65f);
			image.setAnchor(0.5f, 0.65f);
		}

		root.addChild(spectrumVisualizer);
		root.addChild(waveElement);
		root.addChild(image);

		// Keyed by preset 3's type value, with the spectrum analyzer as owner.
		KeyedElement ke = new KeyedElement(AveePreset.AveePresetType.AveePreset_3.value(), clearElement);
		return ke.setOwner(spectrum);
	}
}
