/*
 * Builds another visualizer preset from eight image assets: images 0 to 4 become mirrored,
 * clipped, band-reactive images placed at fixed normalized coordinates, and images 5 to 7 become
 * hidden elements whose drawables texture the particles. A 200-band spectrum analyzer is the owner
 * of the returned element. A particle emitter, inserted at the front of the masked group, releases
 * up to 1500 particles along the top edge with random textures, sizes and drift. The segment
 * element and the five images are added to the group only after the emitter is set up.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;
import android.util.Log;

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
import com.kwai.avee.aveeopen.util.Vec3;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset45Layout extends PresetElementBuilder {
    @Override
    public KeyedElement createElement() {
        String[] imageKeys = new String[8];
        for (int i = 0; i < imageKeys.length; i++) {
            imageKeys[i] = String.format(Locale.CHINA, "preset_45%d", i);
            Log.d("images","images i"+imageKeys[i]);
            String imagePath = String.format(Locale.CHINA,
                    "preset_45/pic%d.png", i);
            preset.addAsset(new AveePreset.AssetEntry(imageKeys[i], preset.getDirPath() + imagePath));
        }
        ClearElement clearElement = new ClearElement();
        ElementGroup audioVisualRoot = applyMaskLayer(clearElement);
        SegmentElement2 segmentElement = new SegmentElement2();
        SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
        spectrumAnalyzer.setMode(2);
        spectrumAnalyzer.setBandCount(200);
        segmentElement.setSegment(spectrumAnalyzer);

        AlbumArtElement[] arts = new AlbumArtElement[8];
        // The aspect ratio only chooses sc; a near-square frame between 0.8 and 1.25, such as
        // 720x720, gives 0.8, and anything else gives 1.
        float ratio = 1f * preset.getWidth() / preset.getHeight();
        float scale[] = {
                0.0042000003f,
                0.0042000003f,
                0.010500001f,
                0.0175f,
                0.0175f,
        };
        float sc;
        if (ratio <= 1.25 && ratio >= 0.8) {
            sc = 0.8f;
        } else {
            sc = 1f;
        }
        // Positions and sizes of the five reactive images.
        float posList[][] = new float[5][5];
        float szList[] = new float[5];
        posList[0][0] = 0.62083334f;
        posList[0][1] = 0.080078125f;
        szList[0] = 1.111111f;
        posList[2][0] = -0.011805556f;
        posList[2][1] = 0.18710938f;
        szList[2] = 0.44444442f;
        posList[1][0] = 0.047222223f;
        posList[1][1] = 0.080078125f;
        szList[1] = 0.44444442f;
        szList[3] = 0.26666665f;
        // The last two x positions come from pixel offsets over a 720-wide base; with sc = 1,
        // posList[3][0] = 312/720 ≈ 0.433 and posList[4][0] = 567.5/720 ≈ 0.788, while sc = 0.8
        // gives about 0.502 and 0.755.
        float baseX = 199f / sc;
        posList[3][0] = (baseX + 113f) / 720f;
        posList[3][1] = 0.00859375f;
        szList[4] = 0.26666665f;
        posList[4][0] = (baseX + 226f * sc + 142.5f * sc) / 720f;
        posList[4][1] = 0.01328125f;
        {
            // Only the first two columns of posList are read; indices 0 to 4 match the five
            // entries of scale and szList.
            for (int i = 0; i < 5; i++) {
                arts[i] = new AlbumArtElement();
                AlbumArtElement art = arts[i];
                float x = posList[i][0],
                        y = posList[i][1],
                        scale2 = szList[i];
                art.setBlurEnabled(false);
                art.setAnchor(x, y);
                art.setOffset(0.5f, 0.5f);
                art.setPivot(scale2, scale2);
                art.setMirror(true, true);
                art.setClip(true, true);
                art.setSourceKey(imageKeys[i]);
                art.setLayer(4);
                // The first argument is 1.5 times the image's scale entry, e.g. 0.01575 for i = 2,
                // and the third argument runs 4 to 8 across the five images.
                art.setBand(1.5f * scale[i], 1, 4 + i, 20);
            }
        }
        AlbumArtElement[] textureArts = new AlbumArtElement[3];
        {
            // The first hidden texture goes under the masked group and the other two go directly
            // under clearElement; all three are reached only through textureArts.
            AlbumArtElement text = createTextElement(imageKeys[5], 0.5f, 0.5f, 0.1f, 0.1f, 0f);
            text.setVisible(false);
            audioVisualRoot.addChild(text);
            textureArts[0] = text;
            text = createTextElement(imageKeys[6], 0.5f, 0.5f, 0.1f, 0.1f, 0f);
            text.setVisible(false);
            clearElement.addChild(text);
            textureArts[1] = text;
            text = createTextElement(imageKeys[7], 0.5f, 0.5f, 0.1f, 0.1f, 0f);
            text.setVisible(false);
            clearElement.addChild(text);
            textureArts[2] = text;
        }
        final Random rand = new Random();
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.setAnchor(0.0f, 0.5f);
        emitter.setScale(3.0f);
        // Up to 1500 particles, released in mode 1 with time scaled by π.
        emitter.setCount(1500);
        emitter.setInterval(0.6f);
        emitter.setSampler(new ParticleModel());
        emitter.setLayer(4);
        emitter.setMode(1);
        emitter.setTimeScale(3.1415927f);
        audioVisualRoot.addChildFirst(emitter);

        emitter.setFactory(new ParticleBehavior() {
            @Override
            public Particle createParticle() {
                return new BurstState();
            }

            @Override
            public boolean initParticle(RenderContext ctx, Particle state, PointF from, PointF to) {
                BurstState originState = (BurstState) state;

                Vec3 dir = new Vec3(.2f, .2f, 1);
                dir.normalize();

                float m = rand.nextFloat();
                // The truncated 1000 * m modulo 3 picks one of the three textures, e.g. m = 0.4567
                // gives 456 % 3 = 0.
                RenderTarget texture = textureArts[((int) (1000 * m)) % 3].getSourceDrawable();

                // Four animation keyframes per particle.
                Particle2[] frames = new Particle2[4];
                frames[0] = new Particle2();
                frames[0].time = 0;
                frames[0].width = frames[0].height = 1;
                frames[0].rotation = 0;
                frames[0].color = -1;


                frames[1] = new Particle2();
                frames[1].time = 0.1f;
                // Peak size 8 * (0.5 + m) lies in [4, 12); the last keyframe returns to size 1
                // with color 0, unlike the -1 of the others.
                frames[1].width = frames[1].height = 8 * (0.5f + m);
                frames[1].rotation = 0.4f;
                frames[1].color = -1;


                frames[2] = new Particle2();
                frames[2].time = 0.9f;
                frames[2].width = frames[2].height = 8 * (0.5f + m);
                frames[2].rotation = 3.6f;
                frames[2].color = -1;


                frames[3] = new Particle2();
                frames[3].time = 1;
                frames[3].width = frames[3].height = 1;
                frames[3].rotation = 4.f;
                frames[3].color = 0;

                // Speed (40 + 60m) * 15 lies in [600, 1500); m = 0.5 gives 1050, so the vertical
                // velocity is about 0.192 * 1050 ≈ 202.
                float vSpeed = 40 + 60 * Math.abs(m);
                vSpeed *= 15;

                // Particles start at y = 0 at a random x across the full view width.
                originState.position = new Vec2(ctx.getViewWidth() * m, 0);
                // The sine argument spans about ±0.30 radian as m goes from 0 to 1, so the
                // sideways drift stays within about ±18, and the vertical speed is kept positive
                // by the abs.
                originState.velocity = new Vec2(
                        60 * (float) Math.sin(dir.x * Math.PI / 2 * (m * 2 - 1)),
                        Math.abs(dir.y * vSpeed)
                );
                originState.startTime = SystemUtils.uptimeMillis();
                originState.setSizeRange(28.0f, 20.0f, 0.0f, 0.0f);
                originState.age = 0;
                originState.spin = 0;
                originState.rotationAcceleration = 0;
                originState.lifetime = 10;
                originState.finished = false;
                originState.paused = false;
                originState.target = texture;
                originState.angle = m * 6.2831855f;
                originState.keyframes = frames;
                originState.setActive(true);

                return true;
            }
        });

        // Adding the segment and images last keeps them behind the emitter, which was inserted at
        // the front.
        audioVisualRoot.addChild(segmentElement);
        for (int i = 0; i < 5; i++) {
            audioVisualRoot.addChild(arts[i]);
        }
        return new KeyedElement(AveePreset.AveePresetType.AveePreset_45.value(), clearElement)
                .setOwner(spectrumAnalyzer);
    }
}
