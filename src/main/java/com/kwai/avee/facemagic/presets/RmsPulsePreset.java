/*
 * Builds a scene of six stacked image layers with offsets keyed to "$rms", drawn over a 64-band
 * spectrum, with particles drifting vertically across them. createElement first registers eight
 * image assets under keys preset_420 to preset_427. It then creates AlbumArtElements that look
 * those assets up by key: indexes 0 to 5 as visible layers and index 6 as a hidden sprite source.
 * The anonymous ParticleBehavior reads that hidden element's drawable. A single Random captured by
 * the factory drives sprite, color, size, position and speed from one draw per particle.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class RmsPulsePreset extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        // Each key is "preset_42" plus the index and maps to pic_<i>.png in the preset directory;
        // the layers and the hidden sprite find their images through these keys, so registration
        // comes first.
        String[] images = new String[8];
        for (int i = 0; i < 8; i++) {
            images[i] = String.format(Locale.CHINA, "preset_42%d", i);
            String url = String.format(Locale.CHINA, "preset_42/pic_%d.png", i);

            preset.addAsset(new AveePreset.AssetEntry(images[i], preset.getDirPath() + url));
        }

        ClearElement emptyElement = new ClearElement();
        ElementGroup emptyAnchor = applyMaskLayer(emptyElement);
        SegmentElement2 spectrum = new SegmentElement2();

        // This analyzer also becomes the owner of the returned KeyedElement.
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(64);

        spectrum.setSegment(segment);
        emptyAnchor.addChild(spectrum);

        // Per-layer width and height tables for the else branch, indexed 0 to 5 and scaled by 0.6
        // there, so layer 0 gets about 0.2 by 0.0703.
        float[] sizes = new float[] {
                1 / 3.0f, 0.525f, 0.6791667f, 148f / 180f, 1.0f, 1.2f
        };

        float[] fixedSizes = new float[] {
                0.1171875f, 0.1328125f, 0.1390625f, 0.13671875f, 1.0f, 1.2f
        };

        // 绘制六层封面
        for (int i = 5; i >= 0; i--) {
            // The loop runs from 5 down to 0, so layer 5 is added to the group first and layer 0
            // last.
            AlbumArtElement cover = new AlbumArtElement();
            cover.setBlurEnabled(false);

            cover.setAnchor(0.5f, 0.925f);
            cover.setPivot(0.5f, 0.5f);

            // An aspect bucket above 1 uses anchor y 0.88 and a square pivot; otherwise the size
            // tables set the pivot and anchor y stays 0.925.
            if (getAspectBucket() > 1) {
                if (i == 0) {
                    cover.setOffsetKey("$rms", -0.001f);
                } else {
                    // The factor grows with the layer: -0.0005 × (i + 1) gives -0.001 for layer 1
                    // and -0.003 for layer 5, and layer 0 is pinned to -0.001, the same as layer
                    // 1.
                    cover.setOffsetKey("$rms", -0.0005f * (i + 1));
                }

                // The third argument runs 1 to 6 against the fixed 6, one value per layer.
                cover.setBand(0.01f, 1 * 1.0f / 2, i + 1, 6);
                cover.setAnchor(0.5f, 0.88f);

                // Scale grows linearly with the layer, from 0.2 for i = 0 to 0.8 for i = 5.
                float scale = (0.3f * i + 0.5f) * 0.4f;

                cover.setPivot(scale, scale);
            } else {
                if (i == 0) {
                    cover.setOffsetKey("$rms", -0.0015f);
                } else {
                    // Twice the wide-aspect factor: -0.0015 for layer 0, then -0.002 for layer 1
                    // up to -0.006 for layer 5.
                    cover.setOffsetKey("$rms", -0.001f * (i + 1));
                }

                cover.setBand(0.01f, 1 * 1.0f / 2, i + 1, 6);

                // 以底边为对齐方式
                cover.setAnchor(0.5f, 0.925f);

                cover.setPivot(1.0f * sizes[i] * 0.6f, fixedSizes[i] * 0.6f);
            }

            cover.setMirror(false, false);
            cover.setClip(false, false);
            // Layer i shows the asset registered as images[i].
            cover.setSourceKey(images[i]);
            cover.setLayer(4);

            emptyAnchor.addChild(cover);
        }

        // hidden image, only used as a particle sprite source
        AlbumArtElement[] artworks = new AlbumArtElement[2];
        // Only artworks[0] is created, and initParticle indexes the array only when idx is 0.
        artworks[0] = new AlbumArtElement();
        artworks[0].setSourceKey(images[6]);
        artworks[0].setVisible(false);
        emptyAnchor.addChild(artworks[0]);

        // Shared by every initParticle call through the anonymous factory.
        final Random random = new Random();

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.0f, 0.5f);
        emitter.setScale(3.0f);
        emitter.setCount(100);
        emitter.setInterval(0.5f);
        emitter.setSampler(new ParticleModel());

        emitter.setLayer(4);
        // addChildFirst puts the emitter ahead of the spectrum and the image layers in the group's
        // child list.
        emptyAnchor.addChildFirst(emitter);

        emitter.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle abstractParticle,
                    PointF tangent, PointF centroid) {
                BurstState particle = (BurstState) abstractParticle;

                // Normalizing (0.2, 0.2, 1) gives a y component of about 0.1925, the factor
                // applied to the speed g below.
                Vec3 dir = new Vec3(0.2f, 0.2f, 1.0f);
                dir.normalize();

                float r = random.nextFloat();
                // One draw r in [0, 1) decides everything; idx is the parity of floor(r × 1000),
                // e.g. r = 0.4567 gives 456 and idx 0, the hidden artwork sprite, with g1 = 5 - r
                // ≈ 4.54, while odd parity picks the blur source with g1 = 2 - r.
                int idx = (int)(r * 1000) % 2;

                RenderTarget sprite;
                float g1;
                if (idx == 0) {
                    sprite = artworks[idx].getSourceDrawable();
                    g1 = 5.0f - r * 1.0f;
                } else {
                    sprite = context.resources.getParticleBlur0Source();
                    g1 = 2.0f - r * 1.0f;
                }

                // Color comes from the parity of floor(50r): r = 0.4567 gives 22, which is even,
                // so the first color.
                int col = (int)(50 * r) % 2 == 0 ? 0xFFFBA319 : 0xFFD60C86;
                final Particle2[] keyframes = new Particle2[] {
                        new Particle2(),
                        new Particle2(),
                        new Particle2(),
                        new Particle2(),
                };

                // Size goes 1, then g1, then max(0, g1 - 3r), then back to 1 at times 0, 0.1, 0.9
                // and 1.0; for r = 0.4567 with idx 0 that is 1, 4.54, 3.17 and 1.
                keyframes[0].time = 0.0f;
                keyframes[0].startSize = keyframes[0].endSize = 1.0f;
                keyframes[0].color = col;

                keyframes[1].time = 0.1f;
                keyframes[1].startSize = keyframes[1].endSize = g1;
                keyframes[1].color = col;

                keyframes[2].time = 0.9f;
                // Size at 90% of life is g1 - 3r, floored at zero so it never goes negative.
                keyframes[2].endSize = keyframes[2].startSize = Math.max(0.0f, g1 - 3 * r);
                keyframes[2].color = col;

                keyframes[3].time = 1.0f;
                keyframes[3].startSize = keyframes[3].endSize = 1.0f;
                keyframes[3].color = col;

                // g lies in [400, 800); r = 0.4567 gives about 582.7, so the vertical speed |dir.y
                // × g| is about 112.
                final float g = (20.0f + r * 20f) * 20f;
                // For r above 0.5 a particle spawns at 0.8 of the height with x between 0.6 and
                // 1.0 of the width and moves toward y = 0; otherwise it spawns at y = 0 with x
                // from 0.1 up to 0.4 × width + 0.1 and moves toward larger y.
                if (r > 0.5) {
                    particle.position = new Vec2(
                            context.getViewWidth() * (0.6f + (r - 0.5f) * 0.8f), context.getViewHeight() * 0.8f);
                    particle.velocity = new Vec2(0,
                            -Math.abs(dir.y * g));
                } else {
                    particle.position = new Vec2(
                            context.getViewWidth() * r * 0.8f + 0.1f, 0.0f);
                    particle.velocity = new Vec2(0,
                            Math.abs(dir.y * g));
                }

                particle.startTime = SystemUtils.uptimeMillis();
                particle.age = 0;
                particle.rotation = 0;
                particle.spin = 0;
                particle.lifetime = 12f;

                particle.collided = false;
                particle.fading = false;
                particle.target = sprite;

                // Seed lies in [0, π).
                particle.seed = r * (float)Math.PI;
                particle.keyframes = keyframes;

                particle.setActive(true);
                return true;
            }
        });

        // Keyed with the AveePreset_41 type value and owned by the 64-band analyzer.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_41.value(), emptyElement).setOwner(
                segment);
    }
}
