/*
 * Marker interface shared by ModelFrame and its Builder, adding no members.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ModelFrameOrBuilder extends MessageLiteOrBuilder {
}
