package com.kwai.camerasdk.models;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Lite protobuf message holding one repeated float field, number 1, written unpacked as one fixed
 * 32-bit entry per value.
 */
public final class FloatListData extends GeneratedMessageLite<FloatListData, FloatListData.Builder> implements FloatListDataOrBuilder {
    private static final FloatListData DEFAULT_INSTANCE = new FloatListData();
    private static volatile Parser<FloatListData> PARSER;
    /**
     * Starts as the shared empty list, so it has to be copied into a mutable list before any add.
     */
    private com.google.protobuf.Internal.FloatList values_ = GeneratedMessageLite.emptyFloatList();

    private FloatListData() {
    }

    public List<Float> getValuesList() {
        return values_;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Called for its side effect of memoizing the size before bytes are written.
        getSerializedSize();
        for (int i = 0; i < values_.size(); i++) {
            // Writes one tag plus four bytes per element, which is the cost that getSerializedSize
            // counts.
            codedOutputStream.writeFloat(1, values_.getFloat(i));
        }
    }

    @Override
    public int getSerializedSize() {
        int memoized = memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // Each element costs four float bytes plus one tag byte, since field 1 with wire type 5
        // gives tag 13, which fits in a byte; three values come to 3*4 + 3*1 = 15.
        int size = 0 + (getValuesList().size() * 4) + (getValuesList().size() * 1);
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch(methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:    
                return new FloatListData();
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
                        "values_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u0013";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:    
                return DEFAULT_INSTANCE;
            case GET_PARSER:    
                // Lazy parser creation uses double-checked locking on the volatile field.
                if (PARSER == null) {
                    synchronized (FloatListData.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    public static Parser<FloatListData> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FloatListData, Builder> implements FloatListDataOrBuilder {
        private Builder() {
            super(FloatListData.DEFAULT_INSTANCE);
        }
    }
}
