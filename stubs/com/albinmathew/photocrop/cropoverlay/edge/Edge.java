// Stand-in for the photocrop overlay (the library is not served): a fixed crop window of the given
// ratio, centred in the view, with the outside dimmed; its edges are published through Edge.
package com.albinmathew.photocrop.cropoverlay.edge;

public enum Edge {
  LEFT,
  TOP,
  RIGHT,
  BOTTOM;

  /** Position of this edge in the overlay's coordinates, in pixels. */
  public float mCoordinate;
}
