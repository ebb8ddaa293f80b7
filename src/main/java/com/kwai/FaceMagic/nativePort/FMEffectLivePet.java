/*
 * Wraps a native live-pet renderer whose handle is kept in mNativeAddress; the static factories
 * init and initWithSize create it and release frees it. Every instance method except release first
 * checks that the handle is nonzero. If the handle is zero, the method does nothing or returns
 * false or 0. Otherwise it passes the handle and its arguments to the matching native method.
 * Width and height are also stored on the Java side so that the argument-free renderDirectBy3D can
 * reuse them, and reSize keeps them current. TimeStamp carries the current time and duration that
 * updateTime sends to native code.
 */
package com.kwai.FaceMagic.nativePort;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 生活宠物 控制类，生活宠物专用
 */
public class FMEffectLivePet {

    /**
     * Default size kept by init(), which uses the no-argument constructor, so renderDirectBy3D()
     * renders at 720x1280 until reSize is called.
     */
    private int mWidth = 720;
    private int mHeight = 1280;
    /**
     * Zero means no native object, either because creation failed or because release ran, and
     * every guarded method treats zero as "do nothing".
     */
    private long mNativeAddress = 0;

    static {
        // Runs on first use of the class, so the native library is loaded before any native method
        // below can be called.
        FMNativeLibraryLoader.load();
    }

    /**
     * Plain value holder whose two doubles are read by updateTime and passed unchanged to native
     * code.
     */
    public static class TimeStamp {
        /**
         * 当前时间戳
         */
        private double currentTime;
        /**
         * 时长
         */
        private double duration;

        public TimeStamp() {
        }

        public TimeStamp(double currentTime, double duration) {
            this.currentTime = currentTime;
            this.duration = duration;
        }

