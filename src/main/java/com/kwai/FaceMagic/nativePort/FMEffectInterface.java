/*
 * Base for Java wrappers of single native effects, bound to an address and host handler by
 * setWithNativeAddress only if the subclass's checkNativeAddress accepts it. Disposing only zeroes
 * the address. runOnGLThread goes through the host handler, or runs inline when there is none.
 */
package com.kwai.FaceMagic.nativePort;

import android.util.Log;

abstract public class FMEffectInterface {

    static {
        FMNativeLibraryLoader.load();
    }

    protected long mNativeAddress = 0;
    protected FMEffectHandler mHostHandler;

    /**
     * Subclasses decide whether the address refers to an effect they can wrap.
     */
    abstract boolean checkNativeAddress(long nativeAddress);

    public boolean isDispose() {
        return mNativeAddress == 0;
    }

    boolean setWithNativeAddress(long nativeAddress, FMEffectHandler hostEffectHandler) {
        if (checkNativeAddress(nativeAddress)) {
            mNativeAddress = nativeAddress;
            mHostHandler = hostEffectHandler;
            return true;
        }

        return false;
    }

    void dispose() {
        // isDispose() is also true before any binding, since the address starts at zero.
        mNativeAddress = 0;
        // @Note NO Native Dispose
    }

    public void runOnGLThread(Runnable runnable) {
        if (mHostHandler != null) {
           mHostHandler.runOnGLThread(runnable);
        } else {
            Log.e("FaceMagic", "FMEffectInterface.runOnGLThread(): mHostHandler is null, task may run on wrong thread");
            runnable.run();
        }
    }

}
