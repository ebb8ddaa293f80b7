/*
 * Shared read view of the message and its builder; it declares no methods.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.MessageLiteOrBuilder;

public interface StatusReportOrBuilder extends MessageLiteOrBuilder {
}
