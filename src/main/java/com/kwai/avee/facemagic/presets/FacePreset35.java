/*
 * Builds the visualizer element tree for preset 35: a cleared root wrapped by applyMaskLayer, a
 * 100-band spectrum analyzer segment, one particle emitter and two album-art image layers.
 * createElement registers the pic0/pic1 assets first and then reuses those names as source keys,
 * so asset i feeds image element i. The emitter hands each new BurstState to ParticleInitializer,
 * which draws everything random from one Random per initializer. It starts each particle at a
 * fixed spot and sends it in a random direction. The analyzer is passed as owner to the returned
 * KeyedElement.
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

public class FacePreset35 extends PresetElementBuilder
{
    /**
     * Creates BurstState particles and fills them in; its Random is reused across every
     * initParticle call.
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
            // nextInt(2) is 0 or 1, so the spark and blur textures are each picked about half the
            // time.
            RenderTarget tex = random.nextInt(2) > 0
                    ? context.resources.getFirstSparkTarget()
                    : context.resources.getParticleBlur0Source();
            Particle2[] frames = {new Particle2()};
            frames[0].frame = -1;
            // Start and end size get the same value, 2 or 3.
            frames[0].endSize = frames[0].startSize = random.nextInt(2) + 2;
            float x = context.getViewWidth() * 0.5f;
            // Every particle spawns at the horizontal centre and at this fixed fraction of the
            // view height; emitOrigin and emitTarget are ignored.
            float y = context.getViewHeight() * 0.8527344f;
            // In the velocity below, nextInt(628)/100 spans 0 to 6.27, almost one full turn, and x
            // and y use separate draws, so each component ranges up to plus or minus the full view
            // size; a 720-wide view gives an x speed of at most 720.
            particle.position = new Vec2(x, y);
            // Random burst direction and speed, scaled by the view size
            particle.velocity = new Vec2((float)(context.getViewWidth() * Math.sin((double)random.nextInt(628) / 100d)),
                    (float)(context.getViewHeight() * Math.sin((double)random.nextInt(628) / 100d)));
            particle.startTime = SystemUtils.uptimeMillis();
            particle.looping = false;
            particle.spin = 0f;
            particle.drag = 0f;
            particle.gravity = new Vec2(0, 0);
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

        // names[i] becomes the source key of bends[i], so this count must match the image loop
        // below.
        final String[] names = new String[2];
        for (int i = 0; i < 2; ++i) {
            names[i] = String.format(Locale.CHINA, "pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(names[i], preset.getDirPath() + "preset_35/" + names[i]));
        }

        // Per-image x ratios for wide (getAspectBucket() > 1) and narrow layouts; only the second
        // entry differs.
        final float[] xRatiosW = new float[] { 0.13555555f, 0.47555557f };
        final float[] xRatiosN = new float[] { 0.13555555f, 0.5288889f };
        final float[] yPosWidthWide = new float[] { 193f, 189.5f };
        final float[] yPosWidthNarrow = new float[] { 203f, 218.5f };

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0f, 0.5f);
        emitter.setScale(3f);
        // Up to 2000 particles at a 0.04 interval, each set up by ParticleInitializer.
        emitter.setCount(2000);
        emitter.setInterval(0.04f);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        emitter.setFactory(new ParticleInitializer());

        AlbumArtElement[] bends = new AlbumArtElement[2];
        for (int i = 0; i < 2; ++i) {

            float xRatio = getAspectBucket() > 1 ? xRatiosW[i] : xRatiosN[i];

            // Wide layouts are measured against a 720 reference height, narrow ones against 1280
            float ny = getAspectBucket() > 1 ? yPosWidthWide[i] : yPosWidthNarrow[i];
            float nh = getAspectBucket() > 1 ? 720f : 1280f;
            // Example: wide image 0 gives 193 / 720 ≈ 0.268; narrow gives 203 / 1280 ≈ 0.159.
            float yRatio = ny / nh;

            bends[i] = new AlbumArtElement();
            bends[i].setBlurEnabled(false);
            bends[i].setMirror(false, false);
            bends[i].setClip(true, true);
            bends[i].setSourceKey(names[i]);
            bends[i].setLayer(4);
            bends[i].setOffset(0.5f, 0.5f);
            // Image 0 anchors at x 0.52, image 1 at 0.5; y is flipped to 1 - yRatio, e.g. ≈ 0.732
            // for wide image 0.
            bends[i].setAnchor(i > 0 ? 0.5f : 0.52f, 1f - yRatio);
            // The layout's x ratio is passed as both pivot components.
            bends[i].setPivot(xRatio, xRatio);
        }

        // Only image 0 is keyed to "$rms" and only image 1 gets a band setting, whose first
        // argument is smaller on wide layouts.
        bends[0].setOffsetKey("$rms", -0.002f);
        bends[1].setBand(getAspectBucket() > 1 ? 0.005f : 0.02f, 1f, 10, 20);

        group.addChild(emitter);
        // The emitter is added first, then the images from index 1 down to 0, so bends[0] is the
        // last child added.
        for (int i = 1; i >= 0; --i) {
            group.addChild(bends[i]);
        }

        // The key comes from the preset type and the root is clearPic, which already holds the
        // masked group.
        KeyedElement element = new KeyedElement(AveePreset.AveePresetType.AveePreset_35.value(), clearPic);
        return element.setOwner(lineInfo);
    }
}
