/*
 * Builds the element tree for one visualizer preset: it registers seven image assets, then hangs a
 * 48-band spectrum analyzer, a blurred zigzag wave, two audio-reactive images and a particle
 * emitter under the group returned by applyMaskLayer. Images 0 and 1 become visible images on
 * either side of the wave, while images 2 to 6 become hidden elements whose drawables only serve
 * as particle textures. One aspect-bucket check chooses the vertical position and scale shared by
 * the wave and both images. Each new particle takes a single random draw that fixes its texture,
 * size, start side and speed.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.BlurElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.ZigzagSegment;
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

public class Preset44Layout extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        String[] imageKeys = new String[7];
        for (int i = 0; i < imageKeys.length; i++) {
            // For i = 3 the key is "preset_443" and the asset path is "preset_44/pic_3.png" under
            // the preset directory; the key is what later elements pass to setSourceKey.
            imageKeys[i] = String.format(Locale.CHINA, "preset_44%d", i);
            String imagePath = String.format(Locale.CHINA,
                    "preset_44/pic_%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(imageKeys[i], preset.getDirPath() + imagePath));
        }
        ClearElement clearElement = new ClearElement();
        // Every later child is added to the returned group, so applyMaskLayer must run before
        // them.
        ElementGroup audioVisualRoot = applyMaskLayer(clearElement);

        SegmentElement2 segmentElement = new SegmentElement2();
        SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
        spectrumAnalyzer.setMode(2);
        spectrumAnalyzer.setBandCount(48);
        segmentElement.setSegment(spectrumAnalyzer);
        audioVisualRoot.addChild(segmentElement);

        BlurElement blurElement = new BlurElement();
        blurElement.setOutputMask(true);
        blurElement.setSampleOffset(0, 1.0f, 1.0f);
        blurElement.setPaletteIndex(0xFF0BFFFF);
        float posY = 0.8f;
        blurElement.setBlurRadius(0.8f);
        blurElement.setLayer(4);
        float segScaleX;
        float segScaleY;
        // Buckets above 1 keep the wave and images at 0.8 of the height with scale 0.5; otherwise
        // they move down to 0.88 and shrink to 0.4.
        if (getAspectBucket() > 1) {
            segScaleX = 0.5f;
            segScaleY = 0.5f;
        } else {
            posY = 0.88f;
            segScaleX = 0.40f;
            segScaleY = 0.40f;
        }
        SegmentWaveElement segmentWaveElement = new SegmentWaveElement();
        segmentWaveElement.setMirror(false, false);
        segmentWaveElement.setOffset(0.5f, 0.5f);
        segmentWaveElement.setSegmentLayout(new CenteredRowLayout());
        segmentWaveElement.setPrimaryRenderer(new ZigzagSegment()
                .setScale(.3f)
                .setSkipFirst(true));
        segmentWaveElement.setAnchor(0.5f, posY);
        segmentWaveElement.setPivot(segScaleX, segScaleY);
        segmentWaveElement.setOffset(0.004f);
        segmentWaveElement.setHeightScale(1.6f);
        segmentWaveElement.setSolidColor(0xFFFFFFFF);
        blurElement.addChild(segmentWaveElement);

        AlbumArtElement topArts = new AlbumArtElement();
        topArts.setBlurEnabled(false);
        topArts.setOffset(0.5f, 0.5f);
        topArts.setOffsetKey("$rms", -0.001f);
        topArts.setBand(0.0068f, 1f, 0, 3);
        // Both images share posY with the wave and sit at 0.85 and 0.15 of the width, one on each
        // side of it.
        topArts.setAnchor(0.85f, posY);
        topArts.setPivot(0.1f, 0.1f);
        topArts.setMirror(false, false);
        topArts.setClip(false, false);
        topArts.setSourceKey(imageKeys[0]);
        topArts.setLayer(4);
        audioVisualRoot.addChild(topArts);
        AlbumArtElement bottomArts = new AlbumArtElement();
        bottomArts.setBlurEnabled(false);
        bottomArts.setOffset(0.5f, 0.5f);
        bottomArts.setOffsetKey("$rms", -0.001f);
        // The two images differ only in the third argument (0 versus 2), their anchor and their
        // source image.
        bottomArts.setBand(0.0068f, 1f, 2, 3);
        bottomArts.setAnchor(0.15f, posY);
        bottomArts.setPivot(0.1f, 0.1f);
        bottomArts.setMirror(false, false);
        bottomArts.setClip(false, false);
        bottomArts.setSourceKey(imageKeys[1]);
        bottomArts.setLayer(4);
        audioVisualRoot.addChild(bottomArts);
        // The blur group with the wave inside is added after both images.
        audioVisualRoot.addChild(blurElement);
        // Seven keys minus the two visible images leaves five texture slots, filled as index i -
        // 2, so 0 to 4.
        AlbumArtElement[] textureArts = new AlbumArtElement[imageKeys.length - 2];
        for (int i = 2; i < imageKeys.length; i++) {
            AlbumArtElement texture = createTextElement(imageKeys[i], 0.5f, 0.5f, 0.1f, 0.1f, 0f);
            texture.setVisible(false);
            audioVisualRoot.addChild(texture);
            textureArts[i - 2] = texture;
        }
        final Random rand = new Random();
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.0f, 0.5f);
        emitter.setScale(3.0f);
        emitter.setCount(100);
        emitter.setInterval(0.5f);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        // The emitter goes to the front of the child list, ahead of the children added earlier.
        audioVisualRoot.addChildFirst(emitter);

        emitter.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext ctx, Particle state, PointF from, PointF to) {
                BurstState originState = (BurstState) state;

                Vec3 dir = new Vec3(.2f, .2f, 1);
                dir.normalize();

                float m = rand.nextFloat();
                // With m in [0, 1), 1000 * m truncates to 0..999, and modulo 5 gives an index 0..4
                // that matches the five texture slots; for m = 0.4567 that is 456 % 5 = 1.
                RenderTarget texture = textureArts[((int) (1000 * m)) % 5].getSourceDrawable();

                // Four animation keyframes per particle.
                Particle2[] frames = new Particle2[4];
                frames[0] = new Particle2();
                frames[0].time = 0;
                frames[0].width = frames[0].height = 1;
                frames[0].rotation = 0;
                frames[0].color = -1;

                frames[1] = new Particle2();
                frames[1].time = 0.1f;
                // Peak size is 8 - 3m, so it falls in (5, 8]; m = 0.4567 gives about 6.63.
                frames[1].width = frames[1].height = 8 - 3 * m;
                frames[0].rotation = -0.62831855f;
                frames[1].color = -1;

                frames[2] = new Particle2();
                frames[2].time = 0.9f;
                frames[2].width = frames[2].height = 8 - 3 * m;
                // The rotation values are fractions of a full turn of 2π: 0.9 turn here and one
                // full turn at the last keyframe.
                frames[2].rotation = 5.6548667f;
                frames[2].color = -1;

                frames[3] = new Particle2();
                frames[3].time = 1;
                frames[3].width = frames[3].height = 1;
                frames[3].rotation = 6.2831855f;
                frames[3].color = -1;

                // Speed is (20 + 20m) * 20, in [400, 800); after normalizing (0.2, 0.2, 1), dir.y
                // is about 0.192, so m = 0.5 gives a vertical velocity of about -115.
                float vSpeed = 20 + 20 * m;
                vSpeed *= 20;
                float from01 = getAspectBucket() > 1 ? 0.72f : 0.8f;
                // This reuses the same truncated draw as the texture choice, so the side depends
                // on its parity; 456 is even, which picks the right-hand branch.
                int witch1or2Side = ((int) (1000 * m)) % 2;

                if (witch1or2Side == 0) {
                    // The right-hand branch starts x in [0.70, 0.85) of the view width, and the
                    // other branch in [0.10, 0.25); both start y at from01 of the height.
                    originState.position = new Vec2(
                            ctx.getViewWidth() * (0.70f + m * .15f),
                            ctx.getViewHeight() * (from01));
                    originState.velocity = new Vec2(0, -Math.abs(dir.y * vSpeed));
                } else {
                    originState.position = new Vec2(
                            ctx.getViewWidth() * (0.1f + m * .15f),
                            ctx.getViewHeight() * (from01));
                    originState.velocity = new Vec2(0, -Math.abs(dir.y * vSpeed));
                }
                originState.startTime = SystemUtils.uptimeMillis();
                originState.age = 0;
                originState.spin = 0;
                originState.rotationAcceleration = 0;
                originState.lifetime = 12;
                originState.finished = false;
                originState.paused = false;
                originState.target = texture;
                // The start angle is a random fraction of a full turn in radians.
                originState.angle = m * 6.2831855f;
                originState.keyframes = frames;
                originState.setActive(true);

                return true;
            }
        });
        // The tree is returned through clearElement, which was handed to applyMaskLayer, and the
        // analyzer is attached as owner.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_44.value(), clearElement)
                .setOwner(spectrumAnalyzer);
    }
}
