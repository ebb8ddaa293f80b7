/*
 * Extends MessageLiteOrBuilder without declaring any members of its own.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface CameraOptionsOrBuilder extends MessageLiteOrBuilder {
}
