/*
 * Color helpers for blending ARGB colors and interpolating floats.
 */
package com.kwai.avee.aveeopen.util;

import android.graphics.Color;

public class ColorUtils {
  // Interpolates the channels, then rescales them to the interpolated brightest channel.
  public static int blendColors(int color1, int color2, float factor) {
    // E.g. red (255,0,0) and blue (0,0,255) at factor 0.5: the brightest channel is 255 and the
    // channels are 127.5, 0, 127.5. Their norm is about 180.3, which gives (180, 0, 180) at the
    // blended alpha.
    float hsv = Math.max(Color.red(color1), Math.max(Color.green(color1), Color.blue(color1)));
    hsv += (Math.max(Color.red(color2), Math.max(Color.green(color2), Color.blue(color2))) - hsv) * factor;
    float r = (float)Color.red(color1) + (float)(Color.red(color2) - Color.red(color1)) * factor;
    float gr = (float)Color.green(color1) + (float)(Color.green(color2) - Color.green(color1)) * factor;
    float b = (float)Color.blue(color1) + (float)(Color.blue(color2) - Color.blue(color1)) * factor;
    float a = (float)Color.alpha(color1) + (float)(Color.alpha(color2) - Color.alpha(color1)) * factor;
    float t = (float)Math.sqrt((double)(r * r + gr * gr + b * b));
    return Color.argb((int)a, (int)(r / t * hsv), (int)(gr / t * hsv), (int)(b / t * hsv));
  }

  /**
   * An amount of 0 returns start and 1 returns stop; amounts outside that range extrapolate.
   */
  public static float lerp(float start, float stop, double amount) {
    return start + (stop - start) * (float)amount;
  }
}
