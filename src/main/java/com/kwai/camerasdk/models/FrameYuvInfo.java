/*
 * Encodes a YUV frame description as a protobuf-lite message: a nested YuvQualityConfig, an enum
 * and a stride. writeTo and getSerializedSize skip the same defaults, and the tag switch in
 * MERGE_FROM_STREAM must match the field numbers they use. dynamicMethod answers each runtime
 * request. The Builder only wraps the default instance and exposes no setters, so values arrive
 * through parsing or merging.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class FrameYuvInfo extends GeneratedMessageLite<FrameYuvInfo, FrameYuvInfo.Builder> implements FrameYuvInfoOrBuilder {
    /**
     * Field 1; null means unset, and getMetadata substitutes the default.
     */
    private YuvQualityConfig metadata;
    /**
     * Enum wire number; kI420's number is the default and is not written.
     */
    private int yuvType;
    /**
     * int32 field 3; zero is omitted, and negatives take ten bytes.
     */
    private int stride;
    private static final FrameYuvInfo DEFAULT_INSTANCE = new FrameYuvInfo();
    private static volatile Parser<FrameYuvInfo> PARSER;

    private FrameYuvInfo() {
    }

    /**
     * Returns YuvQualityConfig's default instance when unset, so test the field, not this getter,
     * for presence.
     */
    public YuvQualityConfig getMetadata() {
        return this.metadata == null ? YuvQualityConfig.getDefaultInstance() : this.metadata;
    }

    /**
     * Writes fields in number order, each only when it differs from its default.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.metadata != null) {
            output.writeMessage(1, this.getMetadata());
        }

        if (this.yuvType != YUVType.kI420.getNumber()) {
            output.writeEnum(2, this.yuvType);
        }

        if (this.stride != 0) {
            output.writeInt32(3, this.stride);
        }

    }

    /**
     * Memoized like the other messages, with -1 meaning not yet computed; a stride of 1920 adds 1
     * tag byte + 2 varint bytes = 3.
     */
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
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // No list fields, so there is nothing to freeze.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new FrameYuvInfo.Builder();
            case VISIT:
                Visitor visitor = (Visitor)arg0;
                FrameYuvInfo other = (FrameYuvInfo)arg1;
                this.metadata = visitor.visitMessage(this.metadata, other.metadata);
                // A zero in other counts as unset and leaves this side's value in place during a
                // merge.
                this.yuvType = visitor.visitInt(this.yuvType != 0, this.yuvType, other.yuvType != 0, other.yuvType);
                this.stride = visitor.visitInt(this.stride != 0, this.stride, other.stride != 0, other.stride);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                boolean done = false;

                while(!done) {
                    try {
                        // Tags: 10 = field 1 length-delimited, 16 = field 2 varint, 24 = field 3
                        // varint.
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                // Tag 0 marks the end of the input.
                                done = true;
                                break;
                            case 10:
                                // A repeated field 1 is merged into the earlier value rather than
                                // replacing it.
                                YuvQualityConfig.Builder subBuilder = null;
                                if (this.metadata != null) {
                                    subBuilder = this.metadata.toBuilder();
                                }

                                this.metadata = input.readMessage(YuvQualityConfig.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.metadata);
                                    this.metadata = subBuilder.buildPartial();
                                }
                                break;
                            case 16:
                                this.yuvType = input.readEnum();
                                break;
                            case 24:
                                this.stride = input.readInt32();
                                break;
                            // Unknown fields are skipped; an end-group tag stops the loop.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Unchecked wrapping carries the partly parsed message along with the
                        // error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
            // After the loop, control falls through here, so a stream merge also returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy init; the field is volatile, so other threads see a complete
                // parser.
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
        // Freezes the shared default used by getters and parsing.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Has no field setters; it can still be filled through mergeFrom and finished with build, both
     * inherited from GeneratedMessageLite.Builder.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FrameYuvInfo, FrameYuvInfo.Builder> implements FrameYuvInfoOrBuilder {
        private Builder() {
            super(FrameYuvInfo.DEFAULT_INSTANCE);
        }
    }
}
