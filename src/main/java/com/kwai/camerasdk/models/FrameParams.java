/*
 * Carries per-frame values, three longs and eight floats, as a protobuf lite message with proto3
 * fields 1 to 11 in declaration order and zero values left out of the encoding. Changes go through
 * the Builder, whose public setters cover four fields only. Each setter calls copyOnWrite before
 * the matching private setter on its instance, so the frozen defaultInstance and messages already
 * built are left unchanged. writeTo and getSerializedSize test the fields in the same order with
 * the same conditions. dynamicMethod serves the protobuf runtime for new instances, merging,
 * stream parsing and the shared parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class FrameParams extends GeneratedMessageLite<FrameParams, FrameParams.Builder>
  implements FrameParamsOrBuilder
{
  /**
   * GET_PARSER fills this once under a class lock, and volatile publishes it to other threads.
   */
  private static volatile Parser<FrameParams> parserCache;
  /**
   * The frozen empty message that backs getDefault, the parser and each new Builder.
   */
  private static final FrameParams defaultInstance = new FrameParams();
  /**
   * timestamp_, frameIndex_ and duration_ are encoded as int64 varints, and every other field as a
   * fixed 4-byte float.
   */
  private long timestamp_;
  private float exposure_;
  private float gain_;
  private float contrast_;
  private float saturation_;
  private float hue_;
  private float sharpness_;
  private float temperature_;
  private long frameIndex_;
  private long duration_;
  private float noise_;

  static
  {
    defaultInstance.makeImmutable();
  }

  private FrameParams()
  {
  }

  /**
   * Only Builder.setTimestamp calls this, after copyOnWrite, so a built message is never changed
   * in place.
   */
  private void setTimestamp(long value)
  {
    this.timestamp_ = value;
  }

  private void setExposure(float value)
  {
    this.exposure_ = value;
  }

  private void setGain(float value)
  {
    this.gain_ = value;
  }

  private void setContrast(float value)
  {
    this.contrast_ = value;
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Fields are written in field-number order. A zero long or float, including -0.0F, is skipped.
    if (this.timestamp_ != 0L) {
      output.writeInt64(1, this.timestamp_);
    }
    if (this.exposure_ != 0.0F) {
      output.writeFloat(2, this.exposure_);
    }
    if (this.gain_ != 0.0F) {
      output.writeFloat(3, this.gain_);
    }
    if (this.contrast_ != 0.0F) {
      output.writeFloat(4, this.contrast_);
    }
    if (this.saturation_ != 0.0F) {
      output.writeFloat(5, this.saturation_);
    }
    if (this.hue_ != 0.0F) {
      output.writeFloat(6, this.hue_);
    }
    if (this.sharpness_ != 0.0F) {
      output.writeFloat(7, this.sharpness_);
    }
    if (this.temperature_ != 0.0F) {
      output.writeFloat(8, this.temperature_);
    }
    if (this.frameIndex_ != 0L) {
      output.writeInt64(9, this.frameIndex_);
    }
    if (this.duration_ != 0L) {
      output.writeInt64(10, this.duration_);
    }
    if (this.noise_ != 0.0F) {
      output.writeFloat(11, this.noise_);
    }
  }

  @Override
  public int getSerializedSize()
  {
    // -1 means not yet computed. The cached result goes stale if a field changes after the first
    // call.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.timestamp_ != 0L) {
      // An int64 costs one tag byte plus its varint length: 1 byte for 0 to 127, and 10 bytes for
      // any negative value, because int64 is not zigzag encoded.
      i = 0 + CodedOutputStream.computeInt64Size(1, this.timestamp_);
    }
    int j = i;
    if (this.exposure_ != 0.0F) {
      // Each float adds 5 bytes; with only timestamp 100 and exposure 1.0F set, the total is 2 + 5
      // = 7.
      j = i + CodedOutputStream.computeFloatSize(2, this.exposure_);
    }
    i = j;
    if (this.gain_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(3, this.gain_);
    }
    j = i;
    if (this.contrast_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(4, this.contrast_);
    }
    i = j;
    if (this.saturation_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(5, this.saturation_);
    }
    j = i;
    if (this.hue_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(6, this.hue_);
    }
    i = j;
    if (this.sharpness_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(7, this.sharpness_);
    }
    j = i;
    if (this.temperature_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(8, this.temperature_);
    }
    i = j;
    if (this.frameIndex_ != 0L) {
      i = j + CodedOutputStream.computeInt64Size(9, this.frameIndex_);
    }
    j = i;
    if (this.duration_ != 0L) {
      j = i + CodedOutputStream.computeInt64Size(10, this.duration_);
    }
    i = j;
    if (this.noise_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(11, this.noise_);
    }
    this.memoizedSerializedSize = i;
    return i;
  }

  public static Builder newBuilder()
  {
    // Returns a Builder that starts from the empty default message.
    return defaultInstance.toBuilder();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE:
      return new FrameParams();
    case IS_INITIALIZED:
      return defaultInstance;
    case MAKE_IMMUTABLE:
      return null;
    case NEW_BUILDER:
      return new Builder();
    case VISIT:
    {
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
      FrameParams other = (FrameParams)arg1;
      // The visitor decides each field from both values, with non-zero counted as present; a merge
      // lets other's non-zero values win.
      this.timestamp_ = visitor.visitLong(this.timestamp_ != 0L, this.timestamp_, other.timestamp_ != 0L, other.timestamp_);
      this.exposure_ = visitor.visitFloat(this.exposure_ != 0.0F, this.exposure_, other.exposure_ != 0.0F, other.exposure_);
      this.gain_ = visitor.visitFloat(this.gain_ != 0.0F, this.gain_, other.gain_ != 0.0F, other.gain_);
      this.contrast_ = visitor.visitFloat(this.contrast_ != 0.0F, this.contrast_, other.contrast_ != 0.0F, other.contrast_);
      this.saturation_ = visitor.visitFloat(this.saturation_ != 0.0F, this.saturation_, other.saturation_ != 0.0F, other.saturation_);
      this.hue_ = visitor.visitFloat(this.hue_ != 0.0F, this.hue_, other.hue_ != 0.0F, other.hue_);
      this.sharpness_ = visitor.visitFloat(this.sharpness_ != 0.0F, this.sharpness_, other.sharpness_ != 0.0F, other.sharpness_);
      this.temperature_ = visitor.visitFloat(this.temperature_ != 0.0F, this.temperature_, other.temperature_ != 0.0F, other.temperature_);
      this.frameIndex_ = visitor.visitLong(this.frameIndex_ != 0L, this.frameIndex_, other.frameIndex_ != 0L, other.frameIndex_);
      this.duration_ = visitor.visitLong(this.duration_ != 0L, this.duration_, other.duration_ != 0L, other.duration_);
      this.noise_ = visitor.visitFloat(this.noise_ != 0.0F, this.noise_, other.noise_ != 0.0F, other.noise_);
      GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
      return this;
    }
    case MERGE_FROM_STREAM:
    {
      CodedInputStream input = (CodedInputStream)arg0;
      ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
      boolean done = false;
      while (!done)
      {
        try
        {
          // tag = (field number << 3) | wire type: 0 for varint longs, 5 for 32-bit floats
          int tag = input.readTag();
          // Longs use wire type 0, so field 1 is 8 and fields 9 and 10 are 72 and 80. Float field
          // 11 is (11 << 3) | 5 = 93.
          switch (tag)
          {
          // A tag of 0 marks the end of input.
          case 0:
            done = true;
            break;
          case 8:
            this.timestamp_ = input.readInt64();
            break;
          case 21:
            this.exposure_ = input.readFloat();
            break;
          case 29:
            this.gain_ = input.readFloat();
            break;
          case 37:
            this.contrast_ = input.readFloat();
            break;
          case 45:
            this.saturation_ = input.readFloat();
            break;
          case 53:
            this.hue_ = input.readFloat();
            break;
          case 61:
            this.sharpness_ = input.readFloat();
            break;
          case 69:
            this.temperature_ = input.readFloat();
            break;
          case 72:
            this.frameIndex_ = input.readInt64();
            break;
          case 80:
            this.duration_ = input.readInt64();
            break;
          case 93:
            this.noise_ = input.readFloat();
            break;
          default:
            // Unknown tags are skipped; a false result, given for an end-group tag, ends the loop.
            if (!input.skipField(tag)) {
              done = true;
            }
            break;
          }
        }
        catch (InvalidProtocolBufferException e)
        {
          // Errors escape unchecked and carry the partly parsed message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        }
        catch (IOException e)
        {
          // I/O failures are converted first, so they also carry the unfinished message.
          throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Falls through to the return of defaultInstance below; the parsed fields stay on this
      // instance.
      break;
    }
    case GET_DEFAULT_INSTANCE:
      break;
    case GET_PARSER:
      if (parserCache == null)
      {
        synchronized (FrameParams.class)
        {
          if (parserCache == null) {
            parserCache = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
          }
        }
      }
      return parserCache;
    default:
      throw new UnsupportedOperationException();
    }
    return defaultInstance;
  }

  /**
   * Returns the shared frozen message, in which every field reads as zero.
   */
  public static FrameParams getDefault()
  {
    return defaultInstance;
  }

  public static Parser<FrameParams> parser()
  {
    // Goes through GET_PARSER and returns the one cached parser.
    return defaultInstance.getParserForType();
  }

  public static final class Builder
    extends GeneratedMessageLite.Builder<FrameParams, Builder>
    implements FrameParamsOrBuilder
  {
    private Builder()
    {
      super(FrameParams.defaultInstance);
    }

    public Builder setTimestamp(long value)
    {
      // copyOnWrite must run first, so the change lands on a private copy and not on a shared or
      // already built message.
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }

    public Builder setExposure(float value)
    {
      copyOnWrite();
      instance.setExposure(value);
      return this;
    }

    public Builder setGain(float value)
    {
      copyOnWrite();
      instance.setGain(value);
      return this;
    }

    public Builder setContrast(float value)
    {
      copyOnWrite();
      instance.setContrast(value);
      return this;
    }
  }
}
