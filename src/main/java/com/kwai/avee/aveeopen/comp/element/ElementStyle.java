package com.kwai.avee.aveeopen.comp.element;

/**
 * One frame of audio handed to the visualizer: PCM samples, their rate and the average level.
 * The host's frame processor fills it in.
 */
public class ElementStyle {
  public short[] samples;
  public int sampleRate = 44100;
  public float averageLevel;

  public ElementStyle(int size) {
    samples = new short[size];
  }

  /**
   * Reuses the given buffer when it exists and holds size samples; otherwise makes a new one.
   */
  public static ElementStyle obtain(ElementStyle reuse, int size) {
    if (reuse != null && reuse.samples != null && reuse.samples.length == size) {
      return reuse;
    }
    return new ElementStyle(size);
  }
}
