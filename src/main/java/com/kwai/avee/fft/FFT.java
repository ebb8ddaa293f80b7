/*
 * Computes an in-place radix-2 fast Fourier transform. fft takes log2 of the array length and
 * calls transform. transform reorders the elements by bit-reversed index, then runs butterfly
 * stages, stepping the twiddle factor by complex multiplication.
 */
package com.kwai.avee.fft;

public class FFT {
  /**
   * Truncates toward zero, so a length of 1000 gives 9 and only the first 512 entries are
   * transformed.
   */
  static int log2(int N, int radix) {
    return (int) (Math.log(N) / Math.log(radix));
  }

  public static void fft(boolean inverse, Complex[] xAndY) {
    int logN = log2(xAndY.length, 2);

    transform(inverse, logN, xAndY);
  }

  public static class Complex {
    float re, im;

    public Complex(float re, float im) {
      this.re = re;
      this.im = im;
    }

    public float getRe() {
      return re;
    }

    public float getIm() {
      return im;
    }
  }

  // In-place radix-2 FFT over 2^N points; the inverse result is scaled by 1/n.
  public static void transform(boolean inverse, int N, Complex[] x) {
    int n = 1;
    for (int j = 0; j < N; j++) n *= 2;

    int NV2 = n >> 1;
    int NM1 = n - 1;
    // bit-reversal reordering
    int J = 0;
    // For n = 8, index 1 (001) swaps with 4 (100) and 3 (011) swaps with 6 (110); the I < J test
    // swaps each pair only once.
    for (int I = 0; I < NM1; I++) {
      if (I < J) {
        float TR = x[I].re;
        float TI = x[I].im;
        x[I].re = x[J].re;
        x[I].im = x[J].im;
        x[J].re = TR;
        x[J].im = TI;
      }
      int K = NV2;
      while (K <= J) {
        J -= K;
        K >>= 1;
      }
      J += K;
    }

    int LE2 = 1;
    // S starts at (-1, 0), the step for two-point stages. The half-angle updates below turn it
    // into (0, 1), with the sine negated for the inverse.
    float SR = -1;
    float SI = 0;
    for (int L = 0; L < N; L++) {
      int LE = LE2 << 1;
      float UR = 1;
      float UI = 0;
      for (int j = 0; j < LE2; j++) {
        for (int I = j; I < n; I += LE) {
          int IP = I + LE2;
          float TR = x[IP].re * UR - x[IP].im * UI;
          float TI = x[IP].im * UR + x[IP].re * UI;
          x[IP].re = x[I].re - TR;
          x[IP].im = x[I].im - TI;
          x[I].re = x[I].re + TR;
          x[I].im = x[I].im + TI;
        }
        float SAVE = UR;
        // U is multiplied by S once per j, so within a stage U equals S to the power j.
        UR = UR * SR - UI * SI;
        UI = UI * SR + SAVE * SI;
      }
      SI = (float) Math.sqrt((1 - SR) / 2);
      if (inverse) SI = -SI;
      SR = (float) Math.sqrt((1 + SR) / 2);
      LE2 = LE;
    }

    if (inverse) {
      for (int i = 0; i < n; i++) {
        x[i].re /= n;
        x[i].im /= n;
      }
    }
  }
}
