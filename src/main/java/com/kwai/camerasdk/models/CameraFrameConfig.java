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

/**
 * Protobuf-lite message for per-frame camera settings; scalar fields left at their default are
 * never written, so a default and an absent value read back the same.
 */
public final class CameraFrameConfig extends GeneratedMessageLite<CameraFrameConfig, CameraFrameConfig.Builder> implements CameraFrameConfigOrBuilder {
    private int bitField;
    private TuningParams hdrInfo;
    /**
     * Starts as the shared empty list; it is copied into a mutable list before the first add.
     */
    private Internal.ProtobufList<Pose3D> items = emptyProtobufList();
    private FrameParams crop;
    private int colorSpace;
    private boolean stabilizationEnabled;
    private int displayLayout;
    private boolean mirrored;
    private float zoom;
    private boolean flashEnabled;
    private ModelFrame exposure;
    private long timestampUs;
    private boolean flipped;
    private int rotation;
    private int frameSource;
    private CameraOptions extraInfo;
    /**
     * Shared immutable prototype that parsing, builders and the parser all start from.
     */
    private static final CameraFrameConfig DEFAULT_INSTANCE = new CameraFrameConfig();
    /**
     * Built lazily in dynamicMethod under a class lock; volatile so other threads see the finished
     * parser.
     */
    private static volatile Parser<CameraFrameConfig> PARSER;

    private CameraFrameConfig() {
    }

    /**
     * Never returns null: an unset field reads as the TuningParams default instance.
     */
    public TuningParams getHdrInfo() {
        return this.hdrInfo == null ? TuningParams.getDefaultInstance() : this.hdrInfo;
    }

    /**
     * Null is rejected here; the field is cleared only by leaving it unset.
     */
    private void setHdrInfo(TuningParams value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.hdrInfo = value;
        }
    }

    /**
     * The list may be immutable (the shared empty one, or one frozen by makeImmutable), so it is
     * copied before mutation.
     */
    private void ensureItemsMutable() {
        if (!this.items.isModifiable()) {
            this.items = GeneratedMessageLite.mutableCopy(this.items);
        }

    }

    /**
     * Copies first so that adding never touches a list shared with another instance.
     */
    private void addAllItems(Iterable<? extends Pose3D> values) {
        this.ensureItemsMutable();
        AbstractMessageLite.addAll(values, this.items);
    }

    public FrameParams getCrop() {
        return this.crop == null ? FrameParams.getDefault() : this.crop;
    }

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
     * Only the enum's wire number is stored, so an unknown number read from a stream is kept as it
     * is.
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
     * Fields go out in ascending field number (12 is never written), and each must match the size
     * counted in getSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.hdrInfo != null) {
            output.writeMessage(1, this.getHdrInfo());
        }

        // Each item is written as its own length-delimited field 2, one per element; an empty list
        // writes nothing.
        for(int i = 0; i < this.items.size(); ++i) {
            output.writeMessage(2, this.items.get(i));
        }

        if (this.crop != null) {
            output.writeMessage(3, this.getCrop());
        }

        // The colour space is left out when it equals kBt601VideoRange, the value a reader assumes
        // when field 4 is absent.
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

        // Only exactly 0.0F is skipped; -0.0F compares equal and is skipped too, so it reads back
        // as +0.0.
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

        // Field 15 is left out when it equals kFrameSourcePreview, the value a reader assumes when
        // it is absent.
        if (this.frameSource != VideoFrameSource.kFrameSourcePreview.getNumber()) {
            output.writeEnum(15, this.frameSource);
        }

        if (this.extraInfo != null) {
            output.writeMessage(16, this.getExtraInfo());
        }

    }

    /**
     * The size is cached after the first call, so the message must not change once it has been
     * measured.
     */
    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.hdrInfo != null) {
                size += CodedOutputStream.computeMessageSize(1, this.getHdrInfo());
            }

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

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public static CameraFrameConfig parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CameraFrameConfig.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * A single dispatch point that the protobuf-lite runtime uses for creating, merging, parsing
     * and freezing messages.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new CameraFrameConfig();
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER:
                return new CameraFrameConfig.Builder();
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "hdrInfo", "items", Pose3D.class, "crop", "colorSpace", "stabilizationEnabled",
                        "displayLayout", "mirrored", "zoom", "flashEnabled", "exposure", "timestampUs",
                        "flipped", "rotation", "frameSource", "extraInfo",
                };
                String info =
                        "\u0000\u000f\u0000\u0000\u0001\u0010\u000f\u0000\u0001\u0000\u0001\u0009\u0002\u001b\u0003\u0009"
                        + "\u0004\u000c\u0005\u0007\u0006\u000c\u0007\u0007\u0008\u0001\u0009\u0007\n\u0009\u000b\u0002"
                        + "\r\u0007\u000e\u0004\u000f\u000c\u0010\u0009";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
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
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every setter calls copyOnWrite first, so an instance that has already been built is never
     * changed in place.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<CameraFrameConfig, CameraFrameConfig.Builder> implements CameraFrameConfigOrBuilder {
        private Builder() {
            super(CameraFrameConfig.DEFAULT_INSTANCE);
        }

        public TuningParams getHdrInfo() {
            return this.instance.getHdrInfo();
        }

        public CameraFrameConfig.Builder setHdrInfo(TuningParams value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setHdrInfo(value);
            return this;
        }

        public CameraFrameConfig.Builder addAllItems(Iterable<? extends Pose3D> values) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).addAllItems(values);
            return this;
        }

        public boolean hasCrop() {
            return this.instance.hasCrop();
        }

        public CameraFrameConfig.Builder setCrop(FrameParams value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setCrop(value);
            return this;
        }

        public CameraFrameConfig.Builder setColorSpace(ColorSpace value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setColorSpace(value);
            return this;
        }

        public CameraFrameConfig.Builder setStabilizationEnabled(boolean value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setStabilizationEnabled(value);
            return this;
        }

        public boolean isMirrored() {
            return this.instance.isMirrored();
        }

        public CameraFrameConfig.Builder setMirrored(boolean value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setMirrored(value);
            return this;
        }

        public CameraFrameConfig.Builder setZoom(float value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setZoom(value);
            return this;
        }

        public CameraFrameConfig.Builder setFlipped(boolean value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setFlipped(value);
            return this;
        }

        public CameraFrameConfig.Builder setFrameSource(VideoFrameSource value) {
            this.copyOnWrite();
            ((CameraFrameConfig)this.instance).setFrameSource(value);
            return this;
        }
    }
}
