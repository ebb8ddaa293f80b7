/*
 * Holds one frame message with five fields: repeated FloatList entries (10), an optional Samples
 * config (11), repeated FloatListData lists (12), a frame type enum (13) and an enabled flag (14).
 * writeTo and getSerializedSize walk the fields in the same order and skip those left at their
 * defaults, so the two must change together. dynamicMethod's stream case reads the fields back by
 * tag and merges a repeated config into the one already held. Its VISIT case combines two messages
 * field by field.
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

public final class ModelFrame extends GeneratedMessageLite<ModelFrame, ModelFrame.Builder> implements ModelFrameOrBuilder {
    /**
     * Frozen empty message used as the Builder's start, the parser's template and the stream
     * merge's return value.
     */
    private static final ModelFrame DEFAULT_INSTANCE = new ModelFrame();
    private static volatile Parser<ModelFrame> PARSER;
    /**
     * Touched only in VISIT, where a MergeFromVisitor ORs in the other message's bits.
     */
    private int bitField0_;
    /**
     * Null means unset; writeTo and getSerializedSize test for null, not for the Samples default
     * instance.
     */
    private Samples config_;
    /**
     * Both lists start as the shared empty list and are copied before the first add.
     */
    private Internal.ProtobufList<FloatList> entries_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<FloatListData> floatLists_ = GeneratedMessageLite.emptyProtobufList();
    /**
     * Raw enum number as read, so numbers with no ARFrameType constant are kept.
     */
    private int frameType_;
    private boolean enabled_;

    private ModelFrame() {
    }

    /**
     * Never returns null: an unset config reads as the Samples default instance.
     */
    public Samples getConfig() {
        Samples samples = config_;
        return samples == null ? Samples.getDefaultInstance() : samples;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        for (int i = 0; i < entries_.size(); i++) {
            codedOutputStream.writeMessage(10, entries_.get(i));
        }
        if (config_ != null) {
            codedOutputStream.writeMessage(11, getConfig());
        }
        for (int j = 0; j < floatLists_.size(); j++) {
            codedOutputStream.writeMessage(12, floatLists_.get(j));
        }
        // Field 13 is left out when it equals kARFrameTypeSpace's number, and getSerializedSize
        // applies the same test.
        if (frameType_ != ARFrameType.kARFrameTypeSpace.getNumber()) {
            codedOutputStream.writeEnum(13, frameType_);
        }
        boolean enabled = enabled_;
        if (enabled) {
            // Only true is written; false adds no bytes.
            codedOutputStream.writeBool(14, enabled);
        }
    }

    @Override
    public int getSerializedSize() {
        int enabledSize = 0;
        int memoized = memoizedSerializedSize;
        // Reuses the cached size; -1 means it has not been computed yet.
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
        // For an empty frame every branch is skipped and the result is 0.
        int result = totalSize + enabledSize;
        memoizedSerializedSize = result;
        return result;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ModelFrame();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Only the two lists are frozen here; config_ is a separate message.
                entries_.makeImmutable();
                floatLists_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                ModelFrame modelFrame = (ModelFrame) arg1;
                entries_ = visitor.visitList(entries_, modelFrame.entries_);
                // Uses the raw field, so an unset config reaches the visitor as null.
                config_ = visitor.visitMessage(config_, modelFrame.config_);
                floatLists_ = visitor.visitList(floatLists_, modelFrame.floatLists_);
                int frameType = frameType_;
                // For the visitor, a frame type counts as set only when it is nonzero.
                boolean hasFrameType = frameType != 0;
                int mineFrameType = frameType;
                boolean otherHasFrameType = true;
                if (modelFrame.frameType_ == 0) {
                    otherHasFrameType = false;
                }
                frameType_ = visitor.visitInt(hasFrameType, mineFrameType, otherHasFrameType, modelFrame.frameType_);
                boolean enabled = enabled_;
                boolean otherEnabled = modelFrame.enabled_;
                // A boolean counts as set only when true, so its value is passed as both the
                // presence flag and the value.
                enabled_ = visitor.visitBoolean(enabled, enabled, otherEnabled, otherEnabled);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    // Only a merge carries the other message's presence bits over.
                    this.bitField0_ |= modelFrame.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 82) {
                            if (!entries_.isModifiable()) {
                                entries_ = GeneratedMessageLite.mutableCopy(entries_);
                            }
                            entries_.add(input.readMessage(FloatList.parser(), extensionRegistry));
                        } else if (tag == 90) {
                            Samples.Builder builder = null;
                            Samples samples = this.config_;
                            if (samples != null) {
                                builder = samples.toBuilder();
                            }
                            // Reads the new config whole, then merges it over a builder of the old
                            // one, so a second occurrence is merged into the first instead of
                            // replacing it.
                            this.config_ = input.readMessage(Samples.parser(), extensionRegistry);
                            if (builder != null) {
                                builder.mergeFrom(this.config_);
                                this.config_ = builder.buildPartial();
                            }
                        } else if (tag == 98) {
                            if (!floatLists_.isModifiable()) {
                                floatLists_ = GeneratedMessageLite.mutableCopy(floatLists_);
                            }
                            floatLists_.add(input.readMessage(FloatListData.parser(), extensionRegistry));
                        } else if (tag == 104) {
                            // Tag 104 is field 13 as a varint; 112 is field 14 the same way.
                            frameType_ = input.readEnum();
                        } else if (tag == 112) {
                            enabled_ = input.readBool();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // The parsed values now live in this message's fields; the loop exits only at end
                // of input or on an end-group tag.
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER, as in the other message classes.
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
        // Freezes the shared default's lists at class load.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ModelFrame, Builder> implements ModelFrameOrBuilder {
        private Builder() {
            super(ModelFrame.DEFAULT_INSTANCE);
        }
    }
}
