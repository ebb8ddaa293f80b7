/*
 * Runs a time-based screen effect from the CGE image library on a GL texture and draws the result
 * into a framebuffer, reaching the library only through reflection. The constructor resolves the
 * EffectType enum and the CGEImageHandler methods; if any lookup fails, both class fields are
 * nulled and runCgeScreenEffect returns early. On each frame, runCgeScreenEffect calls
 * setEffectTypeBeforeRun, which rebuilds the handler only when the effect or size changes, then
 * feeds it the input texture and time and draws its target texture. The enum constant TotalNum
 * acts as the "no effect configured" marker in currentEffectType. destroy releases the handler and
 * the drawer.
 */
package com.kwai.video.editorsdk2;

import android.opengl.GLES20;

import androidx.annotation.Keep;

import com.kwai.video.editorsdk2.logger.EditorSdkLogger;

import org.wysaid.a.TextureDrawer;

import java.lang.reflect.Method;

public class CgeScreenEffectWrapper {
  /**
   * Size of the last successful configuration; 0 together with currentEffectType equal to TotalNum
   * means nothing is configured.
   */
  private int lastHeight;
  
  private int lastWidth;
  
  private Class effectTypeClass;
  
  private Method equalsMethod;
  
  private Class imageHandlerClass;
  
  private Method initWithSizeMethod;
  
  private Method processingFiltersMethod;
  
  private Method releaseMethod;
  
  private Method setFiltersByPathMethod;
  
  private Method startMethod;
  
  private Method toCgeEnumMethod;
  
  private Method updateByTimeMethod;
  
  private Method updateTextureMethod;
  
  private Method getTargetTextureIdMethod = null;
  
  /**
   * Sentinel constant, also the fallback when no enum constant matches the requested type.
   */
  private Object totalNumEnum = null;
  
  private Object currentEffectType = null;
  
  /**
   * Created lazily on the first draw, so creation happens on the thread that calls
   * runCgeScreenEffect.
   */
  private TextureDrawer renderer = null;
  
  private Object imageHandler = null;
  
  @Keep
  public CgeScreenEffectWrapper() {
    this.lastWidth = 0;
    this.lastHeight = 0;
    try {
      this.effectTypeClass = Class.forName("org.wysaid.nativePort.CGEScreenEffect$EffectType");
      if (this.effectTypeClass != null) {
        this.equalsMethod = this.effectTypeClass.getMethod("equals", Object.class);
        this.toCgeEnumMethod = this.effectTypeClass.getMethod("toCGEEnum");
        // Enum.valueOf throws if there is no constant named TotalNum; the catch below handles this
        // like a missing class.
        this.totalNumEnum = Enum.valueOf(this.effectTypeClass, "TotalNum");
        this.currentEffectType = this.totalNumEnum;
      } 
      this.imageHandlerClass = Class.forName("org.wysaid.nativePort.CGEImageHandler");
      if (this.imageHandlerClass != null) {
        this.initWithSizeMethod = this.imageHandlerClass.getMethod("initWithSize", int.class, int.class, boolean.class);
        this.setFiltersByPathMethod = this.imageHandlerClass.getMethod("setFiltersByPath", this.effectTypeClass, int.class, int.class, String.class);
        this.updateTextureMethod = this.imageHandlerClass.getMethod("updateTexture", int.class, int.class, int.class);
        this.updateByTimeMethod = this.imageHandlerClass.getMethod("updateByTime", float.class);
        this.processingFiltersMethod = this.imageHandlerClass.getMethod("processingFilters");
        this.getTargetTextureIdMethod = this.imageHandlerClass.getMethod("getTargetTextureID");
        this.startMethod = this.imageHandlerClass.getMethod("start");
        this.releaseMethod = this.imageHandlerClass.getMethod("release");
      } 
      return;
    } catch (Exception exception) {
      EditorSdkLogger.e("CgeScreenEffectWrapper", "Exception caught when init: " + exception);
      this.effectTypeClass = null;
      this.imageHandlerClass = null;
      return;
    } 
  }
  
