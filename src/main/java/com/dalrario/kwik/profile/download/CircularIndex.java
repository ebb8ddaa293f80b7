/*
 * Steps an index forward and wraps to 0 after size - 1; with size 3, index 2 becomes 0.
 */
package com.dalrario.kwik.profile.download;

public class CircularIndex {
  public static int nextIndex(int i, int size) {
    return i < size -1 ? i + 1 : 0;
  }
}
