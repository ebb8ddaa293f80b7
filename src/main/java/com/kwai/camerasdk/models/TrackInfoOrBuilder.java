/*
 * Read interface shared by TrackInfo and its Builder; declares no methods.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface TrackInfoOrBuilder
  extends MessageLiteOrBuilder
{}
