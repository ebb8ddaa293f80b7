/*
 * Read-side type shared by SdkConfig and its Builder; it adds no methods.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface SdkConfigOrBuilder extends MessageLiteOrBuilder {
}
