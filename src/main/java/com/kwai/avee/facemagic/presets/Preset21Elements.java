/*
 * Builds a masked visualizer layer from three parts: a 20-band spectrum segment, a particle
 * emitter, and a group of copies of one registered image. The copies differ only in swing damping
 * and fading. The emitter launches every particle from the view centre, taking speed, size and
 * palette slot from its input velocity, one shared Random draw, and the context time. All visible
 * children go into the group returned by applyMaskLayer. The ClearElement is wrapped in the
 * returned KeyedElement, with the analyzer as its owner.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.GlTextureElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ImageElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SwingMotion;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class Preset21Elements extends PresetElementBuilder{

    @Override
    public KeyedElement createElement() {

        // Builds one asset key, "preset21-index0". Index 0 is registered against the preset's PNG
        // path, and every ImageElement reads it through KEY_INDEX.
        String[] assets = new String[1];
        for(int i=0; i<assets.length; i++){
            assets[i] = "preset21-index" + i;
        }
        preset.addAsset(new AveePreset.AssetEntry(assets[0], preset.getDirPath() + "preset_21/preset_01.png"));

        ClearElement placement = new ClearElement();
        // Every visual child below is added to the group returned here, while the ClearElement
        // itself is what the returned KeyedElement wraps.
        ElementGroup parent = applyMaskLayer(placement);

        GlTextureElement graphicGroup = new GlTextureElement();
        SegmentElement2 segmentElement = new SegmentElement2();
        // This one analyzer instance feeds segmentElement and also becomes the owner of the
        // returned KeyedElement, so both refer to the same 20-band source.
        SpectrumAnalyzer mainSegment = new SpectrumAnalyzer();
        mainSegment.setMode(2);
        mainSegment.setBandCount(20);
        segmentElement.setSegment(mainSegment);

        final int KEY_INDEX = 0;
        final int element_count = 6;
        ImageElement[] elements = new ImageElement[element_count];

        // Six identically placed copies of the image differ only in motion: damping equals the
        // index, 0 through 5, and every copy except index 0 fades with motion.
        for(int i=0; i<elements.length; i++){
            elements[i] = new ImageElement();
            elements[i].setAnchor(0.5f, 0.5f);
            elements[i].setOffset(0.5f, 0.5f);
            elements[i].setMirror(true, true);
            elements[i].setClip(true, true);
            elements[i].setSourceKey(assets[KEY_INDEX]);
            elements[i].setPivot(0.7847222f, 0.7847222f);
            elements[i].setCentered(true);
            elements[i].setMotion(new SwingMotion().setDamping(i));
            if (i != 0) {
                elements[i].setFadeWithMotion(true);
            } else {
                elements[i].setFadeWithMotion(false);
            }
            elements[i].setLayer(1);
            elements[i].setBand(0.02f, 1f, 2, 5);
        }

        // the first element is never added
        for(int i=element_count-1; i>0; i--){
            // Counting down from element_count-1 to 1 adds children in the order 5, 4, 3, 2, 1, so
            // the most damped copy is added first.
            graphicGroup.addChild(elements[i]);
        }
        // One Random is captured by the factory below and shared by every particle it initialises.
        Random rand = new Random();

        ParticleEmitter particles = new ParticleEmitter();
        particles.setAnchor(0.0f, 0.5f);
        particles.setScale(3.0f);
        particles.setCount(1000);
        particles.setInterval(0.04f);
        particles.setSampler(new ParticleModel());
        particles.setMode(2);
        final int[] palette = { 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
        // The factory hands out BurstState particles and fills each one in initParticle, whose
        // cast relies on createParticle having produced that instance.
        particles.setFactory(new ParticleBehavior() {

            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle p, PointF position, PointF velocity) {
                BurstState particle = (BurstState) p;

                // The 2D velocity is scaled by 0.2 and given z = 1 before normalising, so dir.z
                // shrinks as speed grows: velocity (5, 0) becomes (1, 0, 1)/√2, about (0.707, 0,
                // 0.707).
                Vec3 dir = new Vec3(velocity.x * 0.2f, velocity.y * 0.2f, 1.0f);
                dir.normalize();

                float random = rand.nextFloat();
                // One random draw drives both speed and the delay choice. baseSpeed lies in [30,
                // 130), and the later ×10 turns that into 300 to 1300.
                float baseSpeed = 30 + random * 100;
                // about one particle in three starts delayed
                float initialDelay = (int) (1000 * random) % 3 == 0 ? 10.0f : 0.0f;
                RenderTarget target = context.resources.getParticleBlur0Source();

                float baseOffset = 2.3f;
                // Final size grows with dir.z: with dir.z ≈ 0.707 it is 2.3 + 4.24 ≈ 6.54, against
                // 2.3 at birth.
                float sizeScale = baseOffset + dir.z * 6.0f;

                final int phaseCount = 4;
                Particle2[] phases = new Particle2[phaseCount];
                for (int i = 0; i < phases.length; ++i) {
                    phases[i] = new Particle2();
                }
                // Keyframe times run 0, 0.2, 0.8, 1.0, so size ramps from baseOffset to sizeScale
                // during the first fifth and then holds.
                phases[0].time = 0.0f;
                phases[1].time = 0.2f;
                phases[2].time = 0.8f;
                phases[3].time = 1.0f;

                // palette slot from the motion direction, shifted over time
                final double currentAngle = Math.atan2(velocity.y, velocity.x) + Math.PI;
                // atan2 plus π maps the direction into [0, 2π], and scaling by 5.9 then flooring
                // gives slot 0..5. Whole 3000-unit steps of the int-cast context time are added.
                // For velocity (0, 1), the angle is 3π/2, 0.75 × 5.9 = 4.425 gives slot 4, and at
                // time 7000 the step is 2, so iteration is 6.
                int iteration = (int) Math.floor(currentAngle / (Math.PI * 2) * 5.9f)
                        + (int) context.getTime() / 3000;

                // Modulo 6 keeps the index inside the six-entry palette, so iteration 6 wraps to
                // 0.
                int colorIndex = iteration % 6;

                phases[0].startSize = phases[0].endSize = baseOffset;
                // Phase 1 size is the linear point at time 0.2 between baseOffset and sizeScale:
                // 2.3 + 0.707 × 6 × 0.2 ≈ 3.15.
                phases[1].startSize = phases[1].endSize = baseOffset + dir.z * 6f * phases[1].time;
                phases[2].startSize = phases[2].endSize = sizeScale;
                phases[3].startSize = phases[3].endSize = sizeScale;

                // Every palette entry is the same opaque white, so all four phases get one colour
                // whatever the index.
                final int c = palette[colorIndex];
                phases[0].color = c;
                phases[1].color = c;
                phases[2].color = c;
                phases[3].color = c;

                float speed = baseSpeed * 10;

                particle.position = new Vec2(context.getViewWidth() * 0.5f, context.getViewHeight() * 0.5f);

                // The y component is negated, so a positive input velocity.y yields a negative
                // particle velocity.y.
                particle.velocity = new Vec2(dir.x * speed, -dir.y * speed);
                particle.startTime = SystemUtils.uptimeMillis();

                particle.angle = 0.0f;
                particle.spin = 0.0f;
                particle.drag = 0.0f;

                // The value picked as initialDelay, 10 or 0, is stored as the y component of
                // gravity, while x stays 0.
                particle.gravity = new Vec2(0, initialDelay);
                particle.fading = false;
                particle.exploded = false;
                particle.target = target;
                particle.keyframes = phases;

                particle.setActive(true);

                // Returns true unconditionally, so no particle is rejected here.
                return true;
            }
        });
        // Children are added in the order segment, particles, then image group.
        parent.addChild(segmentElement);
        parent.addChild(particles);
        parent.addChild(graphicGroup);

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_21.value(), placement).setOwner(mainSegment);
    }

}
