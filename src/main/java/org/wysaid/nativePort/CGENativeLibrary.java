package org.wysaid.nativePort;

import android.content.Context;

/**
 * Entry points of the CGE native library that its Java users share.
 */
public class CGENativeLibrary {

    /**
     * A texture that Java code loaded for native code: its GL name and size.
     */
    public static class TextureResult {
        public int texID;
        public int width;
        public int height;
    }

    /**
     * Gives native code the app's class loader and assets, which it loads fonts and images from.
     */
    public static void setApplicationContext(Context context) {
        CGENativeLibraryLoader.setAppContext(context);
    }
}
