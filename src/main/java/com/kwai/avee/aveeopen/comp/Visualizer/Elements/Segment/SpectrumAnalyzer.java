/*
 * Turns a block of audio samples into smoothed per-band levels and an RMS value. updateFromAudio
 * windows the samples and runs an FFT. It then has computeSpectrum sum the bin magnitudes into
 * log-spaced bands, normalizes them against running low and high levels, and eases the stored
 * values toward the result. The constructor's configure call fills bandEdges before any update.
 * copyCount splits the band arrays into blocks that repeat the first one.
 */
package com.kwai.avee.aveeopen.comp.Visualizer.Elements.Segment;

import com.kwai.avee.aveeopen.comp.Visualizer.ElementHost;
import com.kwai.avee.aveeopen.comp.Visualizer.Elements.ValueSource;
import com.kwai.avee.aveeopen.comp.Visualizer.analysis.FrequencyMapper;
import com.kwai.avee.aveeopen.comp.Visualizer.analysis.WindowFunction;
import com.kwai.avee.aveeopen.comp.element.ElementStyle;
import com.kwai.avee.fft.FFT;
import com.kwai.avee.fft.FFT.Complex;

public class SpectrumAnalyzer implements SpectrumSource, ValueSource {

    private ElementStyle audioBuffer = null;
    private int fftOrder = 9;
    private int fftSize = 512;
    private double[] magnitudes = new double [1];

    private int mode = 0;
    private int copyCount = 1;
    private int bandCount = 64;
    private float minFrequency;
    private float maxFrequency;

    private float[] values = new float[1];
    private float[] smoothed = new float[1];
    private float[] bandEdges = new float[1];

    private final float attack = 0.6f;
    private final float release = 0.6f;
    private final float gainScale = 50.0f;
    private final float smoothFactor = 0.1f;
    private int interpolationMode = 4;

    private float rms = 0.0f;
    private float upperLevel = 0.0f;
    private float lowerLevel = 0.0f;

    public SpectrumAnalyzer() {
        setBandCount(64);
    }

    public void setBandCount(int count) {
        configure(count, 20.0f, 18000.0f);
    }

    public void configure(int bands, float minHz, float maxHz) {
        minFrequency = minHz;
        maxFrequency = maxHz;
        bandCount = bands;
        bandEdges = new float[bandCount];

        computeBandEdges(bandCount, minFrequency, maxFrequency);
        setInterpolationMode(6);
    }

