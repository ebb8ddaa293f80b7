/*
 * Wraps a native effect renderer sized from an FMEffectConfig and forwards per-frame input (time,
 * sensor value, face landmarks, camera frames and touches) and render calls to it through
 * mNativeAddress. Effects are installed as a native pointer through setEffects. Java wrappers for
 * single effects come from findEffectByName, which ties each wrapper to this handler so it can
 * post work to the GL thread of the host GLRenderView. Wrappers in mRetainEffects are marked
 * disposed whenever the effect set changes or the handler is released. Most forwarding methods do
 * not check for a zero address, so they must not run after release().
 */
package com.kwai.FaceMagic.nativePort;

import android.util.Log;

import com.kwai.FaceMagic.buffer.BufferHolder;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.d.GLRenderView;

public class FMEffectHandler {

    static {
        FMNativeLibraryLoader.load();
    }

    protected long mNativeAddress = 0;
    protected FMEffectConfig mEffectConfig = null;
    /**
     * Held weakly so the handler does not keep the view alive; once the view is collected,
     * runOnGLThread falls back to the caller's thread.
     */
    protected WeakReference<GLRenderView> mHostTextureView;
    /**
     * Wrappers in this list are only marked disposed, which zeroes their Java-side address; no
     * native effect is freed through it.
     */
    protected List<FMEffectInterface> mRetainEffects = new ArrayList<>();

    protected FMEffectHandler() {

    }

    /**
     * Only the config's width and height go to native code, read once here, and the config itself
     * is kept for getEffectConfig(). A zero native address yields null.
     */
    public static FMEffectHandler create(FMEffectConfig effectConfig) {
        FMEffectHandler obj = new FMEffectHandler();
        obj.mNativeAddress = nativeCreate(effectConfig.width(), effectConfig.height());
        obj.mEffectConfig = effectConfig;

        if (obj.mNativeAddress == 0) {
            return null;
        } else {
            return obj;
        }
    }

    public void release() {
        // Wrappers are disposed before the native release, so none of them keeps reporting a live
        // address afterwards.
        disposeRetainedEffect();

        if (mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        } else {
            // A second release only logs; the zero address is never passed to nativeRelease.
            Log.e("FaceMagic", "Release the same effect handler more than once!");
        }
    }

    public void disposeRetainedEffect() {
        for (FMEffectInterface e : mRetainEffects) {
            e.dispose();
        }
        mRetainEffects.clear();
    }

    public void setHostTextureView(GLRenderView textureView) {
        mHostTextureView = new WeakReference<>(textureView);
    }

    public void runOnGLThread(Runnable runnable) {
        GLRenderView textureView = null;
        if (mHostTextureView != null) {
            textureView = mHostTextureView.get();
        }

        if (textureView != null) {
            textureView.runOnGLThread(runnable);
        } else {
            Log.e("FaceMagic", "FMEffectHandler.runOnGLThread(): mHostView is null, task may run on wrong thread");
            // Runs synchronously on the calling thread, which may not own the GL context.
            runnable.run();
        }
    }

    public FMEffectConfig getEffectConfig() {
        return mEffectConfig;
    }

    public int getEffectNum() {
        return nativeGetEffectNum(mNativeAddress);
    }

    /**
     * Valid means the native handler reports a non-zero effect count.
     */
    public boolean isValid() { return nativeGetEffectNum(mNativeAddress) != 0; }

    public void resize(int width, int height) {
        nativeResize(mNativeAddress, width, height);
    }

    public void setDisplayArea(float x, float y, float width, float height) {
        nativeSetDisplayArea(mNativeAddress, x, y, width, height);
    }

    public void update(double time, double interval) {
        nativeUpdate(mNativeAddress, time, interval);
    }

    public void updateSensorData(float sensorData) {
        nativeUpdateSensorData(mNativeAddress, sensorData);
    }

    public boolean requireFace() {
        return nativeRequireFace(mNativeAddress);
    }

    public void updateFace(BufferHolder holder) {
        // BufferHolder supplies both the landmark FloatBuffer and the count that goes with it.
        nativeUpdateFace(mNativeAddress, holder.buffer, holder.count);
    }

