/*
 * Common supertype of CameraConfig and its builder, adding nothing to MessageLiteOrBuilder.
 */
package com.kwai.camerasdk.models;

public interface CameraConfigOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder  {

}
