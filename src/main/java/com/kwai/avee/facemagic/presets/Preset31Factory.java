/*
 * Builds one audio visualizer preset as a tree of elements and returns it keyed by the
 * AveePreset_31 id. Two image assets are registered first, then a set of radii, scales and a
 * vertical anchor are picked from the output aspect ratio. Those values feed every ring-shaped
 * element (album art, circular wave, bars, two inner line rings and a band-reactive cover), so all
 * of them share the centre (0.5, anchorY) and stay concentric. Three particle emitters share one
 * Random and differ only in scale, emit interval, layer and colour. Everything is attached to the
 * group from applyMaskLayer, and clear is wrapped as the returned root.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.Color;
import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.CoverArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.WaveSegmentElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CircularLayout;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.GradientColorPicker;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.MirroredBarDrawer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SegmentRendererLine;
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
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

/**
 * Preset builder with a single override that relies on the inherited preset field and the helpers
 * applyMaskLayer and createBarElement.
 */
public class Preset31Factory extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        // These keys are the names that albumArt.setSourceKey and createBarElement look up later,
        // so they must match exactly; note that key preset19_0 points at preset_02.png and
        // preset19_1 at preset_01.png.
        preset.addAsset(new AveePreset.AssetEntry("preset19_0", preset.getDirPath()
                + "preset_31/preset_02.png"));
        preset.addAsset(new AveePreset.AssetEntry("preset19_1", preset.getDirPath()
                + "preset_31/preset_01.png"));

        final ClearElement clear = new ClearElement();
        // The returned group is where every visual element is added at the end of this method,
        // while only clear itself goes into the returned KeyedElement.
        final ElementGroup bindkeys = applyMaskLayer(clear);

        final SegmentElement2 tube = new SegmentElement2();
        // This analyzer feeds the tube and is also passed to setOwner on the returned element, so
        // the same instance serves both roles.
        final SpectrumAnalyzer spectrum0 = new SpectrumAnalyzer();
        spectrum0.setMode(2);
        spectrum0.setBandCount(600);
        tube.setSegment(spectrum0);

        // Multiplying by 1.0f makes the division floating point even if width and height are
        // integers; for example 1080x1920 gives 0.5625, 1080x1080 gives 1.0 and 1920x1080 gives
        // about 1.78.
        final double ratio = preset.getWidth() / (preset.getHeight() * 1.0f);
        // Defaults apply to tall outputs below 0.8 and to the gap between 1.25 and 1.7, which
        // matches neither branch below.
        float waveRaduis = 0.34f;
        float barOuterRadius = 0.56f;
        float barInnerRadius = 0.14f;
        float coverScale = 0.4f;
        float anchorY = 0.6263889f;
        float albumScale = 0.3472222f;

        // Near-square outputs shrink every size to 0.8 of the default, for example 0.34 * 0.8 =
        // 0.272 and 0.56 * 0.8 = 0.448, and move the centre to mid-height.
        if (ratio <= 1.25 && ratio >= 0.8) {
            waveRaduis = 0.272f;
            anchorY = 0.5f;
            albumScale = 0.27777776f;
            coverScale = 0.32000002f;
            barOuterRadius = 0.448f;
            barInnerRadius = 0.112f;
        } else if (ratio > 1.7) {
            waveRaduis = 0.289f;
            anchorY = 0.5f;
            barOuterRadius = 0.476f;
            barInnerRadius = 0.119f;
            coverScale = 0.34f;
            albumScale = 0.2951389f;
        }

        // Draws the preset19_0 image at the shared centre on layer 4, scaled by albumScale in both
        // axes.
        final AlbumArtElement albumArt = new AlbumArtElement();
        albumArt.setBlurEnabled(false);
        albumArt.setAnchor(0.5f, anchorY);
        albumArt.setOffset(0.5f, 0.5f);
        albumArt.setPivot(albumScale, albumScale);
        albumArt.setMirror(true, true);
        albumArt.setClip(true, true);
        albumArt.setSourceKey("preset19_0");
        albumArt.setLayer(4);

        // Circular wave at radius waveRaduis; all three gradient stops are opaque black, so its
        // colour does not vary along the ring.
        final WaveSegmentElement wave = new WaveSegmentElement();
        wave.setGeometry(new CircularLayout());
        final SegmentRendererLine wavelines = new SegmentRendererLine();
        wave.setSideRendererA(wavelines);
        wave.setAnchor(0.5f, anchorY);
        wave.setPivot(waveRaduis, waveRaduis);
        wave.setOffset(0.4f);
        wave.setScale(10f);
        wave.setTaper(0.2f);
        wave.setIndexProvider(new GradientColorPicker().addStop(0xff000000, 0)
                .addStop(0xff000000, 0.5f).addStop(0xff000000, 1.0f));

        // Outermost ring of bars at barOuterRadius, drawn with a plain start renderer and a
        // mirrored end renderer; the gradient runs red, black, red so both ends of the ring match.
        final SegmentElement bars = new SegmentElement();
        bars.setSampler(new CircularLayout());
        bars.setStartRenderer(new BarRenderer().setScale(0.8f));
        bars.setEndRenderer(new MirroredBarDrawer().setScale(0.8f));
        bars.setAnchor(0.5f, anchorY);
        bars.setPivot(barOuterRadius, barOuterRadius);
        bars.setOffset(0.004f);
        bars.setScale(10f);
        bars.setSmoothing(0.2f);
        bars.setIndexer(new GradientColorPicker().addStop(0xffff0000, 0)
                .addStop(0xff000000, 0.5f).addStop(0xffff0000, 1.0f));

        // Inner line ring at barInnerRadius on layer 4; setOffsetKey ties its offset to the $rms
        // key with a factor of 0.0004.
        final SegmentElement segmentEleA = new SegmentElement();
        segmentEleA.setSampler(new CircularLayout());
        final SegmentRendererLine segLinesA = new SegmentRendererLine();
        segLinesA.setSideType(SegmentRendererLine.SideType.SIDE_TYPE_A);
        segmentEleA.setStartRenderer(segLinesA);
        segmentEleA.setAnchor(0.5f, anchorY);
        segmentEleA.setPivot(barInnerRadius, barInnerRadius);
        segmentEleA.setOffset(0.4f);
        segmentEleA.setScale(4f);
        segmentEleA.setSmoothing(0.2f);
        segmentEleA.setOffsetKey("$rms", 0.0004f);
        segmentEleA.setIndexer(new GradientColorPicker().addStop(0xff000000, 0)
                .addStop(0xFFFF212D, 0.5f).addStop(0xff000000, 1.0f));
        segmentEleA.setLayer(4);

        // Same geometry as segmentEleA but with a slightly smaller offset and scale (0.38 and 3.8
        // against 0.4 and 4), an all-black gradient and no $rms key, so it sits just inside the
        // coloured ring.
        final SegmentElement segmentEleB = new SegmentElement();
        segmentEleB.setSampler(new CircularLayout());
        final SegmentRendererLine segLinesB = new SegmentRendererLine();
        segLinesB.setSideType(SegmentRendererLine.SideType.SIDE_TYPE_A);
        segmentEleB.setStartRenderer(segLinesB);
        segmentEleB.setAnchor(0.5f, anchorY);
        segmentEleB.setPivot(barInnerRadius, barInnerRadius);
        segmentEleB.setOffset(0.38f);
        segmentEleB.setScale(3.8f);
        segmentEleB.setSmoothing(0.2f);
        segmentEleB.setIndexer(new GradientColorPicker().addStop(0xff000000, 0)
                .addStop(0xff000000, 0.5f).addStop(0xff000000, 1.0f));
        segmentEleB.setLayer(4);

        // Uses the second registered image with the same centre as the rings, sized by coverScale.
        final CoverArtElement cover = createBarElement("preset19_1",
                0.5f, anchorY, coverScale, coverScale, 0f, 0.9f);
        cover.setBand(0.08f, 1.2f, 5, 60);

        // A single generator shared by all three behaviours below, so their random draws
        // interleave.
        final Random rand = new Random();
        // Densest emitter: interval 0.04 against 0.18 for the other two, scale 3 and layer 2, with
        // white particles.
        final ParticleEmitter emitter0 = new ParticleEmitter();
        emitter0.setAnchor(0f, 0.4f);
        emitter0.setScale(3.0f);
        emitter0.setCount(1000);
        emitter0.setInterval(0.04f);
        emitter0.setSampler(new ParticleModel());
        emitter0.setLayer(2);
        // initParticle casts p to BurstState, so it depends on the emitter only passing particles
        // made by createParticle.
        emitter0.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext rc, Particle p, PointF cn, PointF vl) {
                BurstState s = (BurstState) p;
                // The vl components are scaled by 0.2 against a fixed z of 1 and normalized, so z
                // shrinks as vl grows; vl = (0, 0) gives (0, 0, 1), while vl = (5, 0) gives (1, 0,
                // 1)/√2 with z ≈ 0.707.
                Vec3 dx = new Vec3(vl.x * 0.2f, vl.y * 0.2f, 1f);
                dx.normalize();

                // The same r drives both the gravity choice and the launch speed JJ below.
                float r = rand.nextFloat();
                float flat = 10f;
                // The starting value of 10 is always overwritten; when int(1000 * r) is a multiple
                // of 3 (about one draw in three) the particle gets downward-axis gravity 10, and
                // otherwise none.
                if (((int) (1000 * r)) % 3 == 0) {
                    flat = 10f;
                } else {
                    flat = 0f;
                }

                final RenderTarget target = rc.resources.getParticleBlur0Source();

                // Four keyframes at times 0, 0.2, 0.8 and 1.0 describe size and colour over the
                // particle's life.
                final Particle2[] keys = new Particle2[4];
                for (int y = 0; y < keys.length; y++) {
                    keys[y] = new Particle2();
                }
                keys[0].time = 0.0f;
                keys[1].time = 0.2f;
                keys[2].time = 0.8f;
                keys[3].time = 1.0f;

                // one of six sectors around the centre, shifting every 3 s
                int sector = ((int) Math.floor((Math.atan2(vl.y, vl.x) + Math.PI)
                        / (Math.PI * 2) * 5.9f) + (int) rc.getTime() / 3000) % 6;

                final float cde = 0.7f;
                // Every particle starts at size 0.7.
                keys[0].height = cde;
                keys[0].width = cde;

                // Size grows to 0.7 + 0.24 * dx.z by time 0.2 and then holds 0.7 + 1.2 * dx.z from
                // 0.8 to the end; with dx.z = 1 that is 0.94, then 1.9.
                keys[1].width = keys[1].height = 0.7f + dx.z * 1.2f * keys[1].time;
                keys[2].width = keys[2].height = 0.7f + dx.z * 1.2f;
                keys[3].width = keys[3].height = 0.7f + dx.z * 1.2f;

                // Identical colour on all keyframes, so nothing fades over the particle's life.
                keys[0].color = 0xffffffff;
                keys[1].color = 0xffffffff;
                keys[2].color = 0xffffffff;
                keys[3].color = 0xffffffff;

                // Speed ranges from 300 (r = 0) up to just under 1300 as r approaches 1.
                final float JJ = (r * 100.0f + 30.0f) * 10.0f;
                // Spawn point is fixed at the view's horizontal centre and 0.6 of its height,
                // whatever cn and the emitter anchor are.
                s.position = new Vec2(rc.getViewWidth() * 0.5f,
                        rc.getViewHeight() * 0.6f);
                // Horizontal speed is halved and y is negated; with dx = (0.707, 0, 0.707) and r =
                // 0.5, JJ is 800 and the velocity is about (282.8, 0).
                s.velocity = new Vec2(dx.x * JJ * 0.5f, -dx.y * JJ);
                // startTime and age reset here so each reused particle restarts its keyframe
                // timeline.
                s.startTime = SystemUtils.uptimeMillis();
                s.rotation = 0f;
                s.spin = 0f;
                s.age = 0f;
                s.gravity = new Vec2(0, flat);
                s.pinned = false;
                s.additive = false;
                s.target = target;
                s.keyframes = keys;
                // Activating before returning true marks the particle live for the emitter.
                s.setActive(true);

                return true;
            }
        });

        // Identical to emitter0's behaviour except for scale 6, interval 0.18, layer 6 and an
        // orange-toned parsed colour.
        final ParticleEmitter emitter1 = new ParticleEmitter();
        emitter1.setAnchor(0f, 0.4f);
        emitter1.setScale(6.0f);
        emitter1.setCount(1000);
        emitter1.setInterval(0.18f);
        emitter1.setSampler(new ParticleModel());
        emitter1.setLayer(6);
        emitter1.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext rc, Particle p, PointF cn, PointF vl) {
                BurstState s = (BurstState) p;
                Vec3 dx = new Vec3(vl.x * 0.2f, vl.y * 0.2f, 1f);
                dx.normalize();

                float r = rand.nextFloat();
                float flat = 10f;
                if (((int) (1000 * r)) % 3 == 0) {
                    flat = 10f;
                } else {
                    flat = 0f;
                }

                final RenderTarget target = rc.resources.getParticleBlur0Source();

                final Particle2[] keys = new Particle2[4];
                for (int y = 0; y < keys.length; y++) {
                    keys[y] = new Particle2();
                }
                keys[0].time = 0.0f;
                keys[1].time = 0.2f;
                keys[2].time = 0.8f;
                keys[3].time = 1.0f;

                // one of six sectors around the centre, shifting every 3 s
                int sector = ((int) Math.floor((Math.atan2(vl.y, vl.x) + Math.PI)
                        / (Math.PI * 2) * 5.9f) + (int) rc.getTime() / 3000) % 6;

                final float cde = 0.7f;
                keys[0].height = cde;
                keys[0].width = cde;

                keys[1].width = keys[1].height = 0.7f + dx.z * 1.2f * keys[1].time;
                keys[2].width = keys[2].height = 0.7f + dx.z * 1.2f;
                keys[3].width = keys[3].height = 0.7f + dx.z * 1.2f;

                // The colour string is parsed again on every particle init; the one value is
                // applied to all four keyframes.
                final int color = Color.parseColor("#FFF29561");
                keys[0].color = color;
                keys[1].color = color;
                keys[2].color = color;
                keys[3].color = color;

                final float JJ = (r * 100.0f + 30.0f) * 10.0f;
                s.position = new Vec2(rc.getViewWidth() * 0.5f,
                        rc.getViewHeight() * 0.6f);
                s.velocity = new Vec2(dx.x * JJ * 0.5f, -dx.y * JJ);
                s.startTime = SystemUtils.uptimeMillis();
                s.rotation = 0f;
                s.spin = 0f;
                s.age = 0f;
                s.gravity = new Vec2(0, flat);
                s.pinned = false;
                s.additive = false;
                s.target = target;
                s.keyframes = keys;
                s.setActive(true);

                return true;
            }
        });

        // Same settings as emitter1, differing only in the parsed red colour.
        final ParticleEmitter emitter2 = new ParticleEmitter();
        emitter2.setAnchor(0f, 0.4f);
        emitter2.setScale(6.0f);
        emitter2.setCount(1000);
        emitter2.setInterval(0.18f);
        emitter2.setSampler(new ParticleModel());
        emitter2.setLayer(6);
        emitter2.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext rc, Particle p, PointF cn, PointF vl) {
                BurstState s = (BurstState) p;
                Vec3 dx = new Vec3(vl.x * 0.2f, vl.y * 0.2f, 1f);
                dx.normalize();

                float r = rand.nextFloat();
                float flat = 10f;
                if (((int) (1000 * r)) % 3 == 0) {
                    flat = 10f;
                } else {
                    flat = 0f;
                }

                final RenderTarget target = rc.resources.getParticleBlur0Source();

                final Particle2[] keys = new Particle2[4];
                for (int y = 0; y < keys.length; y++) {
                    keys[y] = new Particle2();
                }
                keys[0].time = 0.0f;
                keys[1].time = 0.2f;
                keys[2].time = 0.8f;
                keys[3].time = 1.0f;

                // one of six sectors around the centre, shifting every 3 s
                int sector = ((int) Math.floor((Math.atan2(vl.y, vl.x) + Math.PI)
                        / (Math.PI * 2) * 5.9f) + (int) rc.getTime() / 3000) % 6;

                final float cde = 0.7f;
                keys[0].height = cde;
                keys[0].width = cde;

                keys[1].width = keys[1].height = 0.7f + dx.z * 1.2f * keys[1].time;
                keys[2].width = keys[2].height = 0.7f + dx.z * 1.2f;
                keys[3].width = keys[3].height = 0.7f + dx.z * 1.2f;

                final int color = Color.parseColor("#FFF50F06");
                keys[0].color = color;
                keys[1].color = color;
                keys[2].color = color;
                keys[3].color = color;

                final float JJ = (r * 100.0f + 30.0f) * 10.0f;
                s.position = new Vec2(rc.getViewWidth() * 0.5f,
                        rc.getViewHeight() * 0.6f);
                s.velocity = new Vec2(dx.x * JJ * 0.5f, -dx.y * JJ);
                s.startTime = SystemUtils.uptimeMillis();
                s.rotation = 0f;
                s.spin = 0f;
                s.age = 0f;
                s.gravity = new Vec2(0, flat);
                s.pinned = false;
                s.additive = false;
                s.target = target;
                s.keyframes = keys;
                s.setActive(true);

                return true;
            }
        });

        // All ten configured elements join the masked group here; an element built above but not
        // added would not be part of the returned tree.
        bindkeys.addChild(tube);
        bindkeys.addChild(emitter0);
        bindkeys.addChild(emitter1);
        bindkeys.addChild(emitter2);
        bindkeys.addChild(cover);
        bindkeys.addChild(bars);
        bindkeys.addChild(wave);
        bindkeys.addChild(segmentEleA);
        bindkeys.addChild(segmentEleB);
        bindkeys.addChild(albumArt);

        // The preset id comes from AveePreset_31, clear is the root and spectrum0 is set as owner.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_31.value(), clear)
                .setOwner(spectrum0);
    }
}