        public double getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(double currentTime) {
            this.currentTime = currentTime;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TimeStamp)) {
                return false;
            }
            TimeStamp ts = (TimeStamp) obj;
            // Compares both fields with exact double equality, so values that differ only by
            // rounding, such as 0.1+0.2 and 0.3, are not equal.
            return ts.currentTime == currentTime && duration == ts.duration;
        }

        @Override
        public String toString() {
            // Fixes the locale so the decimal separator does not depend on the device; %f prints
            // six decimals, e.g. 1.5 becomes "currentTime:1.500000, duration:…".
            return String.format(Locale.CHINA, "currentTime:%f, duration:%f",
                    currentTime, duration);
        }
    }

    /**
     * Used only by initWithSize, so the Java-side size matches the size given to the native
     * constructor.
     */
    private FMEffectLivePet(int width, int height) {
        mWidth = width;
        mHeight = height;
        mNativeAddress = 0;
    }

    private FMEffectLivePet() {
    }

    /**
     * 使用默认宽高初始化 SDK
     *
     * @return 实例，失败时返回null
     */
    public static FMEffectLivePet init() {
        FMEffectLivePet livePet = new FMEffectLivePet();
        livePet.mNativeAddress = nativeCreateLivePet();
        // A zero handle means native creation failed, and the caller gets null instead of an
        // instance that would ignore every call.
        if (livePet.mNativeAddress == 0) {
            nativeRelease(livePet.mNativeAddress);
            livePet = null;
        }
        return livePet;
    }

    /**
     * 使用指定宽高初始化 SDK
     *
     * @param width  宽
     * @param height 高
     * @return 实例，失败时返回null
     */
    public static FMEffectLivePet initWithSize(int width, int height) {
        FMEffectLivePet livePet = new FMEffectLivePet(width, height);
        livePet.mNativeAddress = nativeCreateLivePetArg(width, height);
        if (livePet.mNativeAddress == 0) {
            nativeRelease(livePet.mNativeAddress);
            livePet = null;
        }
        return livePet;
    }

    /**
     * 设置内置资源的路径
     *
     * @param path 内置资源的路径
     */
    public void setBuiltinDataPath(String path) {
        // TextUtils.isEmpty is true for both null and "", so a missing path is dropped without
        // reaching native code.
        if (TextUtils.isEmpty(path) || mNativeAddress == 0) {
            return;
        }
        nativeSetBuiltinDataPath(mNativeAddress, path);
    }

    /**
     * 设置特效路径
     *
     * @param path 特效路径
     */
    public void setEffectWithPath(String path) {
        if (TextUtils.isEmpty(path) || mNativeAddress == 0) {
            return;
        }
        nativeSetEffectWithPath(mNativeAddress, path);
    }

    /**
     * 设置3D动作
     *
     * @param type 动作类型
     */
    public void set3DAction(int type) {
        if (mNativeAddress == 0) {
            return;
        }
        nativeSet3DAction(mNativeAddress, type);
    }

    /**
     * 设置是否需要阴影
     *
     * @param needShadow 是否需要阴影
     */
    public void setNeedShadow(boolean needShadow) {
        if (mNativeAddress == 0) {
            return;
        }
        nativeSetNeedShadow(mNativeAddress, needShadow);
    }

    /**
     * 重置画面尺寸
     * @param width  宽
     * @param height 高
     */
    public void reSize(int width, int height) {
        if (mNativeAddress == 0) {
            return;
        }
        // The new size is stored too, so renderDirectBy3D() without arguments uses it.
        mWidth = width;
        mHeight = height;
        nativeResize(mNativeAddress, width, height);
    }

    /**
     * 渲染输入纹理
     *
     * @param textureId 输入纹理 Id
     * @param width     宽
     * @param height    高
     */
    public boolean render(int textureId, int width, int height) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeRender(mNativeAddress, textureId, width, height);
    }

    /**
     * 渲染特效
     *
     * @param width  宽
     * @param height 高
     */
    public boolean renderEffects(int width, int height) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeRenderEffects(mNativeAddress, width, height);
    }

    /**
     * 以3D方式直接渲染
     *
     * @param width  宽
     * @param height 高
     */
    public boolean renderDirectBy3D(int width, int height) {
        if (mNativeAddress == 0) {
            return false;
        }
        return nativeRenderBy3D(mNativeAddress, width, height);
    }

    /**
     * 以3D方式直接渲染，使用当前宽高
     */
    public boolean renderDirectBy3D() {
        // The stored size is checked because it comes from earlier calls; e.g. after reSize(0,
        // 720) this returns false without calling native code, while the sized overload does no
        // such check.
        if (mNativeAddress == 0 || mWidth < 1 || mHeight < 1) {
            return false;
        }
        return nativeRenderBy3D(mNativeAddress, mWidth, mHeight);
    }

    /**
     * 设置时间戳
     *
     * @param timeStamp 时间戳
     */
    public void updateTime(TimeStamp timeStamp) {
        // A null timestamp is ignored, so native time keeps its previous value.
        if (mNativeAddress == 0 || timeStamp == null) {
            return;
        }
        nativeUpdateTime(mNativeAddress, timeStamp.getCurrentTime(), timeStamp.getDuration());
    }

    /**
     * 取出 结果纹理
     *
     * @return 结果纹理 Id
     */
    public int getResultTex() {
        // 0 is returned when there is no native object, so callers can treat 0 as "no result
        // texture".
        if (mNativeAddress == 0) {
            return 0;
        }
        return nativeGetResultTex(mNativeAddress);
    }

    /**
     * Has no handle check, so a second call passes 0 to nativeRelease. Setting the handle to 0
     * afterwards turns every later guarded call into a no-op.
     */
    public void release() {
        nativeRelease(mNativeAddress);
        mNativeAddress = 0;
    }

    /*******************标准接口*********************/
    private static native long nativeCreateLivePet();
    private static native long nativeCreateLivePetArg(int width, int height);
    private native void nativeSetBuiltinDataPath(long addr, String path);
    private native void nativeSetEffectWithPath(long addr, String path);
    private native void nativeSetNeedShadow(long addr, boolean needShadow);
    private native void nativeSet3DAction(long addr, int action);
    private native void nativeResize(long addr, int width, int height);
    private native boolean nativeRender(long addr, int texId, int width, int height);
    private native boolean nativeRenderEffects(long addr, int width, int height);
    private native boolean nativeRenderBy3D(long addr, int width, int height);
    private native void nativeUpdateTime(long addr, double time, double duration);
    private native int nativeGetResultTex(long addr);
    private static native void nativeRelease(long addr);
}
