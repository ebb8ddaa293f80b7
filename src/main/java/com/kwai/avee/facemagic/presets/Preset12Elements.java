/*
 * Builds the visualizer element tree for preset 12 by registering four image assets and then
 * creating spectrum analysis, a blur pass, two particle emitters and four album-art layers. All of
 * these are attached to the group that applyMaskLayer returns for a clear element. Both emitters
 * share one Random and one color list. Their factories give each particle a four-keyframe burst
 * that starts at the view centre and flies outward along the emitter velocity. The returned
 * KeyedElement is rooted at the clear element and carries the spectrum analyzer as its owner.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.BlurElement;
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
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset12Elements extends PresetElementBuilder {

    @Override
    public KeyedElement createElement() {
        // Asset count; it sizes imgNames and albumArts, and it must not exceed startrate.length
        // (4), because albumArts reads startrate with the same i.
        int imgNum = 4;
        final String[] imgNames = new String[imgNum];
        for (int i=0; i<imgNum; i++) {
            // Keys come out as preset-120 to preset-123, and setSourceKey below uses these same
            // strings, so the two must stay in step.
            imgNames[i] = String.format(Locale.CHINA,"preset-12%d",i);

            // Paths are 1-based: i=0 maps to preset_12/preset_1.png and i=3 to preset_4.png, both
            // resolved under the preset directory.
            final String imgPath = String.format(Locale.CHINA, "preset_12/preset_%d.png", i+1);
            this.preset.addAsset(new AveePreset.AssetEntry(imgNames[i], this.preset.getDirPath() + imgPath));
        }

        ClearElement clearElement = new ClearElement();
        ElementGroup elementGroup = applyMaskLayer(clearElement);

        SegmentElement2 segmentElement = new SegmentElement2();

        SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
        spectrumAnalyzer.setMode(2);
        spectrumAnalyzer.setBandCount(64);
        segmentElement.setSegment(spectrumAnalyzer);


        //------------------------album arts
        AlbumArtElement[] albumArts = new AlbumArtElement[imgNum];
        // Width-to-height ratio; for example, 1080x1920 gives 0.5625 and 1080x1080 gives 1.0, and
        // the * 1.0f leaves the value unchanged.
        float scaleBase = (float)preset.getWidth()/((float)preset.getHeight()*1.0f);
        float[] startrate = new float[]{0.00420000f,0.00420000f, 0.0105000001f, 0.01750000f};
        float pivot = 0.5555555f;
        // For a ratio in [0.80, 1.25], each startrate is cut to a fifth (0.0042 becomes 0.00084)
        // and pivot drops from 0.5556 to 0.4444, while a 0.5625 portrait ratio keeps the defaults.
        if(scaleBase <=1.25 && scaleBase>=0.80){// near-square aspect ratio
            for (int i=0; i<startrate.length;i++) {
                startrate[i]*=0.2f;
            }
            pivot = 0.44444442f;
        }

        for (int i = 0; i < albumArts.length; ++i) {
            albumArts[i] = new AlbumArtElement();
            albumArts[i].setBlurEnabled(false);
            albumArts[i].setAnchor(0.5f, 0.5f);
            albumArts[i].setOffset(0.5f, 0.5f);
            albumArts[i].setPivot(pivot, pivot);
            albumArts[i].setMirror(true, true);
            albumArts[i].setClip(true, true);
            albumArts[i].setSourceKey(imgNames[i]);
            albumArts[i].setLayer(4);
            // The first band argument is 4 times the rate, so i=3 gives 0.07, or 0.014 on a
            // near-square view, and the third argument runs from 4 to 7 across the layers.
            albumArts[i].setBand(4.0f * startrate[i], 1.0f, i + 4, 20);
        }
        //-------------------------

        BlurElement blurElement = new BlurElement();
        blurElement.setOutputMask(true);
        blurElement.setPaletteIndex(-1);
        blurElement.setSubpasses(2);
        blurElement.setBlurRadius(0.2f);
        blurElement.setSampleOffset(0, 1.0f, 1.0f);

        // Both factories below share this instance, so their draws interleave in emission order.
        final Random random = new Random();

        ParticleEmitter particleEmitter = new ParticleEmitter();
        particleEmitter.setAnchor(0.0f, 0.5f);
        particleEmitter.setScale(3.0f);
        particleEmitter.setCount(1000);
        particleEmitter.setInterval(0.04f);
        particleEmitter.setSampler(new ParticleModel());
        particleEmitter.setSubsteps(2);

        // All six entries hold the same value, so paletteIndex changes which slot is read but
        // never the color; the list must keep at least 6 entries because the index is taken modulo
        // 6.
        final int[] colorList = new int[]{
                 0xffffffff
                ,0xffffffff
                ,0xffffffff
                ,0xffffffff
                ,0xffffffff
                ,0xffffffff
        };

        particleEmitter.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle state, PointF position, PointF velocity) {
                BurstState burstState = (BurstState)state;
                // Scaling x and y by 0.2 against a fixed z of 1 ties burst size to emitter
                // velocity: if normalize() scales to unit length, velocity (0,0) keeps z at 1
                // while (5,0) gives about 0.707.
                Vec3 vec3 = new Vec3(velocity.x*0.2f, velocity.y*0.2f,1.0f);
                vec3.normalize();

                float rand = random.nextFloat();
                // rand*1000 truncates to 0..999, and 334 of those values are multiples of 3, so
                // about one particle in three spins at 10 and the rest do not spin.
                float spin = ((int)(rand*1000) % 3 == 0) ? 10.0f:0.0f;

                RenderTarget renderTarget = context.resources.getParticleBlur0Source();

                int particleCount = 4;
                Particle2[] particles = new Particle2[particleCount];
                for (int i=0; i<particles.length;i++) {
                    particles[i] = new Particle2();
                }
                // Keyframe times on a 0..1 life: the burst grows during the first fifth and holds
                // from 0.8, since the last two frames are equal.
                particles[0].time = 0.0f;
                particles[1].time = 0.2f;
                particles[2].time = 0.8f;
                particles[3].time = 1.0f;

                final float radius = 6.0f;
                final float diffuseRadius = 2.3f;
                // atan2 returns -pi..pi, so eps falls in 0..1 around the circle; for example,
                // velocity (0,-1) gives -pi/2, which becomes pi/2, and pi/2 over 2pi is 0.25.
                double eps = (Math.atan2(velocity.y,velocity.x)+Math.PI) / (Math.PI*2.0f);

                int changeTime = 3000;
                int timeScale = (int)context.getTime() / changeTime;
                float coe = 5.9f;
                // eps*5.9 floors to 0..5 (5.9 keeps eps=1 from reaching 6), and adding the time
                // step rotates the slot every 3000 units of getTime; for example, eps 0.25 gives 1
                // and time 7500 gives 2, so the index is 3, and it stays within 0..5 only while
                // getTime is non-negative.
                int paletteIndex = ((int)Math.floor(eps * coe) + timeScale) % 6;

                // Start and end sizes match within each frame, so size changes only between
                // frames: 2.3, then 2.3+1.2z, then 2.3+6z for the last two, which is 2.3, 3.5,
                // 8.3, 8.3 when z=1.
                particles[0].startSize = diffuseRadius;
                particles[0].endSize = diffuseRadius;

                particles[1].startSize = diffuseRadius + vec3.z*radius*particles[1].time;
                particles[1].endSize = diffuseRadius + vec3.z*radius*particles[1].time;

                particles[2].startSize = diffuseRadius + radius*1.0f*vec3.z;
                particles[2].endSize = diffuseRadius + radius*1.0f*vec3.z;

                particles[3].startSize = diffuseRadius + radius*1.0f*vec3.z;
                particles[3].endSize = diffuseRadius + radius*1.0f*vec3.z;

                int color = colorList[paletteIndex];
                particles[0].color = color;
                particles[1].color = color;
                particles[2].color = color;
                particles[3].color = color;

                // rand in [0,1) gives a speed from 300 up to just under 1300, for example 800 at
                // rand 0.5.
                float speed = (rand*100.0f + 30.0f) * 10.0f;
                Vec2 pos = new Vec2(context.getViewWidth()*0.5f, context.getViewHeight()*0.5f);
                // x is halved and y negated, so bursts spread half as far sideways and flip the
                // emitter's vertical direction.
                Vec2 dir = new Vec2(vec3.x*speed*0.5f, -vec3.y*speed);

                burstState.position = pos;
                burstState.velocity = dir;
                // Timestamp, age, rotation and flags are all reset on each init, so a reused state
                // object starts a fresh burst.
                burstState.startTime = SystemUtils.uptimeMillis();
                burstState.age = 0.0f;
                burstState.elapsed = 0.0f;
                burstState.rotation = 0.0f;
                burstState.spin = spin;
                burstState.hidden = false;
                burstState.finished = false;
                burstState.target = renderTarget;
                burstState.keyframes = particles;

                burstState.setActive(true);

                return true;
            }
        });


        // Uses the same burst logic as the first emitter, but with slower emission (interval 0.18
        // against 0.04), scale 6 instead of 3, 6 substeps instead of 2, and doubled keyframe
        // sizes.
        ParticleEmitter particleEmitter2 = new ParticleEmitter();
        particleEmitter2.setAnchor(0.0f, 0.5f);
        particleEmitter2.setScale(6.0f);
        particleEmitter2.setCount(1000);
        particleEmitter2.setInterval(0.18f);
        particleEmitter2.setSampler(new ParticleModel());
        particleEmitter2.setSubsteps(6);
        particleEmitter2.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext context, Particle state, PointF position, PointF velocity) {
                BurstState burstState = (BurstState)state;
                Vec3 vec3 = new Vec3(velocity.x*0.2f, velocity.y*0.2f,1.0f);
                vec3.normalize();

                float rand = random.nextFloat();
                float spin = ((int)(rand*1000) % 3 == 0) ? 10.0f:0.0f;

                RenderTarget renderTarget = context.resources.getParticleBlur0Source();

                int particleCount = 4;
                Particle2[] particles = new Particle2[particleCount];
                for (int i=0; i<particles.length;i++) {
                    particles[i] = new Particle2();
                }
                particles[0].time = 0.0f;
                particles[1].time = 0.2f;
                particles[2].time = 0.8f;
                particles[3].time = 1.0f;

                final float radius = 6.0f;
                final float diffuseRadius = 2.3f;

                double eps = (Math.atan2(velocity.y,velocity.x)+Math.PI) / (Math.PI*2.0f);

                int changeTime = 3000;
                int timeScale = (int)context.getTime() / changeTime;
                float coe = 5.9f;
                int paletteIndex = ((int)Math.floor(eps * coe) + timeScale) % 6;

                // Only the base frame doubles the 2.3, while later frames double just the growth
                // term, so with z=1 the sizes go 4.6, 4.7, 14.3, 14.3.
                particles[0].startSize = diffuseRadius*2.0f;
                particles[0].endSize = diffuseRadius*2.0f;

                particles[1].startSize = diffuseRadius + vec3.z*radius*particles[1].time*2.0f;
                particles[1].endSize = diffuseRadius + vec3.z*radius*particles[1].time*2.0f;

                particles[2].startSize = diffuseRadius + radius*1.0f*vec3.z*2.0f;
                particles[2].endSize = diffuseRadius + radius*1.0f*vec3.z*2.0f;

                particles[3].startSize = diffuseRadius + radius*1.0f*vec3.z*2.0f;
                particles[3].endSize = diffuseRadius + radius*1.0f*vec3.z*2.0f;

                int color = colorList[paletteIndex];
                particles[0].color = color;
                particles[1].color = color;
                particles[2].color = color;
                particles[3].color = color;

                float speed = (rand*100.0f + 30.0f) * 10.0f;
                Vec2 pos = new Vec2(context.getViewWidth()*0.5f, context.getViewHeight()*0.5f);
                Vec2 dir = new Vec2(vec3.x*speed*0.5f, -vec3.y*speed);

                burstState.position = pos;
                burstState.velocity = dir;
                burstState.startTime = SystemUtils.uptimeMillis();
                burstState.age = 0.0f;
                burstState.elapsed = 0.0f;
                burstState.rotation = 0.0f;
                burstState.spin = spin;

                burstState.hidden = false;
                burstState.finished = false;
                burstState.target = renderTarget;
                burstState.keyframes = particles;

                burstState.setActive(true);

                return true;
            }
        });


        // Children are added in this order: both emitters, then the blur, the spectrum segment and
        // the four album-art layers.
        elementGroup.addChild(particleEmitter);
        elementGroup.addChild(particleEmitter2);


        elementGroup.addChild(blurElement);

        elementGroup.addChild(segmentElement);

        for (int i=0; i<albumArts.length; i++) {
            elementGroup.addChild(albumArts[i]);
        }

        // The key is rooted at the clear element that elementGroup was built from, and the
        // spectrum analyzer is set as its owner.
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_12.value(), clearElement)
                .setOwner(spectrumAnalyzer);

    }

}
