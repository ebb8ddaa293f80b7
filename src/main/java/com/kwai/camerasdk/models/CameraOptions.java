/*
 * Carries one flag and two integers as a protocol buffer lite message, and converts them to and
 * from the wire format. writeTo and getSerializedSize both skip any field that holds its zero or
 * false default, so the two must change together, field by field. dynamicMethod is the runtime's
 * single entry point for creating, merging and parsing instances, and for handing out the shared
 * parser. No setters are declared, so values arrive only through parsing or merging.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class CameraOptions extends GeneratedMessageLite<CameraOptions, CameraOptions.Builder> implements CameraOptionsOrBuilder2 {
    /**
     * Created lazily on the first GET_PARSER request. It is volatile so that the double-checked
     * lock in dynamicMethod hands other threads a fully built parser.
     */
    private static volatile Parser<com.kwai.camerasdk.models.CameraOptions> parser;
    private static final com.kwai.camerasdk.models.CameraOptions defaultInstance = new com.kwai.camerasdk.models.CameraOptions();
    private boolean enabled_;
    private int mode_;
    private int level_;

    static {
        // Freezing the default keeps the shared template from being changed by any code that
        // reaches it through getDefaultInstance.
        defaultInstance.makeImmutable();
    }

    private CameraOptions() {
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Field 1 is written only when true. A false value costs no bytes and reads back as false,
        // because false is the field's default.
        if (this.enabled_) {
            output.writeBool(1, this.enabled_);
        }

        // A negative mode is written as a ten-byte sign-extended varint, and computeInt32Size in
        // getSerializedSize counts those bytes.
        if (this.mode_ != 0) {
            output.writeInt32(2, this.mode_);
        }

        if (this.level_ != 0) {
            output.writeInt32(3, this.level_);
        }

    }

    @Override
    public int getSerializedSize() {
        // A cached value of -1 means the size has not been computed yet; the first call stores the
        // sum worked out below. Example: enabled true, mode 3 and level 0 give 2 + 2 = 4 bytes.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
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
        return defaultInstance.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new com.kwai.camerasdk.models.CameraOptions();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor)arg0;
                com.kwai.camerasdk.models.CameraOptions other = (com.kwai.camerasdk.models.CameraOptions)arg1;
                // Under a merge visitor, the other message's value wins only where it is
                // non-default. Merging mode 0 into mode 3 keeps 3, and merging mode 5 replaces it.
                // A false flag never clears a true one.
                this.enabled_ = visitor.visitBoolean(this.enabled_, this.enabled_, other.enabled_, other.enabled_);
                this.mode_ = visitor.visitInt(this.mode_ != 0, this.mode_, other.mode_ != 0, other.mode_);
                this.level_ = visitor.visitInt(this.level_ != 0, this.level_, other.level_ != 0, other.level_);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                done = false;

                while(!done) {
                    try {
                        int tag = input.readTag();
                        // tag 0 marks the end of the input
                        if (tag == 0) {
                            done = true;
                            continue;
                        }

                        // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tags 16 and 24
                        // follow the same rule for fields 2 and 3.
                        if (tag == 8) {
                            this.enabled_ = input.readBool();
                            continue;
                        }

                        if (tag == 16) {
                            this.mode_ = input.readInt32();
                            continue;
                        }

                        if (tag == 24) {
                            this.level_ = input.readInt32();
                            continue;
                        }

                        // Unknown fields are skipped. skipField returns false at an end-group tag,
                        // which also ends the loop.
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are rethrown unchecked with the partly filled message attached,
                        // so callers can inspect what was read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
            // Once the loop ends, control falls through to this case. The returned default is not
            // the parse result; the parsed data lives in this instance.
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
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

    public static final class Builder extends GeneratedMessageLite.Builder<com.kwai.camerasdk.models.CameraOptions, Builder> implements CameraOptionsOrBuilder2 {
        private Builder() {
            super(com.kwai.camerasdk.models.CameraOptions.defaultInstance);
        }
    }
}
