/*
 * Builds the visualizer tree for preset 17. It registers sixteen image assets and makes one
 * album-art element per image at fixed anchors, with separate anchor tables and a separate band
 * angle for near-square and wide views. It also adds a 48-band spectrum and two particle emitters
 * that fire from the view centre. Both emitters draw from one shared `Random` and one tint table.
 * Everything is added to the group returned by `applyMaskLayer`, and the method returns the root
 * wrapped in a `KeyedElement` that carries the preset-17 id.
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

public class Preset17Layout extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {

        // The key count fixes the album count below. Each key is also registered as an asset path:
        // for i = 0 the key is "preset_01" and the path is the preset dir followed by
        // "preset_17/preset_01.png". `%02d` keeps numbers 1–16 two digits wide so they match the
        // file names.
        String[] keys = new String[16];

        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.format(Locale.CHINA, "preset_%02d", i + 1);
            preset.addAsset(new AveePreset.AssetEntry(keys[i], preset.getDirPath()
                    + String.format(Locale.CHINA, "preset_17/preset_%02d.png", i + 1)));
        }

        ClearElement visualizer = new ClearElement();

        // Every child below goes into the returned group, not into `visualizer` directly, but
        // `visualizer` is the element handed back at the end.
        ElementGroup mainColorContainer = applyMaskLayer(visualizer);
        SegmentElement2 spec = new SegmentElement2();
        // `segment` drives the spectrum child and is also passed to `setOwner` on the returned
        // element.
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(48);
        spec.setSegment(segment);

        AlbumArtElement[] albums = new AlbumArtElement[keys.length];
        final int maxAlbums = albums.length;

        // Width over height, with `1.0f` forcing floating division when the sizes are integers. A
        // 1080×1920 portrait view gives 0.5625, so it falls in neither range below and keeps the
        // defaults.
        double rate = preset.getWidth() / (preset.getHeight() * 1.0f);
        // The same ranges pick both the angle and the anchor table further down: 1.0 gives 0.0015,
        // 1920/1080 ≈ 1.78 gives 0.0023, and anything else keeps 0.003.
        float angle = 0.003f;
        if (rate <= 1.25 && rate >= 0.8)
            angle = 0.0015f; // near-square
        else if (rate > 1.7)//16:9
            angle = 0.0023f;//16:9

        // These are shared defaults; each album gets its own index and the total count through
        // `setBand`. Per-album anchors and some pivots are overridden right after.
        for (int i = 0; i < albums.length; i++) {
            AlbumArtElement e = new AlbumArtElement();
            e.setBlurEnabled(false);
            e.setOffset(0.5f, 0.5f);
            e.setMirror(true, true);
            e.setClip(true, true);
            e.setSourceKey(keys[i]);
            e.setBand(angle, 1.2f, i, albums.length);
            e.setPivot(0.11f, 0.11f);
            albums[i] = e;
        }

        // These anchors are used only when the aspect ratio is in neither special range. Later
        // pivot overrides such as 0.22 for album 0 stay in force for every ratio, because the
        // tables below change anchors only.
        albums[0].setAnchor(0.368f, 0.392f);
        albums[0].setPivot(0.22f, 0.22f);
        albums[1].setAnchor(0.494f, 0.404f);
        albums[2].setAnchor(0.618f, 0.401f);
        albums[3].setAnchor(0.161f, 0.508f);
        albums[4].setAnchor(0.292f, 0.504f);
        albums[4].setPivot(0.12f, 0.12f);
        albums[5].setAnchor(0.403f, 0.517f);
        albums[6].setAnchor(0.47f, 0.517f);
        albums[7].setAnchor(0.585f, 0.511f);
        albums[8].setAnchor(0.698f, 0.516f);
        albums[8].setPivot(0.12f, 0.12f);
        albums[9].setAnchor(0.822f, 0.515f);
        albums[9].setPivot(0.11f, 0.11f);
        albums[10].setAnchor(0.21f, 0.624f);
        albums[10].setPivot(0.1f, 0.1f);
        albums[11].setAnchor(0.35f, 0.63f);
        albums[11].setPivot(0.11f, 0.11f);
        albums[12].setAnchor(0.488f, 0.628f);
        albums[12].setPivot(0.15f, 0.15f);
        albums[13].setAnchor(0.578f, 0.628f);
        albums[13].setPivot(0.13f, 0.13f);
        albums[14].setAnchor(0.661f, 0.635f);
        albums[14].setPivot(0.13f, 0.13f);
        albums[15].setAnchor(0.788f, 0.628f);
        albums[15].setPivot(0.13f, 0.13f);


        // These bounds must match the angle test above so that the table and the angle agree for a
        // given ratio.
        if (rate <= 1.25 && rate >= 0.8)// near-square
        {
            // Pairs of x and y, one pair per album in index order, so the table needs 2 × 16 = 32
            // entries for the loop to stay in bounds.
            float[] values = {
                    0.41f, 0.342f,
                    0.5f, 0.352f,
                    0.59f, 0.352f,
                    0.28f, 0.508f,
                    0.37f, 0.504f,
                    0.43f, 0.517f,
                    0.5f, 0.517f,
                    0.6f, 0.511f,
                    0.68f, 0.516f,
                    0.76f, 0.515f,
                    0.31f, 0.654f,
                    0.4f, 0.66f,
                    0.48f, 0.658f,
                    0.54f, 0.658f,
                    0.6f, 0.665f,
                    0.7f, 0.658f
            };
            for (int i = 0; i < albums.length; i++)
                albums[i].setAnchor(values[i * 2 + 0], values[i * 2 + 1]);

        } else if (rate > 1.7)//16:9
        {
            // Holds the same pair layout as the near-square table; it is used when the ratio is
            // above 1.7.
            float[] values = {
                    0.42f, 0.358f,
                    0.5f, 0.378f,
                    0.58f, 0.378f,
                    0.34f, 0.508f,
                    0.4f, 0.504f,
                    0.46f, 0.517f,
                    0.5f, 0.517f,
                    0.57f, 0.511f,
                    0.63f, 0.516f,
                    0.69f, 0.515f,
                    0.36f, 0.654f,
                    0.42f, 0.66f,
                    0.49f, 0.658f,
                    0.54f, 0.658f,
                    0.58f, 0.665f,
                    0.64f, 0.658f
            };
            for (int i = 0; i < albums.length; i++)
                albums[i].setAnchor(values[i * 2 + 0], values[i * 2 + 1]);
        }

        // This single generator is captured by both particle factories, so they draw from one
        // sequence.
        final Random rand = new Random();

        final ParticleEmitter burst = new ParticleEmitter();
        burst.setAnchor(0.0f, 0.5f);
        burst.setScale(3);
        burst.setCount(1000);
        burst.setInterval(0.04f);
        burst.setSampler(new ParticleModel());
        burst.setLayer(2);
        // The tint index computed below is reduced mod 6, giving 0–5, which is why the table has
        // six entries.
        final int[] _tintColors = {
                0xffffffff,
                0xffffffff,
                0xffffffff,
                0xffffffff,
                0xffffffff,
                0xffffffff
        };
        burst.setFactory(new ParticleBehavior() {

            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle particle, PointF point, PointF vector) {
                BurstState p = (BurstState) particle;

                // The emit vector is damped by 0.2 against a z of 1 before normalizing. A zero x/y
                // vector gives (0, 0, 1), and longer vectors push z below 1.
                Vec3 v = new Vec3(vector.x * 0.2f, vector.y * 0.2f, 1);
                v.normalize();

                float rnd = rand.nextFloat();
                // Roughly one particle in three gets glow 10. For example rnd = 0.3 gives 300, and
                // 300 % 3 == 0, so the glow is 10; rnd = 0.301 gives 301 and glow 0.
                float glowSize = ((int) (1000 * rnd)) % 3 == 0 ? 10 : 0;
                RenderTarget renderTarget = context.resources.getParticleBlur0Source();

                com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2[] items =
                        new com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2[4];
                for (int i = 0; i < items.length; i++)
                    items[i] = new com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2();

                // With z = 1 the size is 6, and more sideways directions make it smaller.
                float size = v.z * 6;

                // These are four keyframes across the particle's normalized lifetime. Size grows
                // over the first 0.2 and stays flat from 0.8 to 1.0.
                items[0].time = 0.0f;
                items[1].time = 0.2f;
                items[2].time = 0.8f;
                items[3].time = 1.0f;

                // tint is picked by angular sector and shifts every 3 s

                double range = Math.PI * 2;

                // Example trace: vector (0, 1) gives π/2; (π/2 + π)/2π = 0.75; × 5.9 = 4.425, so
                // the sector is 4. The factor 5.9 keeps the top of the range (1.0) under 6.
                double angle = Math.atan2(vector.y, vector.x);

                double relative = (angle + Math.PI) / range;
                relative *= 5.9f;

                int elapsed = (int) context.getTime();
                // Example: sector 4 at time 7000 adds 7000 / 3000 = 2, giving factor 6 and tint
                // index 0.
                int factor = (int) relative + (elapsed / 3000);

                int index = (factor % 6);

                // With size 6 the keyframe sizes are 2.3, 2.3 + 6 × 0.2 = 3.5, 8.3 and 8.3, so
                // every particle starts at 2.3 whatever its direction.
                items[0].endSize = items[0].startSize = 2.3f;
                items[1].endSize = items[1].startSize = 2.3f + size * items[1].time;
                items[2].endSize = items[2].startSize = 2.3f + size;
                items[3].endSize = items[3].startSize = 2.3f + size;

                for (int i = 0; i < 4; i++)
                    items[i].color = _tintColors[index];

                // rnd is in [0, 1), so the speed falls in [300, 1300).
                float t = ((rnd * 100) + 30) * 10;
                // Each particle starts at the view centre. The y velocity is negated so that a
                // positive y in the emit vector moves the particle the opposite way in view
                // coordinates.
                p.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);
                p.velocity = new Vec2(v.x * t, -v.y * t);
                p.startTime = SystemUtils.uptimeMillis();
                p.angle = 0;
                p.spin = 0;
                p.wobble = 0;
                p.glow = glowSize;
                p.collided = false;
                p.fading = false;
                p.target = renderTarget;
                p.keyframes = items;

                p.setActive(true);
                return true;
            }
        });

        // This emitter is set up like the first apart from scale 6, a slower 0.18 interval, layer
        // 6 and doubled sizes.
        final ParticleEmitter burst2 = new ParticleEmitter();

        burst2.setAnchor(0.0f, 0.5f);
        burst2.setScale(6);
        burst2.setCount(1000);
        burst2.setInterval(0.18f);

        ParticleModel sampler2 = new ParticleModel();
        burst2.setSampler(sampler2);
        burst2.setLayer(6);
        burst2.setFactory(new ParticleBehavior() {

            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle particle, PointF point, PointF vector) {
                BurstState p = (BurstState) particle;

                Vec3 v = new Vec3(vector.x * 0.2f, vector.y * 0.2f, 1);
                v.normalize();

                float rnd = rand.nextFloat();
                float glowSize = ((int) (1000 * rnd)) % 3 == 0 ? 10 : 0;
                RenderTarget renderTarget = context.resources.getParticleBlur0Source();

                com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2[] items =
                        new com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2[4];
                for (int i = 0; i < items.length; i++)
                    items[i] = new com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2();

                float size = v.z * 6;

                items[0].time = 0.0f;
                items[1].time = 0.2f;
                items[2].time = 0.8f;
                items[3].time = 1.0f;

                // tint is picked by angular sector and shifts every 3 s

                double range = Math.PI * 2;

                double angle = Math.atan2(vector.y, vector.x);

                double relative = (angle + Math.PI) / range;
                relative *= 5.9f;

                int elapsed = (int) context.getTime();
                int factor = (int) relative + (elapsed / 3000);

                int index = (factor % 6);

                // With size 6 the sizes are 4.6, 2.3 + 6 × 0.2 × 2 = 4.7, 14.3 and 14.3.
                items[0].endSize = items[0].startSize = 2.3f + 2.3f;
                items[1].endSize = items[1].startSize = 2.3f + size * items[1].time * 2;
                items[2].endSize = items[2].startSize = 2.3f + size * 2;
                items[3].endSize = items[3].startSize = 2.3f + size * 2;

                for (int i = 0; i < 4; i++)
                    items[i].color = _tintColors[index];

                float t = ((rnd * 100) + 30) * 10;
                p.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);
                p.velocity = new Vec2(v.x * t, -v.y * t);
                p.startTime = SystemUtils.uptimeMillis();
                p.angle = 0;
                p.spin = 0;
                p.wobble = 0;
                p.glow = glowSize;
                p.collided = false;
                p.fading = false;
                p.target = renderTarget;
                p.keyframes = items;

                p.setActive(true);
                return true;
            }
        });

        // Children go in this order: spectrum, the two emitters, then the albums.
        mainColorContainer.addChild(spec);
        mainColorContainer.addChild(burst);
        mainColorContainer.addChild(burst2);
        mainColorContainer.addChild(albums[14]);

        // Albums are added from highest index down. Indices 4 and 12 are held out here and
        // appended after the loop so they come last in the group.
        for (int i = maxAlbums - 1; i >= 0; i--) {
            if (i == 4 || i == 12)
                continue;

            mainColorContainer.addChild(albums[i]);
        }
        mainColorContainer.addChild(albums[4]);
        mainColorContainer.addChild(albums[12]);

        // The id comes from the preset-17 enum value and wraps the root element, not the masked
        // group.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_17.value(),
                visualizer).setOwner(segment);
    }
}
