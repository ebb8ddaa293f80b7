/*
 * Gives FrameParams and its Builder a shared type with nothing beyond MessageLiteOrBuilder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface FrameParamsOrBuilder
  extends MessageLiteOrBuilder
{}
