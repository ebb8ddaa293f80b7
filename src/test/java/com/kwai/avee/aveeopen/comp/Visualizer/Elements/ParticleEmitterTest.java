package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.kwai.avee.aveeopen.comp.Visualizer.ElementHost;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.BurstState;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.Particle2;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleBehavior;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.particle.ParticleModel;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.aveeopen.comp.element.ElementStyle;
import com.kwai.avee.aveeopen.comp.image.ElementParams;
import com.kwai.avee.aveeopen.comp.image.ImageListener;
import com.kwai.avee.aveeopen.util.Vec2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {

  static class NoHost implements ElementHost {
    public ElementParams findParams(String sourceKey) {
      return null;
    }

    public ElementStyle resolveStyle(ElementStyle style) {
      return null;
    }

    public PointF computePoint(String theme, PointF origin, Float type, float[] values) {
      return origin;
    }

    public void layoutElement(ImageListener listener, Integer width, Integer height, ElementParams params) {
    }
  }

  static RenderContext newContext() {
    RenderContext context = new RenderContext(new NoHost());
    context.loadResources(RuntimeEnvironment.getApplication().getResources());
    context.setSize(200, 100);
    context.beginFrame();
    return context;
  }

  /**
   * Each spawn flies at 100 px/s from the view centre for half a second.
   */
  static class Bursts implements ParticleBehavior {
    final List<BurstState> spawned = new ArrayList<>();

    public Particle createParticle() {
      return new BurstState();
    }

    public boolean initParticle(RenderContext context, Particle state, PointF position, PointF velocity) {
      BurstState burst = (BurstState) state;
      Particle2[] keys = {new Particle2(), new Particle2()};
      keys[0].time = 0;
      keys[0].endSize = 2;
      keys[1].time = 1;
      keys[1].startSize = 6;
      burst.keyframes = keys;
      burst.position = new Vec2(100, 50);
      burst.velocity = new Vec2(100, 0);
      burst.lifetime = 0.5f;
      burst.age = 0;
      burst.finished = false;
      burst.setActive(true);
      spawned.add(burst);
      return true;
    }
  }

  @Test
  public void spawnsOnePerIntervalMovesAndRetiresParticles() {
    RenderContext context = newContext();
    Bursts bursts = new Bursts();
    ParticleEmitter emitter = new ParticleEmitter();
    emitter.setCount(3);
    emitter.setInterval(0.1f);
    emitter.setSampler(new ParticleModel());
    emitter.setFactory(bursts);

    // Smoothed delta climbs towards the 50 ms frame time; 40 frames give well over 0.1 s.
    float time = 0;
    for (int frame = 0; frame < 40; frame++) {
      time += 50;
      context.setTime(time);
      context.updateTiming();
      emitter.draw(context, null);
      context.endFrame();
    }
    assertTrue(bursts.spawned.size() >= 1);
    BurstState first = bursts.spawned.get(0);
    // The pool of three caps the live particles; the first has flown right of its start.
    assertTrue(new HashSet<>(bursts.spawned).size() <= 3);
    assertTrue(first.getPosition().x > 100);
    assertEquals(50, first.getPosition().y, 0.001);

    // A quarter second moves it by a quarter of its velocity; stepping past the lifetime finishes it and frees its slot.
    Vec2 position = new Vec2(0, 0);
    Vec2 extent = new Vec2(0, 0);
    first.age = 0;
    first.position = new Vec2(100, 50);
    first.advance(0.25f);
    assertTrue(first.update(0, position, extent));
    assertEquals(4, extent.x, 0.001);
    assertEquals(125, position.x, 0.001);
    first.advance(0.3f);
    assertFalse(first.update(0, position, extent));
    assertTrue(first.finished);
  }
}