    public void setInterpolationMode(int mode) {
        interpolationMode = mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCopyCount(int count) {
        // Clamped to at least 1, because band counts are divided by it.
        copyCount = Math.max(1, count);
    }

    @Override
    public void updateFromAudio(ElementHost audioSource) {
        audioBuffer = ElementStyle.obtain(audioBuffer, fftSize);
        ElementStyle buffer = audioSource.resolveStyle(audioBuffer);

        short[] samples;
        int sampleRate;

        // Without a buffer or samples, two zero-valued samples at 44100 Hz are used, so the rest
        // of the update still runs.
        if (buffer != null && buffer.samples != null && buffer.samples.length > 0) {
            samples = buffer.samples;
            sampleRate = buffer.sampleRate;
        } else {
            samples = new short[2];
            sampleRate = 44100;
        }

        // Both arrays follow bandCount, which configure may have changed since the last update.
        if (smoothed.length != bandCount) {
            smoothed = new float[bandCount];
        }

        if (values.length != smoothed.length) {
            values = new float[smoothed.length];
        }

        float[] windowSamples = new float[samples.length];

        float sumSquares = 0.0f;
        for (int i = 0; i < windowSamples.length; i++) {
            // Each sample is scaled by its window coefficient; the RMS below is taken over these
            // windowed values.
            float sample = (samples[i] / 1.0f) * WindowFunction.coefficient(i, windowSamples.length);
            sumSquares += sample * sample;
            windowSamples[i] = sample;
        }

        rms = windowSamples.length > 0 ? (float)Math.sqrt(sumSquares / windowSamples.length) : sumSquares;

        Complex[] fftValues = new Complex[samples.length];
        for (int i = 0; i < fftValues.length; i++) {
            fftValues[i] = new Complex(windowSamples[i], 0.0f);
        }

        FFT.fft(true, fftValues);

        float[] levels = new float[2];
        // levels receives the lowest and highest band values; if computeSpectrum returns early,
        // both stay at zero.
        computeSpectrum(smoothed, fftValues, sampleRate, levels);

        // Clamping to ±1000 limits how far a single frame can pull the running levels.
        if (levels[0] < -1000.0f) {
            levels[0] = -1000.0f;
        }

        if (levels[0] > 1000.0f) {
            levels[0] = 1000.0f;
        }

        if (levels[1] < -1000.0f) {
            levels[1] = -1000.0f;
        }

        if (levels[1] > 1000.0f) {
            levels[1] = 1000.0f;
        }

        // The running levels move 10% toward this frame's extremes on each update.
        lowerLevel = 0.9f * lowerLevel + 0.1f * levels[0];
        upperLevel = 0.9f * upperLevel + 0.1f * levels[1];

        // The range is floored at 1: upper 30 and lower 5 give a gain of 50 / 25 = 2.
        float gain = 50.0f / (upperLevel - lowerLevel < 1.0f ? 1.0f : upperLevel - lowerLevel);

        for (int i = 0; i < smoothed.length / copyCount; i++) {
            float value;
            // Mode 3 maps lowerLevel..upperLevel onto 0..50; other modes use a fixed factor of 15.
            if (mode == 3) {
                value = gain * (smoothed[i] - lowerLevel);
            } else {
                value = (smoothed[i] - lowerLevel) * 15.0f;
            }

            // Both branches move the value 60% of the way to the new one: 10 toward 20 gives 16.
            if (value > values[i]) {
                values[i] = 0.39999998f * values[i] + 0.6f * value;
            } else {
                values[i] = 0.39999998f * values[i] + 0.6f * value;
            }
        }

        int blockSize = smoothed.length / copyCount;

        // Copies the first block into each later block; when the length is not divisible by
        // copyCount, the remaining tail is left unchanged.
        for (int copy = 1; copy < copyCount; copy++) {
            for (int i = 0; i < blockSize; i++) {
                smoothed[i + copy * blockSize] = smoothed[i];
                values[i + copy * blockSize] = values[i];
                bandEdges[i + copy * blockSize] = bandEdges[i];
            }
        }
    }

    /**
     * Accumulates FFT magnitudes into outValues in proportion to each bin's frequency overlap with
     * each band, then caps the two outer bands and records the minimum and maximum.
     */
    private void computeSpectrum(float[] outValues, Complex[] freqData, int sampleRate, float[] levels) {
        if (outValues.length < 4) {
            return;
        }

        // These start values lose to any band value, so both are replaced on the first pass.
        levels[0] = 9.99999E6f;
        levels[1] = -9.99999E6f;

        for (int i = 0; i < outValues.length; i++) {
            outValues[i] = 0.0f;
        }

        if (magnitudes.length != freqData.length) {
            magnitudes = new double[freqData.length];
        }

        for (int i = 0; i < magnitudes.length; i++) {
            float magnitude = (float)Math.sqrt(freqData[i].getRe() * freqData[i].getRe() + freqData[i].getIm() * freqData[i].getIm());
            float scale;

            // Mode 0 passes half the FFT length to binFrequency; other modes pass the full length.
            if (mode == 0) {
                scale = (float) FrequencyMapper.weight(FrequencyMapper.binFrequency(i, magnitudes.length * 0.5f, sampleRate));
            } else {
                scale = (float) FrequencyMapper.weight(FrequencyMapper.binFrequency(i, magnitudes.length, sampleRate));
            }

            magnitudes[i] = magnitude * scale;
        }

        // With 512 samples at 44100 Hz, one bin spans about 86.1 Hz; norm equals 400 / sampleRate.
        float binWidth = sampleRate / (float)freqData.length;
        float norm = (2.0f / sampleRate) * 200.0f;
        float lastEdge = 0.0f;

        int fftIndex = 0;
        int outIndex = 0;

        // Distribute each FFT bin over the bands it overlaps
        while (fftIndex <= freqData.length / 2 && outIndex < outValues.length / copyCount) {
            // Each step takes the lower of the bin's upper edge and the band's upper edge, adds
            // the width since the last edge, and advances that side. For example, a bin edge of 43
            // Hz and a band edge of 20 Hz put 20 Hz of bin 0 into band 0, then 23 Hz into band 1.
            // Bins past half the FFT length are not used.
            float currEdge = (fftIndex + 0.5f) * binWidth;
            float edge = bandEdges[outIndex];
            float contribution;
            int nextFftIndex = fftIndex;
            int nextOutIndex = outIndex;

            if (currEdge <= edge) {
                contribution = currEdge - lastEdge;
                lastEdge = currEdge;
                nextFftIndex += 1;
            } else {
                contribution = edge - lastEdge;
                lastEdge = edge;
                nextOutIndex += 1;
            }

            outValues[outIndex] = (float)(outValues[outIndex] + contribution * magnitudes[fftIndex] * norm);
            fftIndex = nextFftIndex;
            outIndex = nextOutIndex;
        }

        // The two outer bands are capped by their neighbours.
        outValues[0] = Math.min(outValues[0], outValues[1]);
        outValues[outValues.length / copyCount - 1] = Math.min(outValues[outValues.length / copyCount - 1], outValues[outValues.length / copyCount - 2]);

        for (int i = 0; i < outValues.length / copyCount; i++) {
            outValues[i] = outValues[i] * 2.0f;

            if (outValues[i] < levels[0]) {
                levels[0] = outValues[i];
            }

            if (outValues[i] > levels[1]) {
                levels[1] = outValues[i];
            }
        }
    }

    @Override
    public float[] getValues() {
        return values;
    }

    @Override
    public float getValue() {
        return rms * 2.0f;
    }

    /**
     * Fills the first bands / copyCount edges as a geometric series starting at minHz + 800, with
     * the ratio taken from all bands; each edge loses 800 once its successor is set. With 64 bands
     * over 20 to 18000 Hz, the series starts at 820 with a ratio of about 1.049, so edge 0 ends at
     * 20 and edge 1 at about 60.6.
     */
    private void computeBandEdges(int bands, float minHz, float maxHz) {
        float minOffset = minHz + (float)800.0D; // Spacing is computed from a minimum raised by 800 Hz
        float ratio = (float)(Math.log(maxHz / minOffset) / bands / Math.log(2.0D)); // Number of octaves per band
        float step = (float)Math.pow(2.0D, ratio);

        bandEdges[0] = minOffset;

        for (int i = 1; i < bands / copyCount; i++) {
            bandEdges[i] = 1.0f * bandEdges[i - 1] * step;
            bandEdges[i - 1] += (float)(-800.0D); // Shift the finished edge back by the same amount
        }
    }
}
