package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Lite protobuf message with repeated FloatList at field 10, a Samples config at 11, repeated
 * FloatListData at 12, an enum at 13 and a bool at 14.
 */
public final class ModelFrame extends GeneratedMessageLite<ModelFrame, ModelFrame.Builder> implements ModelFrameOrBuilder {
    private static final ModelFrame DEFAULT_INSTANCE = new ModelFrame();
    private static volatile Parser<ModelFrame> PARSER;
    private int bitField0_;
    private Samples config_;
    private Internal.ProtobufList<FloatList> entries_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<FloatListData> floatLists_ = GeneratedMessageLite.emptyProtobufList();
    private int frameType_;
    private boolean enabled_;

    private ModelFrame() {
    }

    public Samples getConfig() {
        Samples samples = config_;
        // A missing config reads as the Samples default instance and never as null.
        return samples == null ? Samples.getDefaultInstance() : samples;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        for (int i = 0; i < entries_.size(); i++) {
            codedOutputStream.writeMessage(10, entries_.get(i));
        }
        // The config is written only when it was set, so an explicitly set default config is still
        // serialized.
        if (config_ != null) {
            codedOutputStream.writeMessage(11, getConfig());
        }
        for (int j = 0; j < floatLists_.size(); j++) {
            codedOutputStream.writeMessage(12, floatLists_.get(j));
        }
        // The frame type is omitted when it equals kARFrameTypeSpace, and that check must match
        // the one in getSerializedSize or the memoized size will disagree with the bytes.
        if (frameType_ != ARFrameType.kARFrameTypeSpace.getNumber()) {
            codedOutputStream.writeEnum(13, frameType_);
        }
        boolean enabled = enabled_;
        if (enabled) {
            codedOutputStream.writeBool(14, enabled);
        }
    }

    @Override
    public int getSerializedSize() {
        int enabledSize = 0;
        // Once computed, the size is cached; the instance is treated as immutable after it has
        // been built.
        int memoized = memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        for (int i = 0; i < entries_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(10, entries_.get(i));
        }
        if (config_ != null) {
            size += CodedOutputStream.computeMessageSize(11, getConfig());
        }
        int totalSize = size;
        for (int j = 0; j < floatLists_.size(); j++) {
            totalSize += CodedOutputStream.computeMessageSize(12, floatLists_.get(j));
        }
        if (frameType_ != ARFrameType.kARFrameTypeSpace.getNumber()) {
            totalSize += CodedOutputStream.computeEnumSize(13, frameType_);
        }
        boolean enabled = enabled_;
        if (enabled) {
            enabledSize = CodedOutputStream.computeBoolSize(14, enabled);
        }
        int result = totalSize + enabledSize;
        memoizedSerializedSize = result;
        return result;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ModelFrame();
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
                        "entries_", FloatList.class, "config_", "floatLists_", FloatListData.class, "frameType_",
                        "enabled_",
                };
                String info =
                        "\u0000\u0005\u0000\u0000\n\u000e\u0005\u0000\u0002\u0000\n\u001b\u000b\u0009\u000c\u001b"
                        + "\r\u000c\u000e\u0007";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (ModelFrame.class) {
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

    public static ModelFrame getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ModelFrame> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ModelFrame, Builder> implements ModelFrameOrBuilder {
        private Builder() {
            super(ModelFrame.DEFAULT_INSTANCE);
        }
    }
}
