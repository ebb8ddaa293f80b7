/*
 * Serves as an external filter hook that, on each original frame, draws the matching animated
 * sub-asset texture into each registered view, then restores the caller's EGL surfaces and
 * framebuffer. Views are held as weak keys, so a view that is no longer referenced drops out
 * without being unregistered. filterOriginalFrame does nothing until setEglObjects has stored the
 * EGL objects. releaseFilter frees view GL resources and the drawer's programs and returns to the
 * uninitialized state. The listener runs outside the lock: once when the set goes from empty to
 * non-empty, and again each time it is empty after an unregister.
 */
package com.kwai.video.editorsdk2;

import android.opengl.GLES20;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class AnimatedRenderManager implements ExternalFilterRequestListenerV3 {
   /**
    * Used as a weak set; every value put here is 1.
    */
   private WeakHashMap<EditorSdk2AnimatedRenderView, Integer> activeViews = new WeakHashMap<>();
   /**
    * Maps a view that has lost its data to the number of frames left before it is blanked.
    */
   private WeakHashMap<EditorSdk2AnimatedRenderView, Integer> keepLastFrameViews = new WeakHashMap<>();
   private AnimatedRenderStateListener callback;
   private EGLSurface drawSurface;
   private EGLSurface readSurface;
   private EGL10 egl;
   private EGLDisplay eglDisplay;
   private EGLContext eglContext;
   private EGLConfig eglConfig;
   private AnimatedDrawer drawer;
   private boolean initialized;

   void setCallback(AnimatedRenderStateListener callback) {
      this.callback = callback;
   }

   public void registerView(EditorSdk2AnimatedRenderView view) {
      int size;
      synchronized(this) {
         // The size is read before put, so the first-view callback fires only when the map was
         // empty; registering a view that is already present does not fire it.
         size = this.activeViews.size();
         this.activeViews.put(view, 1);
      }

      if (size == 0) {
         AnimatedRenderStateListener listener = this.callback;
         if (listener != null) {
            listener.onFirstViewRegistered();
         }
      }
   }

   public void unregisterView(EditorSdk2AnimatedRenderView view) {
      int size;
      synchronized(this) {
         // View GL resources are released only when EGL objects are set.
         if (view != null && this.egl != null && this.eglDisplay != null) {
            view.releaseGlResources(this.egl, this.eglDisplay);
         }

         this.activeViews.remove(view);
         size = this.activeViews.size();
      }

      // Fires whenever the map is empty after removal, including removal of an absent view from an
      // already empty map.
      if (size == 0) {
         AnimatedRenderStateListener listener = this.callback;
         if (listener != null) {
            listener.onLastViewUnregistered();
         }
      }
   }

   synchronized void setEglObjects(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig, EGLContext eglContext) {
      // View resources made on the old display are released with the old EGL objects before those
      // objects are replaced.
      if (this.initialized) {
         this.releaseViews(this.egl, this.eglDisplay);
      }

      this.egl = egl;
      this.eglDisplay = eglDisplay;
      this.eglConfig = eglConfig;
      this.eglContext = eglContext;
      this.initialized = true;
   }

   @Override
   public synchronized ExternalFilterResult filterOriginalFrame(ExternalFilterRequest requestParam) {
      // Every path returns null.
      if (!this.initialized) {
         return null;
      }

      if (this.drawer == null) {
         this.drawer = new AnimatedDrawer();
      }

      int fbo = requestParam.getTargetFbo();
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // The current draw and read surfaces are saved so they can be made current again after the
      // views are drawn.
      this.saveCurrentSurfaces();
      List<ExternalAnimatedSubAssetData> animateds = requestParam.getAnimatedSubAssetData();

      for (Map.Entry<EditorSdk2AnimatedRenderView, Integer> entry : this.activeViews.entrySet()) {
         EditorSdk2AnimatedRenderView view = entry.getKey();
         if (view == null) {
            continue;
         }

         long assetId = view.getAssetId();
         ExternalAnimatedSubAssetData data = null;
         // Linear search that takes the first sub-asset whose asset id equals the view's.
         for (ExternalAnimatedSubAssetData animated : animateds) {
            if (assetId == animated.getAssetId()) {
               data = animated;
               break;
            }
         }

         if (data != null) {
            view.drawTexture(this.egl, this.eglDisplay, this.eglConfig, this.eglContext, this.drawer, data.getTexture());
            // A view that got data stops its blank countdown.
            this.keepLastFrameViews.remove(view);
         } else if (!view.isKeepLastFrame()) {
            // Views without data are cleared after a short countdown of frames.
            if (this.keepLastFrameViews.containsKey(view)) {
               // Example: a view that has drawn a frame and then gets no data is given 2; on the
               // next data-less frame 2 becomes 1; on the frame after that it is blanked and
               // removed. Views marked keep-last-frame are never blanked here.
               int left = this.keepLastFrameViews.get(view);
               if (left > 1) {
                  this.keepLastFrameViews.put(view, left - 1);
               } else {
                  view.drawBlank(this.egl, this.eglDisplay, this.eglConfig, this.eglContext, this.drawer);
                  this.keepLastFrameViews.remove(view);
               }
            } else if (view.hasDrawnFrame()) {
               this.keepLastFrameViews.put(view, 2);
            }
         }
      }

      // Throws a RuntimeException if the saved surfaces cannot be made current again.
      this.makeCurrentSurfaces();
      // Rebinds the request's target framebuffer so the caller keeps rendering into its own
      // target.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
      return null;
   }

   private synchronized void saveCurrentSurfaces() {
      if (this.initialized) {
         this.drawSurface = this.egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
         this.readSurface = this.egl.eglGetCurrentSurface(EGL10.EGL_READ);
      }

   }

   private synchronized void makeCurrentSurfaces() {
      if (this.initialized && !this.egl.eglMakeCurrent(this.eglDisplay, this.drawSurface, this.readSurface, this.eglContext)) {
         throw new RuntimeException("eglMakeCurrent failed");
      }
   }

   @Override
   public synchronized void releaseFilter(ExternalFilterReleaseParams releaseFilterParam) {
      // A second call is a no-op until setEglObjects runs again.
      if (this.initialized) {
         this.releaseViews(this.egl, this.eglDisplay);
         this.eglContext = null;
         this.egl = null;
         this.eglConfig = null;
         this.eglDisplay = null;
         this.initialized = false;
         if (this.drawer != null) {
            // The drawer object is kept, and it rebuilds its programs on its next draw.
            this.drawer.release();
         }
      }
   }

   /**
    * Callers hold the manager's lock, because both call sites are synchronized methods.
    */
   private void releaseViews(EGL10 egl, EGLDisplay eglDisplay) {
      for (Map.Entry<EditorSdk2AnimatedRenderView, Integer> entry : this.activeViews.entrySet()) {
         EditorSdk2AnimatedRenderView view = entry.getKey();
         if (view != null) {
            view.releaseGlResources(egl, eglDisplay);
         }
      }
   }

   interface AnimatedRenderStateListener {
      default void onFirstViewRegistered() {
      }

      default void onLastViewUnregistered() {
      }
   }
}
