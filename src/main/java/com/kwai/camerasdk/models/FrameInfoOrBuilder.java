/*
 * Shared read type for FrameInfo and its Builder; declares no members.
 */
package com.kwai.camerasdk.models;

public interface FrameInfoOrBuilder extends
                                            com.google.protobuf.MessageLiteOrBuilder {
}
