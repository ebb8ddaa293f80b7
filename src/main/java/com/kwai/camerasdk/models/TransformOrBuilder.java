/*
 * Shared read type for Transform and its Builder; declares no members.
 */
package com.kwai.camerasdk.models;

public interface TransformOrBuilder extends
                                            com.google.protobuf.MessageLiteOrBuilder {
}
