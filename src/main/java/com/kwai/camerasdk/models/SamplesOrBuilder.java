/*
 * Read interface shared by Samples and its Builder; declares no methods.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface SamplesOrBuilder
  extends MessageLiteOrBuilder
{}
