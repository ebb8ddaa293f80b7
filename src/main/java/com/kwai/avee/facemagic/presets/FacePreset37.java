/*
 * Builds the visualizer element tree for preset 37: a cleared root with a masked group holding a
 * 100-band spectrum segment, four particle emitters and three album-art images. Three emitters use
 * PositionedParticleInitializer with index 0 to 2 and each spawns particles at one of three fixed
 * x positions. Those positions repeat the x ratios used to anchor images 0 to 2, so both places
 * must change together. A fourth, sparse emitter uses RandomParticleInitializer to send particles
 * upward from just below the bottom edge at random x. The layout bucket from getAspectBucket() is
 * read while building and copied into each positioned initializer.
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

public class FacePreset37 extends PresetElementBuilder
{
    /**
     * Initializes rising particles for the sparse emitter, drawing texture, size, x and speed from
     * its own Random.
     */
    private static class RandomParticleInitializer implements ParticleBehavior {
        private Random random = new Random();

        @Override
        public Particle createParticle() {
            return  new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle p, PointF emitOrigin, PointF emitTarget) {
            BurstState particle = (BurstState)p;
            // flag 0 to 3 picks one of four textures with equal chance: 1, 2 and 3 map to the
            // explicit sources, 0 to the blur texture.
            int flag = random.nextInt(4);
            RenderTarget tex = flag == 1
                    ? context.resources.getParticleSource4()
                    : flag == 2
                        ? context.resources.getParticleSource8()
                        : flag == 3
                            ? context.resources.getStarTarget()
                            : context.resources.getParticleBlur2Source();
            Particle2[] frames = new Particle2[1];
            frames[0] =  new Particle2();
            frames[0].frame = -1;
            // Start and end size share one draw, 3 to 6.
            frames[0].endSize = frames[0].startSize = random.nextInt(4) + 3;

            particle.setSizeRange(14f, 1f, 0f, 0f);
            // Start just below the bottom edge at a random x
            float x = random.nextFloat() * context.getViewWidth();
            // Adding the size puts the spawn point that far below the bottom edge.
            float y = context.getViewHeight() + frames[0].endSize;
            particle.position = new Vec2(x, y);
            // The random factor spans 0.3 to 0.8, times 0.3 gives 0.09 to 0.24 of the view height;
            // a 1280-high view gives 115.2 to 307.2.
            float sp = context.getViewHeight() * (random.nextFloat() * 0.5f + 0.3f) * 0.3f;
            // The negative y moves the particle up the view with no horizontal drift.
            particle.velocity = new Vec2(0f, -sp);
            particle.startTime = SystemUtils.uptimeMillis();
            particle.looping = false;
            particle.spin = 0f;
            particle.drag = 0f;
            particle.gravity = new Vec2(0, 0);
            particle.lifetime = 6f;
            particle.rotation = 3.1415927f;
            particle.target = tex;
            particle.keyframes = frames;
            particle.pinned = false;
            particle.setActive(true);
            // This initializer returns false while PositionedParticleInitializer returns true.
            return  false;
        }
    }

    /**
     * Initializes particles for one of three fixed sources; index picks the x position and
     * texture, and screenType, captured once at construction, picks the layout values.
     */
    private static class PositionedParticleInitializer implements ParticleBehavior {

        private int index;
        private int screenType;
        private Random random;

        public PositionedParticleInitializer(int index, int screenType) {
            this.index = index;
            this.screenType = screenType;
            random = new Random();
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        // Horizontal position of this source, per layout
        private float getXRatio() {
            if (screenType > 1) {
                if (index == 0) {
                    return 0.19027779f;
                } else if (index == 2) {
                    return 0.7986111f;
                } else {
                    return 0.5f;
                }
            } else {
                if (index == 0) {
                    return 0.16111112f;
                } else if (index == 2) {
                    return 0.8388889f;
                } else {
                    return 0.5f;
                }
            }
        }

        /**
         * Every source shares one height per layout: 0.8055556 wide, 0.8796875 narrow.
         */
        private float getYRatio() {
            if (screenType > 1) {
                return 0.8055556f;
            } else {
                return 0.8796875f;
            }
        }

        /**
         * The middle source, index 1, uses the blur texture and the two side sources use the rect
         * texture.
         */
        private RenderTarget pickSource(RenderContext context) {
            if (index != 1) {
                return context.resources.getParticleRectSource();
            } else {
                return context.resources.getParticleBlur1Source();
            }
        }

        @Override
        public boolean initParticle(RenderContext context, Particle p, PointF emitOrigin, PointF emitTarget) {
            BurstState particle = (BurstState)p;

            RenderTarget tex = pickSource(context);
            Particle2[] frames = new Particle2[1];
            float w = context.getViewWidth();
            float h = context.getViewHeight();
            frames[0] = new Particle2();
            frames[0].angle = 0f;
            frames[0].frame = -1;
            // Start and end size share one draw, 1 to 3.
            frames[0].endSize = frames[0].startSize = random.nextInt(3) + 1;
            float x = getXRatio() * w;
            float y = h * getYRatio();
            particle.position = new Vec2(x, y);
            // offsetX lies in [-0.05, 0.05) of the width; times 1.5 below, a 720-wide view gives
            // an x speed within ±54.
            float offsetX = (random.nextFloat() * 0.1f - 0.05f) * w;
            // The y speed is the same for every particle and negative, so particles move upward.
            particle.velocity = new Vec2(offsetX * 1.5f, -76.032005f);
            // Gravity y is a whole number from 0 to 9, drawn per particle.
            particle.gravity = new Vec2(0f, random.nextInt(10));
            particle.startTime = SystemUtils.uptimeMillis();
            particle.looping = false;
            particle.spin = 0f;
            particle.drag = 0f;
            // Lifetime is drawn from [1, 4).
            particle.lifetime = random.nextFloat() * 3f + 1f;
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

        // Three dense emitters, 1000 particles at a 0.01 interval each; every one gets its own
        // initializer and Random, with i as its source index.
        ParticleEmitter[] srcGenerators = new ParticleEmitter[3];
        for (int i = 0; i < 3; ++i) {
            srcGenerators[i] = new ParticleEmitter();
            srcGenerators[i].setAnchor(0f, 0.5f);
            srcGenerators[i].setScale(3f);
            srcGenerators[i].setCount(1000);
            srcGenerators[i].setInterval(0.01f);
            srcGenerators[i].setSampler(new ParticleModel());
            srcGenerators[i].setLayer(4);
            srcGenerators[i].setFactory(new PositionedParticleInitializer(i, getAspectBucket()));
            group.addChild(srcGenerators[i]);
        }

        // names[i] becomes the source key of frames[i], so this count must match the image loop.
        final String[] names = new String[3];
        for (int i = 0; i < 3; ++i) {
            names[i] = String.format(Locale.CHINA, "pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(names[i], preset.getDirPath() + "preset_37/" + names[i]));
        }

        // These repeat the x ratios in PositionedParticleInitializer.getXRatio, keeping each image
        // above its particle source.
        final float[] widePosXRatios = new float[] { 0.19027779f, 0.5f, 0.7986111f };
        final float[] narrowPosXRatios = new float[] { 0.16111112f, 0.5f, 0.8388889f };

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0f, 0.5f);
        emitter.setScale(3f);
        // The sparse emitter: 200 particles at a 0.8 interval.
        emitter.setCount(200);
        emitter.setInterval(0.8f);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        emitter.setFactory(new RandomParticleInitializer());

        group.addChild(emitter);

        AlbumArtElement[] frames = new AlbumArtElement[3];
        for (int i = 0; i < 3; ++i) {

            // The same value goes into both pivot components below: 0.19444445 wide, 0.21388888
            // narrow.
            float height = getAspectBucket() > 1 ? 0.19444445f : 0.21388888f;

            float xRatio = getAspectBucket() > 1 ? widePosXRatios[i] : narrowPosXRatios[i];
            // Anchor y becomes 1 - yRatio: ≈ 0.903 wide, ≈ 0.940 narrow, the same for all three
            // images.
            float yRatio = getAspectBucket() > 1 ? 0.097222224f : 0.06015625f;

            frames[i] = new AlbumArtElement();
            frames[i].setBlurEnabled(false);
            frames[i].setMirror(false, false);
            frames[i].setClip(true, true);
            frames[i].setSourceKey(names[i]);
            frames[i].setLayer(4);
            frames[i].setOffset(0.5f, 0.5f);
            frames[i].setAnchor(xRatio, 1f - yRatio);
            frames[i].setPivot(height, height);

            // Images are added after all four emitters, in index order.
            group.addChild(frames[i]);
        }

        // The returned element is keyed by the preset 37 type value, wraps clearPic, and takes the
        // analyzer as owner.
        KeyedElement element = new KeyedElement(AveePreset.AveePresetType.AveePreset_37.value(), clearPic);
        return element.setOwner(lineInfo);
    }
}
