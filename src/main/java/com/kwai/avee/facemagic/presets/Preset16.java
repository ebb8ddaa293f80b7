/*
 * Builds the element tree for one visualizer preset out of four image assets, a spectrum-driven
 * segment, two bar equalizers, four image elements and two particle emitters. The view's
 * width-to-height ratio picks one of three layouts (between 0.80 and 1.25, above 1.7, or anything
 * else), which sets anchors, image centres and band arguments. Every child goes into the group
 * that applyMaskLayer returns for a ClearElement, and that ClearElement is what gets returned
 * inside a KeyedElement owned by the SpectrumAnalyzer. Both emitters share one Random and one
 * colour array.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentWaveElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.BarRenderer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.CenteredRowLayout;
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
import com.kwai.avee.facemagic.AveePreset.AssetEntry;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class Preset16 extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        // The keys registered here are the same strings later passed to createTextElement, so
        // renaming one side alone breaks the lookup.
        preset.addAsset(new AssetEntry("triangle", preset.getDirPath() + "preset_16/0.png"));
        preset.addAsset(new AssetEntry("triangle2", preset.getDirPath() + "preset_16/1.png"));
        preset.addAsset(new AssetEntry("hexagon", preset.getDirPath() + "preset_16/2.png"));
        preset.addAsset(new AssetEntry("Skull", preset.getDirPath() + "preset_16/3.png"));

        ClearElement clearElement = new ClearElement();
        ElementGroup groupElement = applyMaskLayer(clearElement);
        // The SpectrumAnalyzer built here is also passed to setOwner on the returned KeyedElement,
        // so the one instance serves both roles.
        SegmentElement2 waveElem = new SegmentElement2();
        SpectrumAnalyzer segment = new SpectrumAnalyzer();
        segment.setMode(2);
        segment.setBandCount(20);
        waveElem.setSegment(segment);

        // Multiplying by 1.0f forces float division. For example, 1080x1080 gives 1.0 (first
        // branch), 1920x1080 gives about 1.78 (second branch) and 1080x1920 gives 0.5625
        // (default). A zero height yields Infinity or NaN: Infinity takes the above-1.7 branch and
        // NaN fails every comparison, so it gets the defaults.
        final float ratio = 1.0f * preset.getWidth() / preset.getHeight();

        SegmentWaveElement eqLeft = new SegmentWaveElement();
        eqLeft.setSegmentLayout(new CenteredRowLayout());
        eqLeft.setPrimaryRenderer(new BarRenderer().setScale(0.6f));
        eqLeft.setAnchor(0.143f, 0.75f);
        eqLeft.setPivot(0.41f, -0.285f);
        eqLeft.setOffset(0.04f);
        eqLeft.setColorRange(0xFF05DD48, 0xFF05DD48);

        // eqRight mirrors eqLeft: same renderer, offset and colours, with a different anchor x and
        // the pivot y sign flipped.
        SegmentWaveElement eqRight = new SegmentWaveElement();
        eqRight.setSegmentLayout(new CenteredRowLayout());
        eqRight.setPrimaryRenderer(new BarRenderer().setScale(0.6f));
        eqRight.setAnchor(0.803f, 0.75f);
        eqRight.setPivot(0.41f, 0.285f);
        eqRight.setOffset(0.04f);
        eqRight.setColorRange(0xFF05DD48, 0xFF05DD48);

        // Ratios between 1.25 and 1.7, or below 0.80, keep the anchors set above, with y 0.75
        // instead of 0.65.
        if(ratio <= 1.25 && ratio >= 0.80){
            eqLeft.setAnchor(0.143f, 0.65f);
            eqRight.setAnchor(0.803f, 0.65f);
        }else if(ratio > 1.7){
            eqLeft.setAnchor(0.193f, 0.65f);
            eqRight.setAnchor(0.783f, 0.65f);
        }

        // logo center positions per aspect ratio
        float[][] logoType = new float[4][2]; //4 centers(triangle2,triangle, hexagon, skull), (x, y)
        // Row order is triangle2, triangle, hexagon, skull, matching the createTextElement calls
        // below. The first two branches hold identical values, and the default branch adds 0.1 to
        // each y.
        if(ratio <= 1.25 && ratio >= 0.80){
            logoType[0][0] = 0.5f;
            logoType[0][1] = 0.718f;
            logoType[1][0] = 0.5f;
            logoType[1][1] = 0.582f;
            logoType[2][0] = 0.5f;
            logoType[2][1] = 0.660f;
            logoType[3][0] = 0.5f;
            logoType[3][1] = 0.635f;
        }else if(ratio > 1.7){
            logoType[0][0] = 0.5f;
            logoType[0][1] = 0.718f;
            logoType[1][0] = 0.5f;
            logoType[1][1] = 0.582f;
            logoType[2][0] = 0.5f;
            logoType[2][1] = 0.660f;
            logoType[3][0] = 0.5f;
            logoType[3][1] = 0.635f;
        } else {
            logoType[0][0] = 0.5f;
            logoType[0][1] = 0.818f;
            logoType[1][0] = 0.5f;
            logoType[1][1] = 0.682f;
            logoType[2][0] = 0.5f;
            logoType[2][1] = 0.760f;
            logoType[3][0] = 0.5f;
            logoType[3][1] = 0.735f;
        }

        // Each image is centred at its logoType row. The two triangles share one size, while the
        // hexagon and skull use smaller ones.
        AlbumArtElement triangle2El = createTextElement("triangle2", logoType[0][0], logoType[0][1], 0.461472f, 0.461472f, 0.0f);
        AlbumArtElement triangleEl = createTextElement("triangle", logoType[1][0], logoType[1][1], 0.461472f, 0.461472f, 0.0f);
        AlbumArtElement hexagonEl = createTextElement("hexagon", logoType[2][0], logoType[2][1], 0.38623202f, 0.38623202f, 0.0f);
        AlbumArtElement skullEl = createTextElement("Skull", logoType[3][0], logoType[3][1], 0.41599998f, 0.41599998f, 0.0f);

        // One Random is captured by both anonymous factories, so the emitters draw from the same
        // sequence.
        final Random random = new Random();

        ParticleEmitter burstEmitter = new ParticleEmitter();
        burstEmitter.setAnchor(0, 0.5f);
        burstEmitter.setScale(3.0f);
        burstEmitter.setCount(1000);
        burstEmitter.setInterval(0.04f);
        burstEmitter.setSampler(new ParticleModel());
        burstEmitter.setLayer(2);
        // Every entry is -1, so whichever colorIndex is computed, every particle gets the same
        // colour value.
        final int[] scolors = new int[] {-1,-1, -1, -1, -1, -1};
        burstEmitter.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(
                    RenderContext context,
                    Particle particle,
                    PointF origin,
                    PointF direction) {
                BurstState state = (BurstState) particle;

                // After normalizing, target.z drives the size keyframes, and target.x and target.y
                // set the velocity direction.
                Vec3 target = new Vec3(direction.x * 0.2f, (direction.y) * 0.2f, 1.0f);

                target.normalize();
                float z = random.nextFloat();

                // z lies in [0,1), so (int)(1000*z) is 0 to 999, and 334 of those are multiples of
                // 3. For example, z=0.4567 gives 456, so spin is 10.
                float spin = ((int) (1000 * z) % 3) == 0 ? 10.0f : 0.0f;

                RenderTarget renderTarget = context.resources.getTarget();

                Particle2[] parts = new Particle2[4];
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = new Particle2();
                }

                parts[0].time = 0.0f;
                parts[1].time = 0.2f;
                parts[2].time = 0.8f;
                parts[3].time = 1.0f;

                // color sector from the emission direction, shifted over time
                double angle = Math.atan2(direction.y, direction.x);
                // (angle+PI)/(2*PI) maps atan2's range onto [0,1], and scaling by 5.9 then
                // flooring gives 0 to 5. For example, direction (0,1) gives 0.75*5.9=4.425, so
                // family is 4.
                int family = (int) Math.floor((angle + Math.PI) / (2*Math.PI) * 5.9f);

                // The cast applies before the division, so this is integer division that steps
                // once per 3000 time units. For example, family 4 at time 7500 gives (4+2)%6=0.
                int colorIndex = (family + (int) context.getTime() / 3000) % scolors.length;

                // Size keyframes at times 0, 0.2, 0.8 and 1 grow the particle, then hold it. With
                // target.z=0.98, the sizes are 2.3, 3.476, 8.18 and 8.18.
                parts[0].startSize = parts[0].endSize = 2.3f;
                parts[1].startSize = parts[1].endSize = target.z * 6.0f * parts[1].time + 2.3f;
                parts[2].startSize = parts[2].endSize = 2.3f + target.z * 6.0f;
                parts[3].startSize = parts[3].endSize = 2.3f + target.z * 6.0f;
                parts[0].color = scolors[colorIndex];
                parts[1].color = scolors[colorIndex];
                parts[2].color = scolors[colorIndex];
                parts[3].color = scolors[colorIndex];

                // The speed range is [30,130) scaled to [300,1300). The x component is halved and
                // y is negated before use.
                float speed = z * 100.0f + 30.0f;
                speed *= 10.0f;

                // The start point comes from the view size alone, not the origin argument. A
                // 1080x1920 view starts particles at (540, 1440).
                state.position = new Vec2(context.getViewWidth() * 0.50f, context.getViewHeight() * 0.75f);
                state.velocity = new Vec2(target.x * speed * 0.5f, -target.y * speed);
                // Every motion and flag field is assigned explicitly here rather than left to
                // BurstState's initial values.
                state.startTime = SystemUtils.uptimeMillis();
                state.elapsed = 0.0f;
                state.drift = 0.0f;
                state.wobble = 0.0f;
                state.spin = spin;
                state.exploded = false;
                state.reverse = false;
                state.target = renderTarget;
                state.keyframes = parts;

                state.setActive(true);
                return true;
            }
        });

        // This emitter differs from the first in scale (6 vs 3), interval (0.18 vs 0.04) and layer
        // (6 vs 2). Its init code differs only in the size keyframes.
        ParticleEmitter burstEmitter1 = new ParticleEmitter();
        burstEmitter1.setAnchor(0, 0.5f);
        burstEmitter1.setScale(6.0f);
        burstEmitter1.setCount(1000);
        burstEmitter1.setInterval(0.18f);
        burstEmitter1.setSampler(new ParticleModel());
        burstEmitter1.setLayer(6);
        burstEmitter1.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(
                    RenderContext context,
                    Particle particle,
                    PointF origin,
                    PointF direction) {
                BurstState state = (BurstState) particle;

                Vec3 target = new Vec3(direction.x * 0.2f, (direction.y) * 0.2f, 1.0f);

                target.normalize();
                float z = random.nextFloat();

                float spin = ((int) (1000 * z) % 3) == 0 ? 10.0f : 0.0f;

                RenderTarget renderTarget = context.resources.getTarget();

                Particle2[] parts = new Particle2[4];
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = new Particle2();
                }

                parts[0].time = 0.0f;
                parts[1].time = 0.2f;
                parts[2].time = 0.8f;
                parts[3].time = 1.0f;

                // color sector from the emission direction, shifted over time
                double angle = Math.atan2(direction.y, direction.x);
                int family = (int) Math.floor((angle + Math.PI) / (2*Math.PI) * 5.9f);

                int colorIndex = (family + (int) context.getTime() / 3000) % scolors.length;

                // The sizes are roughly doubled, but the 0.2 keyframe still adds only 2.3. With
                // target.z=0.98, the sizes are 4.6, 4.652, 14.06 and 14.06, so the curve is nearly
                // flat before it grows.
                parts[0].startSize = parts[0].endSize = 4.6f;
                parts[1].startSize = parts[1].endSize = target.z * 6.0f * parts[1].time * 2.0f + 2.3f;
                parts[2].startSize = parts[2].endSize = 2.3f + target.z * 6.0f * 2.0f;
                parts[3].startSize = parts[3].endSize = 2.3f + target.z * 6.0f * 2.0f;
                parts[0].color = scolors[colorIndex];
                parts[1].color = scolors[colorIndex];
                parts[2].color = scolors[colorIndex];
                parts[3].color = scolors[colorIndex];

                float speed = z * 100.0f + 30.0f;
                speed *= 10.0f;

                state.position = new Vec2(context.getViewWidth() * 0.50f, context.getViewHeight() * 0.75f);
                state.velocity = new Vec2(target.x * speed * 0.5f, -target.y * speed);
                state.startTime = SystemUtils.uptimeMillis();
                state.elapsed = 0.0f;
                state.drift = 0.0f;
                state.wobble = 0.0f;
                state.spin = spin;
                state.exploded = false;
                state.reverse = false;
                state.target = renderTarget;
                state.keyframes = parts;

                state.setActive(true);
                return true;
            }
        });

        // As with the centres, the first two branches match. In the default branch, the first
        // argument is about 3.3 times larger for the triangles and 4 times larger for the hexagon
        // and skull. The triangle pair shares 3 and 7, the hexagon uses 4 and 7, and the skull
        // uses 5 and 7.
        if(ratio <= 1.25 && ratio >= 0.80){
            triangle2El.setBand(0.00075f, 1.0f, 3, 7);
            triangleEl.setBand(0.00075f, 1.0f, 3, 7);
            hexagonEl.setBand(0.000375f, 1.0f, 4, 7);
            skullEl.setBand(0.001125f, 1.0f, 5, 7);
        }else if(ratio > 1.7){
            triangle2El.setBand(0.00075f, 1.0f, 3, 7);
            triangleEl.setBand(0.00075f, 1.0f, 3, 7);
            hexagonEl.setBand(0.000375f, 1.0f, 4, 7);
            skullEl.setBand(0.001125f, 1.0f, 5, 7);
        } else {
            triangle2El.setBand(0.0025f, 1.0f, 3, 7);
            triangleEl.setBand(0.0025f, 1.0f, 3, 7);
            hexagonEl.setBand(0.0015f, 1.0f, 4, 7);
            skullEl.setBand(0.0045f, 1.0f, 5, 7);
        }

        // The group came from applyMaskLayer(clearElement), so these children are reached through
        // clearElement, which is what the method returns. The emitters are added first and the
        // images last.
        groupElement.addChild(burstEmitter);
        groupElement.addChild(burstEmitter1);
        groupElement.addChild(eqLeft);
        groupElement.addChild(eqRight);
        groupElement.addChild(waveElem);
        groupElement.addChild(triangle2El);
        groupElement.addChild(triangleEl);
        groupElement.addChild(hexagonEl);
        groupElement.addChild(skullEl);

        // The key comes from the preset type enum. The returned element wraps clearElement rather
        // than groupElement.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_16.value(), clearElement).setOwner(segment);
    }
}
