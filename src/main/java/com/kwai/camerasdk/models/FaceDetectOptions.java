/*
 * Holds face-detection settings as a protobuf-lite message with ten numbered fields: a detection
 * mode (1), three floats (2 to 4), five boolean switches (5 to 9) and a model name string (10).
 * Callers set values through the nested Builder, which copies on write and then calls the private
 * setters on its instance. writeTo and getSerializedSize emit only fields that differ from their
 * defaults, and MERGE_FROM_STREAM in dynamicMethod reads them back by tag. The
 * GeneratedMessageLite runtime drives dynamicMethod for creation, merging, default lookup and
 * parser access, sharing one frozen DEFAULT_INSTANCE and one lazily built PARSER.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class FaceDetectOptions extends
        GeneratedMessageLite<FaceDetectOptions, FaceDetectOptions.Builder> implements
        FaceDetectOptionsOrBuilder {
    /**
     * Private, so instances come only from the static default, NEW_MUTABLE_INSTANCE or the
     * builder; numeric fields start at zero, booleans at false and the name at the empty string.
     */
    private FaceDetectOptions() {
    }

    /**
     * Holds the enum's wire number rather than the enum constant, so a number read from a stream
     * that has no FaceDetectMode constant is kept and written back unchanged.
     */
    private int detectMode_;

    /**
     * Rejects null explicitly because the field stores a number and cannot hold null; it must only
     * run on a mutable copy, which the Builder ensures by calling copyOnWrite first.
     */
    private void setDetectMode(FaceDetectMode value) {
        if (value == null) {
            throw new NullPointerException();
        }

        detectMode_ = value.getNumber();
    }

    /**
     * The three float fields treat 0 as unset: zero, and -0.0, which compares equal to it, is not
     * written, while any other value, including NaN, is.
     */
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

    /**
     * The boolean switches keep proto3 rules: only true is serialized, so a reader sees false and
     * absent the same way.
     */
    private boolean enableTracking_;

    private void setEnableTracking(boolean value) {
        enableTracking_ = value;
    }

    /**
     * In this class, fields 6 to 9 are assigned only by MERGE_FROM_STREAM and VISIT.
     */
    private boolean enableLandmarks_;

    private boolean enableAttributes_;

    private boolean enableEyeDetection_;

    private boolean enableRotation_;

    /**
     * Empty means unset here: writeTo omits an empty name, and VISIT treats an empty name as
     * absent when merging.
     */
    private String modelName_ = "";

    public String getModelName() {
        return modelName_;
    }

    /**
     * Writes fields in ascending field-number order and skips each default, so a message with
     * every field at its default serializes to zero bytes; its conditions must match
     * getSerializedSize, which predicts the same byte count.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The test is against kNormal's number rather than 0, so the kNormal mode is the value
        // omitted from output.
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
        // writeString emits a length prefix followed by the UTF-8 bytes; the parser reads the
        // field back with readStringRequireUtf8.
        if (!modelName_.isEmpty()) {
            output.writeString(10, getModelName());
        }
    }

    /**
     * Sums the same conditional fields as writeTo and caches the total in the inherited
     * memoizedSerializedSize, where -1 means not yet computed; later calls reuse the cache, so
     * fields must not change after the first call. Example: with only minFaceSize_ = 0.5 set, the
     * size is one tag byte plus four float bytes, 5; setting enableTracking_ = true adds a tag
     * byte and a value byte, giving 7.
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
     * Starts from the shared default instance's builder, so each new builder begins with every
     * field at its default.
     */
    public static FaceDetectOptions.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    private static final FaceDetectOptions DEFAULT_INSTANCE;

    static {
        // Created once when the class loads and frozen by makeImmutable; builders start from it
        // and the parser is built around it.
        DEFAULT_INSTANCE = new FaceDetectOptions();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Built lazily in GET_PARSER with double-checked locking; volatile makes the published parser
     * visible to other threads.
     */
    private static volatile Parser<FaceDetectOptions> PARSER;

    /**
     * The single dispatch point the protobuf-lite runtime calls for each generic operation on this
     * message.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FaceDetectOptions();
            }
            // The runtime treats any non-null result as initialized; no field here is required, so
            // nothing is checked.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // There are no list fields to freeze, so there is nothing to do.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new FaceDetectOptions.Builder();
            }
            // Combines this message with other field by field through the visitor; when merging, a
            // field from other replaces this one only if other's value counts as present
            // (non-zero, true or non-empty).
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FaceDetectOptions other = (FaceDetectOptions) arg1;
                detectMode_ = visitor.visitInt(detectMode_ != 0, detectMode_,
                        other.detectMode_ != 0, other.detectMode_);
                minFaceSize_ = visitor.visitFloat(minFaceSize_ != 0F, minFaceSize_,
                        other.minFaceSize_ != 0F, other.minFaceSize_);
                maxFaceSize_ = visitor.visitFloat(maxFaceSize_ != 0F, maxFaceSize_,
                        other.maxFaceSize_ != 0F, other.maxFaceSize_);
                scaleFactor_ = visitor.visitFloat(scaleFactor_ != 0F, scaleFactor_,
                        other.scaleFactor_ != 0F, other.scaleFactor_);
                enableTracking_ = visitor.visitBoolean(enableTracking_ != false, enableTracking_,
                        other.enableTracking_ != false, other.enableTracking_);
                enableLandmarks_ = visitor.visitBoolean(enableLandmarks_ != false, enableLandmarks_,
                        other.enableLandmarks_ != false, other.enableLandmarks_);
                enableAttributes_ = visitor.visitBoolean(enableAttributes_ != false, enableAttributes_,
                        other.enableAttributes_ != false, other.enableAttributes_);
                enableEyeDetection_ = visitor.visitBoolean(enableEyeDetection_ != false, enableEyeDetection_,
                        other.enableEyeDetection_ != false, other.enableEyeDetection_);
                enableRotation_ = visitor.visitBoolean(enableRotation_ != false, enableRotation_,
                        other.enableRotation_ != false, other.enableRotation_);
                modelName_ = visitor.visitString(!modelName_.isEmpty(), modelName_,
                        !other.modelName_.isEmpty(), other.modelName_);
                GeneratedMessageLite.MergeFromVisitor mergeFrom = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            // Reads tags until end of input (tag 0) or until skipField reports an end-group tag;
            // each tag is the field number shifted left by 3, OR-ed with the wire type.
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
                            // Unknown fields are skipped rather than stored, so they are dropped
                            // when this message is written again.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | 0 (varint); the number is stored even when
                            // FaceDetectMode has no constant for it.
                            case 8: {
                                detectMode_ = input.readEnum();

                                break;
                            }
                            // 21 = field 2 << 3 | 5 (fixed 32-bit); 29 and 37 follow the same
                            // pattern for fields 3 and 4.
                            case 21: {
                                minFaceSize_ = input.readFloat();

                                break;
                            }
                            case 29: {
                                maxFaceSize_ = input.readFloat();

                                break;
                            }
                            case 37: {
                                scaleFactor_ = input.readFloat();

                                break;
                            }
                            // Tags 40 through 72 are fields 5 through 9 read as varints; for
                            // example, 40 = 5 << 3 | 0.
                            case 40: {
                                enableTracking_ = input.readBool();

                                break;
                            }
                            case 48: {
                                enableLandmarks_ = input.readBool();

                                break;
                            }
                            case 56: {
                                enableAttributes_ = input.readBool();

                                break;
                            }
                            case 64: {
                                enableEyeDetection_ = input.readBool();

                                break;
                            }
                            case 72: {
                                enableRotation_ = input.readBool();

                                break;
                            }
                            // 82 = field 10 << 3 | 2 (length-delimited); invalid UTF-8 makes the
                            // read throw InvalidProtocolBufferException.
                            case 82: {
                                String s = input.readStringRequireUtf8();

                                modelName_ = s;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The checked parse error is wrapped in an unchecked exception, carrying
                        // the partly filled message, so it can leave dynamicMethod, which declares
                        // no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures become InvalidProtocolBufferException first, so
                        // callers see one exception type for every parse failure.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // The parse loop falls through to here once it ends, returning the default instance as
            // the non-null result.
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
            // Any other operation kind is rejected.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * The mutable front end: each setter calls copyOnWrite so the current instance is copied
     * before it changes, then delegates to the message's private setter and returns this for
     * chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<FaceDetectOptions, FaceDetectOptions.Builder> implements
            FaceDetectOptionsOrBuilder {
        /**
         * Starts from DEFAULT_INSTANCE; because copyOnWrite copies before the first change, the
         * shared default itself is not modified.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public FaceDetectOptions.Builder setDetectMode(FaceDetectMode value) {
            copyOnWrite();
            instance.setDetectMode(value);
            return this;
        }

        public FaceDetectOptions.Builder setMinFaceSize(float value) {
            copyOnWrite();
            instance.setMinFaceSize(value);
            return this;
        }

        public FaceDetectOptions.Builder setMaxFaceSize(float value) {
            copyOnWrite();
            instance.setMaxFaceSize(value);
            return this;
        }

        public FaceDetectOptions.Builder setScaleFactor(float value) {
            copyOnWrite();
            instance.setScaleFactor(value);
            return this;
        }

        public FaceDetectOptions.Builder setEnableTracking(boolean value) {
            copyOnWrite();
            instance.setEnableTracking(value);
            return this;
        }
    }
}
