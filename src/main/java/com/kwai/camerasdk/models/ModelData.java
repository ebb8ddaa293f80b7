package com.kwai.camerasdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message with two repeated sub-message lists and four bytes fields; each empty
 * bytes field is left off the wire.
 */
public final class ModelData extends
        GeneratedMessageLite<ModelData, ModelData.Builder> implements
        ModelDataOrBuilder {
    /**
     * Only written by a merge in VISIT; no other code here reads it.
     */
    private int bitField0;

    private ModelData() {
    }

    /**
     * Starts as the shared immutable empty list; parsing swaps in a mutable copy before the first
     * add.
     */
    private Internal.ProtobufList<Point3> entries_ = emptyProtobufList();

    private ByteString header_ = ByteString.EMPTY;

    private ByteString footer_ = ByteString.EMPTY;

    private Internal.ProtobufList<Floats5> sections_ = emptyProtobufList();

    private ByteString payload_ = ByteString.EMPTY;

    private ByteString checksum_ = ByteString.EMPTY;

    /**
     * List elements are written in order, one tag per element; an empty list writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < entries_.size(); i++) {
            output.writeMessage(1, entries_.get(i));
        }
        // Bytes fields of length 0 are skipped, matching the skips in getSerializedSize.
        if (!header_.isEmpty()) {
            output.writeBytes(2, header_);
        }
        if (!footer_.isEmpty()) {
            output.writeBytes(3, footer_);
        }
        for (int i = 0; i < sections_.size(); i++) {
            output.writeMessage(4, sections_.get(i));
        }
        if (!payload_.isEmpty()) {
            output.writeBytes(5, payload_);
        }
        if (!checksum_.isEmpty()) {
            output.writeBytes(6, checksum_);
        }
    }

    /**
     * Size is cached; a repeated field adds one tagged entry per element, so ten entries add ten
     * tags plus ten length prefixes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        for (int i = 0; i < entries_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, entries_.get(i));
        }
        if (!header_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(2, header_);
        }
        if (!footer_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(3, footer_);
        }
        for (int i = 0; i < sections_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(4, sections_.get(i));
        }
        if (!payload_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(5, payload_);
        }
        if (!checksum_.isEmpty()) {
            size += CodedOutputStream.computeBytesSize(6, checksum_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    private static final ModelData DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ModelData();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ModelData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ModelData> PARSER;

    public static Parser<ModelData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ModelData();
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER: {
                return new ModelData.Builder();
            }
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "entries_", Point3.class, "header_", "footer_", "sections_", Floats5.class,
                        "payload_", "checksum_",
                };
                String info =
                        "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0002\u0000\u0001\u001b\u0002\n\u0003\n"
                        + "\u0004\u001b\u0005\n\u0006\n";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (ModelData.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builder without setters; it starts from and copies the default instance.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<ModelData, ModelData.Builder> implements
            ModelDataOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
