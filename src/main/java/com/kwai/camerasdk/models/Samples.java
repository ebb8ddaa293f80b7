package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * A repeated float field 1, read in both packed (tag 10) and unpacked (tag 13) form.
 */
public final class Samples
        extends GeneratedMessageLite<Samples, Samples.Builder>
        implements SamplesOrBuilder {
    private static final Samples DEFAULT_INSTANCE = new Samples();
    private static volatile Parser<Samples> PARSER;
    /**
     * Starts as the shared empty list. Parsing copies it before growing it.
     */
    private Internal.FloatList samples_ = emptyFloatList();

    private Samples() {
    }

    public static Samples getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Samples> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public List<Float> getSamples() {
        // Returns the internal list itself, not a copy.
        return this.samples_;
    }

    public void writeTo(CodedOutputStream paramCodedOutputStream)
            throws IOException {
        // Called for its side effect of filling the size cache before writing.
        getSerializedSize();
        for (int i = 0; i < this.samples_.size(); i++) {
            paramCodedOutputStream.writeFloat(1, this.samples_.getFloat(i));
        }
    }

    public int getSerializedSize() {
        int j = this.memoizedSerializedSize;
        if (j != -1) {
            return j;
        }
        // Counts 4 bytes per float plus 1 byte per element. For example, 3 samples give 3*4 + 3 =
        // 15.
        int i = 0 + getSamples().size() * 4;
        int k = getSamples().size();
        j = i + 1 * k;
        this.memoizedSerializedSize = j;
        return j;
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2) {
        switch (paramMethodToInvoke) {
            default:
                throw new UnsupportedOperationException();
            case NEW_MUTABLE_INSTANCE:
                return new Samples();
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
                        "samples_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u0013";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Samples.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<Samples, Builder>
            implements SamplesOrBuilder {
        private Builder() {
            super(Samples.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }
}
