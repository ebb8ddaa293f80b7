/*
 * Marker interface shared by FloatListData and its Builder, adding no members.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface FloatListDataOrBuilder extends MessageLiteOrBuilder {
}
