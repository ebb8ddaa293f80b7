/*
 * Holds an immutable width and height, and computes the centred rectangle that fits content of a
 * given aspect ratio inside a frame.
 */
package com.dalrario.util;

import android.graphics.Rect;

final public class Dimension {
    public final int width;
    public final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 根据内容尺寸适应一个矩形框。
     *
     * @param contentW 内容宽。
     * @param contentH 内容高。
     * @param frameW   矩形框宽。
     * @param frameH   矩形框高。
     * @return 适应后的新矩形。
     */
    public static Rect fitRect(long contentW, long contentH, long frameW, long frameH) {
        // If either content dimension is zero, the whole frame is returned, which also avoids
        // dividing by zero below.
        if (contentW == 0 || contentH == 0) {
            return new Rect(0, 0, (int) frameW, (int) frameH);
        }

        long fw = frameW;
        long fh = frameH;
        long fx;
        long fy;

        // Cross-multiplying compares the two aspect ratios without division: r > l means the
        // content is wider than the frame, so the width fills and the height shrinks. For example,
        // content 200x100 in a 100x100 frame gives r=20000 and l=10000, so fh=50, fy=25, and the
        // result is Rect(0,25,100,75).
        long r = contentW * frameH;
        long l = frameW * contentH;
        if (r > l) {
            fh = l / contentW;
            fx = 0;
            fy = (frameH - fh) / 2;
        } else {
            fw = r / contentH;
            fx = (frameW - fw) / 2;
            fy = 0;
        }

        return new Rect((int) fx, (int) fy, (int) (fx + fw), (int) (fy + fh));
    }

    @Override
    public String toString() {
        return String.format("Dimension[width=%d,height=%d]", width, height);
    }
}
