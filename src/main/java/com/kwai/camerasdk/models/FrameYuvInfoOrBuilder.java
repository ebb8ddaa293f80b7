/*
 * Marker interface for FrameYuvInfo and its Builder; adds no members.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface FrameYuvInfoOrBuilder extends MessageLiteOrBuilder {
}
