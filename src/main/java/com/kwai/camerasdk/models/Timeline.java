/*
 * Stores two 64-bit times and a repeated list of FrameInfo messages as a protobuf-lite message, in
 * fields 1, 2 and 201. writeTo and getSerializedSize skip times that are zero and walk segments_
 * in order, writing each nested message with a length prefix; getSerializedSize caches the total.
 * fromBytes parses through the runtime, which calls dynamicMethod to create a mutable instance and
 * fill it from the stream. A shared default instance, frozen in the static block, is the starting
 * point for builders and for the parser, which is created lazily.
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

public final class Timeline
        extends GeneratedMessageLite<Timeline, Timeline.Builder>
        implements TimelineOrBuilder {
    private static final Timeline DEFAULT_INSTANCE = new Timeline();
    private static volatile Parser<Timeline> PARSER;
    /**
     * Touched only when merging, where the other message's bits are ORed in.
     */
    private int bitField0_;
    private long startTime_;
    private long endTime_;
    /**
     * Starts as the shared empty list; parsing replaces it with a mutable copy before the first
     * add.
     */
    private Internal.ProtobufList<FrameInfo> segments_ = emptyProtobufList();

    private Timeline() {
    }

    public void writeTo(CodedOutputStream paramCodedOutputStream)
            throws IOException {
        // Zero is the proto3 default, so a zero time is not written and reads back as zero.
        if (this.startTime_ != 0L) {
            paramCodedOutputStream.writeInt64(1, this.startTime_);
        }
        if (this.endTime_ != 0L) {
            paramCodedOutputStream.writeInt64(2, this.endTime_);
        }
        for (int i = 0; i < this.segments_.size(); i++) {
            // Segments are written in list order, each as a length-delimited nested message.
            paramCodedOutputStream.writeMessage(201, this.segments_.get(i));
        }
    }

    public int getSerializedSize() {
        // -1 means the size is not cached yet.
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        long value = this.startTime_;
        int first = 0;
        int i = 0;
        if (value != 0L) {
            // computeInt64Size uses a varint, so a negative time costs 10 data bytes plus the tag
            // byte.
            i = 0 + CodedOutputStream.computeInt64Size(1, this.startTime_);
        }
        value = this.endTime_;
        int total = i;
        if (value != 0L) {
            total = i + CodedOutputStream.computeInt64Size(2, this.endTime_);
        }
        for (int j = first; j < this.segments_.size(); j++) {
            // Field 201 needs a 2-byte tag, because its tag value 1610 is above 127; on top of
            // that come the varint length and the segment's own size.
            total += CodedOutputStream.computeMessageSize(201, this.segments_.get(j));
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    public static Timeline fromBytes(byte[] paramArrayOfByte)
            throws InvalidProtocolBufferException {
        // parseFrom builds a fresh instance and fills it through MERGE_FROM_STREAM; bad input is
        // reported as InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, paramArrayOfByte);
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2) {
        switch (paramMethodToInvoke) {
            default:
                throw new UnsupportedOperationException();
            case NEW_MUTABLE_INSTANCE:
                return new Timeline();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the segment list; the two long fields need no freezing.
                this.segments_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor localI = (GeneratedMessageLite.Visitor) paramObject1;
                paramObject1 = (Timeline) paramObject2;
                // Presence is judged as non-zero, so merging a zero time from the other message
                // keeps this message's time.
                this.startTime_ = localI.visitLong(this.startTime_ != 0L, this.startTime_,
                        ((Timeline) paramObject1).startTime_ != 0L, ((Timeline) paramObject1).startTime_);
                this.endTime_ = localI.visitLong(this.endTime_ != 0L, this.endTime_,
                        ((Timeline) paramObject1).endTime_ != 0L, ((Timeline) paramObject1).endTime_);
                // Merging appends the other message's segments after this message's segments.
                this.segments_ = localI.visitList(this.segments_, ((Timeline) paramObject1).segments_);
                if (localI == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= ((Timeline) paramObject1).bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) paramObject1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) paramObject2;
                boolean bool = false;
                try {
                    while (!bool) {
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
                            // Tags 8 and 16 are fields 1 and 2 as varints (field << 3 | 0).
                            case 8:
                                this.startTime_ = input.readInt64();
                                break;
                            case 16:
                                this.endTime_ = input.readInt64();
                                break;
                            // 1610 is 201 << 3 | 2, a length-delimited FrameInfo; each occurrence
                            // appends one segment, parsed with FrameInfo.parser() and the same
                            // extension registry.
                            case 1610:
                                if (!this.segments_.isModifiable()) {
                                    this.segments_ = GeneratedMessageLite.mutableCopy(this.segments_);
                                }
                                this.segments_.add(input.readMessage(FrameInfo.parser(), extensionRegistry));
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException localInvalidProtocolBufferException) {
                    // Parse errors leave as a RuntimeException that carries the partly filled
                    // message.
                    throw new RuntimeException(localInvalidProtocolBufferException.setUnfinishedMessage(this));
                } catch (IOException localIOException) {
                    throw new RuntimeException(new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER means the parser is built at most
                // once across threads.
                if (PARSER == null) {
                    synchronized (Timeline.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<Timeline, Builder>
            implements TimelineOrBuilder {
        private Builder() {
            super(Timeline.DEFAULT_INSTANCE);
        }
    }

    static {
        // Runs after DEFAULT_INSTANCE is constructed and freezes its empty segment list.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
