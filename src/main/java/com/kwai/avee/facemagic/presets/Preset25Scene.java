/*
 * Builds the preset 25 scene: body, head and circle images at the horizontal centre, two particle
 * emitters that spawn dots at the circle's height, and a 15-band spectrum segment. These all sit
 * under a mask-layer group whose root is returned in a KeyedElement. getAspectBucket() chooses
 * between two sets of size and vertical position for each image. The circle's vertical value is
 * also passed to both spawn handlers, so moving the circle moves where the particles start.
 */
package com.kwai.avee.facemagic.presets;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.AlbumArtElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ClearElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.DecayingValue;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ElementGroup;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ImageElement;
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
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.avee.facemagic.PresetElementBuilder;

import java.util.Random;

public class Preset25Scene extends PresetElementBuilder {

  @Override
  public KeyedElement createElement() {
    //根级容器
    ClearElement root = new ClearElement();

    ElementGroup baseGroup = applyMaskLayer(root);
    SegmentElement2 body2 = new SegmentElement2();
    SpectrumAnalyzer body3 = new SpectrumAnalyzer();
    body3.setMode(2);
    // Fifteen bands, the same count passed as the last argument when setBand is called on the body
    // and head.
    body3.setBandCount(15);
    body2.setSegment(body3);

    preset.addAsset(new AveePreset.AssetEntry("body.png", preset.getDirPath() + "preset_25/body.png"));
    preset.addAsset(new AveePreset.AssetEntry("head.png", preset.getDirPath() + "preset_25/head.png"));
    preset.addAsset(new AveePreset.AssetEntry("circle.png", preset.getDirPath() + "preset_25/circle.png"));

    // Buckets above 1 use fractions of 1440, e.g. 260/1440 ≈ 0.181; every other bucket uses the
    // fixed value.
    float bodySize = 0;
    if (getAspectBucket() > 1) {
      bodySize = 260.0f / 1440.0f;
    } else {
      bodySize = 0.22638889f;
    }

    float bodyPosY = 0;
    if (getAspectBucket() > 1) {
      bodyPosY = 0.21097222f;
    } else {
      bodyPosY = 0.14484374f;
    }

    AlbumArtElement body0 = new AlbumArtElement();
    body0.setBlurEnabled(false);
    body0.setMirror(true, true);
    body0.setClip(true, true);
    body0.setSourceKey("body.png");
    body0.setLayer(4);
    body0.setOffset(0.5f, 0.5f);
    // The anchor's y is one minus the position value, so 0.21097 becomes an anchor of about 0.789.
    body0.setAnchor(0.5f, 1.0f - bodyPosY);
    body0.setPivot(bodySize, bodySize);

    float headSize = 0;
    if (getAspectBucket() > 1) {
      headSize = 500 / 1440.0f;
    } else {
      headSize = 0.43194443f;
    }

    float headPosY = 0;
    if (getAspectBucket() > 1) {
      headPosY = 0.34097221f;
    } else {
      headPosY = 0.23625f;
    }

    AlbumArtElement head0 = new AlbumArtElement();
    head0.setBlurEnabled(false);
    head0.setMirror(true, true);
    head0.setClip(true, true);
    head0.setSourceKey("head.png");
    head0.setLayer(4);
    head0.setOffset(0.5f, 0.5f);
    head0.setAnchor(0.5f, 1.0f - headPosY);
    head0.setPivot(headSize, headSize);

    float circleSize = 0f;
    if (getAspectBucket() > 1) {
      circleSize = 808f / 1440.0f;
    } else {
      circleSize = 0.7f;
    }
    float circlePosY = 0f;
    if (getAspectBucket() > 1) {
      // 217/720 ≈ 0.301, which gives both the anchor and the spawn ratio a value of about 0.699.
      circlePosY = 217f / 720.0f;
    } else {
      circlePosY = 0.20859376f;
    }
    ImageElement circle = new ImageElement();
    circle.setMirror(true, true);
    circle.setClip(true, true);
    circle.setSourceKey("circle.png");
    circle.setOffset(0.5f, 0.5f);
    circle.setLayer(4);
    circle.setAnchor(0.5f, 1.0f - circlePosY);
    circle.setPivot(circleSize, circleSize);
    circle.setMotion(new DecayingValue());

    ParticleEmitter[] emitters = new ParticleEmitter[2];
    for (int i = 0; i < emitters.length; i++) {
      emitters[i] = new ParticleEmitter();
      emitters[i].setAnchor(0.5f, 0.5f);
      emitters[i].setPivot(1f, 1f);
      emitters[i].setCount(1000);
      emitters[i].setInterval(0.05f);
      emitters[i].setSampler(new ParticleModel());
      emitters[i].setLayer(4);
      // Each handler gets its own index, which picks its render target, and the same 1 -
      // circlePosY the circle is anchored at.
      RandomSpawnHandler handler = new RandomSpawnHandler(i, 1.0f - circlePosY);
      emitters[i].setFactory(handler);
    }


    // The body and head get 2 and 4 as third arguments, with the same first and last values.
    body0.setBand(0.0005f, 1, 2, 15);
    head0.setBand(0.0005f, 1, 4, 15);

    baseGroup.addChild(body2);

    for (int i = 0; i < emitters.length; i++) {
      baseGroup.addChild(emitters[i]);
    }
    baseGroup.addChild(circle);
    baseGroup.addChild(body0);
    baseGroup.addChild(head0);
    return new KeyedElement(AveePreset.AveePresetType.AveePreset_25.value(), root).setOwner(body3);
  }

