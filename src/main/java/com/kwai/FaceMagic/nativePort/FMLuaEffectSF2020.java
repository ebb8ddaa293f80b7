/*
 * Controls a Lua-driven effect through the native handle held by FMEffectInterface. Each control
 * method queues its native call with runOnGLThread, so the native side is touched only on the GL
 * thread. The protected callback methods pass events to the listener when one is set.
 * checkNativeAddress accepts an address only after native validation.
 */
package com.kwai.FaceMagic.nativePort;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.wysaid.a.TextureUtils;

public class FMLuaEffectSF2020 extends FMEffectInterface {

    public interface Listener {
        /**
         * 游戏结束时回调
         */
        void onGameEnd();

        /**
         * 有效点击时回调
         */
        void onValidClick(String itemName, float index);

        /**
         * 其他类型的事件
         */
        void onEvent(String key, String data, float result);
    }

    private Listener mListener = null;

    /**
     * Package-private, so instances can only be created inside this package.
     */
    FMLuaEffectSF2020() {

    }

    @Override
    boolean checkNativeAddress(long address) {
        // The address is stored only when native code confirms it belongs to this effect type, and
        // false leaves the current handle unchanged.
        if (nativeCheckAddress(address)) {
            mNativeAddress = address;
            return true;
        }
        return false;
    }

    public void setListener(final Listener listener) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                mListener = listener;
                // The native side is told only whether a listener exists; passing null clears it
                // and switches native callbacks off.
                nativeSetListener(mNativeAddress, mListener != null);
            }
        });
    }

    public void switchToScene(final String scene) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSwitchToScene(mNativeAddress, scene);
            }
        });
    }

    public void popItem(final String item, final int key) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativePopItem(mNativeAddress, item, key);
            }
        });
    }

    public void setNodeParams(final String node, final String name, final PointF value) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // value must be non-null; its x and y are passed as two floats.
                nativeSetNodeParams(mNativeAddress, node, name, value.x, value.y);
            }
        });
    }

    public void setNodeParams(final String node, final String name, final Bitmap bitmap) {
        // Disposal is checked before queueing and again on the GL thread, because the effect may
        // be disposed between the two.
        if (isDispose()) {
            return;
        }

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if(isDispose()) {
                    return;
                }

                // The texture is created on the GL thread from the bitmap, and native code
                // receives its id together with the bitmap's width and height.
                int textureId = TextureUtils.createTexture(bitmap);
                nativeSetNodeParams2(mNativeAddress, node, name, textureId, bitmap.getWidth(), bitmap.getHeight());
            }
        });
    }

    protected void callbackGameEnd() {
        // Events that arrive while no listener is set are dropped.
        if (mListener != null) {
            mListener.onGameEnd();
        }
    }

    protected void callbackValidClick(String itemName, float index) {
        if (mListener != null) {
            mListener.onValidClick(itemName, index);
        }
    }

    protected void callbackEvent(String key, String data, float result) {
        if (mListener != null) {
            mListener.onEvent(key, data, result);
        }
    }

    /*******************标准接口*********************/
    protected native boolean nativeCheckAddress(long addr);
    protected native void nativeSetListener(long addr, boolean hasListener);
    protected native void nativeSwitchToScene(long addr, String scene);
    protected native void nativePopItem(long addr, String item, int key);
    protected native void nativeSetNodeParams(long addr, String node, String param, float value1, float value2);
    protected native void nativeSetNodeParams2(long addr, String node, String param, int textureId, int w, int h);
}
