package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message with two scalar fields; the default values are never written.
 */
public final class YuvQualityConfig extends GeneratedMessageLite<YuvQualityConfig, YuvQualityConfig.Builder> implements YuvQualityConfigOrBuilder {
    private boolean stabilizationEnabled;
    private int resolutionQuality;
    private static final YuvQualityConfig DEFAULT_INSTANCE = new YuvQualityConfig();
    private static volatile Parser<YuvQualityConfig> PARSER;

    private YuvQualityConfig() {
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.stabilizationEnabled) {
            output.writeBool(1, this.stabilizationEnabled);
        }

        // Field 2 is left out when it is kLow, the value a reader assumes when it is absent.
        if (this.resolutionQuality != VideoSourceYuvResolutionQuality.kLow.getNumber()) {
            output.writeEnum(2, this.resolutionQuality);
        }

    }

    @Override
    public int getSerializedSize() {
        // The size is cached on first use; -1 means it has not been computed.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.stabilizationEnabled) {
                size += CodedOutputStream.computeBoolSize(1, this.stabilizationEnabled);
            }

            if (this.resolutionQuality != VideoSourceYuvResolutionQuality.kLow.getNumber()) {
                size += CodedOutputStream.computeEnumSize(2, this.resolutionQuality);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new YuvQualityConfig();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new YuvQualityConfig.Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "stabilizationEnabled", "resolutionQuality",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u000c";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized(YuvQualityConfig.class) {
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

    public static YuvQualityConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<YuvQualityConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<YuvQualityConfig, YuvQualityConfig.Builder> implements YuvQualityConfigOrBuilder {
        private Builder() {
            super(YuvQualityConfig.DEFAULT_INSTANCE);
        }
    }
}
