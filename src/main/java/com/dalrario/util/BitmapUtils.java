/*
 * Creates bitmaps after comparing their estimated size with MemoryUtils.getAvailableMemory(),
 * shrinking both sides when memory looks short, and maps each Bitmap.Config to its bytes per
 * pixel.
 */
package com.dalrario.util;

import android.graphics.Bitmap;

public final class BitmapUtils {

    public static Bitmap createBitmap(int width, int height) {
        return createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // Both sides are multiplied by this ratio; it stays 1 unless the post-gc check finds too
        // little headroom.
        float sizeRatio = 1;
        // 计算图片用量大小，避免 OOM
        float size = width * height * getBytesPerPixel(config);

        // 计算用量是否大于内存剩余，不剩则释放 cache
        if (size > MemoryUtils.getAvailableMemory()) {
            Runtime.getRuntime().gc();
            try {
                // The pause gives the requested collection time to run before memory is checked
                // again.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // For 1000x1000 ARGB_8888, size is 4,000,000; if 3,000,000 is available the ratio is
            // 0.6, giving 600x600; with 4,400,000 available, 1.1 is under 1.2, so the ratio is
            // 0.88.
            if (size > MemoryUtils.getAvailableMemory() || (MemoryUtils.getAvailableMemory() / size) < 1.2f) {
                sizeRatio = MemoryUtils.getAvailableMemory() / size * 0.8f;
            }
        }

        int resizedWidth = (int) (width * sizeRatio);
        int resizedHeight = (int) (height * sizeRatio);
        if (resizedWidth > 0 && resizedHeight > 0) {
            return Bitmap.createBitmap(resizedWidth, resizedHeight, config);
        } else {
            // Null when a requested side is zero or negative, or when scaling rounds a side down
            // to zero.
            return null;
        }
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case ARGB_8888:
            default:
                return 4;
        }
    }
}