  /**
   * Spawn behaviour for both emitters. Each instance keeps its own Random, index and vertical
   * ratio, all fixed at construction.
   */
  private static class RandomSpawnHandler implements ParticleBehavior {

    private Random random;
    private int index;
    private float yRatio;

    public RandomSpawnHandler(int index, float yRatio) {
      this.index = index;
      this.yRatio = yRatio;
      random = new Random();
    }

    @Override
    public Particle createParticle() {
      return new BurstState();
    }

    @Override
    public boolean initParticle(RenderContext rc, Particle particle, PointF center, PointF vec) {
      BurstState s = (BurstState) particle;

      // Index 0 draws into the first blur source and any higher index into the second, so the two
      // emitters render to separate targets.
      RenderTarget rt = index > 0 ? rc.resources.getParticleBlur2Source() : rc.resources.getParticleBlur1Source();

      Particle2[] particles = new Particle2[1];
      for (int i = 0; i < particles.length; i++) {
        particles[i] = new Particle2();
      }

      particles[0].frame = -1;
      // nextInt(5) yields 0 to 4, so each particle gets one fixed size from 5 to 9.
      particles[0].startSize = particles[0].endSize = random.nextInt(5) + 5;

      float x = rc.getViewWidth() * 0.5f;
      // yRatio scales the view height; for example, 0.699 of a 1920-high view is about 1342.
      float y = rc.getViewHeight() * yRatio;
      s.position = new Vec2(x, y);

      // Each component draws its own angle from 0 to 6.27 radians and takes its sine. As a result,
      // dx spans plus or minus the view width and dy plus or minus the view height, each on its
      // own.
      float dx = (float) (Math.sin(random.nextInt(628) / 100.0) * rc.getViewWidth());
      float dy = (float) (Math.sin(random.nextInt(628) / 100.0) * rc.getViewHeight());
      s.velocity = new Vec2(dx, dy);
      s.startTime = SystemUtils.uptimeMillis();
      s.collided = false;
      s.age = 0;
      s.rotation = 0;
      s.spin = 0;
      s.jitterX = s.jitterY = 2.3f;
      // A new seed in [0, 1) for each particle, drawn from this handler's own Random.
      s.seed = random.nextFloat();
      s.target = rt;
      s.keyframes = particles;
      s.hidden = false;
      s.setActive(true);
      return true;
    }
  }
}
