package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite options for face detection: mode enum, three floats, five flags and a model name
 * string.
 */
public final class FaceDetectOptions extends
        GeneratedMessageLite<FaceDetectOptions, FaceDetectOptions.Builder> implements
        FaceDetectOptionsOrBuilder {
    private FaceDetectOptions() {
    }

    private int detectMode_;

    /**
     * The enum is stored as its wire number, so numbers the enum does not know survive a
     * parse-and-write round trip.
     */
    private void setDetectMode(FaceDetectMode value) {
        if (value == null) {
            throw new NullPointerException();
        }

        detectMode_ = value.getNumber();
    }

    private float minFaceSize_;

    private void setMinFaceSize(float value) {
        minFaceSize_ = value;
    }

    private float maxFaceSize_;

    private void setMaxFaceSize(float value) {
        maxFaceSize_ = value;
    }

    private float scaleFactor_;

    private void setScaleFactor(float value) {
        scaleFactor_ = value;
    }

    private boolean enableTracking_;

    private void setEnableTracking(boolean value) {
        enableTracking_ = value;
    }

    private boolean enableLandmarks_;

    private boolean enableAttributes_;

    private boolean enableEyeDetection_;

    private boolean enableRotation_;

    /**
     * Starts as "" and not null, so the isEmpty checks below can never throw.
     */
    private String modelName_ = "";

    public String getModelName() {
        return modelName_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // kNormal is the enum's default and is left off the wire. VISIT instead tests detectMode_
        // != 0, so these two agree only if kNormal's number is 0.
        if (detectMode_ != FaceDetectMode.kNormal.getNumber()) {
            output.writeEnum(1, detectMode_);
        }
        if (minFaceSize_ != 0F) {
            output.writeFloat(2, minFaceSize_);
        }
        if (maxFaceSize_ != 0F) {
            output.writeFloat(3, maxFaceSize_);
        }
        if (scaleFactor_ != 0F) {
            output.writeFloat(4, scaleFactor_);
        }
        if (enableTracking_ != false) {
            output.writeBool(5, enableTracking_);
        }
        if (enableLandmarks_ != false) {
            output.writeBool(6, enableLandmarks_);
        }
        if (enableAttributes_ != false) {
            output.writeBool(7, enableAttributes_);
        }
        if (enableEyeDetection_ != false) {
            output.writeBool(8, enableEyeDetection_);
        }
        if (enableRotation_ != false) {
            output.writeBool(9, enableRotation_);
        }
        // An empty name is treated as unset and not written.
        if (!modelName_.isEmpty()) {
            output.writeString(10, getModelName());
        }
    }

    /**
     * Must skip exactly the same fields as writeTo; the result is cached in
     * memoizedSerializedSize.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (detectMode_ != FaceDetectMode.kNormal.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, detectMode_);
        }
        if (minFaceSize_ != 0F) {
            size += CodedOutputStream.computeFloatSize(2, minFaceSize_);
        }
        if (maxFaceSize_ != 0F) {
            size += CodedOutputStream.computeFloatSize(3, maxFaceSize_);
        }
        if (scaleFactor_ != 0F) {
            size += CodedOutputStream.computeFloatSize(4, scaleFactor_);
        }
        if (enableTracking_ != false) {
            size += CodedOutputStream.computeBoolSize(5, enableTracking_);
        }
        if (enableLandmarks_ != false) {
            size += CodedOutputStream.computeBoolSize(6, enableLandmarks_);
        }
        if (enableAttributes_ != false) {
            size += CodedOutputStream.computeBoolSize(7, enableAttributes_);
        }
        if (enableEyeDetection_ != false) {
            size += CodedOutputStream.computeBoolSize(8, enableEyeDetection_);
        }
        if (enableRotation_ != false) {
            size += CodedOutputStream.computeBoolSize(9, enableRotation_);
        }
        if (!modelName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(10, getModelName());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every builder starts from the empty default, so all fields begin at 0, false or "".
     */
    public static FaceDetectOptions.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    private static final FaceDetectOptions DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new FaceDetectOptions();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<FaceDetectOptions> PARSER;

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FaceDetectOptions();
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_BUILDER: {
                return new FaceDetectOptions.Builder();
            }
            // In a merge, a field that is 0, false or empty on the other side leaves this side
            // unchanged, so a merge can never reset a value to its default.
            case BUILD_MESSAGE_INFO:
                // The fields by number and type, from which the schema parses, merges, compares and
                // freezes this message; writeTo and getSerializedSize above give the same bytes.
                Object[] objects = new Object[] {
                        "detectMode_", "minFaceSize_", "maxFaceSize_", "scaleFactor_", "enableTracking_", "enableLandmarks_",
                        "enableAttributes_", "enableEyeDetection_", "enableRotation_", "modelName_",
                };
                String info =
                        "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u000c\u0002\u0001\u0003\u0001"
                        + "\u0004\u0001\u0005\u0007\u0006\u0007\u0007\u0007\u0008\u0007\u0009\u0007\n\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (FaceDetectOptions.class) {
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
     * Each setter calls copyOnWrite first, so the shared default or an already built message is
     * never mutated.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<FaceDetectOptions, FaceDetectOptions.Builder> implements
            FaceDetectOptionsOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * A null value throws NullPointerException after the copy but before any field changes.
         */
        public FaceDetectOptions.Builder setDetectMode(FaceDetectMode value) {
            copyOnWrite();
            ((FaceDetectOptions) instance).setDetectMode(value);
            return this;
        }

        public FaceDetectOptions.Builder setMinFaceSize(float value) {
            copyOnWrite();
            ((FaceDetectOptions) instance).setMinFaceSize(value);
            return this;
        }

        public FaceDetectOptions.Builder setMaxFaceSize(float value) {
            copyOnWrite();
            ((FaceDetectOptions) instance).setMaxFaceSize(value);
            return this;
        }

        public FaceDetectOptions.Builder setScaleFactor(float value) {
            copyOnWrite();
            ((FaceDetectOptions) instance).setScaleFactor(value);
            return this;
        }

        public FaceDetectOptions.Builder setEnableTracking(boolean value) {
            copyOnWrite();
            ((FaceDetectOptions) instance).setEnableTracking(value);
            return this;
        }
    }
}
