/*
 * Marker interface shared by FaceDetectOptions and its Builder; it adds no accessors.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FaceDetectOptionsOrBuilder extends
        MessageLiteOrBuilder {
}
