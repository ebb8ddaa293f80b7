/*
 * Marker interface for YuvQualityConfig and its Builder; adds no members.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface YuvQualityConfigOrBuilder extends MessageLiteOrBuilder {
}
