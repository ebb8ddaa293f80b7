package org.wysaid.nativePort;

/**
 * Java handle for a native animated subtitle: a text drawn with one of the effect types into a
 * framebuffer, at a time on its own clock. Times are in milliseconds.
 */
public class CGESubTitleEffect {

    static {
        CGENativeLibraryLoader.load();
    }

    /**
     * The ordinal is passed to native code, so reordering or inserting entries changes the effect.
     */
    public enum EffectType {
        NONE,
        ROLLING,
        JUMP,
        HYPER_COLOR,
        ENLARGE_WITH_ROTATE,
        GLOWING,
        SWING,
        NEON_FLASH,
        FLY_IN,
        ENLARGE_IN_TURN,
        FLASH,
        TWINKLE,
        FLIP,
        SHADOW,
        FALL,
        BORDER_CHASE
    }

    /**
     * Same order as SubTitleEffectFilter.TextAlignment, which is mapped by ordinal.
     */
    public enum CGETextAlignment {
        LEFT,
        RIGHT,
        CENTER
    }

    public static class EffectConfig {
        public String text;
        public String textColor;
        public String textFont;
        public String textBackgroundColor;
        public int textSize;
        public boolean fakeBoldText;
        public EffectType type = EffectType.NONE;
        public CGETextAlignment textAlignment = CGETextAlignment.CENTER;
        public double startTime;
        public double duration;
        public float fadeInTime;
        public float fadeOutTime;
        public int canvasWidth;
        public int canvasHeight;
        public String assetDir;
    }

    private long mNativeAddress;

    private CGESubTitleEffect() {
    }

    /**
     * Returns null if native creation fails.
     */
    public static CGESubTitleEffect createWithConfig(EffectConfig config) {
        CGESubTitleEffect effect = new CGESubTitleEffect();
        effect.mNativeAddress = effect.nativeCreate(config, config.type.ordinal(), config.textAlignment.ordinal());
        return effect.mNativeAddress == 0 ? null : effect;
    }

    public void updateConfig(EffectConfig config) {
        if (mNativeAddress != 0) {
            nativeUpdateConfig(mNativeAddress, config, config.type.ordinal(), config.textAlignment.ordinal());
        }
    }

    public void scale(float scale) {
        if (mNativeAddress != 0) {
            nativeScale(mNativeAddress, scale);
        }
    }

    public void move(float x, float y) {
        if (mNativeAddress != 0) {
            nativeMove(mNativeAddress, x, y);
        }
    }

    /** @param radians clockwise */
    public void rotate(float radians) {
        if (mNativeAddress != 0) {
            nativeRotate(mNativeAddress, radians);
        }
    }

    public void updateTo(double timeMs) {
        if (mNativeAddress != 0) {
            nativeUpdateTo(mNativeAddress, timeMs);
        }
    }

    public void render(int framebuffer) {
        if (mNativeAddress != 0) {
            nativeRender(mNativeAddress, framebuffer);
        }
    }

    public void release() {
        if (mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        }
    }

    private native long nativeCreate(EffectConfig config, int type, int alignment);
    private native void nativeUpdateConfig(long address, EffectConfig config, int type, int alignment);
    private native void nativeScale(long address, float scale);
    private native void nativeMove(long address, float x, float y);
    private native void nativeRotate(long address, float radians);
    private native void nativeUpdateTo(long address, double timeMs);
    private native void nativeRender(long address, int framebuffer);
    private native void nativeRelease(long address);
}
