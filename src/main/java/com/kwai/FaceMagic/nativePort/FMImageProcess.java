/*
 * Wraps a native image processor and can give it its own shared GL context. Methods that render or
 * load effects wrap the native call in makeCurrentContext and doneCurrentContext, so the native
 * code runs with that context current. Without an own context, the caller's current context is
 * used. initWithSize creates the context and then the native object, and releases both if native
 * creation fails. release frees the native object first and then the context.
 */
package com.kwai.FaceMagic.nativePort;

import java.nio.ByteBuffer;

import org.wysaid.a.SharedContext;

public class FMImageProcess {

    private long mNativeAddress = 0;

    /**
     * Stays null when created with useEglMgr false, making the context switch helpers no-ops.
     */
    private SharedContext mContext = null;

    public static FMImageProcess initWithSize(int width, int height) {
        // The two-argument form always creates an own GL context.
        return initWithSize(width, height, true);
    }

    /**
     * @param useEglMgr 是否创建独立的GL上下文
     * @return 实例，失败时返回null
     */
    public static FMImageProcess initWithSize(int width, int height, boolean useEglMgr) {
        SharedContext eglMgr = null;
        if (useEglMgr) {
            eglMgr = SharedContext.create();
            // If the context cannot be created, no native object is made and null is returned.
            if(eglMgr == null) {
                return null;
            }
        }
        FMImageProcess ip = new FMImageProcess(eglMgr);
        // Native initialization runs with the new context current, so GL resources it makes belong
        // to that context.
        ip.makeCurrentContext();
        ip.mNativeAddress = nativeInitWithSize(width, height);
        ip.doneCurrentContext();
        if (ip.mNativeAddress == 0) {
            // release also frees the context created above, so a failed init leaves nothing
            // allocated.
            ip.release();
            return null;
        }

        return ip;
    }

    private FMImageProcess(SharedContext eglMgr) {
        mContext = eglMgr;
    }

    /**
     * 设置内置资源的路径
     *
     * @param path 内置资源的路径
     */
    public void setBuiltinDataPath(String path) {
        // Called without switching context, unlike the rendering and effect methods.
        nativeSetBuiltinDataPath(mNativeAddress, path);
    }

    public void setPreMultiplyState(boolean state) {
        nativeSetPreMultiplyState(mNativeAddress, state);
    }

    /**
     * 加载特效路径
     * @param path 特效路径
     * @return 是否加载成功
     */
    public boolean setEffectWithPath(String path) {
        makeCurrentContext();
        // The result is held so the context can be released before returning.
        boolean res = nativeSetEffectWithPath(mNativeAddress, path);
        doneCurrentContext();
        return res;
    }

    /**
     * 处理buffer类型的图片/摄像头输出
     * @param inBuffer 输入Buffer
     * @param outBuffer 输出Buffer
     * @param width 宽
     * @param heigth 高
     */
    public boolean renderWithBuffer(ByteBuffer inBuffer, ByteBuffer outBuffer, int width, int heigth) {
        makeCurrentContext();
        boolean res = nativeRenderWithBuffer(mNativeAddress, inBuffer, outBuffer, width, heigth);
        doneCurrentContext();
        return res;
    }

    public boolean render(int inputTexId, int outputTexId, int width, int heigth) {
        makeCurrentContext();
        boolean res = nativeRender(mNativeAddress, inputTexId, outputTexId, width, heigth);
        doneCurrentContext();
        return res;
    }

    public void release() {
        makeCurrentContext();
        // The native object is freed while its context is current; the context itself is released
        // only afterwards, because the native resources belong to it.
        nativeRelease(mNativeAddress);
        doneCurrentContext();
        mNativeAddress = 0;
        if(mContext != null) {
            mContext.release();
        }
    }

    private void makeCurrentContext() {
        if(mContext != null) {
            mContext.makeCurrent();
        }
    }

    private void doneCurrentContext() {
        if(mContext != null) {
            mContext.doneCurrent();
        }
    }

    static {
        FMNativeLibraryLoader.load();
    }

    /*******************标准接口*********************/
    protected static native long nativeInitWithSize(int width, int height);
    protected native void nativeSetPreMultiplyState(long addr, boolean state);
    protected native void nativeSetBuiltinDataPath(long addr, String path);
    protected native boolean nativeSetEffectWithPath(long addr, String path);
    protected native boolean nativeRenderWithBuffer(long addr, ByteBuffer inBuffer, ByteBuffer outBuffer, int width, int height);
    protected native boolean nativeRender(long addr, int inputTexId, int outputTexId, int width, int height);
    protected static native void nativeRelease(long addr);
}
