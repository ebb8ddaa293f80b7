/*
 * Holds the Java handle for a native slideshow built from a JSON config or from a preset type. The
 * factories create the Java object, ask native code for the slideshow, and return null when it
 * reports address 0. Lifecycle calls such as start, update, render, end and clear forward to that
 * address, and release frees it once. Images and named resources are loaded through the callback
 * held in the config.
 */
package org.wysaid.nativePort;

public class CGESlideshowTimeLine {

    public interface SlideshowTextureLoadCallback {
        CGENativeLibrary.TextureResult loadImage(int index);
        CGENativeLibrary.TextureResult loadResource(String name);
    }

    public static class SlideshowConfig {
        /**
         * Passed to native creation together with the output width and height.
         */
        public int totalImageNum;
        public int width;
        public int height;
        public SlideshowTextureLoadCallback loadTextureCallback;
    }

    /**
     * Presets are sent by ordinal, so reordering them changes what native code receives:
     * START_INDEX is 0, CLASSIC is 1 and TOTAL_NUM is 20.
     */
    public enum SlideshowType {
        START_INDEX, //start index of slideshow
        CLASSIC,
        PIANO,
        SHADING,
        TRANSVERSE,
        FADEII,
        RHYTHM,
        BRISK,
        OLD_TIMES,
        ONE_DAY,
        MEMORY,
        LIFE,
        TRAVEL_HAPPY,
        SWEET_LOVE,
        PHOTOGRA_PHPOSTURE,
        MORNING,
        OLD_MEMORY,
        MEMORY_STYLE,
        JUST_DO,
        WORLD,
        TOTAL_NUM
    }

    protected long mNativeAddress;
    protected SlideshowConfig mConfig;
    protected float mTotalTime;

    public CGENativeLibrary.TextureResult loadImageByIndex(int index) {
        // Returns null without a config or callback, so callers must handle a missing texture.
        if(mConfig == null || mConfig.loadTextureCallback == null) {
            return null;
        }
        return mConfig.loadTextureCallback.loadImage(index);
    }

    public CGENativeLibrary.TextureResult loadResourceByName(String name) {
        if(mConfig == null || mConfig.loadTextureCallback == null) {
            return null;
        }
        return mConfig.loadTextureCallback.loadResource(name);
    }

    public SlideshowConfig getConfig() {
        return mConfig;
    }

    protected CGESlideshowTimeLine(SlideshowConfig config) {
        mConfig = config;
    }

    static {
        // Loads the native libraries before any native method of this class is called.
        CGENativeLibraryLoader.load();
    }

    public static CGESlideshowTimeLine createWithConfig(String configJson, SlideshowConfig slideshowConfig) {
        CGESlideshowTimeLine timeline = new CGESlideshowTimeLine(slideshowConfig);
        // slideshowConfig must be non-null, since its fields are read here.
        timeline.mNativeAddress = timeline.nativeCreateSlideshowByConfig(configJson, slideshowConfig.totalImageNum, slideshowConfig.width, slideshowConfig.height);
        // On native failure the Java object is dropped and null is returned.
        return timeline.mNativeAddress == 0 ? null : timeline;
    }

    public static CGESlideshowTimeLine createWithType(SlideshowType type, SlideshowConfig slideshowConfig) {
        CGESlideshowTimeLine timeline = new CGESlideshowTimeLine(slideshowConfig);
        timeline.mNativeAddress = timeline.nativeCreateSlideshowByType(type.ordinal(), slideshowConfig.totalImageNum, slideshowConfig.width, slideshowConfig.height);
        return timeline.mNativeAddress == 0 ? null : timeline;
    }

    public void release() {
        // Repeated calls do nothing, because the address is zeroed after the first.
        if(mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    public boolean update(float timeStamp) {
        // This and the later methods pass mNativeAddress without checking it, so they must be
        // called between creation and release.
        return nativeUpdate(mNativeAddress, timeStamp);
    }

    public void updateTo(float timeStamp) {
        nativeUpdateTo(mNativeAddress, timeStamp);
    }

    public void start(float startTimeStamp) {
        nativeStart(mNativeAddress, startTimeStamp);
    }

    /**
     * stop slideshow
     */
    public void end() {
        nativeEnd(mNativeAddress);
    }

    public void render() {
        nativeRender(mNativeAddress);
    }

    /**
     * clear slideshow
     * @param isClearEffects: if the slideshow clear effects
     * @param isClearTextures: if the slideshow clear current effect textures
     */
    public void clear(boolean isClearEffects, boolean isClearTextures) {
        nativeClear(mNativeAddress, isClearEffects, isClearTextures);
    }

    public float getTotalTime() {
        return nativeGetTotalTime(mNativeAddress);
    }

    public float getCurrentTime() {
        return nativeGetCurrentTime(mNativeAddress);
    }

    protected native long nativeCreateSlideshowByConfig(String configJson, int totalImageNum, int width, int height);
    protected native long nativeCreateSlideshowByType(int startType, int totalImageNum, int width, int height);
    protected native void nativeRelease(long self);
    protected native boolean nativeUpdate(long self, float timeStamp);
    protected native void nativeUpdateTo(long self, float timeStamp);
    protected native void nativeStart(long self, float startTimeStamp);
    protected native void nativeEnd(long self);
    protected native void nativeRender(long self);
    protected native void nativeClear(long self, boolean isClearEffects, boolean isClearTextures);
    protected native float nativeGetTotalTime(long self);
    protected native float nativeGetCurrentTime(long self);
}