  private void setEffectTypeBeforeRun(int effectType, int width, int height) {
    try {
      // Map the 1-based effect type to the matching CGE enum constant, TotalNum if none matches
      Object object = this.totalNumEnum;
      for (Object constant : this.effectTypeClass.getEnumConstants()) {
        // Example: effectType 3 selects the constant whose toCGEEnum returns 2.
        if ((Integer) this.toCgeEnumMethod.invoke(constant) == effectType - 1) {
          object = constant;
          break;
        } 
      } 
      // An unmatched type or a non-positive width falls to the reset below, leaving
      // currentEffectType at TotalNum so the caller logs a failure.
      if (!(Boolean) this.equalsMethod.invoke(object, this.totalNumEnum) && width > 0) {
        if (height > 0) {
          // Same effect and size as the last setup: the running handler is kept, so
          // re-initialization happens only on a change.
          if ((Boolean) this.equalsMethod.invoke(object, this.currentEffectType) && width == this.lastWidth && height == this.lastHeight)
            return; 
          String visualEffectPath = EditorSdk2Utils.getResourcePathConfig().visualEffectPath;
          // One handler instance is reused across reconfigurations; initWithSize and
          // setFiltersByPath are simply called on it again.
          if (this.imageHandler == null)
            this.imageHandler = this.imageHandlerClass.newInstance(); 
          this.initWithSizeMethod.invoke(this.imageHandler, width, height, true);
          this.setFiltersByPathMethod.invoke(this.imageHandler, object, width, height, visualEffectPath);
          this.currentEffectType = object;
          this.lastWidth = width;
          this.lastHeight = height;
          this.startMethod.invoke(this.imageHandler);
          return;
        } 
        this.currentEffectType = this.totalNumEnum;
        this.lastWidth = 0;
        this.lastHeight = 0;
        return;
      } 
      this.currentEffectType = this.totalNumEnum;
      this.lastWidth = 0;
      this.lastHeight = 0;
      return;
    } catch (Exception exception) {
      EditorSdkLogger.e("CgeScreenEffectWrapper", "Exception caught in setCgeScreenEffectTypeBeforeRun(): " + exception);
      return;
    } 
  }
  
  @Keep
  public void runCgeScreenEffect(int effectType, double time, int textureId, int width, int height, int framebuffer) {
    // Non-positive types return before any GL call, so the framebuffer is left untouched.
    if (effectType <= 0)
      return; 
    int targetTexture = 0;
    try {
      if (this.effectTypeClass == null)
        return; 
      if (this.imageHandlerClass == null)
        return; 
      setEffectTypeBeforeRun(effectType, width, height);
      // After setup, TotalNum means no usable configuration; the method returns without binding or
      // drawing.
      if ((Boolean) this.equalsMethod.invoke(this.currentEffectType, this.totalNumEnum)) {
        EditorSdkLogger.e("CgeScreenEffectWrapper", "failed to setFilter with type:" + effectType + "w:" + width + "h:" + height);
        return;
      } 
      this.updateTextureMethod.invoke(this.imageHandler, textureId, width, height);
      this.updateByTimeMethod.invoke(this.imageHandler, (float) time);
      this.processingFiltersMethod.invoke(this.imageHandler);
      targetTexture = (Integer) this.getTargetTextureIdMethod.invoke(this.imageHandler);
    } catch (Exception exception) {
      EditorSdkLogger.e("CgeScreenEffectWrapper", "Exception caught in runCgeScreenEffect(): " + exception);
      // Drawing still proceeds below, using texture 0.
      targetTexture = 0;
    } 
    // Must be called on the thread that owns the GL context.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    // The viewport covers the full requested size, matching the size the handler was configured
    // with.
    GLES20.glViewport(0, 0, width, height);
    if (this.renderer == null)
      this.renderer = TextureDrawer.create(); 
    this.renderer.drawTexture(targetTexture);
  }
  
  @Keep
  public synchronized void destroy() {
    EditorSdkLogger.i("CgeScreenEffectWrapper", "destroy");
    try {
      if (this.imageHandler != null) {
        this.releaseMethod.invoke(this.imageHandler);
        this.imageHandler = null;
      } 
    } catch (Exception exception) {
      EditorSdkLogger.e("CgeScreenEffectWrapper", "Exception caught in destroy(): " + exception);
    } 
    if (this.renderer != null) {
      this.renderer.release();
      this.renderer = null;
    } 
  }
}
