package com.kwai.video.westeros.models;

import com.google.protobuf.aa;

/**
 * Read access shared by Point and its Builder, so either can be passed where only the coordinates
 * are read.
 */
public abstract interface PointOrBuilder extends aa {
  
  float getX();
  
  float getY();
}
