/*
 * Builds the keyed visualizer tree for preset 10. A ClearElement root goes through applyMaskLayer,
 * and the returned layer receives five ring groups, then a spectrum SegmentElement2, then a
 * BlurElement. Each ring group is a GlTextureElement holding two tinted ColorBarElements. The same
 * group is also added to the blur element, so it has two parents. Ring radii build up across loop
 * iterations through the shared radius variable.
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

public class Preset10Visualizer extends PresetElementBuilder {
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

        var n1 = 5;
        var colorMap = new int[]{0xFFFA6400, 0xFF1DF81E, 0xFFFB46FB, 0xFFECF836, 0xFF1DFBF2};
        var maxR1 = new float[]{0.055f, 0.055f, 0.0775f, 0.055f, 0.055f};
        var r1 = new float[]{0.0125f, 0.01f, 0.045f, 0.01f, 0.045f};
        // Both arrays are scaled in place before the ring loop reads them. For example, r1[0]
        // becomes 0.0125 * 2.16 = 0.027 and maxR1[0] becomes 0.055 * 1.98 = 0.1089.
        for (var i = 0; i < r1.length; i++) {
            r1[i] *= 2.16f;
            maxR1[i] *= 1.98f;
        }

        var bCls1 = new BlurElement();
        bCls1.setOutputMask(true);
        bCls1.setPaletteIndex(1056964608);
        bCls1.setMipmapLevel(4);
        bCls1.setSampleOffset(0, 1f, 1f);

        var radius = 0.030240001f;
        for (var i = 0; i < n1; i++) {
            // Rings 2 and 4 get the wider value 0.0042; the float casts do not change the
            // comparison.
            var n2 = (float) i == 2 || (float) i == 4 ? 0.0042000003f : 0.0035f;
            // The outer bar sits r1[i] beyond the running radius: for i = 0, s = 0.03024 + 0.027 =
            // 0.05724, while the inner bar b2 uses the radius itself.
            var s = radius + r1[i];
            {
                var b1 = new ColorBarElement();
                b1.setTint(colorMap[i]);
                b1.setRenderMode(6);
                b1.setClip(true, true);
                b1.setAnchor(0.5f, 0.5f);
                b1.setLayer(3);
                b1.setPivot(s, s);
                b1.enableFullAlpha();
                // Both bars of a ring use band index i + 1, so rings 0 to 4 take indices 1 to 5.
                b1.setBand(n2, 1.0f, i + 1, 6);

                var b2 = new ColorBarElement();
                b2.setTint(colorMap[i]);
                b2.setRenderMode(6);
                b2.setClip(true, true);
                b2.setAnchor(0.5f, 0.5f);
                b2.setLayer(5);
                b2.setPivot(radius, radius);
                b2.enableFullAlpha();
                b2.setBand(n2, 1.0f, i + 1, 6);

                var b = new GlTextureElement();
                b.setClip(true, true);
                b.setAnchor(0.5f, 0.5f);
                b.setTextureFilter(4);
                b.addChild(b1);
                b.addChild(b2);
                baseTransCls.addChild(b);
                bCls1.addChild(b);
            }

            // Advancing by maxR1[i] spaces out the next ring, e.g. 0.03024 + 0.1089 = 0.13914
            // before ring 1.
            radius += maxR1[i];
        }

        // The spectrum and blur elements are appended after all rings, so they come last in the
        // child list.
        baseTransCls.addChild(seg);
        baseTransCls.addChild(bCls1);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_10.value(), cls).setOwner(spa);
    }
}
