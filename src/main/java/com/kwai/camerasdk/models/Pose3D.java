/*
 * Holds a protobuf-lite message with three float coordinates (fields 1 to 3) and four optional
 * sub-messages: two Color2, one Vector3 and one ModelData (fields 4 to 7). A null sub-message
 * field means absent; the public getters substitute each type's default instance, while writeTo
 * and getSerializedSize test the raw field so only present sub-messages are written. When a
 * sub-message appears more than once in a stream, MERGE_FROM_STREAM merges the later occurrence
 * into the earlier value instead of replacing it. dynamicMethod otherwise follows the same pattern
 * of a frozen default instance and a lazily built parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Pose3D extends
        GeneratedMessageLite<Pose3D, Pose3D.Builder> implements
        Pose3DOrBuilder {
    private Pose3D() {
    }

    /**
     * The coordinates treat 0 as unset: zero, and -0.0, is not written.
     */
    private float posX_;

    private float posY_;

    private float posZ_;

    /**
     * Null until parsing or merging fills it; read it through getMetaInfo, which falls back to
     * Color2's default instance.
     */
    private Color2 metaInfo_;

    private Vector3 boundingBox_;

    private ModelData landmarks_;

    private Color2 extraInfo_;

    /**
     * Because the default is returned when the field is absent, this getter alone cannot tell an
     * absent field from a present one that holds only defaults.
     */
    public Color2 getMetaInfo() {
        return metaInfo_ == null ? Color2.getDefaultInstance() : metaInfo_;
    }

    public Vector3 getBoundingBox() {
        return boundingBox_ == null ? Vector3.getDefault() : boundingBox_;
    }

    public ModelData getLandmarks() {
        return landmarks_ == null ? ModelData.getDefaultInstance() : landmarks_;
    }

    public Color2 getExtraInfo() {
        return extraInfo_ == null ? Color2.getDefaultInstance() : extraInfo_;
    }

    /**
     * A sub-message is written whenever its field is non-null, even if it holds only defaults;
     * such a message still costs a tag byte and a zero length byte.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (posX_ != 0F) {
            output.writeFloat(1, posX_);
        }
        if (posY_ != 0F) {
            output.writeFloat(2, posY_);
        }
        if (posZ_ != 0F) {
            output.writeFloat(3, posZ_);
        }
        if (metaInfo_ != null) {
            output.writeMessage(4, getMetaInfo());
        }
        if (boundingBox_ != null) {
            output.writeMessage(5, getBoundingBox());
        }
        if (landmarks_ != null) {
            output.writeMessage(6, getLandmarks());
        }
        if (extraInfo_ != null) {
            output.writeMessage(7, getExtraInfo());
        }
    }

    /**
     * Uses the same conditions as writeTo and caches the result in memoizedSerializedSize.
     * Example: posX_ = 1.5 plus an empty but present landmarks_ gives 5 + 2 = 7 bytes; each
     * sub-message's own size feeds into computeMessageSize.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (posX_ != 0F) {
            size += CodedOutputStream.computeFloatSize(1, posX_);
        }
        if (posY_ != 0F) {
            size += CodedOutputStream.computeFloatSize(2, posY_);
        }
        if (posZ_ != 0F) {
            size += CodedOutputStream.computeFloatSize(3, posZ_);
        }
        if (metaInfo_ != null) {
            size += CodedOutputStream.computeMessageSize(4, getMetaInfo());
        }
        if (boundingBox_ != null) {
            size += CodedOutputStream.computeMessageSize(5, getBoundingBox());
        }
        if (landmarks_ != null) {
            size += CodedOutputStream.computeMessageSize(6, getLandmarks());
        }
        if (extraInfo_ != null) {
            size += CodedOutputStream.computeMessageSize(7, getExtraInfo());
        }
        memoizedSerializedSize = size;
        return size;
    }

    private static final Pose3D DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Pose3D();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile Parser<Pose3D> PARSER;

    /**
     * Delegates to getParserForType, which reaches GET_PARSER in dynamicMethod; other messages can
     * use it to read a nested Pose3D.
     */
    public static Parser<Pose3D> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Pose3D();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Unlike ModelData, this message has no list fields to freeze.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Pose3D.Builder();
            }
            // When merging, a float is replaced only by a non-zero value from other; visitMessage
            // merges the two sub-messages when both are present, takes other's when only it is
            // present, and otherwise keeps this one's.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Pose3D other = (Pose3D) arg1;
                posX_ = visitor.visitFloat(posX_ != 0F, posX_,
                        other.posX_ != 0F, other.posX_);
                posY_ = visitor.visitFloat(posY_ != 0F, posY_,
                        other.posY_ != 0F, other.posY_);
                posZ_ = visitor.visitFloat(posZ_ != 0F, posZ_,
                        other.posZ_ != 0F, other.posZ_);
                metaInfo_ = visitor.visitMessage(metaInfo_, other.metaInfo_);
                boundingBox_ = visitor.visitMessage(boundingBox_, other.boundingBox_);
                landmarks_ = visitor.visitMessage(landmarks_, other.landmarks_);
                extraInfo_ = visitor.visitMessage(extraInfo_, other.extraInfo_);
                GeneratedMessageLite.MergeFromVisitor mergeFrom = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            // Reads until tag 0; unknown fields are skipped and not kept.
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
                            // 13 = field 1 << 3 | 5 (fixed 32-bit); 21 and 29 are fields 2 and 3.
                            case 13: {
                                posX_ = input.readFloat();
                                break;
                            }
                            case 21: {
                                posY_ = input.readFloat();
                                break;
                            }
                            case 29: {
                                posZ_ = input.readFloat();
                                break;
                            }
                            // 34 = field 4 << 3 | 2. If metaInfo_ already holds a message, the new
                            // one is merged into a builder of the old one, so a first occurrence
                            // that sets one field and a second that sets another together yield
                            // both.
                            case 34: {
                                Color2.Builder subBuilder = null;
                                if (metaInfo_ != null) {
                                    subBuilder = metaInfo_.toBuilder();
                                }
                                metaInfo_ = input.readMessage(Color2.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(metaInfo_);
                                    metaInfo_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 42 = field 5, with the same merge-on-repeat rule applied to Vector3.
                            case 42: {
                                Vector3.Builder subBuilder = null;
                                if (boundingBox_ != null) {
                                    subBuilder = boundingBox_.toBuilder();
                                }
                                boundingBox_ = input.readMessage(Vector3.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(boundingBox_);
                                    boundingBox_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 50 = field 6; merging ModelData this way puts list elements from the
                            // later occurrence after those of the earlier one.
                            case 50: {
                                ModelData.Builder subBuilder = null;
                                if (landmarks_ != null) {
                                    subBuilder = landmarks_.toBuilder();
                                }
                                landmarks_ = input.readMessage(ModelData.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(landmarks_);
                                    landmarks_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 58 = field 7, handled the same way as metaInfo_.
                            case 58: {
                                Color2.Builder subBuilder = null;
                                if (extraInfo_ != null) {
                                    subBuilder = extraInfo_.toBuilder();
                                }
                                extraInfo_ = input.readMessage(Color2.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(extraInfo_);
                                    extraInfo_ = subBuilder.buildPartial();
                                }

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
                    synchronized (Pose3D.class) {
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
     * Starts from DEFAULT_INSTANCE and relies on the builder methods it inherits.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Pose3D, Pose3D.Builder> implements
            Pose3DOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
