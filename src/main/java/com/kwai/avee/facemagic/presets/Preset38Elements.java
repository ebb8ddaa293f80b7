/*
 * Builds the element tree for preset 38 around the ClearElement mask and the group that
 * applyMaskLayer returns for it. That group holds a 30-band spectrum analyzer, a particle emitter
 * whose SparkBehavior sets up each keyframed spark, and six image elements whose position follows
 * the "$rms" key. createElement registers images from the preset_38 folder and points each picture
 * at one of their keys, sizing and placing the pictures by aspect bucket. The analyzer becomes
 * owner of the returned KeyedElement.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.Color;
import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ParticleEmitter;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment.SpectrumAnalyzer;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.SegmentElement2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderTarget;
import com.kwai.avee.aveeopen.util.SystemUtils;
import com.kwai.avee.aveeopen.util.Vec2;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Locale;
import java.util.Random;

public class Preset38Elements extends PresetElementBuilder {
    /**
     * Sets up each particle of the emitter: it picks one of three spark render targets at random,
     * gives the particle ten keyframes and a random start position, and sets a randomised vertical
     * velocity.
     */
    private static class SparkBehavior implements ParticleBehavior {
        /**
         * One generator per behavior instance, shared by every particle it sets up.
         */
        private Random random = new Random();

        public SparkBehavior() {
        }

        @Override
        public Particle createParticle() {
            // initParticle casts its state to BurstState, so particles must come from this method.
            return new BurstState();
        }

        @Override
        public boolean initParticle(RenderContext context, Particle state, PointF config, PointF globalOffset) {
            BurstState bin = (BurstState) state;

            Particle2 [] binCache = new Particle2[10];

            RenderTarget binFrameCache = null;
            // nextInt(3) yields 0, 1 or 2; 2 and 1 select the third and second targets, and 0
            // falls through to the first.
            int type = random.nextInt(3);
            switch (type) {
                case 2:
                    binFrameCache = context.resources.getThirdSparkTarget();
                    break;
                case 1:
                    binFrameCache = context.resources.getSecondSparkTarget();
                    break;
                default:
                    binFrameCache = context.resources.getFirstSparkTarget();
                    break;
            }

            // Keyframe times run 0 to 9, sizes are 5 or 6, and rotation steps by π/2, so keyframe
            // 4 is back at 2π.
            for (int j = 0; j<10; j++) {
                binCache[j] = new Particle2();
                binCache[j].color = Color.WHITE;
                binCache[j].time = 1.0f * j;
                binCache[j].width = binCache[j].height = (5+(random.nextInt(2)));
                binCache[j].rotation = (float)(j * (Math.PI/2));
            }

            bin.setSizeRange(14.0f, 1.0f, 0.0f, 0.0f);
            float x = context.getViewWidth() * random.nextFloat();
            // Starting y is minus keyframe 0's size (-5 or -6), just past y = 0; x is uniform over
            // the view width.
            bin.position = new Vec2(x, -binCache[0].height);

            // Duration is uniform in [0.3, 0.8); with view height 1280 and duration 0.5 the
            // velocity is (0, 1280 × 0.5 × 0.2) = (0, 128).
            float motionDuration = 0.3f + random.nextFloat()*0.5f;
            float motionHeight = context.getViewHeight()*motionDuration*0.2f;
            Vec2 motion = new Vec2(0, motionHeight);
            bin.velocity = motion;

            bin.startTime = SystemUtils.uptimeMillis();

            bin.looping = false;
            bin.age = 0.0f;
            bin.spin = 0.0f;
            bin.drag = 0.0f;
            bin.lifetime = 10.0f;

            bin.rotation = random.nextFloat() * (float) Math.PI * 2.0f;

            bin.target = binFrameCache;
            bin.keyframes = binCache;
            bin.additive = false;
            bin.setActive(true);
            return true;
        }
    }

    @Override
    public KeyedElement createElement() {
        //mask layer

        ClearElement mask = new ClearElement();
        // Everything below is added to maskLayer, while the returned KeyedElement wraps mask
        // itself.
        ElementGroup maskLayer = applyMaskLayer(mask);


        //惯性频谱
        SegmentElement2 fftObj = new SegmentElement2();
        SpectrumAnalyzer fft = new SpectrumAnalyzer();
        fft.setMode(2);
        fft.setBandCount(30);
        fftObj.setSegment(fft);

        maskLayer.addChild(fftObj);

        ParticleEmitter sprays = new ParticleEmitter();
        sprays.setAnchor(0f, 0.5f);
        sprays.setScale(3.0f);
        sprays.setCount(200);
        sprays.setInterval(0.8f);
        sprays.setSampler(new ParticleModel());
        sprays.setSubsteps(4);
        sprays.setFactory(new SparkBehavior());
        maskLayer.addChild(sprays);


        //给preset 添加 asset(image)

        String [] assetNameKey = new String[6];

        // Registers pic0.png to pic2.png from preset_38 under their file names.
        for (int i = 0; i < 3; i++) {
            String key = String.format(Locale.CHINA, "pic%d.png", i);
            assetNameKey[i] = key;
            preset.addAsset(new AveePreset.AssetEntry(key, preset.getDirPath() + "preset_38/" + key));

        }

        // Formatting i - 3 reuses the keys pic0.png to pic2.png, so the six pictures cycle through
        // three images.
        for (int i = 3; i < 6; i++) {
            String key = String.format(Locale.CHINA, "pic%d.png", i - 3);
            assetNameKey[i] = key;
            preset.addAsset(new AveePreset.AssetEntry(key, preset.getDirPath() + "preset_38/" + key));

        }

        float [] fX = new float []{117.5f, 216.5f, 314.5f, 413.5f, 512.5f, 611.5f};

        float [] fY = new float []{90.5f, 200.5f, 309.5f, 418.5f, 529.5f, 639.0f};

        // The bucket-above-1 value of adjY is exactly twice the other.
        float adjY = getAspectBucket() > 1 ? 0.20588236f : 0.10294118f;

        // Above bucket 1, w ≈ 0.2995 and h ≈ 0.0866; otherwise w ≈ 0.3361 and h ≈ 0.0486.
        float w = (getAspectBucket() > 1 ? 0.4207921f : 0.4722222f) * 0.7117647f;
        float h = getAspectBucket() > 1 ? 0.4207921f*adjY : 0.4722222f*adjY;

        AlbumArtElement[] pictures = new AlbumArtElement[6];
        for (int i = 0; i < 6; i++) {
            float scale = getAspectBucket() > 1 ? 0.4207921f : 0.4722222f;
            // The x value comes from fX above bucket 1 and from fY otherwise.
            float x = getAspectBucket() > 1 ? fX[i] : fY[i];
            AlbumArtElement element = new AlbumArtElement();
            element.setBlurEnabled(false);
            element.setMirror(false, false);
            element.setClip(true, true);
            element.setSourceKey(assetNameKey[i]);
            element.setLayer(4);
            element.setOffset(0.5f, 0.5f);
            // The x anchor is the chosen value over 720 (117.5 gives about 0.163); every picture
            // shares the y anchor -h.
            element.setAnchor(x / 720.0f, -h);
            element.setPivot(scale, scale);
            element.setPositionKey("$rms", 0f, 0.8f);
            // Only the third argument varies between pictures: 2, 4, …, 12.
            element.setSampleWindow(0.0008f, w, 2 + i * 2, 20);
            pictures[i] = element;
            maskLayer.addChild(pictures[i]);
        }

        return new KeyedElement(AveePreset.AveePresetType.AveePreset_38.value(), mask
            ).setOwner(fft);
    }


}
