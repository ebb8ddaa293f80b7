/*
 * Marker interface shared by ModelData and its Builder; it adds no accessors.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ModelDataOrBuilder extends
        MessageLiteOrBuilder {
}
