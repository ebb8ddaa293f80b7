/*
 * Read access to x and y shared by Point and its Builder.
 */
package com.kwai.video.westeros.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface PointOrBuilder extends MessageLiteOrBuilder {
  
  float getX();
  
  float getY();
}
