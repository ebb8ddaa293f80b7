/*
 * Marker interface shared by Pose3D and its Builder; it adds no accessors.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface Pose3DOrBuilder extends
        MessageLiteOrBuilder {
}
