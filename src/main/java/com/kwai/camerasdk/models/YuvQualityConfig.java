/*
 * Protobuf-lite message with a boolean (field 1) and an enum (field 2), nested inside
 * FrameYuvInfo's field 1. writeTo and getSerializedSize both leave a field out when it holds its
 * default, false or kLow's number, so an all-default message encodes to zero bytes.
 * MERGE_FROM_STREAM reads the same two tags back. getDefaultInstance and parser() give
 * FrameYuvInfo what it needs to substitute defaults and parse the nested field.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class YuvQualityConfig extends GeneratedMessageLite<YuvQualityConfig, YuvQualityConfig.Builder> implements YuvQualityConfigOrBuilder {
    /**
     * false is the default and is not written.
     */
    private boolean stabilizationEnabled;
    /**
     * Enum wire number, so a number with no matching constant is kept; kLow's number is the
     * default.
     */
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

        if (this.resolutionQuality != VideoSourceYuvResolutionQuality.kLow.getNumber()) {
            output.writeEnum(2, this.resolutionQuality);
        }

    }

    /**
     * With both fields set this costs 2 + 2 = 4 bytes when the enum number fits in one varint
     * byte; the result is memoized, with -1 meaning not yet computed.
     */
    @Override
    public int getSerializedSize() {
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
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Only scalars, so there is nothing to freeze.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new YuvQualityConfig.Builder();
            case VISIT:
                Visitor visitor = (Visitor)arg0;
                YuvQualityConfig other = (YuvQualityConfig)arg1;
                // A boolean's presence test is its own value, so a false in other never clears a
                // true here during a merge.
                this.stabilizationEnabled = visitor.visitBoolean(this.stabilizationEnabled, this.stabilizationEnabled, other.stabilizationEnabled, other.stabilizationEnabled);
                this.resolutionQuality = visitor.visitInt(this.resolutionQuality != 0, this.resolutionQuality, other.resolutionQuality != 0, other.resolutionQuality);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                boolean done = false;

                while(!done) {
                    try {
                        int tag = input.readTag();
                        // Tags: 8 = field 1 varint (1 << 3 | 0), 16 = field 2 varint (2 << 3 | 0).
                        switch(tag) {
                            case 0:
                                // Tag 0 marks the end of the input.
                                done = true;
                                break;
                            case 8:
                                this.stabilizationEnabled = input.readBool();
                                break;
                            case 16:
                                this.resolutionQuality = input.readEnum();
                                break;
                            // Unknown fields are skipped; an end-group tag ends the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly parsed message rides along with the unchecked wrapper.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
            // After the loop, control falls through here, so a stream merge returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy init; volatile PARSER makes the finished parser visible to
                // other threads.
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

    /**
     * Frozen shared instance; FrameYuvInfo.getMetadata returns it when its field is unset.
     */
    public static YuvQualityConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Goes through the runtime to GET_PARSER, so the lazily built PARSER is reused.
     */
    public static Parser<YuvQualityConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Freezes the shared default before any use.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Wraps the default instance and declares no setters of its own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<YuvQualityConfig, YuvQualityConfig.Builder> implements YuvQualityConfigOrBuilder {
        private Builder() {
            super(YuvQualityConfig.DEFAULT_INSTANCE);
        }
    }
}
