/*
 * Builds one preset's scene: a masked group holding a 100-band spectrum display, a particle
 * emitter whose spawner can draw two image textures, and five album-art frames at fixed relative
 * positions. Assets are registered under keys "0.png" to "4.png" before the frames reference them.
 * Each frame's position, size and threshold come from parallel arrays indexed by frame number, and
 * the y positions change with the aspect bucket. The spawner decodes its images in setImages while
 * the tree is built, then picks one of them or the default target for each new burst and records
 * that choice for the colour step that follows.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.BitmapTexture;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset.AssetEntry;
import com.kwai.avee.facemagic.AveePreset.AveePresetType;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.io.File;
import java.util.Locale;
import java.util.Random;

public class Preset47 extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        ClearElement background = new ClearElement();
        ElementGroup layer2 = applyMaskLayer(background);

        SegmentElement2 visualizer = new SegmentElement2();
        SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
        final int visMode = 2;

        spectrumAnalyzer.setMode(visMode);
        spectrumAnalyzer.setBandCount(100);
        visualizer.setSegment(spectrumAnalyzer);
        layer2.addChild(visualizer);

        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.5f, 0.5f);
        emitter.setScale(3.0f);
        emitter.setCount(5000);
        emitter.setInterval(0.03f);
        ParticleModel dataSource = new ParticleModel();
        emitter.setSampler(dataSource);
        emitter.setLayer(4);
        // setImages decodes the files right away, so image loading happens during createElement
        // rather than on the first spawn.
        ParticleBehavior behavior = new TexturedSpawner()
                .setImages(preset.getDirPath() + "preset_47/particle0.png", preset.getDirPath() + "preset_47/particle1.png");
        emitter.setFactory(behavior);
        layer2.addChild(emitter);

        final int KEYS_COUNT = 4;
        final int FRAME_COUNT = 5;

        String[] fileHandle = new String[FRAME_COUNT];
        // The loop covers only KEYS_COUNT (4) of the FRAME_COUNT (5) slots, so fileHandle[4] is
        // filled separately below.
        for (int i = 0; i < KEYS_COUNT; i++) {
            fileHandle[i] = String.format(Locale.CHINA, "%d.png", i);
            preset.addAsset(new AssetEntry(fileHandle[i], preset.getDirPath() + "preset_47/" + fileHandle[i]));
        }
        // the last frame reuses the image of the previous one
        fileHandle[FRAME_COUNT-1] = String.format(Locale.CHINA, "%d.png", FRAME_COUNT-1);
        // Key "4.png" is mapped to the file path of "3.png", taken from fileHandle[FRAME_COUNT-2].
        preset.addAsset(new AssetEntry(fileHandle[FRAME_COUNT-1], preset.getDirPath() + "preset_47/" + fileHandle[FRAME_COUNT-2]));

        // The arrays are indexed by frame: index 2 is the centre frame, with the larger scale
        // 0.39583334 and x 0.5, frames 0 and 3 sit at x 0.1625, and frames 1 and 4 sit at x
        // 0.8375.
        float[] data_scale = new float[] {0.2638889f, 0.2638889f, 0.39583334f, 0.2638889f, 0.2638889f};
        if (getAspectBucket() > 1) {
            data_scale = new float[] {0.2638889f, 0.2638889f, 0.39583334f, 0.2638889f, 0.2638889f};
        }

        float[] data_location_x = new float[] {0.1625f, 0.8375f, 0.5f, 0.1625f, 0.8375f};
        if(getAspectBucket() > 1) {
            data_location_x = new float[] {0.1625f, 0.8375f, 0.5f, 0.1625f, 0.8375f};
        }

        // Only the y positions change with the bucket; a side frame moves from 0.07421875 to
        // 0.15277778 when getAspectBucket() is above 1.
        float[] data_location_y = new float[] {0.07421875f, 0.07421875f, 0.119140625f, 0.07421875f, 0.07421875f};
        if(getAspectBucket() > 1) {
            data_location_y = new float[] {0.15277778f, 0.15277778f, 0.21875f, 0.15277778f, 0.15277778f};
        }

        // The centre frame uses threshold 8, the first pair 3 and the last pair 10.
        final int[] thresholds = new int[] {3, 3, 8, 10, 10};

        AlbumArtElement[] albumArt = new AlbumArtElement[5];
        for (int i = 0; i < albumArt.length; i++) {
            float transRatio, swingX, swingY;
            if (getAspectBucket() > 1) {
                transRatio = data_scale[i];
                swingX = data_location_x[i];
                swingY = data_location_y[i];
            } else {
                transRatio = data_scale[i];
                swingX = data_location_x[i];
                swingY = data_location_y[i];
            }

            albumArt[i] = new AlbumArtElement();
            albumArt[i].setBlurEnabled(false);
            albumArt[i].setMirror(false, false);
            albumArt[i].setClip(true, true);
            albumArt[i].setSourceKey(fileHandle[i]);
            albumArt[i].setLayer(4);
            albumArt[i].setOffset(0.5f, 0.5f);
            // y is stored from the opposite edge, so swingY 0.07421875 becomes an anchor y of
            // 0.92578125.
            albumArt[i].setAnchor(swingX, 1 - swingY);
            albumArt[i].setPivot(transRatio, transRatio);
            // The swing amount 0.007 is the same for every frame; only the threshold varies by
            // index.
            albumArt[i].setBand(0.007f, 1.0f, thresholds[i], 20);

            layer2.addChild(albumArt[i]);
        }

        return new KeyedElement(AveePresetType.AveePreset_47.value(), background).setOwner(spectrumAnalyzer);
    }

    /**
     * Emits bursts that are either drawn with one of the loaded images, in which case they are
     * white, or drawn with the default target in a palette colour.
     */
    private static class TexturedSpawner implements ParticleBehavior {
        private static int[] palette = new int[]{
                0xffffde86,
                0xffc29b33,
                0xffffffff
        };

        private Random random;
        /**
         * Sized and filled by setImages; loaded images sit at the front, and the remaining slots
         * stay null.
         */
        private RenderTarget[] textures;
        /**
         * Written by pickTexture and read by initParticle right after it, so it carries the
         * texture choice between the two calls.
         */
        private int textureIndex;
        private String firstImagePath;
        private String secondImagePath;

        TexturedSpawner() {
            this.random = new Random();
        }

        /**
         * Counts the paths that are non-empty and name an existing file, adds two slots, then
         * loads the images in order from index 0, so a missing first image moves the second one
         * into slot 0. With both files present, textures has length 4, with [0] and [1] loaded and
         * [2] and [3] null. This must run before any spawn, because pickTexture reads
         * textures.length. It returns this so it can be chained.
         */
        public TexturedSpawner setImages(String firstPath, String secondPath) {
            firstImagePath = firstPath;
            secondImagePath = secondPath;
            int length = 0;
            if (!TextUtils.isEmpty(firstImagePath) && new File(firstImagePath).exists()) {
                length += 1;
            }
            if (!TextUtils.isEmpty(secondImagePath) && new File(secondImagePath).exists()) {
                length += 1;
            }
            length += 2;
            textures = new RenderTarget[length];
            int index = 0;
            if (!TextUtils.isEmpty(firstImagePath) && new File(firstImagePath).exists()) {
                textures[index] = loadTexture(firstImagePath);
                index++;
            }
            if (!TextUtils.isEmpty(secondImagePath) && new File(secondImagePath).exists()) {
                textures[index] = loadTexture(secondImagePath);
            }
            return this;
        }

        /**
         * Decodes the file and wraps it in a texture with linear filtering and clamp-to-edge
         * wrapping, then wraps that texture in a render target.
         */
        private RenderTarget loadTexture(String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            BitmapTexture texture = new BitmapTexture(bitmap, GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false);
            return new RenderTarget(texture);
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        /**
         * Draws an index from 0 to textures.length + 1, where 1 selects textures[0], 2 selects
         * textures[1] and every other value selects the default target. With both images loaded
         * that is nextInt(6), so two of the six outcomes use an image.
         */
        private RenderTarget pickTexture(RenderContext ctx) {
            textureIndex = random.nextInt(textures.length + 2);
            RenderTarget texture;
            switch (textureIndex) {
                case 1:
                    texture = textures[0];
                    break;
                case 2:
                    texture = textures[1];
                    break;
                default:
                    texture = ctx.resources.getDefaultTarget();
            }
            return texture;
        }

        @Override
        public boolean initParticle(RenderContext ctx, Particle outBurst, PointF start, PointF end) {
            BurstState burst = (BurstState)outBurst;
            // This must come before the colour choice, because the test below reads the
            // textureIndex that pickTexture has just stored.
            RenderTarget target = pickTexture(ctx);
            Particle2[] sparks = new Particle2[10];

            // Gives a base size from 5 to 9 for image-drawn bursts.
            int r = 5 + random.nextInt(5);
            int color;
            // An image-drawn burst keeps its image colours under white, while a default-target
            // burst takes a colour from the three-entry palette.
            if (textureIndex == 1 || textureIndex == 2) {
                color = 0xFFFFFFFF;
            } else {
                color = palette[random.nextInt(3)];
                r = 1 + random.nextInt(1);
            }

            int dir = random.nextInt(1);
            if (dir == 0) {
                dir = -1;
            }

            // Uses the same keyframe layout as the other presets: distance steps of 0.4, length
            // and radius shrinking by 20% of r per step, and angles in steps of π/6.
            for (int i = 0; i < sparks.length; i++) {
                Particle2 spark = new Particle2();
                spark.distance = 0.4f * i;
                spark.color = color;
                spark.length = spark.radius = r * (1 - 0.2f * i);
                spark.angle = (float)(i * (Math.PI / 6));
                spark.angle *= dir;
                sparks[i] = spark;
            }

            // The burst starts at a random x along y = 0 and moves along y with a speed in [0,
            // 0.5) of the view height.
            float x = ctx.getViewWidth() * random.nextFloat();
            burst.position = new Vec2(x, 0);

            float speed = random.nextFloat() * 0.5f;
            float vy = speed * ctx.getViewHeight();
            burst.velocity = new Vec2(0, vy);
            burst.startTime = SystemUtils.uptimeMillis();
            burst.exploded = false;
            burst.age = 0.0f;
            burst.spin = 0;
            burst.spin = 0;

            burst.lifetime = 4f;
            // Gives an angle in [π, π + 1) radians.
            burst.angle = (float) Math.PI + random.nextFloat();
            burst.target = target;
            burst.keyframes = sparks;
            burst.fading = false;
            burst.setActive(true);
            return false;
        }
    }
}
