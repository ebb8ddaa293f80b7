/*
 * Holds effect settings both on the Java side and in a native config object created in the
 * constructor. Each setter stores the value locally first and forwards it only while the native
 * address is non-zero, so the getters keep returning the last values even after release(). The
 * object also carries an optional callback and an opaque parameter used to load textures by file.
 */
package com.kwai.FaceMagic.nativePort;

import java.nio.FloatBuffer;

public class FMEffectConfig {

    public interface LoadDataCallback {
        FMTextureInfo loadTexture(String path, boolean useMipmap, Object param);
        FloatBuffer detectFaceWithFile(String path, boolean useMipmap);
        String loadText(String path, boolean png, String defaultText, boolean printStack);
    }

    public enum CameraPosition {
        UNKNOWN,
        FRONT,
        BACK
    }

    static {
        FMNativeLibraryLoader.load();
    }

    private int mWidth;
    private int mHeight;
    private String mPath;
    private String mConfigFileName;
    private CameraPosition mCameraPosition = CameraPosition.UNKNOWN;
    /**
     * Address of the native config object, exposed through nativeAddress(); it becomes zero after
     * release().
     */
    private long mNativeAddress = 0;

    public FMEffectConfig() {
        mNativeAddress = nativeInit();
    }

    protected LoadDataCallback mLoadDataCallback;
    protected Object mLoadDataParam;

    /**
     * Returns null when no callback is set; otherwise the param stored with the callback is handed
     * back on every call.
     */
    public FMTextureInfo loadTextureByFile(String p, boolean b) {
        if (mLoadDataCallback == null) {
            return null;
        }
        return mLoadDataCallback.loadTexture(p, b, mLoadDataParam);
    }

    public void setLoadDataCallback(LoadDataCallback callback, Object param) {
        mLoadDataCallback = callback;
        mLoadDataParam = param;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    public String path() {
        return mPath;
    }

    public String configFileName() {
        return mConfigFileName;
    }

    public CameraPosition cameraPosition() {
        return mCameraPosition;
    }

    public long nativeAddress() {
        return mNativeAddress;
    }

    public void setPath(String path) {
        mPath = path;
        if (mNativeAddress != 0) {
            nativeSetPath(mNativeAddress, mPath);
        }
    }

    public void setConfigFileName(String configFileName) {
        // A null name is stored and sent as an empty string, so native code never receives null
        // here.
        mConfigFileName = configFileName != null ? configFileName : "";
        if (mNativeAddress != 0) {
            nativeSetConfigFileName(mNativeAddress, mConfigFileName);
        }
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        if (mNativeAddress != 0) {
            nativeResize(mNativeAddress, mWidth, mHeight);
        }
    }

    public void setCameraPosition(CameraPosition position) {
        mCameraPosition = position;
        if (mNativeAddress != 0) {
            // Only the ordinal is sent: UNKNOWN 0, FRONT 1, BACK 2.
            nativeSetCameraPosition(mNativeAddress, position.ordinal());
        }
    }

    /**
     * A second call does nothing, because the address is zeroed after the first native release.
     */
    public void release() {
        if (mNativeAddress != 0) {
            FMEffectConfig.this.nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    public native long nativeInit();
    public native void nativeRelease(long nativeAddress);
    public native void nativeSetPath(long nativeAddress, String path);
    public native void nativeSetConfigFileName(long nativeAddress, String configFileName);
    public native void nativeResize(long nativeAddress, int width, int height);
    public native void nativeSetCameraPosition(long nativeAddress, int position);

}
