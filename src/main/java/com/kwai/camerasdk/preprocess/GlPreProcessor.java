/*
 * Base class for GL preprocessing steps backed by a native processor. The constructor creates that
 * processor with a shader file name, or with null when none is given. Subclasses implement onDraw
 * and onRenderThreadDestroy. post hands a Runnable to the GL thread through native code. post and
 * setExternalFilterEnabled check the inherited released() first and do nothing once the native
 * side is freed. createNativeResource returns 0 because the constructor has already set the
 * handle.
 */
package com.kwai.camerasdk.preprocess;

import androidx.annotation.Keep;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.Resolution;
import com.kwai.camerasdk.video.VideoFrame;

@Keep
public abstract class GlPreProcessor extends NativeProcessor {
    private static final String TAG = "GlPreProcessor";

    public GlPreProcessor() {
        nativeProcessor = nativeCreateGlPreProcessor(null);
    }

    public GlPreProcessor(String shaderInternalFile) {
        nativeProcessor = nativeCreateGlPreProcessor(shaderInternalFile);
    }

    /**
     * 在gl_thread中执行一段runnable
     *
     * @param runnable runnable
     */
    protected void post(Runnable runnable) {
        if (runnable == null) {
            Log.e(TAG, "post: wrong arg runnable is null");
            return;
        } else if (released()) {
            Log.e(TAG, "native processor already released");
            return;
        }
        nativePostRunnableToGlThread(nativeProcessor, runnable);
    }

    public abstract void onDraw(VideoFrame inputFrame, int outputFrameBufferName);

    public abstract void onRenderThreadDestroy();

    public void setExternalFilterEnabled(boolean enable) {
        if (released()) {
            return;
        }
        nativeSetExternalFilterEnabled(nativeProcessor, enable);
    }

    /**
     * The Resolution is built from two separate native queries, one for width and one for height.
     */
    public Resolution getLastFrameSize() {
        int width = nativeGetFrameWidth(nativeProcessor);
        int height = nativeGetFrameHeight(nativeProcessor);
        return new Resolution(width, height);
    }

    @Override
    protected long createNativeResource() {
        return 0;
    }

    @Override
    protected void releaseNativeResource() {
        nativeReleaseGlPreProcessor(nativeProcessor);
    }

    private native long nativeCreateGlPreProcessor(String shaderInternalFile);

    private native void nativeSetExternalFilterEnabled(long nativeProcessor, boolean enable);

    private native void nativeReleaseGlPreProcessor(long nativeProcessor);

    private native void nativePostRunnableToGlThread(long nativeProcessor, Runnable runnable);

    private native int nativeGetFrameWidth(long nativeProcessor);

    private native int nativeGetFrameHeight(long nativeProcessor);
}
