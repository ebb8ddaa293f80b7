/*
 * Builds the preset 24 scene and returns it inside a KeyedElement whose root is a clear element.
 * Everything else goes into the mask-layer group made for that root: a cover image, six
 * spectrum-driven images, a blur mask and two particle emitters. Asset keys are registered on the
 * preset first, so the elements can refer to them by key. The frame's width-to-height ratio sets
 * both the band ratios and the base image size, and the sizes and alphas are then derived from
 * those, so these steps must stay in that order. Both emitters share one Random and one frame
 * table captured from createElement. Each emitter spawns bursts at the view centre that grow
 * through six keyframes.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.BlurElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.CoverArtElement;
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

/**
 * Holds no state of its own beyond what createElement registers on the inherited preset. Each call
 * adds its assets again and builds a new element tree.
 */
public class Preset24Scene extends PresetElementBuilder {
  @Override
  public KeyedElement createElement() {
    // cover
    preset.addAsset(new AveePreset.AssetEntry("preset015_0", preset.getDirPath() + "preset_24/1.png"));
    CoverArtElement cover = createBarElement(
        "preset015_0",
        0.5f, 0.5f,
        0.35f, 0.35f,
        0.0f, 0.6f);

    // 粒子
    String[] particleTags = new String[6];
    for (int i = 0; i < 6; i++) {
      // Tags run from preset-240 to preset-245 while the image numbers count down, so i = 0 pairs
      // preset-240 with preset_24/7.png and i = 5 pairs preset-245 with 2.png. The image loop
      // below uses the same index to pick its source key.
      String tag = String.format(Locale.CHINA, "preset-24%d", i);
      particleTags[i] = tag;
      String imgPath = String.format(Locale.CHINA, "preset_24/%d.png", 7 - i);
      preset.addAsset(new AveePreset.AssetEntry(tag, preset.getDirPath() + imgPath));
    }

    ClearElement clear = new ClearElement();
    // The clear element is what gets returned as the root; every other element is added to the
    // group that applyMaskLayer returns for it.
    ElementGroup group = applyMaskLayer(clear);

    // One entry per image, indexed the same way as particleTags. The aspect check below scales
    // these values in place, and alphas is read from them only after that.
    float[] ratios = {
        0.008f,
        0.008f,
        0.004f,
        0.004f,
        0.0006f,
        0.001f,
    };

    SegmentElement2 segment = new SegmentElement2();
    SpectrumAnalyzer spectrumAnalyzer = new SpectrumAnalyzer();
    spectrumAnalyzer.setMode(2);
    spectrumAnalyzer.setBandCount(64);
    segment.setSegment(spectrumAnalyzer);

    AlbumArtElement[] elements = new AlbumArtElement[6];

    // Multiplying by 1.0f forces float division, so a 1080 by 1920 frame gives 0.5625 rather than
    // 0.
    float ratio = preset.getWidth() / (preset.getHeight() * 1.0f);
    float base = 0.24999999f;

    // A near-square frame, with a ratio from 0.8 to 1.25, cuts every ratio to a fifth (0.008
    // becomes 0.0016) and keeps base. Any other shape keeps the ratios and raises base by a
    // quarter, to about 0.3125.
    if (ratio <= 1.25 && ratio >= 0.8) {
      for (int i = 0; i < ratios.length; i++) {
        ratios[i] *= 0.2f;
      }
    } else {
      base *= 1.25;
    }

    // Sizes come from base after that adjustment. With base about 0.25, entries 0 and 1 are about
    // 0.475, entries 2 and 3 about 0.325 and entry 5 is 0.3, while entry 4 stays 0.
    float[] sizes = new float[6];
    sizes[0] = 1.9f * base;
    sizes[1] = 1.9f * base;

    sizes[2] = 1.3f * base;
    sizes[3] = 1.3f * base;

    sizes[4] = 0f;
    sizes[5] = 1.2f * base;

    // These are computed after the aspect scaling, so the alphas shrink with the ratios. Entry 0
    // is 0.008 × 4.3 × 125 = 4.3 on a non-square frame and 0.86 on a near-square one.
    float[] alphas = {
        ratios[0] * 4.3f * 125,
        ratios[1] * 4.3f * 125,
        ratios[2] * 1.2f * 125,
        ratios[3] * 1.2f * 125,
        ratios[4] * 0.2f * 125,
        ratios[4] * 0.05f * 125,
    };

    // 图片
    for (int i = 0; i < 6; i++) {
      AlbumArtElement element = new AlbumArtElement();
      element.setBlurEnabled(false);
      element.setAnchor(0.5f, 0.5f);
      element.setOffset(0.5f, 0.5f);
      element.setPivot(sizes[i], sizes[i]);
      element.setMirror(true, true);
      element.setClip(true, true);
      element.setSourceKey(particleTags[i]);
      element.setLayer(4);
      // Each image gets i + 4 as its third argument, so the six images receive 4 through 9, with
      // 20 as the shared last argument.
      element.setBand(ratios[i], alphas[i], i + 4, 20);
      elements[i] = element;
    }

    // 透明遮罩
    BlurElement blur = new BlurElement();
    blur.setOutputMask(true);
    blur.setPaletteIndex(-1);
    blur.setLayer(2);
    blur.setBlurRadius(0.2f);
    blur.setSampleOffset(0, 1, 1);

    // Created once and captured by both emitter behaviours, so their draws come from one sequence.
    Random random = new Random();


    // 粒子1
    ParticleEmitter emitter1 = new ParticleEmitter();
    emitter1.setAnchor(0, 0.5f);
    emitter1.setScale(3f);
    emitter1.setCount(1000);
    emitter1.setInterval(0.04f);
    emitter1.setSampler(new ParticleModel());
    emitter1.setLayer(2);

    // Frame table shared by both emitters and read through the computed index; every slot holds
    // -1.
    int[] textures = new int[]{
        -1,
        -1,
        -1,
        -1,
        -1,
        -1
    };

    emitter1.setFactory(new ParticleBehavior() {
      @Override
      public Particle createParticle() {
        BurstState s = new BurstState();
        return s;
      }

      @Override
      public boolean initParticle(RenderContext rc, Particle particle, PointF center, PointF vec) {
        BurstState s = (BurstState) particle;
        // After normalising, the fixed z of 1 dominates, so a short vec leaves z near 1 and x, y
        // small. The value of z later sets how much the burst grows.
        Vec3 velocity = new Vec3(vec.x * 0.2f, vec.y * 0.2f, 1.0f);
        velocity.normalize();
        float rv = random.nextFloat();
        // A draw gets a jitter of 10 only when r is divisible by 3, about one draw in three; for
        // example rv = 0.3 gives r = 300 and a jitter of 10.
        int r = (int) (1000 * rv);
        float jitter = (r % 3 == 0) ? 10 : 0;
        RenderTarget rt = rc.resources.getParticleTarget();

        Particle2[] particles = new Particle2[6];
        for (int i = 0; i < particles.length; i++) {
          particles[i] = new Particle2();
        }

        particles[0].time = 0f;
        particles[1].time = 0.2f;
        particles[2].time = 0.8f;
        particles[3].time = 1.0f;
        particles[4].time = 1.2f;
        particles[5].time = 1.4f;

        double angle = Math.atan2(vec.y, vec.x);
        angle += Math.PI; // [0, 2*Math.PI]
        double rx = angle / (Math.PI * 2) * 5.9f;
        int cyz = (int) rc.getTime() / (3 * 1000);
        // The cast applies to rc.getTime() before the division, so cyz goes up by one every 3000
        // units. floor(rx) lies in 0 to 5, so the index rotates through the table over time. For
        // example, vec along +x gives an angle of π, rx = 2.95 and floor 2; at time 7000, cyz = 2,
        // so the index is 4.
        int index = ((int) Math.floor(rx) + cyz) % 6;


        // With z = 1 the size is 2.3 at time 0 and 3.5 at 0.2, then holds at 8.3 from 0.8 to 1.4;
        // a smaller z means less growth.
        particles[0].startSize = particles[0].endSize = 2.3f;
        particles[1].startSize = particles[1].endSize = 2.3f + (velocity.z * 6.0f * particles[1].time);
        particles[2].startSize = particles[2].endSize = 2.3f + (velocity.z * 6.0f);
        particles[3].startSize = particles[3].endSize = 2.3f + (velocity.z * 6.0f);
        particles[4].startSize = particles[4].endSize = 2.3f + (velocity.z * 6.0f);
        particles[5].startSize = particles[5].endSize = 2.3f + (velocity.z * 6.0f);


        particles[0].frame = textures[index];
        particles[1].frame = textures[index];
        particles[2].frame = textures[index];
        particles[3].frame = textures[index];
        particles[4].frame = textures[index];
        particles[5].frame = textures[index];

        // Speed runs from 300 at rv = 0 to just under 1300. The horizontal component is halved and
        // the y component negated, so a positive vec.y moves the particle toward smaller y.
        float speed = (rv * 100 + 30) * 10;
        // Every burst starts at the view centre, whatever the center argument holds.
        s.position = new Vec2(rc.getViewWidth() * 0.5f, rc.getViewHeight() * 0.5f);
        s.velocity = new Vec2(velocity.x * speed * 0.5f, -velocity.y * speed);
        s.startTime = SystemUtils.uptimeMillis();
        s.age = 0;
        s.rotation = 0;
        s.spin = 0;
        s.jitterX = s.jitterY = jitter;
        // Spawned shown, as the bursts of Preset12 are.
        s.hidden = false;
        s.collided = false;
        s.target = rt;
        s.keyframes = particles;
        s.setActive(true);

        return true;
      }
    });


    // 粒子2
    ParticleEmitter emitter2 = new ParticleEmitter();
    // Same burst logic as the first emitter, except for a scale of 6, a 0.18 interval, layer 6, a
    // start size of 4.6 and doubled growth.
    emitter2.setAnchor(0, 0.5f);
    emitter2.setScale(6f);
    emitter2.setCount(1000);
    emitter2.setInterval(0.18f);
    emitter2.setSampler(new ParticleModel());
    emitter2.setLayer(6);
    emitter2.setFactory(new ParticleBehavior() {
      @Override
      public Particle createParticle() {
        BurstState s = new BurstState();
        return s;
      }

      @Override
      public boolean initParticle(RenderContext rc, Particle particle, PointF center, PointF vec) {
        BurstState s = (BurstState) particle;
        Vec3 velocity = new Vec3(vec.x * 0.2f, vec.y * 0.2f, 1.0f);
        velocity.normalize();
        float rv = random.nextFloat();
        int r = (int) (1000 * rv);
        float jitter = (r % 3 == 0) ? 10 : 0;
        RenderTarget rt = rc.resources.getParticleTarget();

        Particle2[] particles = new Particle2[6];
        for (int i = 0; i < particles.length; i++) {
          particles[i] = new Particle2();
        }

        particles[0].time = 0f;
        particles[1].time = 0.2f;
        particles[2].time = 0.8f;
        particles[3].time = 1.0f;
        particles[4].time = 1.2f;
        particles[5].time = 1.4f;

        double angle = Math.atan2(vec.y, vec.x);
        angle += Math.PI; // [0, 2*Math.PI]
        double rx = angle / (Math.PI * 2) * 5.9f;
        int cyz = (int) rc.getTime() / (3 * 1000);
        int index = ((int) Math.floor(rx) + cyz) % 6;


        particles[0].startSize = particles[0].endSize = 4.6f;
        // Growth is doubled: with z = 1 the sizes run 4.6 at time 0 and 4.7 at 0.2, then 14.3 from
        // 0.8 onward.
        particles[1].startSize = particles[1].endSize = 2.3f + (velocity.z * 6.0f * particles[1].time * 2);
        particles[2].startSize = particles[2].endSize = 2.3f + (velocity.z * 6.0f * 2);
        particles[3].startSize = particles[3].endSize = 2.3f + (velocity.z * 6.0f * 2);
        particles[4].startSize = particles[4].endSize = 2.3f + (velocity.z * 6.0f * 2);
        particles[5].startSize = particles[5].endSize = 2.3f + (velocity.z * 6.0f * 2);


        particles[0].frame = textures[index];
        particles[1].frame = textures[index];
        particles[2].frame = textures[index];
        particles[3].frame = textures[index];
        particles[4].frame = textures[index];
        particles[5].frame = textures[index];

        float speed = (rv * 100 + 30) * 10;
        s.position = new Vec2(rc.getViewWidth() * 0.5f, rc.getViewHeight() * 0.5f);
        s.velocity = new Vec2(velocity.x * speed * 0.5f, -velocity.y * speed);
        s.startTime = SystemUtils.uptimeMillis();
        s.age = 0;
        s.rotation = 0;
        s.spin = 0;
        s.jitterX = s.jitterY = jitter;
        s.hidden = false;
        s.collided = false;
        s.target = rt;
        s.keyframes = particles;
        s.setActive(true);

        return true;
      }
    });
    // Children are added in this order: the emitters first, then the blur mask, the segment and
    // the six images, with the cover last.
    group.addChild(emitter1);
    group.addChild(emitter2);
    group.addChild(blur);
    group.addChild(segment);
    for (AlbumArtElement element : elements) {
      group.addChild(element);
    }
    group.addChild(cover);

    // The key comes from the preset type and the clear element is the root. setOwner receives the
    // analyzer that drives the segment.
    return new KeyedElement(AveePreset.AveePresetType.AveePreset_24.value(), clear).setOwner(spectrumAnalyzer);
  }
}
