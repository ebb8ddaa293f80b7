/*
 * Builds the keyed visualizer tree for preset 9: three nested ring levels, followed by a spectrum
 * SegmentElement2 and a BlurElement. Each level is drawn as two GlTextureElement groups that
 * mirror each other across the horizontal axis. Each group holds two tinted ColorBarElements and
 * is added both to the masked layer and to the blur element. The loop runs from index 2 down to 0
 * and shrinks the shared clearFadeSize after each level, so index 2 gets the largest size.
 */
package com.kwai.avee.facemagic.presets;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.BlurElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ColorBarElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.GlTextureElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

public class Preset9Visualizer extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        // 层层嵌套
        var cls = new ClearElement();
        var baseTransCls = applyMaskLayer(cls);
        var seg = new SegmentElement2();
        var spa = new SpectrumAnalyzer();
        spa.setMode(2);
        spa.setBandCount(78);
        seg.setSegment(spa);

        {
            var n = 2;
            var bCls = new BlurElement();
            bCls.setOutputMask(true);
            bCls.setPaletteIndex(1056964608);
            bCls.setMipmapLevel(4);
            bCls.setSampleOffset(0, 1f, 1f);

            var mirrorBarColors = new int[]{0xFFFFD124, 0xFFFF1B8C, 0xFF3877FF};
            var clearWeight = new float[]{0.12f, 0.10f, 0.12f};
            var bottomWeight = new float[]{0.0125f, 0.0425f, 0.0125f};
            // Weights are scaled in place before the loop: clearWeight becomes 0.2376, 0.198,
            // 0.2376 and bottomWeight becomes 0.02925, 0.09945, 0.02925.
            for (var i = 0; i < clearWeight.length; i++) {
                clearWeight[i] *= 1.98f;
                bottomWeight[i] *= 2.34f;
            }

            var clearFadeSize = 0.56159997f;
            for (var i = n; i >= 0; i--) {
                var s = clearFadeSize;
                // 加粗最外面一层
                if (i == 0) {
                    // Index 0 comes last with a base of 0.126, so the factor gives 0.126 * 1.4 =
                    // 0.1764.
                    s *= 1.4f;
                }
                // Only the middle level gets 0.0042; the float cast does not change the
                // comparison.
                var n1 = (float) i == 1 ? 0.0042000003f : 0.0035f;
                // The outer bar sits bottomWeight[i] beyond s. For i = 2, n2 = 0.5616 + 0.02925 =
                // 0.59085; for i = 1, n2 = 0.324 + 0.09945 = 0.42345.
                var n2 = s + bottomWeight[i];
                {
                    var b1 = new ColorBarElement();
                    b1.setTint(mirrorBarColors[i]);
                    b1.setRenderMode(3);
                    b1.setClip(true, true);
                    b1.setAnchor(0.5f, 0.5f);
                    // b1 on layer 4 takes the outer size n2 and b2 on layer 5 takes the inner size
                    // s; both share the same tint and band.
                    b1.setLayer(4);
                    b1.setPivot(n2, n2);
                    b1.enableFullAlpha();
                    b1.enableSolid();
                    b1.setBand(n1, 1.0f, i + 1, 5);

                    var b2 = new ColorBarElement();
                    b2.setTint(mirrorBarColors[i]);
                    b2.setRenderMode(3);
                    b2.setClip(true, true);
                    b2.setAnchor(0.5f, 0.5f);
                    b2.setLayer(5);
                    b2.setPivot(s, s);
                    b2.enableFullAlpha();
                    b2.enableSolid();
                    b2.setBand(n1, 1.0f, i + 1, 5);

                    var b = new GlTextureElement();
                    b.setClip(true, true);
                    b.setAnchor(0.5f, 0.5f);
                    b.setTextureFilter(4);
                    b.addChild(b1);
                    b.addChild(b2);
                    baseTransCls.addChild(b);
                    bCls.addChild(b);
                }
                {
                    var b1 = new ColorBarElement();
                    b1.setTint(mirrorBarColors[i]);
                    b1.setRenderMode(3);
                    b1.setClip(true, true);
                    b1.setAnchor(0.5f, 0.5f);
                    b1.setLayer(4);
                    // This is the same pair as above with the y pivot negated, which gives the
                    // mirrored copy.
                    b1.setPivot(n2, -n2);
                    b1.enableFullAlpha();
                    b1.enableSolid();
                    b1.setBand(n1, 1.0f, i + 1, 5);

                    var b2 = new ColorBarElement();
                    b2.setTint(mirrorBarColors[i]);
                    b2.setRenderMode(3);
                    b2.setClip(true, true);
                    b2.setAnchor(0.5f, 0.5f);
                    b2.setLayer(5);
                    b2.setPivot(s, -s);
                    b2.enableFullAlpha();
                    b2.enableSolid();
                    b2.setBand(n1, 1.0f, i + 1, 5);

                    var b = new GlTextureElement();
                    b.setClip(true, true);
                    b.setAnchor(0.5f, 0.5f);
                    b.setTextureFilter(4);
                    b.addChild(b1);
                    b.addChild(b2);
                    baseTransCls.addChild(b);
                    bCls.addChild(b);
                }

                // Shrinks the base for the next, lower index: 0.5616 - 0.2376 = 0.324 after index
                // 2, then 0.324 - 0.198 = 0.126 after index 1.
                clearFadeSize -= clearWeight[i];
            }
            // The spectrum and blur elements are appended after all six groups.
            baseTransCls.addChild(seg);
            baseTransCls.addChild(bCls);
        }

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_9.value(), cls).setOwner(spa);
    }
}
