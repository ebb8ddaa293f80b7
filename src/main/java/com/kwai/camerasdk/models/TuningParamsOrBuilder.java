/*
 * Marker interface shared by TuningParams and its Builder, adding no members.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface TuningParamsOrBuilder extends MessageLiteOrBuilder {
}
