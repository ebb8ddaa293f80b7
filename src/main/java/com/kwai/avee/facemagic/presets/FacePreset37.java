package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearPicElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.EmitterElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.GroupElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.PictureElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.PresetElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.LineInfo;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SpectrumElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particles.ParticleFactory;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particles.ParticleFrame;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particles.ParticleUpdater;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particles.SpriteParticle;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.Texture;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

/**
 * Builds preset 37: three smoke emitters at fixed spots, one emitter for rising sprites, and three
 * pictures.
 */
public class FacePreset37 extends PresetElementBuilder
{
    private static class RandomParticleInitializer implements ParticleFactory {
        private Random random = new Random();

        @Override
        public Particle createParticle() {
            return  new SpriteParticle();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle p, PointF emitOrigin, PointF emitTarget) {
            SpriteParticle particle = (SpriteParticle)p;
            // nextInt(4) gives 0 to 3; values 1 to 3 pick note, heart or star, and 0 falls through
            // to bubble.
            int flag = random.nextInt(4);
            Texture tex = flag == 1
                    ? context.resources.noteTexture()
                    : flag == 2
                        ? context.resources.heartTexture()
                        : flag == 3
                            ? context.resources.starTexture()
                            : context.resources.bubbleTexture();
            ParticleFrame[] frames = new ParticleFrame[1];
            frames[0] =  new ParticleFrame();
            frames[0].frameIndex = -1;
            // Size is 3 to 6.
            frames[0].endSize = frames[0].startSize = random.nextInt(4) + 3;

            particle.setScaleCurve(14f, 1f, 0f, 0f);
            // Start just below the bottom edge at a random x
            float x = random.nextFloat() * context.getViewWidth();
            // Adding endSize to the height places the sprite off the bottom edge, so it rises into
            // view.
            float y = context.getViewHeight() + frames[0].endSize;
            particle.position = new Vec2(x, y);
            // Worked example: a 1000-high view gives an upward speed between 90 and 240.
            float sp = context.getViewHeight() * (random.nextFloat() * 0.5f + 0.3f) * 0.3f;
            particle.velocity = new Vec2(0f, -sp);
            particle.startTime = SystemUtils.uptimeMillis();
            particle.looping = false;
            particle.spin = 0f;
            particle.drag = 0f;
            particle.gravity = 0f;
            particle.lifetime = 6f;
            // 3.1415927 is pi, so every sprite is turned half a turn.
            particle.rotation = 3.1415927f;
            particle.texture = tex;
            particle.frames = frames;
            particle.attached = false;
            particle.setActive(true);
            // Unlike the other initializers, this one returns false even though the particle has
            // been set up and activated.
            return  false;
        }
    }

    /**
     * Sets up one smoke source, with index 0, 1 or 2 for left, centre or right, and screenType as
     * the aspect bucket.
     */
    private static class PositionedParticleInitializer implements ParticleFactory {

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
            return new SpriteParticle();
        }

        // Horizontal position of this source, per layout
        private float getXRatio() {
            // These values match widePosXRatios and narrowPosXRatios in createElement, so smoke
            // lines up with the pictures; change both together.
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

        private float getYRatio() {
            if (screenType > 1) {
                return 0.8055556f;
            } else {
                return 0.8796875f;
            }
        }

        private Texture pickSource(RenderContext context) {
            // Only index 1 uses the centre smoke texture; both side sources share the side
            // texture.
            if (index != 1) {
                return context.resources.sideSmokeTexture();
            } else {
                return context.resources.centerSmokeTexture();
            }
        }

        @Override
        public boolean initParticle(RenderContext context, Particle p, PointF emitOrigin, PointF emitTarget) {
            SpriteParticle particle = (SpriteParticle)p;

            Texture tex = pickSource(context);
            ParticleFrame[] frames = new ParticleFrame[1];
            float w = context.getViewWidth();
            float h = context.getViewHeight();
            frames[0] = new ParticleFrame();
            frames[0].angle = 0f;
            frames[0].frameIndex = -1;
            frames[0].endSize = frames[0].startSize = random.nextInt(3) + 1;
            float x = getXRatio() * w;
            float y = h * getYRatio();
            particle.position = new Vec2(x, y);
            // The random offset falls within ±5% of the width and is multiplied by 1.5 below,
            // giving a drift of up to ±7.5% of the width.
            float offsetX = (random.nextFloat() * 0.1f - 0.05f) * w;
            // The upward speed is a fixed pixel value and does not scale with the view size.
            particle.velocity = new Vec2(offsetX * 1.5f, -76.032005f);
            // A downward acceleration of 0 to 9 slows the climb by a different amount for each
            // particle.
            particle.acceleration = new Vec2(0f, random.nextInt(10));
            particle.startTime = SystemUtils.uptimeMillis();
            particle.looping = false;
            particle.spin = 0f;
            particle.drag = 0f;
            // Lifetime falls between 1 and 4.
            particle.lifetime = random.nextFloat() * 3f + 1f;
            particle.rotation = random.nextFloat();
            particle.texture = tex;
            particle.frames = frames;
            particle.attached = false;

            particle.setActive(true);
            return true;
        }
    }

