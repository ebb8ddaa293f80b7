/*
 * Read interface shared by Color2 and its Builder; declares no methods.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface ColorOrBuilder
  extends MessageLiteOrBuilder
{}
