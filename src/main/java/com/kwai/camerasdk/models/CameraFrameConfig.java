/*
 * Holds the settings carried with one camera frame as an immutable protobuf-lite message, encoded
 * and decoded by hand over the wire format. writeTo and getSerializedSize walk the same fields
 * with the same skip-if-default tests, so a change to one must be mirrored in the other and in the
 * tag switch of MERGE_FROM_STREAM. dynamicMethod is the one entry point the protobuf runtime calls
 * to create, freeze, merge, parse and compare instances. Changes go through Builder, which copies
 * the message before calling one of the private setters, so a message already handed out keeps its
 * values.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class CameraFrameConfig extends GeneratedMessageLite<CameraFrameConfig, CameraFrameConfig.Builder> implements CameraFrameConfigOrBuilder {
    /**
     * Presence bits, changed in this class only by the OR in the VISIT merge.
     */
    private int bitField;
    private TuningParams hdrInfo;
    /**
     * Repeated field 2. It starts as the shared empty list, which can't be modified, so every
     * write goes through a mutable copy first (ensureItemsMutable, or the same check in the
     * parser).
     */
    private Internal.ProtobufList<Pose3D> items = emptyProtobufList();
    private FrameParams crop;
    /**
     * Stores the enum's wire number rather than the enum, so a number read from the wire is kept
     * even if no constant matches it. kBt601VideoRange's number counts as the default and is not
     * written.
     */
    private int colorSpace;
    private boolean stabilizationEnabled;
    private int displayLayout;
    private boolean mirrored;
    /**
     * 0.0 is the default: writeTo leaves it out, and a parsed message without field 8 reads back
     * as 0.0.
     */
    private float zoom;
    private boolean flashEnabled;
    private ModelFrame exposure;
    /**
     * Written as int64 field 11 only when non-zero; a negative value takes ten bytes as a varint.
     */
    private long timestampUs;
    private boolean flipped;
    /**
     * int32 field 14; a negative value is sign-extended and takes ten bytes on the wire.
     */
    private int rotation;
    private int frameSource;
    private CameraOptions extraInfo;
    private float horizontalViewAngle;
    private boolean firstFrame;
    private boolean captureRequested;
    private boolean hdrEnabled;
    /**
     * Shared prototype behind the default getters, parseFrom, newBuilder and the parser; it is
     * frozen in the static block below.
     */
    private static final CameraFrameConfig DEFAULT_INSTANCE = new CameraFrameConfig();
    /**
     * Created lazily in GET_PARSER; volatile so that the double-checked lock publishes a fully
     * built parser.
     */
    private static volatile Parser<CameraFrameConfig> PARSER;

    /**
     * Private, so instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE or the Builder.
     */
    private CameraFrameConfig() {
    }

    /**
     * Returns TuningParams' default instance when unset, so callers can't tell unset from empty
     * here; writeTo tests the field itself instead.
     */
    public TuningParams getHdrInfo() {
        return this.hdrInfo == null ? TuningParams.getDefaultInstance() : this.hdrInfo;
    }

    /**
     * Rejects null, since a null field is how the message records "unset".
     */
    private void setHdrInfo(TuningParams value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.hdrInfo = value;
        }
    }

    /**
     * Swaps a frozen list for a modifiable copy before any add; both the shared empty list and
     * lists frozen by MAKE_IMMUTABLE fail isModifiable.
     */
    private void ensureItemsMutable() {
        if (!this.items.isModifiable()) {
            this.items = GeneratedMessageLite.mutableCopy(this.items);
        }

    }

    /**
     * Makes the list writable first, then appends the values in iteration order after any items
     * already present.
     */
    private void addAllItems(Iterable<? extends Pose3D> values) {
        this.ensureItemsMutable();
        AbstractMessageLite.addAll(values, this.items);
    }

    public FrameParams getCrop() {
        return this.crop == null ? FrameParams.getDefault() : this.crop;
    }

    /**
     * True when field 3 was set or parsed, even if its contents are all defaults; getCrop can't
     * tell that case from unset.
     */
    public boolean hasCrop() {
        return this.crop != null;
    }

    private void setCrop(FrameParams value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.crop = value;
        }
    }

    /**
     * Stores value.getNumber(); setting kBt601VideoRange gives the same encoding as never setting
     * it, because writeTo omits that number.
     */
    private void setColorSpace(ColorSpace value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.colorSpace = value.getNumber();
        }
    }

    private void setStabilizationEnabled(boolean value) {
        this.stabilizationEnabled = value;
    }

    private void setMirrored(boolean value) {
        this.mirrored = value;
    }

    public boolean isMirrored() {
        return this.mirrored;
    }

    private void setZoom(float value) {
        this.zoom = value;
    }

    public ModelFrame getExposure() {
        return this.exposure == null ? ModelFrame.getDefaultInstance() : this.exposure;
    }

    private void setFlipped(boolean value) {
        this.flipped = value;
    }

    public float getHorizontalViewAngle() {
        return this.horizontalViewAngle;
    }

    /**
     * 0.0 is the default and is left out of the encoding.
     */
    private void setHorizontalViewAngle(float value) {
        this.horizontalViewAngle = value;
    }

    public boolean isFirstFrame() {
        return this.firstFrame;
    }

    private void setFirstFrame(boolean value) {
        this.firstFrame = value;
    }

    /**
     * Set on the one frame that a capture asked for: the picture, or the first preview frame past
     * the time that setFrameDuration gave the session.
     */
    public boolean isCaptureRequested() {
        return this.captureRequested;
    }

    private void setCaptureRequested(boolean value) {
        this.captureRequested = value;
    }

    public boolean isHdrEnabled() {
        return this.hdrEnabled;
    }

    private void setHdrEnabled(boolean value) {
        this.hdrEnabled = value;
    }

    /**
     * Stores the number; kFrameSourcePreview's number is the default, which writeTo omits.
     */
    private void setFrameSource(VideoFrameSource value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.frameSource = value.getNumber();
        }
    }

    public CameraOptions getExtraInfo() {
        return this.extraInfo == null ? CameraOptions.getDefaultInstance() : this.extraInfo;
    }

    /**
     * Emits each field only when it differs from its default, testing the raw fields rather than
     * the getters' fallbacks, so an unset message field adds no bytes. Field 16 goes out after
     * fields 17 to 20; protobuf readers accept fields in any order, and getSerializedSize gets the
     * same total either way.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.hdrInfo != null) {
            output.writeMessage(1, this.getHdrInfo());
        }

        // Each Pose3D becomes its own length-delimited field 2 entry; an empty list writes
        // nothing.
        for(int i = 0; i < this.items.size(); ++i) {
            output.writeMessage(2, this.items.get(i));
        }

        if (this.crop != null) {
            output.writeMessage(3, this.getCrop());
        }

        // The default is whatever number kBt601VideoRange carries; when the color space equals it
        // nothing is written, and a reader gets the default back.
        if (this.colorSpace != ColorSpace.kBt601VideoRange.getNumber()) {
            output.writeEnum(4, this.colorSpace);
        }

        if (this.stabilizationEnabled) {
            output.writeBool(5, this.stabilizationEnabled);
        }

        if (this.displayLayout != DisplayLayout.LAYOUT_NONE.getNumber()) {
            output.writeEnum(6, this.displayLayout);
        }

        if (this.mirrored) {
            output.writeBool(7, this.mirrored);
        }

        // A float field costs 5 bytes: one tag byte (8 << 3 | 5 = 69) plus four fixed bytes. -0.0F
        // compares equal to 0.0F, so it is dropped too.
        if (this.zoom != 0.0F) {
            output.writeFloat(8, this.zoom);
        }

        if (this.flashEnabled) {
            output.writeBool(9, this.flashEnabled);
        }

        if (this.exposure != null) {
            output.writeMessage(10, this.getExposure());
        }

        if (this.timestampUs != 0L) {
            output.writeInt64(11, this.timestampUs);
        }

        if (this.flipped) {
            output.writeBool(13, this.flipped);
        }

        if (this.rotation != 0) {
            output.writeInt32(14, this.rotation);
        }

        if (this.frameSource != VideoFrameSource.kFrameSourcePreview.getNumber()) {
            output.writeEnum(15, this.frameSource);
        }

        if (this.horizontalViewAngle != 0.0F) {
            output.writeFloat(17, this.horizontalViewAngle);
        }

        if (this.firstFrame) {
            output.writeBool(18, this.firstFrame);
        }

        if (this.captureRequested) {
            output.writeBool(19, this.captureRequested);
        }

        if (this.hdrEnabled) {
            output.writeBool(20, this.hdrEnabled);
        }

        if (this.extraInfo != null) {
            output.writeMessage(16, this.getExtraInfo());
        }

    }

    /**
     * Caches the total in memoizedSerializedSize, where -1 means not yet computed, so the cached
     * value is only right if the message doesn't change after the first call. Each term is tag
     * bytes plus payload: field 5 set to true takes 1 + 1 = 2 bytes, while field 18 set to true
     * takes 2 + 1 = 3, because tag 144 needs a two-byte varint.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.hdrInfo != null) {
                size += CodedOutputStream.computeMessageSize(1, this.getHdrInfo());
            }

            // Each nested message adds its tag, a length varint and the child's own serialized
            // size.
            for(int i = 0; i < this.items.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(2, this.items.get(i));
            }

            if (this.crop != null) {
                size += CodedOutputStream.computeMessageSize(3, this.getCrop());
            }

            if (this.colorSpace != ColorSpace.kBt601VideoRange.getNumber()) {
                size += CodedOutputStream.computeEnumSize(4, this.colorSpace);
            }

            if (this.stabilizationEnabled) {
                size += CodedOutputStream.computeBoolSize(5, this.stabilizationEnabled);
            }

            if (this.displayLayout != DisplayLayout.LAYOUT_NONE.getNumber()) {
                size += CodedOutputStream.computeEnumSize(6, this.displayLayout);
            }

            if (this.mirrored) {
                size += CodedOutputStream.computeBoolSize(7, this.mirrored);
            }

            if (this.zoom != 0.0F) {
                size += CodedOutputStream.computeFloatSize(8, this.zoom);
            }

            if (this.flashEnabled) {
                size += CodedOutputStream.computeBoolSize(9, this.flashEnabled);
            }

            if (this.exposure != null) {
                size += CodedOutputStream.computeMessageSize(10, this.getExposure());
            }

            // A negative timestamp costs 10 payload bytes as an int64 varint.
            if (this.timestampUs != 0L) {
                size += CodedOutputStream.computeInt64Size(11, this.timestampUs);
            }

            if (this.flipped) {
                size += CodedOutputStream.computeBoolSize(13, this.flipped);
            }

            if (this.rotation != 0) {
                size += CodedOutputStream.computeInt32Size(14, this.rotation);
            }

            if (this.frameSource != VideoFrameSource.kFrameSourcePreview.getNumber()) {
                size += CodedOutputStream.computeEnumSize(15, this.frameSource);
            }

            if (this.extraInfo != null) {
                size += CodedOutputStream.computeMessageSize(16, this.getExtraInfo());
            }

            // Field 17's tag (17 << 3 | 5 = 141) needs two bytes, so a non-zero angle adds 6.
            if (this.horizontalViewAngle != 0.0F) {
                size += CodedOutputStream.computeFloatSize(17, this.horizontalViewAngle);
            }

            if (this.firstFrame) {
                size += CodedOutputStream.computeBoolSize(18, this.firstFrame);
            }

            if (this.captureRequested) {
                size += CodedOutputStream.computeBoolSize(19, this.captureRequested);
            }

            if (this.hdrEnabled) {
                size += CodedOutputStream.computeBoolSize(20, this.hdrEnabled);
            }

            // Stored after summing, so later calls return it without walking the fields again.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Decodes into a fresh instance through MERGE_FROM_STREAM; malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static CameraFrameConfig parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Starts from the frozen default, so the first setter call triggers copyOnWrite.
     */
    public static CameraFrameConfig.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single dispatcher the protobuf-lite runtime calls for each lifecycle step. For VISIT, arg0
     * and arg1 are the visitor and the other message; for MERGE_FROM_STREAM they are the input
     * stream and the extension registry.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new CameraFrameConfig();
            // A non-null result reports the message as initialized; there are no required fields
            // to check.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Only the list needs freezing, because scalar and message fields are replaced rather
            // than changed in place.
            case MAKE_IMMUTABLE:
                this.items.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new CameraFrameConfig.Builder();
            // Drives merging and equality: each visit call gets both sides' values and, for
            // scalars, a presence test, which is value != 0 for numbers and the value itself for
            // booleans.
            case VISIT:
                Visitor visitor = (Visitor)arg0;
                CameraFrameConfig other = (CameraFrameConfig)arg1;
                // Message fields are combined field by field when both sides are set; a null side
                // counts as unset.
                this.hdrInfo = visitor.visitMessage(this.hdrInfo, other.hdrInfo);
                // In a merge, other's items are appended after this message's items.
                this.items = visitor.visitList(this.items, other.items);
                this.crop = visitor.visitMessage(this.crop, other.crop);
                // Presence for enums and ints is value != 0, so a zero in other is treated as
                // unset and doesn't overwrite this side during a merge.
                this.colorSpace = visitor.visitInt(this.colorSpace != 0, this.colorSpace, other.colorSpace != 0, other.colorSpace);
                this.stabilizationEnabled = visitor.visitBoolean(this.stabilizationEnabled, this.stabilizationEnabled, other.stabilizationEnabled, other.stabilizationEnabled);
                this.displayLayout = visitor.visitInt(this.displayLayout != 0, this.displayLayout, other.displayLayout != 0, other.displayLayout);
                this.mirrored = visitor.visitBoolean(this.mirrored, this.mirrored, other.mirrored, other.mirrored);
                this.zoom = visitor.visitFloat(this.zoom != 0.0F, this.zoom, other.zoom != 0.0F, other.zoom);
                this.flashEnabled = visitor.visitBoolean(this.flashEnabled, this.flashEnabled, other.flashEnabled, other.flashEnabled);
                this.exposure = visitor.visitMessage(this.exposure, other.exposure);
                this.timestampUs = visitor.visitLong(this.timestampUs != 0L, this.timestampUs, other.timestampUs != 0L, other.timestampUs);
                this.flipped = visitor.visitBoolean(this.flipped, this.flipped, other.flipped, other.flipped);
                this.rotation = visitor.visitInt(this.rotation != 0, this.rotation, other.rotation != 0, other.rotation);
                this.frameSource = visitor.visitInt(this.frameSource != 0, this.frameSource, other.frameSource != 0, other.frameSource);
                this.extraInfo = visitor.visitMessage(this.extraInfo, other.extraInfo);
                this.horizontalViewAngle = visitor.visitFloat(this.horizontalViewAngle != 0.0F, this.horizontalViewAngle, other.horizontalViewAngle != 0.0F, other.horizontalViewAngle);
                this.firstFrame = visitor.visitBoolean(this.firstFrame, this.firstFrame, other.firstFrame, other.firstFrame);
                this.captureRequested = visitor.visitBoolean(this.captureRequested, this.captureRequested, other.captureRequested, other.captureRequested);
                this.hdrEnabled = visitor.visitBoolean(this.hdrEnabled, this.hdrEnabled, other.hdrEnabled, other.hdrEnabled);
                // Only a merge carries the other message's presence bits over.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }

                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                boolean done = false;

                while(!done) {
                    try {
                        // A tag is field number << 3 | wire type: 10 is field 1 length-delimited
                        // (1 << 3 | 2), 69 is field 8 fixed32 (8 << 3 | 5), 130 is field 16
                        // length-delimited (16 << 3 | 2).
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                // Tag 0 marks the end of the input.
                                done = true;
                                break;
                            case 10:
                                // If field 1 appears again, the earlier value is merged with the
                                // new one instead of being replaced.
                                TuningParams.Builder subBuilder2 = null;
                                if (this.hdrInfo != null) {
                                    subBuilder2 = this.hdrInfo.toBuilder();
                                }

                                // Reads the length-prefixed sub-message on its own; the merge
                                // below lays it over the old value, so fields set later win.
                                this.hdrInfo = input.readMessage(TuningParams.parser(), extensionRegistry);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom(this.hdrInfo);
                                    this.hdrInfo = subBuilder2.buildPartial();
                                }
                                break;
                            case 18:
                                // Each occurrence of tag 18 adds one element, so repeated entries
                                // build up in arrival order.
                                if (!this.items.isModifiable()) {
                                    this.items = GeneratedMessageLite.mutableCopy(this.items);
                                }

                                this.items.add(input.readMessage(Pose3D.parser(), extensionRegistry));
                                break;
                            case 26:
                                FrameParams.Builder subBuilder = null;
                                if (this.crop != null) {
                                    subBuilder = this.crop.toBuilder();
                                }

                                this.crop = input.readMessage(FrameParams.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.crop);
                                    this.crop = subBuilder.buildPartial();
                                }
                                break;
                            case 32:
                                this.colorSpace = input.readEnum();
                                break;
                            case 40:
                                this.stabilizationEnabled = input.readBool();
                                break;
                            case 48:
                                this.displayLayout = input.readEnum();
                                break;
                            case 56:
                                this.mirrored = input.readBool();
                                break;
                            // Wire type 5: four fixed little-endian bytes.
                            case 69:
                                this.zoom = input.readFloat();
                                break;
                            case 72:
                                this.flashEnabled = input.readBool();
                                break;
                            case 82:
                                ModelFrame.Builder subBuilder1 = null;
                                if (this.exposure != null) {
                                    subBuilder1 = this.exposure.toBuilder();
                                }

                                this.exposure = input.readMessage(ModelFrame.parser(), extensionRegistry);
                                if (subBuilder1 != null) {
                                    subBuilder1.mergeFrom(this.exposure);
                                    this.exposure = subBuilder1.buildPartial();
                                }
                                break;
                            case 88:
                                this.timestampUs = input.readInt64();
                                break;
                            case 104:
                                this.flipped = input.readBool();
                                break;
                            case 112:
                                this.rotation = input.readInt32();
                                break;
                            case 120:
                                this.frameSource = input.readEnum();
                                break;
                            case 130:
                                CameraOptions.Builder subBuilder3 = null;
                                if (this.extraInfo != null) {
                                    subBuilder3 = this.extraInfo.toBuilder();
                                }

                                this.extraInfo = input.readMessage(CameraOptions.getParser(), extensionRegistry);
                                if (subBuilder3 != null) {
                                    subBuilder3.mergeFrom(this.extraInfo);
                                    this.extraInfo = subBuilder3.buildPartial();
                                }
                                break;
                            // Tag 141 = 17 << 3 | 5, a two-byte varint tag on the wire.
                            case 141:
                                this.horizontalViewAngle = input.readFloat();
                                break;
                            case 144:
                                this.firstFrame = input.readBool();
                                break;
                            case 152:
                                this.captureRequested = input.readBool();
                                break;
                            case 160:
                                this.hdrEnabled = input.readBool();
                                break;
                            // Unknown fields, including field 12, which has no case here, are
                            // skipped; skipField returns false on an end-group tag, which also
                            // ends this message.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in an unchecked exception because dynamicMethod declares none;
                        // setUnfinishedMessage attaches the partly filled message to the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException,
                        // so callers see one exception type.
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                }
            // After the parse loop, control falls through here and on to the final return of
            // DEFAULT_INSTANCE, which also answers GET_DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked: the unlocked read keeps later calls lock-free, and the second
                // read inside the lock stops two threads from both creating a parser.
                if (PARSER == null) {
                    synchronized(CameraFrameConfig.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }

                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }

        return DEFAULT_INSTANCE;
    }

    static {
        // Freezes the shared prototype before use, so the defaults behind getters, builders and
        // parsing stay as they are.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Mutable front for CameraFrameConfig. Each setter calls copyOnWrite, which copies the wrapped
     * instance first when it may be shared, then calls the message's private setter and returns
     * this for chaining. Getters read the current instance without copying.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<CameraFrameConfig, CameraFrameConfig.Builder> implements CameraFrameConfigOrBuilder {
        private Builder() {
            super(CameraFrameConfig.DEFAULT_INSTANCE);
        }

        public TuningParams getHdrInfo() {
            return this.instance.getHdrInfo();
        }

        public CameraFrameConfig.Builder setHdrInfo(TuningParams value) {
            // Must come before the write; otherwise a message returned by an earlier build(), or
            // the default the builder started from, would change too.
            this.copyOnWrite();
            instance.setHdrInfo(value);
            return this;
        }

        /**
         * Adds to any items already present rather than replacing them.
         */
        public CameraFrameConfig.Builder addAllItems(Iterable<? extends Pose3D> values) {
            this.copyOnWrite();
            instance.addAllItems(values);
            return this;
        }

        public boolean hasCrop() {
            return this.instance.hasCrop();
        }

        public CameraFrameConfig.Builder setCrop(FrameParams value) {
            this.copyOnWrite();
            instance.setCrop(value);
            return this;
        }

        /**
         * Throws NullPointerException on null, like the other enum and message setters.
         */
        public CameraFrameConfig.Builder setColorSpace(ColorSpace value) {
            this.copyOnWrite();
            instance.setColorSpace(value);
            return this;
        }

        public CameraFrameConfig.Builder setStabilizationEnabled(boolean value) {
            this.copyOnWrite();
            instance.setStabilizationEnabled(value);
            return this;
        }

        public boolean isMirrored() {
            return this.instance.isMirrored();
        }

        public CameraFrameConfig.Builder setMirrored(boolean value) {
            this.copyOnWrite();
            instance.setMirrored(value);
            return this;
        }

        public CameraFrameConfig.Builder setZoom(float value) {
            this.copyOnWrite();
            instance.setZoom(value);
            return this;
        }

        public CameraFrameConfig.Builder setFlipped(boolean value) {
            this.copyOnWrite();
            instance.setFlipped(value);
            return this;
        }

        public CameraFrameConfig.Builder setFrameSource(VideoFrameSource value) {
            this.copyOnWrite();
            instance.setFrameSource(value);
            return this;
        }

        public CameraFrameConfig.Builder setHorizontalViewAngle(float value) {
            this.copyOnWrite();
            instance.setHorizontalViewAngle(value);
            return this;
        }

        public CameraFrameConfig.Builder setFirstFrame(boolean value) {
            this.copyOnWrite();
            instance.setFirstFrame(value);
            return this;
        }

        public CameraFrameConfig.Builder setCaptureRequested(boolean value) {
            this.copyOnWrite();
            instance.setCaptureRequested(value);
            return this;
        }

        public CameraFrameConfig.Builder setHdrEnabled(boolean value) {
            this.copyOnWrite();
            instance.setHdrEnabled(value);
            return this;
        }
    }
}
