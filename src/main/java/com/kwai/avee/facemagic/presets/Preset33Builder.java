/*
 * Builds a visualizer tree of a 68-band spectrum analyzer, a cyan circular bar wave, three stacked
 * images pic0 to pic2 from preset_33, and a particle emitter. The shared vertical centre cy comes
 * from getAspectBucket, and the images, the wave, the emitter and its spawner all use it.
 * ParticleSpawner receives cy at construction and starts every particle near that height, on
 * either side of the horizontal centre, moving outward. The images are added in reverse index
 * order, with the emitter placed right after pic2.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset33Builder extends PresetElementBuilder
{
    @Override
    public KeyedElement createElement()
    {
        ClearElement root = new ClearElement();
        ElementGroup maskGroup = applyMaskLayer(root);


        SegmentElement2 audioVisualizer = new SegmentElement2();
        SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
        analyzer.setMode(2);
        analyzer.setBandCount(68);
        audioVisualizer.setSegment(analyzer);

        final int NUM_LAYERS = 3;
        final String tags[] = new String[NUM_LAYERS];

        for (int i = 0; i < NUM_LAYERS; i++) {
            // The tag is both the asset key and the file name: pic0.png, pic1.png and pic2.png.
            tags[i] = String.format(Locale.CHINA, "pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(tags[i], preset.getDirPath() + "preset_33/" + tags[i]));
        }

        // Indices 0 to 2 are the image pivots and the last index is the wave pivot. In bucket 4,
        // image 2's pivot becomes 1.2.
        float cy, pivote[] = {0.16180556f, 0.26666668f, 1f, 0.29166666f};
        if (getAspectBucket() > 1) {
            cy = 0.5f;
        } else {
            cy = 0.6f;
        }
        if (getAspectBucket() == 4) {
            pivote[2] = 1.2f;
        }

        AlbumArtElement images[] = new AlbumArtElement[NUM_LAYERS];

        for (int i = 0; i < images.length; i++) {
            AlbumArtElement ae = new AlbumArtElement();
            ae.setBlurEnabled(false);
            ae.setMirror(false, false);
            ae.setClip(true, true);
            ae.setSourceKey(tags[i]);
            ae.setLayer(4);
            ae.setOffset(0.5f, 0.5f);
            ae.setAnchor(0.5f, cy);
            ae.setPivot(pivote[i], pivote[i]);
            images[i] = ae;
        }
        // Only the first image gets a band setting; the other two have none.
        images[0].setBand(0.0004f, 1f, 5, 10);

        ParticleEmitter pm = new ParticleEmitter();
        pm.setAnchor(0f, cy);
        pm.setScale(3f);
        pm.setCount(1000);
        pm.setInterval(0.2f);
        pm.setSampler(new ParticleModel());
        pm.setLayer(4);
        // The spawner gets the same cy, so particles start at the height where the images and the
        // wave are anchored.
        pm.setFactory(new ParticleSpawner(cy));

        SegmentWaveElement wave = new SegmentWaveElement();
        wave.setSegmentLayout(new CircularLayout());
        wave.setPrimaryRenderer(new BarRenderer()
                .setScale(0.75f));
        wave.setAnchor(0.5f, cy);
        // The wave reads pivote[3], which the image loop never touches because images.length is 3.
        wave.setPivot(pivote[pivote.length - 1], pivote[pivote.length - 1]);
        wave.setOffset(0.04f);
        wave.setOffsetKey("$rms", 0.0004f);
        wave.setHeightScale(4f);
        wave.setColorProvider(new GradientColorPicker()
                .addStop(0xff00ffd7, 0)
                .addStop(0xff00b6ff, 0.5f)
                .addStop(0xff00ffd7, 1));

        maskGroup.addChild(audioVisualizer);
        maskGroup.addChild(wave);
        // The resulting child order is images[2], pm, images[1], images[0], which puts the emitter
        // between pic2 and pic1.
        for (int i = NUM_LAYERS - 1; i >= 0; i--) {
            AlbumArtElement image = images[i];
            maskGroup.addChild(image);
            if (i == 2) {
                maskGroup.addChild(pm);
            }
        }

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_33.value(), root)
                .setOwner(analyzer);
    }

    /**
     * Spawns one horizontal streak per particle. yRatio fixes the start height as a fraction of
     * the view height, and each spawner has its own Random.
     */
    private static class ParticleSpawner implements ParticleBehavior
    {
        private Random random;

        private float yRatio;

        public ParticleSpawner(float cy)
        {
            yRatio = cy;
            random = new Random();
        }

        @Override
        public Particle createParticle()
        {
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext rc, Particle p, PointF outPosition,
                                    PointF outVelocity)
        {
            final BurstState bp = (BurstState) p;

            final RenderTarget target = rc.resources.getOffscreenTarget();

            // There is a single keyframe. The height is random in [0.1, 0.8) and the width is 6, 7
            // or 8 times the height. For example, height 0.5 with nextInt 2 gives width 4.0.
            final Particle2 frames[] = new Particle2[1];

            frames[0] = new Particle2();
            frames[0].frame = -1;
            frames[0].height = 0.1f + random.nextFloat() * 0.7f;
            frames[0].width = (6 + random.nextInt(3)) * frames[0].height;

            // Side 0 starts at x 0.6 of the width and moves in the +x direction. Side 1 starts at
            // 0.4 and moves in the -x direction, so both move away from the centre.
            final int side = random.nextInt(2);

            // The start height spreads uniformly within ±0.090625 of the view height around
            // yRatio.
            final float yOffset = (random.nextFloat() - 0.5f) * 0.18125f * rc.getViewHeight();
            final float x = 0.5f + 0.1f * (side < 1 ? 1 : -1);

            bp.position = new Vec2(rc.getViewWidth() * x,
                    rc.getViewHeight() * yRatio + yOffset);
            // The horizontal speed is 0.5 × (0.2 to 1.0) of the view width, so 0.1 to 0.5. For
            // example, nextFloat 0.5 gives 0.3 × width. There is no vertical motion.
            bp.velocity = new Vec2(
                    (float) (rc.getViewWidth() * (0.2f + random.nextFloat() * 0.8f) * 0.5f) * (side < 1 ? 1 : -1),
                    0f);

            // All state fields are set here, because createParticle only allocates an empty
            // BurstState.
            bp.startTime = SystemUtils.uptimeMillis();
            bp.finished = false;
            bp.age = 0;
            bp.fadeProgress = 0;
            bp.spawnProgress = 0;
            bp.lifetime = 3f;
            bp.target = target;
            bp.triggered = false;
            bp.keyframes = frames;

            bp.setActive(true);

            return true;
        }
    }

}
