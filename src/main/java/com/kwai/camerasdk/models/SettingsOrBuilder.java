/*
 * Marker interface extending MessageLiteOrBuilder with no members of its own.
 */
package com.kwai.camerasdk.models;

public interface SettingsOrBuilder
    extends com.google.protobuf.MessageLiteOrBuilder {
}
