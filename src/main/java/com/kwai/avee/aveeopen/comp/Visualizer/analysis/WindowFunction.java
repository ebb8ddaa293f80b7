package com.kwai.avee.aveeopen.comp.Visualizer.analysis;

/**
 * The Hann window applied to samples before the FFT.
 */
public class WindowFunction {
    /**
     * Weight of sample i of n: 0 at both ends, 1 in the middle.
     */
    public static float coefficient(int i, int n) {
        if (n <= 1) {
            return 1.0f;
        }
        return (float) (0.5 - 0.5 * Math.cos(2.0 * Math.PI * i / (n - 1)));
    }
}
