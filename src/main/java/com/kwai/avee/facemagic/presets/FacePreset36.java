/*
 * Builds the visualizer element tree for preset 36: a cleared root with a masked group holding a
 * 100-band spectrum segment, a particle emitter and five album-art images. The five pic assets are
 * registered under preset_36 and their names become the images' source keys, so asset i feeds
 * image i. Each image's anchor comes from a per-layout pixel height divided by a reference height,
 * and each gets a band setting whose third argument runs from 5 to 9. ParticleInitializer bursts
 * particles from one fixed point using a single blur texture at half the speed used by the preset
 * 35 initializer.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class FacePreset36 extends PresetElementBuilder
{
    /**
     * Creates BurstState particles; one Random per initializer serves every call.
     */
    private static class ParticleInitializer implements ParticleBehavior {
        private Random random = new Random();

        @Override
        public Particle createParticle() {
            return  new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle p, PointF emitOrigin, PointF emitTarget) {
            BurstState particle = (BurstState)p;
            // Result unused, but the draw still advances the random sequence
            random.nextInt(2);
            // Every particle uses the same blur texture here.
            RenderTarget tex = context.resources.getParticleBlur1Source();
            Particle2[] frames = {new Particle2()};
            frames[0].frame = -1;
            // Start and end size share one draw, 2 or 3.
            frames[0].endSize = frames[0].startSize = random.nextInt(2) + 2;
            float x = context.getViewWidth() * 0.5f;
            // All particles start at the same point: horizontal centre, 0.8527344 of the view
            // height; emitOrigin and emitTarget are not used.
            float y = context.getViewHeight() * 0.8527344f;
            // With the halving below, a 1280-high view gives a y speed of at most 640 either way.
            particle.position = new Vec2(x, y);
            // Random burst direction at half the view size
            particle.velocity = new Vec2((float)(context.getViewWidth() * Math.sin((double)random.nextInt(628) / 100d)) * 0.5f,
                    (float)(context.getViewHeight() * Math.sin((double)random.nextInt(628) / 100d)) * 0.5f);
            particle.startTime = SystemUtils.uptimeMillis();
            particle.looping = false;
            particle.spin = 0f;
            particle.drag = 0f;
            particle.gravity = new Vec2(0, 0);
            // Lifetime 2.3 and no looping, drag, spin or gravity, so only the initial velocity
            // moves the particle.
            particle.lifetime = 2.3f;
            particle.rotation = random.nextFloat();
            particle.target = tex;
            particle.keyframes = frames;
            particle.pinned = false;

            particle.setActive(true);
            return true;
        }
    }

    @Override
    public KeyedElement createElement() {
        ClearElement clearPic = new ClearElement();
        ElementGroup group = applyMaskLayer(clearPic);

        SegmentElement2 spectrum = new SegmentElement2();

        SpectrumAnalyzer lineInfo = new SpectrumAnalyzer();
        lineInfo.setMode(2);
        lineInfo.setBandCount(100);
        spectrum.setSegment(lineInfo);
        group.addChild(spectrum);

        // Five names, pic0.png to pic4.png, each registered under the preset_36 folder.
        final String[] names = new String[5];
        for (int i = 0; i < 5; ++i) {
            names[i] = String.format(Locale.CHINA, "pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(names[i], preset.getDirPath() + "preset_36/" + names[i]));
        }

        // Index i in each array belongs to image i; getAspectBucket() > 1 selects the wide arrays.
        final float[] widePosXRatios = new float[] { 0.43611112f, 0.32777777f, 0.24625f, 0.6097222f, 0.39777777f };
        final float[] narrowPosXRatios = new float[] { 0.48472223f, 0.3638889f, 0.28194445f, 0.675f, 0.49624997f };
        final float[] widePosYPixels = new float[] { 313.5f, 244f, 247.5f, 170.5f, 82.5f };
        final float[] narrowPosYPixels = new float[] { 363.5f, 286f, 289.5f, 205f, 106.5f };

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0f, 0.5f);
        emitter.setScale(3f);
        // Up to 2000 particles at a 0.04 interval.
        emitter.setCount(2000);
        emitter.setInterval(0.04f);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        emitter.setFactory(new ParticleInitializer());

        AlbumArtElement[] frames = new AlbumArtElement[5];
        for (int i = 0; i < 5; ++i) {

            float xRatio = getAspectBucket() > 1 ? widePosXRatios[i] : narrowPosXRatios[i];

            // Wide layouts are measured against a 720 reference height, narrow ones against 1280
            float videoYMargin = getAspectBucket() > 1 ? widePosYPixels[i] : narrowPosYPixels[i];
            float videoHeight = getAspectBucket() > 1 ? 720f : 1280f;
            // Example: wide image 0 gives 313.5 / 720 ≈ 0.435, so its anchor y is ≈ 0.565; narrow
            // gives 363.5 / 1280 ≈ 0.284, anchor ≈ 0.716.
            float yRatio = videoYMargin / videoHeight;

            frames[i] = new AlbumArtElement();
            frames[i].setBlurEnabled(false);
            frames[i].setMirror(false, false);
            frames[i].setClip(true, true);
            frames[i].setSourceKey(names[i]);
            frames[i].setLayer(4);
            frames[i].setOffset(0.5f, 0.5f);
            // All five images anchor at x 0.5; horizontal placement differs only through the x
            // ratio passed as both pivot components.
            frames[i].setAnchor(0.5f, 1f - yRatio);
            frames[i].setPivot(xRatio, xRatio);
            // The first argument is 0.005 on wide layouts and 0.01 on narrow; the third is i + 5,
            // giving 5 for image 0 up to 9 for image 4.
            if (getAspectBucket() > 1) {
                frames[i].setBand(0.005f, 1f, i + 5, 20);
            } else {
                frames[i].setBand(0.01f, 1f, i + 5, 20);
            }
        }

        // The emitter is added first, then the images in the fixed order 0, 4, 1, 3, 2 rather than
        // by index.
        group.addChild(emitter);
        group.addChild(frames[0]);
        group.addChild(frames[4]);
        group.addChild(frames[1]);
        group.addChild(frames[3]);
        group.addChild(frames[2]);

        // The returned element is keyed by the preset 36 type value, wraps clearPic, and takes the
        // analyzer as owner.
        KeyedElement element = new KeyedElement(AveePreset.AveePresetType.AveePreset_36.value(), clearPic);
        return element.setOwner(lineInfo);
    }
}
