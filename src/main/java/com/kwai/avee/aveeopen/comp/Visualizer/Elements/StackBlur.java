/*
 * Returns a blurred copy of a bitmap using a stack blur. A horizontal pass writes the per-channel
 * result into the r, g and b arrays, and a vertical pass over those arrays writes the final colour
 * back into the pixel array, keeping each pixel's alpha. Each pass slides a ring buffer of
 * windowSize samples along a row or column and updates running sums, so each output pixel costs
 * constant time whatever the radius. Pixels beyond an edge are replaced by the edge pixel.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements;

import android.graphics.Bitmap;

public class StackBlur {
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(source.getConfig(), true);
        // A radius below 1 returns null, not an unblurred bitmap.
        if (radius < 1) {
            return null;
        } else {
            int pixsPerThread = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixels = pixsPerThread * height;
            int[] pix = new int[pixels];
            bitmap.getPixels(pix, 0, pixsPerThread, 0, 0, pixsPerThread, height);
            int wm = pixsPerThread - 1;
            int hm = height - 1;
            int windowSize = radius + radius + 1;
            int[] r = new int[pixels];
            int[] g = new int[pixels];
            int[] b = new int[pixels];
            int[] clampIdx = new int[Math.max(pixsPerThread, height)];
            // divisor is radius+1, so kernelDiv = (radius+1)^2 equals the sum of the triangle
            // weights 1..radius+1..1; for example, radius 1 gives weights 1,2,1, which sum to 4.
            int divisor = (windowSize + 1) >> 1;
            int kernelDiv = divisor * divisor;
            // lookup[sum] = sum / kernelDiv turns a weighted sum into an average; sums never
            // exceed 255*kernelDiv, so the table has kernelDiv*256 entries and grows with the
            // square of the radius.
            int[] lookup = new int[kernelDiv * 256];

            for (int k = 0; k < lookup.length; ++k) {
                lookup[k] = k / kernelDiv;
            }

            // Ring buffer holding the window's RGB samples; stackstart marks the center slot.
            int[][] stack = new int[windowSize][3];
            int weightBase = radius + 1;
            int yo = 0;
            int yw = 0;

            int yoi;
            int xi;
            // Horizontal pass
            for (yoi = 0; yoi < height; ++yoi) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;

                int[] sir;
                // Prefills the window centered on x=0: left indices clamp to the first pixel and
                // weights fall off linearly from the center. The center and left half go into the
                // out sums, and the right half goes into the in sums.
                for (xi = -radius; xi <= radius; ++xi) {
                    int x = pix[yo + Math.min(wm, Math.max(xi, 0))];
                    sir = stack[xi + radius];
                    sir[0] = (x & 0xFF0000) >> 16;
                    sir[1] = (x & 0xFF00) >> 8;
                    sir[2] = x & 0xFF;
                    int weight = weightBase - Math.abs(xi);
                    rsum += sir[0] * weight;
                    gsum += sir[1] * weight;
                    bsum += sir[2] * weight;
                    if (xi > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }

                int stackstart = radius;

                // For each pixel: emit the average, drop the outgoing half's sum, replace the
                // oldest slot with the pixel radius+1 to the right, add the incoming half, then
                // move the new center from the in sums to the out sums.
                for (xi = 0; xi < pixsPerThread; ++xi) {
                    r[yo] = lookup[rsum];
                    g[yo] = lookup[gsum];
                    b[yo] = lookup[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    sir = stack[(stackstart - radius + windowSize) % windowSize];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    // Right-edge indices are the same for every row, so they are computed on the
                    // first row only and reused after that.
                    if (yoi == 0) {
                        clampIdx[xi] = Math.min(xi + radius + 1, wm);
                    }

                    int incomingColor = pix[yw + clampIdx[xi]];
                    sir[0] = (incomingColor & 0xFF0000) >> 16;
                    sir[1] = (incomingColor & 0xFF00) >> 8;
                    sir[2] = incomingColor & 0xFF;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    ++stackstart;
                    stackstart %= windowSize;
                    sir = stack[stackstart % windowSize];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ++yo;
                }

                yw += pixsPerThread;
            }

            // Vertical pass
            for (yoi = 0; yoi < pixsPerThread; ++yoi) {
                // yp starts radius rows above the top; Math.max clamps those rows to row 0.
                int yp = -radius * pixsPerThread;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;

                int stackstart;
                for (stackstart = -radius; stackstart <= radius; ++stackstart) {
                    yo = Math.max(0, yp) + yoi;
                    int[] sir = stack[stackstart + radius];
                    sir[0] = r[yo];
                    sir[1] = g[yo];
                    sir[2] = b[yo];
                    int weight = weightBase - Math.abs(stackstart);
                    rsum += r[yo] * weight;
                    gsum += g[yo] * weight;
                    bsum += b[yo] * weight;
                    if (stackstart > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }

                    // Rows past the last one reuse the last row, which matters when the image is
                    // shorter than the window.
                    if (stackstart < hm) {
                        yp += pixsPerThread;
                    }
                }

                yo = yoi;
                stackstart = radius;
                int i = 0;

                while (i < height) {
                    // Writes into pix in place; the mask keeps the original alpha bits, and the
                    // three lookups fill the colour bytes.
                    pix[yo] = pix[yo] & -16777216 | lookup[rsum] << 16 | lookup[gsum] << 8 | lookup[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int[] sir = stack[(stackstart - radius + windowSize) % windowSize];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (yoi == 0) {
                        // Stored premultiplied by the row width, so the incoming sample index is
                        // the column plus this offset; rows past the bottom clamp to the last row.
                        clampIdx[i] = Math.min(i + weightBase, hm) * pixsPerThread;
                    }

                    int stackendNum = yoi + clampIdx[i];
                    sir[0] = r[stackendNum];
                    sir[1] = g[stackendNum];
                    sir[2] = b[stackendNum];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    ++stackstart;
                    stackstart %= windowSize;
                    sir = stack[stackstart];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yo += pixsPerThread;
                    ++i;
                }
            }

            bitmap.setPixels(pix, 0, pixsPerThread, 0, 0, pixsPerThread, height);
            return bitmap;
        }
    }
}
