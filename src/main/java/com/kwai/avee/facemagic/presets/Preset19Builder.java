/*
 * Builds a layered circular spectrum preset. It registers two image assets and feeds a 600-band
 * SpectrumAnalyzer into a sampler element. It then picks pivot sizes and a vertical anchor from
 * the view's aspect ratio and shares them across an image element, a bar element, a wave ring and
 * three circular segment elements, all on the anchor (0.5, anchorY). Three particle emitters share
 * one Random and differ only in scale, interval, layer and particle color. Every element goes into
 * the masked group, and the ClearElement root is returned keyed under preset type 19 with the
 * analyzer as owner.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.Color;
import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.CoverArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.WaveSegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.MirroredBarDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentRendererLine;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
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

import java.util.Random;

public class Preset19Builder extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        preset.addAsset(new AveePreset.AssetEntry("preset19_0", preset.getDirPath() + "preset_19/preset_02.png"));
        preset.addAsset(new AveePreset.AssetEntry("preset19_1", preset.getDirPath() + "preset_19/preset_01.png"));

        ClearElement clearElement = new ClearElement();
        ElementGroup layer = applyMaskLayer(clearElement);

        SegmentElement2 sampler = new SegmentElement2();
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        // 600 bands here, against 20 and 36 in the other builders, so the circular elements get a
        // much finer spectrum.
        segment.setBandCount(600);
        sampler.setSegment(segment);

        // Width over height, kept as a double for the range checks below; 1920 by 1080 gives about
        // 1.778 and takes the wide branch.
        double scale = preset.getWidth() / (preset.getHeight() * 1.0f);

        // Only vtPivot has an initializer because the default branch does not assign it. The other
        // five are assigned in every branch, which Java's definite-assignment rule needs before
        // they are read.
        float vtPivot = 0.34f;
        float albumArtPivotX;
        float vt2Pivot;
        float dtPivot;
        float anchorY;
        float barSize;

        // Each non-default branch is the default layout scaled down, with anchorY moved to 0.5.
        // Near-square uses factor 0.8 (0.56 × 0.8 = 0.448, 0.4 × 0.8 = 0.32) and wide uses 0.85
        // (0.34 × 0.85 = 0.289). In all three branches dtPivot is a quarter of vt2Pivot and
        // barSize about 0.714 of it, so changing one value alone breaks these proportions. A ratio
        // such as 1.5 falls between the ranges and gets the defaults.
        if (scale <= 1.25 && scale >= 0.8) {
            // 宽高比接近1:1
            albumArtPivotX = 0.27777776f;
            vtPivot = 0.272f;
            vt2Pivot = 0.448f;
            dtPivot = 0.112f;
            anchorY = 0.5f;
            barSize = 0.32000002f;
        } else if (scale > 1.7) {
            // 宽高比16:9
            albumArtPivotX = 0.2951389f;
            vt2Pivot = 0.476f;
            vtPivot = 0.289f;
            dtPivot = 0.119f;
            anchorY = 0.5f;
            barSize = 0.34f;
        } else {
            // 默认宽高比
            vt2Pivot = 0.56f;
            dtPivot = 0.14f;
            albumArtPivotX = 0.3472222f;
            anchorY = 0.6263889f;
            barSize = 0.4f;
        }

        AlbumArtElement albumArt = new AlbumArtElement();
        albumArt.setBlurEnabled(false);
        albumArt.setAnchor(0.5f, anchorY);
        albumArt.setOffset(0.5f, 0.5f);
        // The same pivot is used on both axes, so the image keeps its proportions when the branch
        // above rescales it.
        albumArt.setPivot(albumArtPivotX, albumArtPivotX);
        albumArt.setMirror(true, true);
        albumArt.setClip(true, true);
        // This key matches the first AssetEntry registered at the top; the second asset,
        // "preset19_1", is used by the centre bar.
        albumArt.setSourceKey("preset19_0");
        albumArt.setLayer(4);

        WaveSegmentElement vTerrain = new WaveSegmentElement();
        vTerrain.setGeometry(new CircularLayout());
        vTerrain.setSideRendererA(new SegmentRendererLine());
        vTerrain.setAnchor(0.5f, anchorY);
        vTerrain.setPivot(vtPivot, vtPivot);
        vTerrain.setOffset(0.4f);
        vTerrain.setScale(10f);
        vTerrain.setTaper(0.2f);
        // All three stops carry the same color value, so the wave ring is one color along its
        // whole length.
        vTerrain.setIndexProvider(new GradientColorPicker()
                .addStop(0xFF000000, 0)
                .addStop(0xFF000000, 0.5f)
                .addStop(0xFF000000, 1));

        SegmentElement dTerrain = new SegmentElement();
        dTerrain.setSampler(new CircularLayout());
        // Start and end renderers use the same 0.8 scale.
        dTerrain.setStartRenderer(new BarRenderer().setScale(0.8f));
        dTerrain.setEndRenderer(new MirroredBarDrawer().setScale(0.8f));
        dTerrain.setAnchor(0.5f, anchorY);
        dTerrain.setPivot(vt2Pivot, vt2Pivot);
        dTerrain.setOffset(0.004f);
        dTerrain.setScale(10f);
        dTerrain.setSmoothing(0.2f);
        dTerrain.setIndexer(new GradientColorPicker()
                .addStop(0xFFFF0000, 0)
                .addStop(0xFF000000, 0.5f)
                .addStop(0xFFFF0000, 1));

        SegmentElement dtTerrain2 = new SegmentElement();
        dtTerrain2.setSampler(new CircularLayout());
        dtTerrain2.setStartRenderer(new SegmentRendererLine().setSideType(SegmentRendererLine.SideType.SIDE_TYPE_A));
        dtTerrain2.setAnchor(0.5f, anchorY);
        dtTerrain2.setPivot(dtPivot, dtPivot);
        dtTerrain2.setOffset(0.4f);
        dtTerrain2.setScale(4f);
        dtTerrain2.setSmoothing(0.2f);
        // Only dtTerrain2 binds its offset to the "$rms" key, with factor 0.0004; dtTerrain3 below
        // keeps a fixed offset.
        dtTerrain2.setOffsetKey("$rms", 0.0004f);
        dtTerrain2.setIndexer(new GradientColorPicker()
                .addStop(0xFF000000, 0)
                .addStop(0xFFFF212D, 0.5f)
                .addStop(0xFF000000, 1));
        dtTerrain2.setLayer(4);

        // A second ring on the same dtPivot as dtTerrain2, with a slightly smaller offset and
        // scale (0.38 and 3.8 against 0.4 and 4) and one uniform color. Both rings use layer 4,
        // like the image element.
        SegmentElement dtTerrain3 = new SegmentElement();
        dtTerrain3.setSampler(new CircularLayout());
        dtTerrain3.setStartRenderer(new SegmentRendererLine().setSideType(SegmentRendererLine.SideType.SIDE_TYPE_A));
        dtTerrain3.setAnchor(0.5f, anchorY);
        dtTerrain3.setPivot(dtPivot, dtPivot);
        dtTerrain3.setOffset(0.38f);
        dtTerrain3.setScale(3.8f);
        dtTerrain3.setSmoothing(0.2f);
        dtTerrain3.setIndexer(new GradientColorPicker()
                .addStop(0xFF000000, 0)
                .addStop(0xFF000000, 0.5f)
                .addStop(0xFF000000, 1));
        dtTerrain3.setLayer(4);

        // The bar is built by the inherited createBarElement from the second image asset, using
        // the shared anchorY and the branch's barSize for both size arguments.
        CoverArtElement centerBar = createBarElement("preset19_1", 0.5f, anchorY, barSize, barSize, 0, 0.9f);
        centerBar.setBand(0.08f, 1.2f, 5, 60);

        // One Random is captured by all three particle factories, so their draws come from a
        // single interleaved sequence.
        final Random random = new Random();
        // This emitter uses scale 3, interval 0.04 and layer 2, where the other two use 6, 0.18
        // and 6. Count is 1000 for all three.
        ParticleEmitter timeEmitter1 = new ParticleEmitter();
        timeEmitter1.setAnchor(0, 0.4f);
        timeEmitter1.setScale(3f);
        timeEmitter1.setCount(1000);
        timeEmitter1.setInterval(0.04f);
        timeEmitter1.setSampler(new ParticleModel());
        timeEmitter1.setLayer(2);
        // The cast in initParticle succeeds only for BurstState particles, which is the type
        // createParticle returns.
        timeEmitter1.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle p, PointF anchor, PointF direction) {
                BurstState particle = (BurstState) p;

                float dirScale = 0.2f;
                // Shrinking x and y by 0.2 before normalizing keeps z dominant. Direction (1, 0)
                // becomes (0.2, 0, 1) / 1.0198, so dir.z ≈ 0.981 and dir.x ≈ 0.196.
                Vec3 dir = new Vec3(direction.x * dirScale, direction.y * dirScale, 1);
                dir.normalize();

                float rng = random.nextFloat();
                // About one draw in three gets wobble 10: rng 0.3 gives 300 % 3 = 0 and wobble 10,
                // while rng 0.5 gives 500 % 3 = 2 and wobble 0.
                float wobble = (((int) (1000 * rng) % 3) == 0) ? 10 : 0;

                RenderTarget target = context.resources.getParticleBlur0Source();

                // Four keyframes at times 0, 0.2, 0.8 and 1. Each particle gets fresh Particle2
                // objects, so no keyframe is shared between particles.
                Particle2[] frames = new Particle2[4];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = new Particle2();
                }
                frames[0].time = 0;
                frames[1].time = 0.2f;
                frames[2].time = 0.8f;
                frames[3].time = 1;

                final float cycleTime = 3 * 1000.0f;
                int cycle = (int) Math.floor((Math.atan2(direction.y, direction.x) + Math.PI) / (Math.PI * 2) * 5.9f);
                cycle = (cycle + (int) context.getTime() / (int) cycleTime) % 6;

                frames[0].height = 0.7f;
                frames[0].width = frames[0].height;

                // Size grows from 0.7 to 1.2 × dir.z + 0.7 and then holds. With dir.z ≈ 0.981,
                // frame 1 is 0.24 × 0.981 + 0.7 ≈ 0.935, and frames 2 and 3 are about 1.877. Width
                // and height are set equal in every frame.
                frames[1].width = frames[1].height = dir.z * 1.2f * frames[1].time + 0.7f;
                frames[2].width = frames[2].height = 1.2f * dir.z + 0.7f;
                frames[3].width = frames[3].height = 1.2f * dir.z + 0.7f;

                int color = 0xFFFFFFFF;
                frames[0].color = color;
                frames[1].color = color;
                frames[2].color = color;
                frames[3].color = color;

                // With rng in [0, 1), speed runs from 300 up to just under 1300. The x velocity is
                // halved and y is negated, so a positive direction.y sends the particle toward
                // smaller y.
                float speed = (rng * 100 + 30) * 10;
                // Every particle starts at half the view width and 0.6 of the view height.
                particle.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.6f);
                particle.velocity = new Vec2(dir.x * speed * 0.5f, -dir.y * speed);
                // startTime comes from SystemUtils.uptimeMillis at initialization. Rotation, spin,
                // drag and gravity are all zero and fading is off, so only the keyframes change
                // size and color over the particle's life.
                particle.startTime = SystemUtils.uptimeMillis();
                particle.rotation = 0;
                particle.spin = 0;
                particle.drag = 0;
                particle.wobble = wobble;
                particle.gravity = new Vec2(0, 0);
                particle.fading = false;
                particle.target = target;
                particle.keyframes = frames;
                particle.setActive(true);
                return true;
            }
        });

        // Same particle setup as timeEmitter1 but with scale 6, interval 0.18, layer 6 and a
        // different color.
        ParticleEmitter timeEmitter2 = new ParticleEmitter();
        timeEmitter2.setAnchor(0, 0.4f);
        timeEmitter2.setScale(6f);
        timeEmitter2.setCount(1000);
        timeEmitter2.setInterval(0.18f);
        timeEmitter2.setSampler(new ParticleModel());
        timeEmitter2.setLayer(6);
        timeEmitter2.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle p, PointF anchor, PointF direction) {
                BurstState particle = (BurstState) p;

                float dirScale = 0.2f;
                Vec3 dir = new Vec3(direction.x * dirScale, direction.y * dirScale, 1);
                dir.normalize();

                float rng = random.nextFloat();
                float wobble = (((int) (1000 * rng) % 3) == 0) ? 10 : 0;

                RenderTarget target = context.resources.getParticleBlur0Source();

                Particle2[] frames = new Particle2[4];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = new Particle2();
                }
                frames[0].time = 0;
                frames[1].time = 0.2f;
                frames[2].time = 0.8f;
                frames[3].time = 1;

                final float cycleTime = 3 * 1000.0f;
                int cycle = (int) Math.floor((Math.atan2(direction.y, direction.x) + Math.PI) / (Math.PI * 2) * 5.9f);
                cycle = (cycle + (int) context.getTime() / (int) cycleTime) % 6;

                frames[0].height = 0.7f;
                frames[0].width = frames[0].height;

                frames[1].width = frames[1].height = dir.z * 1.2f * frames[1].time + 0.7f;
                frames[2].width = frames[2].height = 1.2f * dir.z + 0.7f;
                frames[3].width = frames[3].height = 1.2f * dir.z + 0.7f;

                // Color.parseColor reads an "#AARRGGBB" string and throws IllegalArgumentException
                // if it cannot parse it; this call runs once per particle.
                int color = Color.parseColor("#FFF29561");
                frames[0].color = color;
                frames[1].color = color;
                frames[2].color = color;
                frames[3].color = color;

                float speed = (rng * 100 + 30) * 10;
                particle.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.6f);
                particle.velocity = new Vec2(dir.x * speed * 0.5f, -dir.y * speed);
                particle.startTime = SystemUtils.uptimeMillis();
                particle.rotation = 0;
                particle.spin = 0;
                particle.drag = 0;
                particle.wobble = wobble;
                particle.gravity = new Vec2(0, 0);
                particle.fading = false;
                particle.target = target;
                particle.keyframes = frames;
                particle.setActive(true);
                return true;
            }
        });
        // Identical to timeEmitter2 except for the particle color parsed below.
        ParticleEmitter timeEmitter3 = new ParticleEmitter();
        timeEmitter3.setAnchor(0, 0.4f);
        timeEmitter3.setScale(6f);
        timeEmitter3.setCount(1000);
        timeEmitter3.setInterval(0.18f);
        timeEmitter3.setSampler(new ParticleModel());
        timeEmitter3.setLayer(6);
        timeEmitter3.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle p, PointF anchor, PointF direction) {
                BurstState particle = (BurstState) p;

                float dirScale = 0.2f;
                Vec3 dir = new Vec3(direction.x * dirScale, direction.y * dirScale, 1);
                dir.normalize();

                float rng = random.nextFloat();
                float wobble = (((int) (1000 * rng) % 3) == 0) ? 10 : 0;

                RenderTarget target = context.resources.getParticleBlur0Source();

                Particle2[] frames = new Particle2[4];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = new Particle2();
                }
                frames[0].time = 0;
                frames[1].time = 0.2f;
                frames[2].time = 0.8f;
                frames[3].time = 1;

                final float cycleTime = 3 * 1000.0f;
                int cycle = (int) Math.floor((Math.atan2(direction.y, direction.x) + Math.PI) / (Math.PI * 2) * 5.9f);
                cycle = (cycle + (int) context.getTime() / (int) cycleTime) % 6;

                frames[0].height = 0.7f;
                frames[0].width = frames[0].height;

                frames[1].width = frames[1].height = dir.z * 1.2f * frames[1].time + 0.7f;
                frames[2].width = frames[2].height = 1.2f * dir.z + 0.7f;
                frames[3].width = frames[3].height = 1.2f * dir.z + 0.7f;

                int color = Color.parseColor("#FFF50F06");
                frames[0].color = color;
                frames[1].color = color;
                frames[2].color = color;
                frames[3].color = color;

                float speed = (rng * 100 + 30) * 10;
                particle.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.6f);
                particle.velocity = new Vec2(dir.x * speed * 0.5f, -dir.y * speed);
                particle.startTime = SystemUtils.uptimeMillis();
                particle.rotation = 0;
                particle.spin = 0;
                particle.drag = 0;
                particle.wobble = wobble;
                particle.gravity = new Vec2(0, 0);
                particle.fading = false;
                particle.target = target;
                particle.keyframes = frames;
                particle.setActive(true);
                return true;
            }
        });

        // The sampler is added first, as in the other builders here, and the remaining elements
        // follow in this order. Layers 2, 4 and 6 were set above on the emitters, rings and image
        // element.
        layer.addChild(sampler);
        layer.addChild(timeEmitter1);
        layer.addChild(timeEmitter2);
        layer.addChild(timeEmitter3);
        layer.addChild(centerBar);
        layer.addChild(dTerrain);
        layer.addChild(vTerrain);
        layer.addChild(dtTerrain2);
        layer.addChild(dtTerrain3);
        layer.addChild(albumArt);

        // The SpectrumAnalyzer is passed as the owner of the preset, so it belongs to the returned
        // object.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_19.value(), clearElement).setOwner(segment);
    }
}