    @Override
    public PresetElement createElement() {
        ClearPicElement clearPic = new ClearPicElement();
        GroupElement group = applyMaskLayer(clearPic);

        SpectrumElement spectrum = new SpectrumElement();

        LineInfo lineInfo = new LineInfo();
        lineInfo.setLineWidth(2);
        lineInfo.setPointCount(100);
        spectrum.setLineInfo(lineInfo);
        group.addChild(spectrum);

        EmitterElement[] srcGenerators = new EmitterElement[3];
        // The three smoke emitters are added before the picture elements, and each gets its own
        // factory whose index matches the picture at the same index.
        for (int i = 0; i < 3; ++i) {
            srcGenerators[i] = new EmitterElement();
            srcGenerators[i].setAnchor(0f, 0.5f);
            srcGenerators[i].setSpeed(3f);
            srcGenerators[i].setMaxParticles(1000);
            // A spawn interval of 0.01 and a cap of 1000 particles per emitter keep the smoke
            // dense.
            srcGenerators[i].setSpawnInterval(0.01f);
            srcGenerators[i].setUpdater(new ParticleUpdater());
            srcGenerators[i].setLayer(4);
            srcGenerators[i].setFactory(new PositionedParticleInitializer(i, getAspectBucket()));
            group.addChild(srcGenerators[i]);
        }

        final String[] names = new String[3];
        for (int i = 0; i < 3; ++i) {
            names[i] = String.format(Locale.CHINA, "pic%d.png", i);
            preset.addAsset(new AveePreset.Asset(names[i], preset.getDirPath() + "preset_37/" + names[i]));
        }

        final float[] widePosXRatios = new float[] { 0.19027779f, 0.5f, 0.7986111f };
        final float[] narrowPosXRatios = new float[] { 0.16111112f, 0.5f, 0.8388889f };

        EmitterElement emitter = new EmitterElement();
        emitter.setAnchor(0f, 0.5f);
        emitter.setSpeed(3f);
        emitter.setMaxParticles(200);
        // The sprite emitter spawns slowly, once every 0.8, with a cap of 200 particles.
        emitter.setSpawnInterval(0.8f);
        emitter.setUpdater(new ParticleUpdater());
        emitter.setLayer(4);
        emitter.setFactory(new RandomParticleInitializer());

        group.addChild(emitter);

        PictureElement[] frames = new PictureElement[3];
        for (int i = 0; i < 3; ++i) {

            float height = getAspectBucket() > 1 ? 0.19444445f : 0.21388888f;

            float xRatio = getAspectBucket() > 1 ? widePosXRatios[i] : narrowPosXRatios[i];
            // All three pictures share one y ratio and one scale per layout, so only their x
            // position differs.
            float yRatio = getAspectBucket() > 1 ? 0.097222224f : 0.06015625f;

            frames[i] = new PictureElement();
            frames[i].setFillScreen(false);
            frames[i].setFlip(false, false);
            frames[i].setKeepAspect(true, true);
            frames[i].setImage(names[i]);
            frames[i].setLayer(4);
            frames[i].setAnchor(0.5f, 0.5f);
            frames[i].setPosition(xRatio, 1f - yRatio);
            frames[i].setScale(height, height);

            group.addChild(frames[i]);
        }

        PresetElement element = new PresetElement(AveePreset.AveePresetType.AveePreset_37.value(), clearPic);
        return element.setLineInfo(lineInfo);
    }
}
