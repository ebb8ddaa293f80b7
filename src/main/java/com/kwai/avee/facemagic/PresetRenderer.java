/*
 * Draws one preset's element into an offscreen RenderState through OpenGL ES 2.0, so every method
 * must run where a GL context is current. The constructor wraps the data provider in a
 * RenderContext, loads resources, then loadPreset takes the preset's element, releases its engine
 * state, sizes the target to the preset and draws a first frame at time zero. Each draw resets GL
 * bindings, clears the target, updates timing, draws the current element, swaps in any pending
 * element and ends the frame. After release, unloadElement, resize, setTime and draw return
 * without doing anything.
 */
package com.kwai.avee.facemagic;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.kwai.avee.aveeopen.comp.Visualizer.Elements.GLTextureElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.KeyedElement;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ValueSource;
import com.kwai.avee.aveeopen.comp.Visualizer.gl.RenderContext;
import com.kwai.avee.render.opengl.objects.RenderState;
import com.kwai.avee.lwjgl.LWJGLException;

public class PresetRenderer {
  private static final String TAG = "c";
  private KeyedElement pendingElement = null;
  private KeyedElement element = null;
  private RenderContext engine;
  /**
   * Replaced on every successful resize. draw skips all work while this is null.
   */
  public RenderState renderTarget = null;
  private GLTextureElement topTexture = null;
  private GLTextureElement bottomTexture = null;

  public PresetRenderer(Resources resources, PresetDataProvider internalDataProvider) {
    engine = new RenderContext(internalDataProvider);
    engine.loadResources(resources);
    loadPreset(internalDataProvider);
  }

  /**
   * Begins a frame and calls onRelease on the current element, but keeps the element field, so the
   * next draw still uses it.
   */
  public void unloadElement() {
    if (engine == null) {
      return;
    }
    resetGlState();
    engine.beginFrame();
    if (element != null) {
      element.onRelease(engine);
    }
  }

  public void setErrorCallback(ErrorCallback errorCallback) {
    // The context's host is cast to PresetDataProvider and its preset is dereferenced, so that
    // provider must already have a preset.
    if (errorCallback != null && engine.resources.host != null) {
      ((PresetDataProvider) engine.resources.host).getPreset().setErrorCallback(errorCallback);
    }
  }

  public void loadPreset(PresetDataProvider internalDataProvider) {
    if (internalDataProvider == null) {
      Log.e(TAG, "internalDataProvider is null!");
      return;
    }
    AveePreset preset = internalDataProvider.getPreset();
    if (preset == null) {
      Log.e(TAG, "AveePreset is null!");
      return;
    }
    KeyedElement element = preset.getElement();
    // The same element goes into both pendingElement and element, so the next draw finds no
    // pending swap.
    setPendingElement(element);
    this.element = element;
    unloadElement();
    resize(preset.getWidth(), preset.getHeight());
    setTime(0.0D);
    draw();
  }

  public void resize(int width, int height) {
    if (engine == null) {
      return;
    }
    engine.setSize(width, height);
    // The previous target is released before its replacement is built. A LWJGLException is only
    // logged. If construction throws, renderTarget stays null and draw does nothing until a later
    // resize succeeds.
    try {
      if (renderTarget != null) {
        renderTarget.release();
        renderTarget = null;
      }
      renderTarget = new RenderState(width, height);
      renderTarget.bind();
      GLES20.glViewport(0, 0, engine.getViewWidth(), engine.getViewHeight());
    } catch (LWJGLException exception) {
      Log.e("DEBUG", "ERROR:// " + exception);
    }
  }

  public void setTime(double time) {
    if (engine == null) {
      return;
    }
    // Seconds become float milliseconds, so 2.5 becomes 2500.0f.
    engine.setTime((float) (1000.0d * time));
  }

  public void draw() {
    if (renderTarget == null) {
      return;
    }
    resetGlState();
    renderTarget.bind();
    GLES20.glClearColor(0.0f, 0f, 0f, 0f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    // These parameters apply to whatever texture is bound to GL_TEXTURE_2D on unit 0, which
    // resetGlState has just made active.
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glEnable(GLES20.GL_BLEND);
    engine.updateTiming();
    ValueSource source;
    if (element != null) {
      source = element.getOwner();
      // When the element has an owner, its current value is smoothed into the context's element
      // registry before onDraw.
      if (source != null) {
        engine.resources.elements.smoothValue(source.getValue());
      }
      element.onDraw(engine, renderTarget);
    }
    // A pending element replaces the current one only after the current one has run onDraw for
    // this frame. The new element gets onRelease before its draw call below.
    if (element != pendingElement) {
      element = pendingElement;
      if (element != null) {
        element.onRelease(engine);
      }
    }
    // The drawing order is top texture, element, bottom texture. Neither texture field is assigned
    // anywhere in this class, so they stay null and only the element draws.
    if (topTexture != null) {
      topTexture.draw(engine, renderTarget);
    }
    if (element != null) {
      element.draw(engine, renderTarget);
    }
    if (bottomTexture != null) {
      bottomTexture.draw(engine, renderTarget);
    }
    engine.endFrame();
    // Blending is turned back off and the context target unbound, undoing the state draw set up.
    GLES20.glDisable(GLES20.GL_BLEND);
    engine.bindTarget(null);
  }

  public void setPendingElement(KeyedElement element) {
    this.pendingElement = element;
  }

  /**
   * Tears down the element, then the render target, then the context. Each field is nulled so that
   * repeated calls are harmless.
   */
  public void release() {
    if (element != null) {
      element.release();
      element = null;
    }
    if (renderTarget != null) {
      renderTarget.release();
      renderTarget = null;
    }
    if (engine != null) {
      engine.release();
      engine = null;
    }
  }

  /**
   * Unbinds the array buffer, framebuffer and program, selects texture unit 0 and disables
   * attribute arrays 0 to 2. This keeps state left by other GL code out of the engine's drawing.
   */
  private void resetGlState() {
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    GLES20.glUseProgram(0);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glDisableVertexAttribArray(0);
    GLES20.glDisableVertexAttribArray(1);
    GLES20.glDisableVertexAttribArray(2);
  }
}