    /**
     * Describes one YUV frame; format and position must be set, because updateCameraData reads
     * their ordinals and would throw on null. rotation defaults to 0 and fov to 60.
     */
    public static class CameraData {
        public ByteBuffer yuv;
        public CameraDataFormat format;
        public int width = 0;
        public int height = 0;
        public FMEffectConfig.CameraPosition position;
        public int rotation = 0;
        public float fov = 60;
    }
    /**
     * Only ordinals reach native code: NV21 0, NV12 1, I420 2.
     */
    public enum CameraDataFormat {
        NV21,
        NV12,
        I420
    }

    public boolean requireCameraData() {
        return nativeRequireCameraData(mNativeAddress);
    }

    public void updateCameraData(CameraData cameraData) {
        nativeUpdateCameraData(
                mNativeAddress,
                cameraData.yuv,
                cameraData.format.ordinal(),
                cameraData.width,
                cameraData.height,
                cameraData.position.ordinal(),
                cameraData.rotation,
                cameraData.fov);
    }

    /**
     * x and touchCount are passed through unchanged to native code, as in the move and end
     * handlers below.
     */
    public void onTouchBegin(float[] x, int touchCount) {
        nativeOnTouchBegin(mNativeAddress, x, touchCount);
    }

    public void onTouchMove(float[] x, int touchCount) {
        nativeOnTouchMove(mNativeAddress, x, touchCount);
    }

    public void onTouchEnd(float[] x, int touchCount) {
        nativeOnTouchEnd(mNativeAddress, x, touchCount);
    }

    public void render(int outputTextureID, int EGLSurfaceType) {
        nativeRender(mNativeAddress, outputTextureID, EGLSurfaceType);
    }

    public void drawTexture(int textureID) {
        nativeDrawTexture(mNativeAddress, textureID);
    }

    public void setEffects(long effects) {
        // Existing wrappers are disposed first, so the wrappers obtained before the swap report
        // isDispose() afterwards.
        disposeRetainedEffect();
        nativeSetEffects(mNativeAddress, effects);
    }

    public int getResultTexture() {
        return nativeGetResultTexture(mNativeAddress);
    }

    /**
     * Looks the effect up natively, then creates ofClass by reflection, so T needs an accessible
     * no-argument constructor. The wrapper's checkNativeAddress decides whether the found effect
     * fits T, and null is returned when the name is not found, construction fails or that check
     * rejects the address.
     */
    public final <T extends FMEffectInterface> T findEffectByName(Class<T> ofClass, String effectName) {
        long nativeAddress = nativeFindEffectByName(mNativeAddress, effectName);
        if (nativeAddress != 0) {
            try {
                FMEffectInterface targetNativeEffect = ofClass.newInstance();
                if (targetNativeEffect.setWithNativeAddress(nativeAddress, FMEffectHandler.this)) {
                    // The cast cannot fail at runtime, because the instance was created from
                    // ofClass.
                    return (T)targetNativeEffect;
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    protected static native long nativeCreate(int width, int height);
    protected static native void nativeRelease(long nativeAddress);

    protected native void nativeResize(long nativeAddress, int width, int height);
    protected native void nativeSetDisplayArea(long nativeAddress, float sampleX, float sampleY, float sampleW, float sampleH);

    protected native void nativeSetEffects(long nativeAddress, long nativeEffectAddress);
    protected native int nativeGetEffectNum(long nativeAddress);
    protected native long nativeFindEffectByName(long nativeHandlerAddress, String effectName);
    protected native int nativeGetResultTexture(long nativeAddress);

    protected native void nativeUpdate(long nativeAddress, double time, double interval);
    protected native void nativeUpdateSensorData(long nativeHandlerAddress, float sensorData);
    protected native boolean nativeRequireFace(long nativeAddress);
    protected native void nativeUpdateFace(long nativeAddress, FloatBuffer landmarks, int count);
    protected native boolean nativeRequireCameraData(long nativeAddress);
    protected native void nativeUpdateCameraData(long nativeAddress, ByteBuffer yuv,
                                                 int format, int width, int height, int position,
                                                 int rotation, float fov);

    protected native void nativeOnTouchBegin(long nativeHandlerAddress, float x[], int touchCount);
    protected native void nativeOnTouchMove(long nativeHandlerAddress, float x[], int touchCount);
    protected native void nativeOnTouchEnd(long nativeHandlerAddress, float x[], int touchCount);

    protected native void nativeRender(long nativeAddress, int outputTextureID, int EGLSurfaceType);
    protected native void nativeDrawTexture(long nativeAddress, int textureID);
}
