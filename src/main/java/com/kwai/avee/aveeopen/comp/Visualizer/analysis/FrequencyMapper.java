package com.kwai.avee.aveeopen.comp.Visualizer.analysis;

/**
 * Maps FFT bins to frequencies and weights them by loudness as the ear hears it.
 */
public class FrequencyMapper {
    /**
     * Centre frequency in Hz of bin i when binCount bins span the sample rate.
     */
    public static double binFrequency(int i, float binCount, int sampleRate) {
        return binCount > 0 ? i * (double) sampleRate / binCount : 0;
    }

    /**
     * The A-weighting gain (linear, 1 at 1 kHz) for a frequency in Hz.
     */
    public static double weight(double frequency) {
        double f2 = frequency * frequency;
        double ra = 12194.0 * 12194.0 * f2 * f2
                / ((f2 + 20.6 * 20.6) * Math.sqrt((f2 + 107.7 * 107.7) * (f2 + 737.9 * 737.9)) * (f2 + 12194.0 * 12194.0));
        return ra * 1.2589;
    }
}
