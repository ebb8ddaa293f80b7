package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Proto3-style message: two scales, a rotation and a size; a field equal to zero is treated as
 * unset and is never written.
 */
public final class Transform extends GeneratedMessageLite<
        Transform, Transform.Builder> implements
        TransformOrBuilder {
  private static volatile Parser<Transform> PARSER;

  private Transform() {
  }
  private float scaleX_;
  public float getScaleX() {
    return scaleX_;
  }

  private float scaleY_;
  public float getScaleY() {
    return scaleY_;
  }

  private float rotation_;
  public float getRotation() {
    return rotation_;
  }

  private int width_;
  public int getWidth() {
    return width_;
  }

  private int height_;
  public int getHeight() {
    return height_;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A zero value is the default and is skipped; a -0F value compares equal to 0F, so it is
    // dropped as well.
    if (scaleX_ != 0F) {
      output.writeFloat(1, scaleX_);
    }
    if (scaleY_ != 0F) {
      output.writeFloat(2, scaleY_);
    }
    if (rotation_ != 0F) {
      output.writeFloat(3, rotation_);
    }
    if (width_ != 0) {
      output.writeInt32(4, width_);
    }
    if (height_ != 0) {
      output.writeInt32(5, height_);
    }
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means not yet computed; the cached size assumes the fields do not change after it is
    // stored.
    if (size != -1) return size;

    size = 0;
    if (scaleX_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(1, scaleX_);
    }
    if (scaleY_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(2, scaleY_);
    }
    if (rotation_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(3, rotation_);
    }
    if (width_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(4, width_);
    }
    if (height_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(5, height_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static Transform parseFromBytes(
      byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  protected final Object dynamicMethod(MethodToInvoke fRecord,
      Object arg0, Object arg1) {
    switch (fRecord) {
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      case NEW_MUTABLE_INSTANCE: {
        return new Transform();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO:
        // The fields by number and type, from which the schema parses, merges, compares and
        // freezes this message; writeTo and getSerializedSize above give the same bytes.
        Object[] objects = new Object[] {
            "scaleX_", "scaleY_", "rotation_", "width_", "height_",
        };
        String info =
            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001"
            + "\u0004\u0004\u0005\u0004";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case GET_PARSER: {
        if (PARSER == null) {    synchronized (Transform.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<Transform>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final Transform DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Transform();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Transform, Transform.Builder> implements
        TransformOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
