/*
 * Stores a repeated float field, number 1, as a protobuf-lite message. Parsing accepts both packed
 * runs and single unpacked floats and appends each value to samples_, while writeTo emits one
 * tagged float per element and getSerializedSize sizes exactly that form. The list starts as the
 * library's shared empty FloatList and is swapped for a mutable copy before the first append;
 * MAKE_IMMUTABLE freezes it. The runtime uses dynamicMethod for parsing, merging, creating
 * builders and getting the lazily built parser.
 */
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

public final class Samples
        extends GeneratedMessageLite<Samples, Samples.Builder>
        implements SamplesOrBuilder {
    private static final Samples DEFAULT_INSTANCE = new Samples();
    private static volatile Parser<Samples> PARSER;
    /**
     * This shared empty list must not be written to, which is why the parsing branches check
     * isModifiable before adding.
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

    /**
     * Returns the field itself rather than a copy, so after the message is made immutable the
     * caller gets a list that rejects changes.
     */
    public List<Float> getSamples() {
        return this.samples_;
    }

    public void writeTo(CodedOutputStream paramCodedOutputStream)
            throws IOException {
        // Fills the memoized size before the elements are written.
        getSerializedSize();
        for (int i = 0; i < this.samples_.size(); i++) {
            // Every element gets its own tag, so the output is unpacked even though parsing also
            // reads packed input.
            paramCodedOutputStream.writeFloat(1, this.samples_.getFloat(i));
        }
    }

    public int getSerializedSize() {
        int j = this.memoizedSerializedSize;
        if (j != -1) {
            return j;
        }
        // Each element costs 4 data bytes plus a 1-byte tag: 3 samples give 12 + 3 = 15 bytes, and
        // an empty list gives 0.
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
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the list so the finished message, and the view getSamples returns,
                // reject changes.
                this.samples_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor localI = (GeneratedMessageLite.Visitor) paramObject1;
                paramObject1 = (Samples) paramObject2;
                // Under the merging visitor, the other message's samples are appended after this
                // message's samples.
                this.samples_ = localI.visitFloatList(this.samples_, ((Samples) paramObject1).samples_);
                GeneratedMessageLite.MergeFromVisitor localH = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) paramObject1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) paramObject2;
                boolean bool = false;
                while (!bool) {
                    try {
                        int i = input.readTag();
                        switch (i) {
                            default:
                                if (!input.skipField(i)) {
                                    bool = true;
                                }
                                break;
                            case 0:
                                bool = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2).
                            case 10:
                                // packed encoding: a length-delimited run of floats
                                int length = input.readRawVarint32();
                                // pushLimit keeps reads inside this run and returns the previous
                                // limit; popLimit restores that limit below so later fields are
                                // read normally.
                                int limit = input.pushLimit(length);
                                // Copies only when the list is shared or frozen and the run holds
                                // data, and adds room for length / 4 floats: 2 existing samples
                                // and a 12-byte run give room for 5.
                                if ((!this.samples_.isModifiable()) && (input.getBytesUntilLimit() > 0)) {
                                    int size = this.samples_.size();
                                    this.samples_ = this.samples_.mutableCopyWithCapacity(size + length / 4);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.samples_.addFloat(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;
                            // Tag 13 is one unpacked float (1 << 3 | 5); both forms append to the
                            // same list, so mixed input is joined in wire order.
                            case 13:
                                if (!this.samples_.isModifiable()) {
                                    this.samples_ = GeneratedMessageLite.mutableCopy(this.samples_);
                                }
                                this.samples_.addFloat(input.readFloat());
                                break;
                        }
                    } catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
                        // Parse errors leave as a RuntimeException that carries the partly filled
                        // message.
                        throw new RuntimeException(localInvalidProtocolBufferException.setUnfinishedMessage(this));
                    } catch (IOException localIOException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    // Double-checked locking on the volatile PARSER means at most one parser is
                    // created.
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
        // Freezes the default instance along with its empty list.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
