/*
 * Holds one repeated float field, number 1, as a protobuf-lite message. writeTo emits each value
 * as its own fixed32 entry, and getSerializedSize counts five bytes per value to match. Parsing in
 * dynamicMethod accepts both that unpacked form and a packed, length-prefixed block. The frozen
 * DEFAULT_INSTANCE seeds the parser and the Builder, and the list starts out shared and immutable.
 * So any code that adds values must first swap in a mutable copy, as both parse branches do.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

public final class FloatListData extends GeneratedMessageLite<FloatListData, FloatListData.Builder> implements FloatListDataOrBuilder {
    /**
     * Shared empty message, frozen by the static block; it seeds the Builder and the parser, and
     * is what a finished stream merge returns.
     */
    private static final FloatListData DEFAULT_INSTANCE = new FloatListData();
    /**
     * Created lazily under the class lock in GET_PARSER; volatile so a thread that sees it
     * non-null also sees a fully built parser.
     */
    private static volatile Parser<FloatListData> PARSER;
    /**
     * Starts as the shared empty list, which cannot be modified; writers replace it with a mutable
     * copy before adding.
     */
    private com.google.protobuf.Internal.FloatList values_ = GeneratedMessageLite.emptyFloatList();

    private FloatListData() {
    }

    /**
     * Returns the field itself, so after MAKE_IMMUTABLE the caller gets a list that rejects
     * changes.
     */
    public List<Float> getValuesList() {
        return values_;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fills memoizedSerializedSize before any bytes are written.
        getSerializedSize();
        for (int i = 0; i < values_.size(); i++) {
            // Unpacked form: each call writes tag 13 (field 1, fixed32) followed by four bytes.
            codedOutputStream.writeFloat(1, values_.getFloat(i));
        }
    }

    @Override
    public int getSerializedSize() {
        int memoized = memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        // One tag byte plus four data bytes per value: three values give 3*4 + 3*1 = 15 bytes, and
        // an empty list gives 0.
        int size = 0 + (getValuesList().size() * 4) + (getValuesList().size() * 1);
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch(methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:    
                return new FloatListData();
            // Returning a non-null value reports the message as initialized, with no field
            // checked.
            case IS_INITIALIZED:    
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:    
                // Freezes the list so later addFloat calls fail; the parse branches check
                // isModifiable and copy first.
                values_.makeImmutable();
                return null;
            case NEW_BUILDER:    
                return new Builder();
            case VISIT:    
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                FloatListData floatListData = (FloatListData) arg1;
                // Lets the visitor combine this list with the other message's list, as in a merge.
                values_ = visitor.visitFloatList(values_, floatListData.values_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            case MERGE_FROM_STREAM:    
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                do {
                    if (done) {
                        break;
                    }
                    try {
                        // A tag of 0 marks the end of input.
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:    // '\0'
                                done = true;
                                break;

                            // Tag 10 is field 1 with wire type 2: a packed block of floats
                            // preceded by its byte length.
                            case 10:    // '\n'
                                int length = input.readRawVarint32();
                                // Caps reads at the block's end so the loop below stops there;
                                // popLimit then restores the outer limit.
                                int limit = input.pushLimit(length);
                                if (!values_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    int size = values_.size();
                                    // Four bytes per float. With 2 existing values and a 12-byte
                                    // block, the copy gets room for 2 + 12/4 = 5.
                                    values_ = values_.mutableCopyWithCapacity(size + length / 4);
                                }
                                while (input.getBytesUntilLimit() > 0)  {
                                    values_.addFloat(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;

                            // Tag 13 is field 1 with wire type 5: a single unpacked float.
                            case 13:    // '\r'
                                if (!values_.isModifiable()) {
                                    values_ = GeneratedMessageLite.mutableCopy(values_);
                                }
                                values_.addFloat(input.readFloat());
                                break;

                            default:
                                // Unknown fields are skipped; skipField returns false on an
                                // end-group tag, which also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                    catch (InvalidProtocolBufferException protobufexception) {
                        // Attaches the partly read message to the parse error and rethrows it
                        // unchecked.
                        throw new RuntimeException(protobufexception.setUnfinishedMessage(this));
                    }
                    catch (IOException ioexception) {
                        throw new RuntimeException((new InvalidProtocolBufferException(ioexception.getMessage())).setUnfinishedMessage(this));
                    }
                    catch (Throwable throwable) {
                        throw throwable;
                    }
                } while (true);
                // a finished merge falls through and returns the default instance

            case GET_DEFAULT_INSTANCE:    
                return DEFAULT_INSTANCE;
            case GET_PARSER:    
                // Double-checked locking: once PARSER is set, the outer read skips the lock.
                if (PARSER == null) {
                    synchronized (FloatListData.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        // Reached for any MethodToInvoke value without a case above.
        throw new UnsupportedOperationException();
    }

    public static Parser<FloatListData> parser() {
        // Goes through dynamicMethod's GET_PARSER case on the default instance.
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Freezes the shared default at class load so no caller can add values to it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Has no setters; it is created through NEW_BUILDER and starts from the default instance.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<FloatListData, Builder> implements FloatListDataOrBuilder {
        private Builder() {
            super(FloatListData.DEFAULT_INSTANCE);
        }
    }
}
