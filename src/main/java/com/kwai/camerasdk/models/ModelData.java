/*
 * Holds a protobuf-lite message with two repeated sub-message lists (Point3 entries as field 1,
 * Floats5 sections as field 4) and four byte-string fields (2, 3, 5 and 6). writeTo and
 * getSerializedSize emit every list element and only the non-empty byte strings. MERGE_FROM_STREAM
 * in dynamicMethod appends parsed elements to the lists and replaces byte strings. MAKE_IMMUTABLE
 * freezes the lists, parsing copies them before any append, and all callers share one frozen
 * DEFAULT_INSTANCE and one lazily built PARSER.
 */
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

public final class ModelData extends
        GeneratedMessageLite<ModelData, ModelData.Builder> implements
        ModelDataOrBuilder {
    /**
     * Presence bits; in this class they are only combined with other's bits during a merge in
     * VISIT.
     */
    private int bitField0;

    private ModelData() {
    }

    /**
     * Starts as the shared empty list, which cannot be modified, so parsing copies it before the
     * first add.
     */
    private Internal.ProtobufList<Point3> entries_ = emptyProtobufList();

    /**
     * The byte fields use ByteString.EMPTY as unset, and writeTo skips any empty value.
     */
    private ByteString header_ = ByteString.EMPTY;

    private ByteString footer_ = ByteString.EMPTY;

    private Internal.ProtobufList<Floats5> sections_ = emptyProtobufList();

    private ByteString payload_ = ByteString.EMPTY;

    private ByteString checksum_ = ByteString.EMPTY;

    /**
     * Writes list elements in order as one tagged field each, so repeated occurrences keep their
     * order when read back; an empty list writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < entries_.size(); i++) {
            output.writeMessage(1, entries_.get(i));
        }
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
     * Mirrors writeTo and caches the result in memoizedSerializedSize, where -1 means not
     * computed. Example: two entries of 3 encoded bytes each cost 2 × (1 tag + 1 length + 3) = 10,
     * and a 4-byte header adds 1 + 1 + 4 = 6, for a total of 16.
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

    /**
     * Returns the shared frozen instance, with both lists empty and every byte string EMPTY.
     */
    public static ModelData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ModelData> PARSER;

    /**
     * Delegates to getParserForType, which reaches GET_PARSER in dynamicMethod; Pose3D uses it to
     * read its landmarks field.
     */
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
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Freezes both lists so a built message cannot be changed through them; ByteString
            // values are already immutable.
            case MAKE_IMMUTABLE: {
                entries_.makeImmutable();
                sections_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new ModelData.Builder();
            }
            // When merging, visitList places other's elements after this one's, while each byte
            // string is replaced only if other's value is not EMPTY.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ModelData other = (ModelData) arg1;
                entries_ = visitor.visitList(entries_, other.entries_);
                header_ = visitor.visitByteString(header_ != ByteString.EMPTY, header_,
                        other.header_ != ByteString.EMPTY, other.header_);
                footer_ = visitor.visitByteString(footer_ != ByteString.EMPTY, footer_,
                        other.footer_ != ByteString.EMPTY, other.footer_);
                sections_ = visitor.visitList(sections_, other.sections_);
                payload_ = visitor.visitByteString(payload_ != ByteString.EMPTY, payload_,
                        other.payload_ != ByteString.EMPTY, other.payload_);
                checksum_ = visitor.visitByteString(checksum_ != ByteString.EMPTY, checksum_,
                        other.checksum_ != ByteString.EMPTY, other.checksum_);
                // Presence bits are merged only when the visitor is the merge visitor, not during
                // other kinds of visit.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            // Tag 0 ends the input; unknown tags are skipped and dropped.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = field 1 << 3 | 2; each occurrence appends one Point3, first
                            // copying the list if it is frozen or still the shared empty list.
                            case 10: {
                                if (!entries_.isModifiable()) {
                                    entries_ = GeneratedMessageLite.mutableCopy(entries_);
                                }
                                entries_.add(input.readMessage(Point3.parser(), extensionRegistry));
                                break;
                            }
                            // Tags 18, 26, 42 and 50 are fields 2, 3, 5 and 6, all
                            // length-delimited; a later occurrence replaces the earlier bytes.
                            case 18: {
                                header_ = input.readBytes();

                                break;
                            }
                            case 26: {
                                footer_ = input.readBytes();

                                break;
                            }
                            // 34 = field 4 << 3 | 2; appends one Floats5 with the same
                            // copy-before-add rule as entries.
                            case 34: {
                                if (!sections_.isModifiable()) {
                                    sections_ = GeneratedMessageLite.mutableCopy(sections_);
                                }
                                sections_.add(input.readMessage(Floats5.parser(), extensionRegistry));
                                break;
                            }
                            case 42: {
                                payload_ = input.readBytes();

                                break;
                            }
                            case 50: {
                                checksum_ = input.readBytes();

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped together with the partial message so the checked exception can
                        // leave dynamicMethod.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached by fall-through when the parse loop ends.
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
     * Starts from DEFAULT_INSTANCE and uses the copy-on-write handling it inherits from the base
     * builder.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<ModelData, ModelData.Builder> implements
            ModelDataOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
