package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message with YUV frame details: a nested quality config, a YUV type and a stride.
 */
public final class FrameYuvInfo extends GeneratedMessageLite<FrameYuvInfo, FrameYuvInfo.Builder> implements FrameYuvInfoOrBuilder {
    private YuvQualityConfig metadata;
    private int yuvType;
    private int stride;
    private static final FrameYuvInfo DEFAULT_INSTANCE = new FrameYuvInfo();
    private static volatile Parser<FrameYuvInfo> PARSER;

    private FrameYuvInfo() {
    }

    /**
     * Never returns null; an unset metadata reads as the default config.
     */
    public YuvQualityConfig getMetadata() {
        return this.metadata == null ? YuvQualityConfig.getDefaultInstance() : this.metadata;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.metadata != null) {
            output.writeMessage(1, this.getMetadata());
        }

        // Field 2 is left out when it is kI420, the value a reader assumes when it is absent.
        if (this.yuvType != YUVType.kI420.getNumber()) {
            output.writeEnum(2, this.yuvType);
        }

        // A stride of 0 is indistinguishable from an unset one on the wire.
        if (this.stride != 0) {
            output.writeInt32(3, this.stride);
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.metadata != null) {
                size += CodedOutputStream.computeMessageSize(1, this.getMetadata());
            }

            if (this.yuvType != YUVType.kI420.getNumber()) {
                size += CodedOutputStream.computeEnumSize(2, this.yuvType);
            }

            if (this.stride != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.stride);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static FrameYuvInfo parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new FrameYuvInfo();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new FrameYuvInfo.Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "metadata", "yuvType", "stride",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0009\u0002\u000c\u0003\u0004";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized(FrameYuvInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FrameYuvInfo, FrameYuvInfo.Builder> implements FrameYuvInfoOrBuilder {
        private Builder() {
            super(FrameYuvInfo.DEFAULT_INSTANCE);
        }
    }
}
