/*
 * Builds one preset's scene: a 100-band spectrum display, a dense particle emitter and three
 * album-art frames sharing one horizontal centre and one height. Each loop pass registers the
 * asset "preset_i.png" and then immediately creates the frame that reads it. The spawner places
 * every particle at one fixed point, the view's horizontal centre at heightScale of the view
 * height, and gives it a random velocity, a single coloured keyframe and the blur source as its
 * render target.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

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
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset.AssetEntry;
import com.kwai.avee.facemagic.AveePreset.AveePresetType;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset48 extends PresetElementBuilder {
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
        emitter.setCount(6000);
        emitter.setInterval(0.005f);
        ParticleModel dataSource = new ParticleModel();
        emitter.setSampler(dataSource);
        emitter.setLayer(4);
        // Spawn y becomes 0.8109375 of the view height; for example, a height of 1280 gives about
        // 1038.
        ParticleBehavior behavior = new OrbitSpawner(0.8109375f);
        emitter.setFactory(behavior);
        layer2.addChild(emitter);

        final int KEYS_COUNT = 3;

        String[] fileHandle = new String[KEYS_COUNT];

        // Thresholds and scales are indexed by frame, so frame 0 is the largest (0.7122223) with
        // threshold 10 and frame 2 is the smallest (0.17777778) with threshold 6.
        final int[] thresholds = new int[] {10, 8, 6};

        float[] data_scale = new float[] {0.7122223f, 0.35999998f, 0.17777778f};

        // All three frames share one height, which is switched as a whole when the bucket is above
        // 1.
        float[] data_location_y = new float[]{ 0.1890625f, 0.1890625f, 0.1890625f };
        if(getAspectBucket() > 1) {
            data_location_y = new float[] {0.2688889f, 0.2688889f, 0.2688889f};
        }

        AlbumArtElement[] albumArt = new AlbumArtElement[3];
        for (int i = 0; i < albumArt.length; i++) {
            float swingY = data_location_y[i];

            float scale = data_scale[i];
            if (getAspectBucket() > 1) {
                // A bucket above 1 shrinks each frame by 10%, so 0.7122223 becomes about 0.641.
                scale *= 0.9f;
            }

            fileHandle[i] = String.format(Locale.CHINA, "preset_%d.png", i);

            preset.addAsset(new AssetEntry(fileHandle[i], preset.getDirPath() + "preset_48/" + fileHandle[i]));

            albumArt[i] = new AlbumArtElement();
            albumArt[i].setBlurEnabled(false);
            albumArt[i].setMirror(false, false);
            albumArt[i].setClip(true, true);
            albumArt[i].setSourceKey(fileHandle[i]);
            albumArt[i].setLayer(4);
            albumArt[i].setOffset(0.5f, 0.5f);
            // For a bucket of 1 or below, 1 - 0.1890625 gives an anchor y of 0.8109375, the same
            // value passed to the spawner as heightScale.
            albumArt[i].setAnchor(0.5f, 1 - swingY);
            albumArt[i].setPivot(scale, scale);
            albumArt[i].setBand(0.008f, 1.0f, thresholds[i], 20);

            layer2.addChild(albumArt[i]);
        }

        return new KeyedElement(AveePresetType.AveePreset_48.value(), background).setOwner(spectrumAnalyzer);
    }

    /**
     * Fills each burst as a single-keyframe particle that starts at a fixed point and flies off
     * with a random velocity.
     */
    private static class OrbitSpawner implements ParticleBehavior {
        private static int[] palette = new int[]{
                0xffffde86,
                0xffc29b33,
                0xffffffff,
                0xff00ffe6,
                0xffb6ef07,
                0xffff0394
        };

        /**
         * A fraction of the view height that sets the spawn y in initParticle.
         */
        private float heightScale;
        private Random random;

        OrbitSpawner(float heightScale) {
            this.heightScale = heightScale;
            this.random = new Random();
        }

        @Override
        public Particle createParticle() {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext ctx, Particle outBurst, PointF start, PointF end) {
            BurstState burst = (BurstState)outBurst;
            // Unlike the other presets' spawners, this one draws with the blur source target
            // rather than the default target.
            RenderTarget target = ctx.resources.getParticleBlur0Source();

            // Gives a value in [3, 4) that is used only as the burst's lifetime.
            float r = 3 + random.nextFloat();
            // Any of the six palette entries can be chosen.
            int color = palette[random.nextInt(palette.length)];
            Particle2[] sparks = new Particle2[1];
            Particle2 spark = new Particle2();
            spark.color = color;
            spark.startSize = spark.endSize = random.nextInt(1) + 1.0f;
            sparks[0] = spark;

            // Every burst starts at the same point, so the spread comes entirely from the
            // velocity.
            float cx = ctx.getViewWidth() * 0.5f;
            float cy = ctx.getViewHeight() * heightScale;
            burst.position = new Vec2(cx, cy);

            // random angle in [0, 6.28) radians
            float vx = (float)(Math.sin(random.nextInt(628) / 100.0) * ctx.getViewWidth()) * 0.5f;
            // y takes its own angle draw, separate from x, so the speed varies; for example, draws
            // of 157 and 0 give vx of about half the view width and vy of 0.
            float vy = (float)(Math.sin(random.nextInt(628) / 100.0) * ctx.getViewHeight()) * 0.5f;
            burst.velocity = new Vec2(vx, vy);
            burst.startTime = SystemUtils.uptimeMillis();
            burst.finished = false;
            burst.age = 0.0f;
            burst.spin = 0;
            burst.spin = 0;

            // The lifetime is the random value from [3, 4) drawn above.
            burst.lifetime = r;
            burst.rotation = 0;
            burst.target = target;
            burst.keyframes = sparks;
            burst.hidden = false;
            burst.setActive(true);
            return false;
        }
    }
}
