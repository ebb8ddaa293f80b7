/*
 * Gives Vector3 and its Builder a shared type with nothing beyond MessageLiteOrBuilder.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface Vector3OrBuilder
  extends MessageLiteOrBuilder
{}
