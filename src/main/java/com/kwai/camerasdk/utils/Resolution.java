/*
 * Wraps a width and height in a small value type and converts the size lists of both Android
 * camera APIs into it. The list and array converters turn a null input into an empty result rather
 * than failing. equals and hashCode both compare the two dimensions, so instances work as map keys
 * and in hash collections.
 */
package com.kwai.camerasdk.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.util.Size;

import java.util.LinkedList;
import java.util.List;

/**
 * A width/height pair, equal when both dimensions match. EMPTY is the 0x0 value.
 */
public class Resolution {
  public static final Resolution EMPTY = new Resolution(0, 0);

  private int width;
  private int height;

  public Resolution(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int width() {
    return width;
  }

  public int height() {
    return height;
  }

  /**
   * Returns a new mutable LinkedList with each Camera.Size copied in order; a null input yields an
   * empty list.
   */
  public static List<Resolution> listFromCameraSizes(List<Camera.Size> sizes) {
    List<Resolution> resolutions = new LinkedList<>();
    if (sizes != null) {
      for (Camera.Size size : sizes) {
        resolutions.add(new Resolution(size.width, size.height));
      }
    }
    return resolutions;
  }

  /**
   * Array form of the converter above: index positions match the input list, and null gives a
   * zero-length array.
   */
  public static Resolution[] fromCameraSizes(List<Camera.Size> sizes) {
    if (sizes == null) {
      return new Resolution[0];
    }
    Resolution[] resolutions = new Resolution[sizes.size()];
    for (int i = 0; i < sizes.size(); ++i) {
      resolutions[i] = new Resolution(sizes.get(i).width, sizes.get(i).height);
    }
    return resolutions;
  }

  /**
   * Needs API 21 because android.util.Size only exists from there; null gives a zero-length array.
   */
  @TargetApi(21)
  public static Resolution[] fromSizes(Size[] sizes) {
    if (sizes == null) {
      return new Resolution[0];
    }
    Resolution[] resolutions = new Resolution[sizes.length];
    for (int i = 0; i < sizes.length; ++i) {
      resolutions[i] = new Resolution(sizes[i].getWidth(), sizes[i].getHeight());
    }
    return resolutions;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Resolution)) {
      return false;
    }
    Resolution r = (Resolution) o;
    return width == r.width && height == r.height;
  }

  @Override
  public int hashCode() {
    // Mixes both dimensions so swapped sizes hash apart: 2x3 gives 2*32713+3 = 65429, while 3x2
    // gives 3*32713+2 = 98141.
    return width * 32713 + height;
  }

  @Override
  public String toString() {
    // Formats as width*height, e.g. 1920*1080.
    return getWidth() + "*" + getHeight();
  }
}
