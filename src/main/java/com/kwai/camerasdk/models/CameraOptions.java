package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Lite protobuf message with three scalar fields. Defaults (false, 0) are never written, so an
 * all-default message serializes to zero bytes.
 */
public final class CameraOptions extends GeneratedMessageLite<CameraOptions, CameraOptions.Builder> implements CameraOptionsOrBuilder2 {
    private static volatile Parser<com.kwai.camerasdk.models.CameraOptions> parser;
    /**
     * Shared immutable default instance. It backs getDefaultInstance, the parser and every new
     * Builder, so it must never be mutated after the static block.
     */
    private static final com.kwai.camerasdk.models.CameraOptions defaultInstance = new com.kwai.camerasdk.models.CameraOptions();
    private boolean enabled_;
    private int mode_;
    private int level_;

    static {
        // Freezing the default here means builders copy it before writing instead of changing the
        // shared instance.
        defaultInstance.makeImmutable();
    }

    private CameraOptions() {
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Only a true value is written. A false flag takes no bytes and reads back as false.
        if (this.enabled_) {
            output.writeBool(1, this.enabled_);
        }

        // A zero value is skipped, just as the bool is skipped when false. The decoder therefore
        // cannot tell an explicit 0 from an absent field.
        if (this.mode_ != 0) {
            output.writeInt32(2, this.mode_);
        }

        if (this.level_ != 0) {
            output.writeInt32(3, this.level_);
        }

    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means not yet computed. The cached size stays valid only while the message
        // is immutable, since setters do not reset it.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Each check here must match the matching condition in writeTo, or the cached size
            // will disagree with the bytes actually written.
            if (this.enabled_) {
                size += CodedOutputStream.computeBoolSize(1, this.enabled_);
            }

            if (this.mode_ != 0) {
                size += CodedOutputStream.computeInt32Size(2, this.mode_);
            }

            if (this.level_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, this.level_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static com.kwai.camerasdk.models.CameraOptions getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<com.kwai.camerasdk.models.CameraOptions> getParser() {
        // The parser is built lazily through dynamicMethod(GET_PARSER), so the first call pays for
        // creating it.
        return defaultInstance.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        // The base class routes its generic operations here by MethodToInvoke, so every message
        // type supplies its own construction, merge and parse logic.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new com.kwai.camerasdk.models.CameraOptions();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "enabled_", "mode_", "level_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0007\u0002\u0004\u0003\u0004";
                return newMessageInfo(defaultInstance, info, objects);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking on the volatile field ensures that only one parser is
                // ever published.
                if (parser == null) {
                    synchronized(com.kwai.camerasdk.models.CameraOptions.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }

                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * The builder edits a private copy of the message and has no field setters of its own.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<com.kwai.camerasdk.models.CameraOptions, Builder> implements CameraOptionsOrBuilder2 {
        private Builder() {
            super(com.kwai.camerasdk.models.CameraOptions.defaultInstance);
        }
    }
}
