/*
 * Stores eleven scalar properties as a protobuf-lite message: a label string, four floats, two
 * int32 frame numbers, two int64 values and two uint64 values. writeTo and getSerializedSize go
 * through the fields in the same order and skip any field holding its default, an empty string or
 * zero; the size is cached. Parsing through fromBytes or the parser runs dynamicMethod's
 * MERGE_FROM_STREAM on a fresh instance. setLabel is the one setter and is reached through
 * Builder, which copies the instance before writing. A frozen default instance backs createBuilder
 * and the parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class TrackInfo
        extends GeneratedMessageLite<TrackInfo, TrackInfo.Builder>
        implements TrackInfoOrBuilder {
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked locking there publishes a fully
     * built parser.
     */
    private static volatile Parser<TrackInfo> PARSER;
    /**
     * Shared prototype with every field at its default; the static block freezes it.
     */
    private static final TrackInfo DEFAULT_INSTANCE = new TrackInfo();
    /**
     * Kept non-null: it starts empty, setLabel rejects null, and parsing reads a real string.
     * writeTo, getSerializedSize and the visitor all depend on this when they call isEmpty.
     */
    private String label_ = "";
    private float scale_;
    private float alpha_;
    private int startFrame_;
    private int endFrame_;
    private float speed_;
    private float volume_;
    private long duration_;
    private long timestamp_;
    /**
     * offset_ and length_ travel as uint64, so wire values at or above 2^63 appear here as
     * negative longs.
     */
    private long offset_;
    private long length_;

    private TrackInfo() {
    }

    public String getLabel() {
        return this.label_;
    }

    /**
     * Private; callers go through Builder.setLabel, which copies first so a built message is not
     * changed. A null label throws NullPointerException and leaves the old value in place.
     */
    private void setLabel(String paramString) {
        if (paramString == null) {
            throw new NullPointerException();
        }
        this.label_ = paramString;
    }

    public float getScale() {
        return this.scale_;
    }

    public float getAlpha() {
        return this.alpha_;
    }

    public int getStartFrame() {
        return this.startFrame_;
    }

    public int getEndFrame() {
        return this.endFrame_;
    }

    public float getSpeed() {
        return this.speed_;
    }

    public float getVolume() {
        return this.volume_;
    }

    public long getDuration() {
        return this.duration_;
    }

    public void writeTo(CodedOutputStream paramCodedOutputStream)
            throws IOException {
        // An empty label is the default and is not written.
        if (!this.label_.isEmpty()) {
            paramCodedOutputStream.writeString(1, getLabel());
        }
        if (this.scale_ != 0.0F) {
            paramCodedOutputStream.writeFloat(2, this.scale_);
        }
        // Alpha is field 4. No field 3 is written or read here, so a field 3 found on the wire
        // falls to the skip branch during parsing.
        if (this.alpha_ != 0.0F) {
            paramCodedOutputStream.writeFloat(4, this.alpha_);
        }
        // int32 values are varints, and a negative frame number is sign-extended to 10 data bytes,
        // so -1 costs 11 bytes with its tag.
        if (this.startFrame_ != 0) {
            paramCodedOutputStream.writeInt32(5, this.startFrame_);
        }
        if (this.endFrame_ != 0) {
            paramCodedOutputStream.writeInt32(6, this.endFrame_);
        }
        if (this.speed_ != 0.0F) {
            paramCodedOutputStream.writeFloat(7, this.speed_);
        }
        if (this.volume_ != 0.0F) {
            paramCodedOutputStream.writeFloat(8, this.volume_);
        }
        if (this.duration_ != 0L) {
            paramCodedOutputStream.writeInt64(9, this.duration_);
        }
        if (this.timestamp_ != 0L) {
            paramCodedOutputStream.writeInt64(10, this.timestamp_);
        }
        if (this.offset_ != 0L) {
            // writeUInt64 encodes the long's raw 64 bits, so a negative offset takes 10 data
            // bytes.
            paramCodedOutputStream.writeUInt64(11, this.offset_);
        }
        if (this.length_ != 0L) {
            paramCodedOutputStream.writeUInt64(12, this.length_);
        }
    }

    public int getSerializedSize() {
        // -1 means the size has not been computed yet; after that the cached total is returned at
        // once.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (!this.label_.isEmpty()) {
            // A string's size covers its tag, a varint length and its UTF-8 bytes, so the label
            // "ab" costs 1 + 1 + 2 = 4 bytes.
            i = 0 + CodedOutputStream.computeStringSize(1, getLabel());
        }
        if (this.scale_ != 0.0F) {
            // Each non-zero float adds 5 bytes, one tag byte and four data bytes.
            i += CodedOutputStream.computeFloatSize(2, this.scale_);
        }
        if (this.alpha_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(4, this.alpha_);
        }
        if (this.startFrame_ != 0) {
            i += CodedOutputStream.computeInt32Size(5, this.startFrame_);
        }
        if (this.endFrame_ != 0) {
            i += CodedOutputStream.computeInt32Size(6, this.endFrame_);
        }
        if (this.speed_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(7, this.speed_);
        }
        if (this.volume_ != 0.0F) {
            i += CodedOutputStream.computeFloatSize(8, this.volume_);
        }
        if (this.duration_ != 0L) {
            // int64 fields are varints like int32, so a negative duration or timestamp also takes
            // 10 data bytes.
            i += CodedOutputStream.computeInt64Size(9, this.duration_);
        }
        if (this.timestamp_ != 0L) {
            i += CodedOutputStream.computeInt64Size(10, this.timestamp_);
        }
        if (this.offset_ != 0L) {
            i += CodedOutputStream.computeUInt64Size(11, this.offset_);
        }
        if (this.length_ != 0L) {
            i += CodedOutputStream.computeUInt64Size(12, this.length_);
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    public static TrackInfo fromBytes(byte[] paramArrayOfByte)
            throws InvalidProtocolBufferException {
        // parseFrom builds a fresh instance and fills it through MERGE_FROM_STREAM; bad input is
        // reported as InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, paramArrayOfByte);
    }

    public static Builder createBuilder() {
        // Calling toBuilder on the frozen default gives a builder with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2) {
        switch (paramMethodToInvoke) {
            default:
                throw new UnsupportedOperationException();
            case NEW_MUTABLE_INSTANCE:
                return new TrackInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze: every field is a primitive or a String.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor paramMethodToInvoke_i = (GeneratedMessageLite.Visitor) paramObject1;
                paramObject1 = (TrackInfo) paramObject2;
                // Each field counts as present when it differs from its default, so merging keeps
                // this message's value wherever the other message holds "" or zero.
                this.label_ = paramMethodToInvoke_i.visitString(!this.label_.isEmpty(), this.label_,
                        !((TrackInfo) paramObject1).label_.isEmpty(), ((TrackInfo) paramObject1).label_);
                this.scale_ = paramMethodToInvoke_i.visitFloat(this.scale_ != 0.0F, this.scale_,
                        ((TrackInfo) paramObject1).scale_ != 0.0F, ((TrackInfo) paramObject1).scale_);
                this.alpha_ = paramMethodToInvoke_i.visitFloat(this.alpha_ != 0.0F, this.alpha_,
                        ((TrackInfo) paramObject1).alpha_ != 0.0F, ((TrackInfo) paramObject1).alpha_);
                this.startFrame_ = paramMethodToInvoke_i.visitInt(this.startFrame_ != 0, this.startFrame_,
                        ((TrackInfo) paramObject1).startFrame_ != 0, ((TrackInfo) paramObject1).startFrame_);
                this.endFrame_ = paramMethodToInvoke_i.visitInt(this.endFrame_ != 0, this.endFrame_,
                        ((TrackInfo) paramObject1).endFrame_ != 0, ((TrackInfo) paramObject1).endFrame_);
                this.speed_ = paramMethodToInvoke_i.visitFloat(this.speed_ != 0.0F, this.speed_,
                        ((TrackInfo) paramObject1).speed_ != 0.0F, ((TrackInfo) paramObject1).speed_);
                this.volume_ = paramMethodToInvoke_i.visitFloat(this.volume_ != 0.0F, this.volume_,
                        ((TrackInfo) paramObject1).volume_ != 0.0F, ((TrackInfo) paramObject1).volume_);
                this.duration_ = paramMethodToInvoke_i.visitLong(this.duration_ != 0L, this.duration_,
                        ((TrackInfo) paramObject1).duration_ != 0L, ((TrackInfo) paramObject1).duration_);
                this.timestamp_ = paramMethodToInvoke_i.visitLong(this.timestamp_ != 0L, this.timestamp_,
                        ((TrackInfo) paramObject1).timestamp_ != 0L, ((TrackInfo) paramObject1).timestamp_);
                this.offset_ = paramMethodToInvoke_i.visitLong(this.offset_ != 0L, this.offset_,
                        ((TrackInfo) paramObject1).offset_ != 0L, ((TrackInfo) paramObject1).offset_);
                this.length_ = paramMethodToInvoke_i.visitLong(this.length_ != 0L, this.length_,
                        ((TrackInfo) paramObject1).length_ != 0L, ((TrackInfo) paramObject1).length_);
                GeneratedMessageLite.MergeFromVisitor localH = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) paramObject1;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) paramObject2;
                boolean bool = false;
                try {
                    while (!bool) {
                        // Tags are field << 3 | wire type: 10 is field 1 length-delimited; 21, 37,
                        // 61 and 69 are fixed32 floats for fields 2, 4, 7 and 8; 40 through 96 are
                        // varints for fields 5, 6 and 9 to 12. A field seen twice keeps its last
                        // value.
                        int i = input.readTag();
                        switch (i) {
                            default:
                                // skipField returns false on an end-group tag, which ends this
                                // message as tag 0 does.
                                if (!input.skipField(i)) {
                                    bool = true;
                                }
                                break;
                            case 0:
                                bool = true;
                                break;
                            case 10:
                                // Bytes that are not valid UTF-8 raise
                                // InvalidProtocolBufferException, which the catch below wraps.
                                this.label_ = input.readStringRequireUtf8();
                                break;
                            case 21:
                                this.scale_ = input.readFloat();
                                break;
                            case 37:
                                this.alpha_ = input.readFloat();
                                break;
                            case 40:
                                this.startFrame_ = input.readInt32();
                                break;
                            case 48:
                                this.endFrame_ = input.readInt32();
                                break;
                            case 61:
                                this.speed_ = input.readFloat();
                                break;
                            case 69:
                                this.volume_ = input.readFloat();
                                break;
                            case 72:
                                this.duration_ = input.readInt64();
                                break;
                            case 80:
                                this.timestamp_ = input.readInt64();
                                break;
                            case 88:
                                // readUInt64 returns the raw 64 bits, with no range check.
                                this.offset_ = input.readUInt64();
                                break;
                            case 96:
                                this.length_ = input.readUInt64();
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
                // Double-checked locking on the volatile PARSER means the parser is created at
                // most once.
                if (PARSER == null) {
                    synchronized (TrackInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<TrackInfo, Builder>
            implements TrackInfoOrBuilder {
        private Builder() {
            super(TrackInfo.DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite gives the builder its own mutable instance before the change, so messages
         * already built from it keep their label; returns this so calls can be chained.
         */
        public Builder setLabel(String paramString) {
            copyOnWrite();
            instance.setLabel(paramString);
            return this;
        }
    }

    static {
        // Freezes the shared default once DEFAULT_INSTANCE has been constructed.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
