/*
 * Holds three floats and two ints as a protobuf-lite message with fields 1 to 5. Getters expose
 * the values. writeTo emits only nonzero fields, and getSerializedSize counts the same fields and
 * caches the total. Parsing, merging and parser creation go through dynamicMethod, and
 * parseFromBytes decodes a byte array against the shared frozen default.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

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

  /**
   * Zero fields are left out, so an all-zero Transform serializes to no bytes; a negative zero
   * float is skipped as well.
   */
  public void writeTo(CodedOutputStream output)
                      throws IOException {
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
    if (size != -1) return size;

    size = 0;
    // Every field number here is below 16, so each tag is one byte and a float costs 5 bytes; all
    // three floats set give 15.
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
      // A width of 1080 needs a two-byte varint, 3 bytes with its tag; a negative int32 takes 10
      // bytes plus the tag.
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

  /**
   * Decodes a whole byte array into a new message; malformed bytes raise the declared
   * InvalidProtocolBufferException.
   */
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
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // There are no repeated fields, so nothing needs freezing.
        return null;
      }
      case NEW_MUTABLE_INSTANCE: {
        return new Transform();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        Transform other = (Transform) arg1;

        // Under a merge visitor a nonzero value from the other message replaces this one, while a
        // zero keeps the current value.
        scaleX_ = visitor.visitFloat(scaleX_ != 0F, scaleX_,
            other.scaleX_ != 0F, other.scaleX_);

        scaleY_ = visitor.visitFloat(scaleY_ != 0F, scaleY_,
            other.scaleY_ != 0F, other.scaleY_);

        rotation_ = visitor.visitFloat(rotation_ != 0F, rotation_,
            other.rotation_ != 0F, other.rotation_);

        width_ = visitor.visitInt(width_ != 0, width_,
            other.width_ != 0, other.width_);

        height_ = visitor.visitInt(height_ != 0, height_,
            other.height_ != 0, other.height_);
        MergeFromVisitor modify = MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            // 13, 21 and 29 are fields 1 to 3 with the 32-bit type 5; 32 and 40 are fields 4 and 5
            // with varint type 0.
            switch (tag) {
              case 0:
                done = true;
                break;
              // Unknown tags are skipped; skipField returning false, as for an end-group tag, ends
              // the loop like tag 0.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 13: {

                scaleX_ = input.readFloat();
                break;
              }
              case 21: {

                scaleY_ = input.readFloat();
                break;
              }
              case 29: {

                rotation_ = input.readFloat();
                break;
              }
              case 32: {

                width_ = input.readInt32();
                break;
              }
              case 40: {

                height_ = input.readInt32();
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as an unchecked wrapper carrying the partly filled message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER makes one parser even if threads race on
        // first use.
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
    // Frozen before use, since the same default backs parseFromBytes, every Builder and the
    // parser.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Transform, Transform.Builder> implements
        TransformOrBuilder {
    /**
     * Builders start from the shared default and are only made through NEW_BUILDER.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
