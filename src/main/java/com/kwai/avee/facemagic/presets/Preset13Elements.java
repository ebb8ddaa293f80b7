/*
 * Builds the visualizer element tree for preset 13: it registers three image assets, feeds a
 * segment element from a spectrum analyzer, and adds a three-sided bar wave and the first
 * album-art image. It also adds five particle emitters, each firing bursts in one fixed color.
 * createElement calls buildColorTrack once per color, with the matching size from scales, and
 * returns a KeyedElement rooted at the clear element with the spectrum analyzer as owner. Each
 * emitter owns its own Random for burst speed and spin.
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
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.PolygonLayout;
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

public class Preset13Elements extends PresetElementBuilder {

    /**
     * Each entry gets its own emitter, and scales in createElement is read with the same index, so
     * it must be at least this long (both hold 5).
     */
    private static final int[] colors = new int[]{
            0xff53f7ff,
            0xffff30a1,
            0xff0534ff,
            0xfff5fa98,
            0xffa12ca8
    };

    @Override
    public KeyedElement createElement() {

        int imgNum = 3;
        final String[] imgNames = new String[imgNum];
        for (int i=0; i<imgNum; i++) {
            // Keys are center_preset13_0 to center_preset13_2 and paths are preset_13/preset_1.png
            // to preset_3.png, so the file number is the index shifted by one.
            imgNames[i] = String.format(Locale.CHINA,"center_preset13_%d",i);
            final String imgPath = String.format(Locale.CHINA, "preset_13/preset_%d.png", i+1);
            this.preset.addAsset(new AveePreset.AssetEntry(imgNames[i], this.preset.getDirPath() + imgPath));
        }


        ClearElement clearElement = new ClearElement();
        ElementGroup elementGroup = applyMaskLayer(clearElement);

        SegmentElement2 segmentElement = new SegmentElement2();


        SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
        spectrumAnalyzer.setCopyCount(3);
        spectrumAnalyzer.setMode(2);
        spectrumAnalyzer.setBandCount(120);
        segmentElement.setSegment(spectrumAnalyzer);



        SegmentWaveElement waveElement = new SegmentWaveElement();
        // The wave uses a three-sided polygon layout with divisions also set to 3, and further
        // down it gets the same band settings as the first album art.
        waveElement.setSegmentLayout(new PolygonLayout().setSides(3));
        waveElement.setPrimaryRenderer(
                new BarRenderer().setScale(0.6f)
        );
        waveElement.setAnchor(0.5f, 0.54f);
        waveElement.setPivot(0.625f, 0.625f);
        waveElement.setOffset(0.001f);
        waveElement.setHeightScale(1.0f);
        waveElement.setSolidColor(0xffffffff);
        waveElement.setSmoothingFactor(0.2f);
        waveElement.setDivisions(3);





        AlbumArtElement[] albumArts = new AlbumArtElement[imgNum];
        for (int i = 0; i < albumArts.length; ++i) {
            albumArts[i] = new AlbumArtElement();
            albumArts[i].setBlurEnabled(false);
            albumArts[i].setOffset(0.5f, 0.5f);
            albumArts[i].setMirror(true, true);
            albumArts[i].setClip(true, true);
            albumArts[i].setSourceKey(imgNames[i]);
        }



        // These defaults apply to all three images, with band third arguments of 2, 3 and 4;
        // albumArts[0] is then overridden below.
        for (int i = 0; i < albumArts.length; ++i) {
            albumArts[i].setPivot(1.0f, 1.0f);
            albumArts[i].setAnchor(0.5f, 0.49f);
            albumArts[i].setBand(0.01f, 1.0f, i + 2, 5);
        }


        // Anchor y for the first image: landscape gives 0.45, and otherwise width <= height keeps
        // the ratio at 1 or below, so only the 0.80 floor decides. For example, 1080x1080 and
        // 1080x1350 give 0.46, while 1080x1920 (0.5625) keeps 0.49.
        if(	preset.getWidth() > preset.getHeight() ){
            albumArts[0].setAnchor(0.5f, 0.45f);
        }else{
            float scaleBase = (float)preset.getWidth()/((float)preset.getHeight()*1.0f);
            if(scaleBase <=1.25 && scaleBase>=0.80){// near-square aspect ratio
                albumArts[0].setAnchor(0.5f, 0.46f);
            }
        }


        albumArts[0].setPivot(0.53f, 0.53f);

        // The image and the wave get identical band settings, replacing the 2 that the loop gave
        // albumArts[0], so both react to the same band.
        albumArts[0].setBand(0.01f, 1.0f, 3, 5);
        waveElement.setBand(0.01f, 1.0f, 3, 5);

        // Per-track base particle size, with the larger 1.5 paired with colors[2].
        float[] scales = new float[]{
                 0.7f
                ,0.7f
                ,1.5f
                ,0.7f
                ,0.7f
        };

        for (int i=0; i<colors.length; i++) {
            elementGroup.addChild(buildColorTrack(colors[i], scales[i]));
        }




        // These follow the five color tracks: the segment, the wave, and then only albumArts[0].
        elementGroup.addChild(segmentElement);
        elementGroup.addChild(waveElement);

        elementGroup.addChild(albumArts[0]);


        return new KeyedElement(AveePreset.AveePresetType.AveePreset_13.value(), clearElement)
                .setOwner(spectrumAnalyzer);


    }

    /**
     * Creates one emitter of 20 bursts in a single color; scaleBase becomes the base keyframe
     * size, and the factory captures colorValue and uses it for every particle.
     */
    private ParticleEmitter buildColorTrack(int colorValue, final float scaleBase) {

        // Each track gets its own Random, so the five tracks draw independently.
        final Random random = new Random();

        ParticleEmitter particleEmitter = new ParticleEmitter();
        particleEmitter.setAnchor(0.0f, 0.4f);
        particleEmitter.setScale(3.0f);
        particleEmitter.setCount(20);
        particleEmitter.setInterval(0.04f);
        particleEmitter.setSampler(new ParticleModel());
        particleEmitter.setSubsteps(2);
        particleEmitter.setFactory(new ParticleBehavior() {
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
                // About one burst in three (334 of the 1000 truncated values) spins at 3, and the
                // rest do not spin.
                float spin = ((int)(rand*1000) % 3 == 0) ? 3.0f:0.0f;
                // Draws into the second blur source, where preset 12 uses the first.
                RenderTarget renderTarget = context.resources.getParticleBlur1Source();

                int particleCount = 4;
                Particle2[] particles = new Particle2[particleCount];
                for (int i=0; i<particles.length;i++) {
                    particles[i] = new Particle2();
                }
                particles[0].time = 0.0f;
                particles[1].time = 0.2f;
                particles[2].time = 0.8f;
                particles[3].time = 1.0f;

                double eps = (Math.atan2(velocity.y,velocity.x)+Math.PI) / (Math.PI*2.0f);

                int changeTime = 3000;
                int timeScale = (int)context.getTime() / changeTime;
                float coe = 5.9f;
                int paletteIndex = ((int)Math.floor(eps * coe) + timeScale) % 6;


                // Sizes grow by a fixed 1.2z rather than preset 12's 6z, so with z=1 a 1.5 track
                // reads 1.5, 1.74, 2.7, 2.7 and a 0.7 track reads 0.7, 0.94, 1.9, 1.9.
                final float diffuseRadius = scaleBase;

                particles[0].startSize = diffuseRadius;
                particles[0].endSize = diffuseRadius;

                particles[1].startSize = diffuseRadius + vec3.z*1.2f*particles[1].time;
                particles[1].endSize = diffuseRadius + vec3.z*1.2f*particles[1].time;

                particles[2].startSize = diffuseRadius + 1.2f*vec3.z;
                particles[2].endSize = diffuseRadius + 1.2f*vec3.z;

                particles[3].startSize = diffuseRadius + 1.2f*vec3.z;
                particles[3].endSize = diffuseRadius + 1.2f*vec3.z;


                particles[0].color = colorValue;
                particles[1].color = colorValue;
                particles[2].color = colorValue;
                particles[3].color = colorValue;

                // Speed spans 300 to just under 1300, and dir halves x and flips y as in preset
                // 12.
                float speed = (rand*100.0f + 30.0f) * 10.0f;
                // Bursts start at half the view width and 0.6 of its height, not at the 0.5 centre
                // used by preset 12.
                Vec2 pos = new Vec2(context.getViewWidth()*0.5f, context.getViewHeight()*0.6f);
                Vec2 dir = new Vec2(vec3.x*speed*0.5f, -vec3.y*speed);

                burstState.position = pos;
                burstState.velocity = dir;

                // Every field is reset on each init, so a reused state object starts a fresh
                // burst.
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

        return particleEmitter;
    }

}
