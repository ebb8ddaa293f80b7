/*
 * Read interface shared by Timeline and its Builder; declares no methods.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface TimelineOrBuilder
  extends MessageLiteOrBuilder
{}
