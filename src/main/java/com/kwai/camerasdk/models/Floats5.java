/*
 * Holds five float fields as a protobuf lite message, using proto3 fields 1 to 5 and leaving zero
 * values out of the encoding. writeTo and getSerializedSize use the same non-zero tests, so the
 * cached size matches the bytes written. The protobuf runtime calls dynamicMethod to create
 * instances and builders, merge messages, parse a stream and fetch the shared parser. The frozen
 * defaultInstance backs the parser, the Builder and the empty result.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Floats5 extends GeneratedMessageLite<Floats5, Floats5.Builder>
  implements SettingsOrBuilder
{
  /**
   * GET_PARSER creates this lazily with double-checked locking, and volatile makes the finished
   * parser visible to other threads.
   */
  private static volatile Parser<Floats5> parserCache;
  /**
   * A shared all-zero instance, frozen by the static block below; the parser and each new Builder
   * start from it.
   */
  private static final Floats5 defaultInstance = new Floats5();
  private float value1_;
  private float value2_;
  private float value3_;
  private float value4_;
  private float value5_;

  static
  {
    defaultInstance.makeImmutable();
  }

  private Floats5()
  {
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Only non-zero values are written. -0.0F compares equal to 0.0F and is dropped, so it reads
    // back as 0.0F, while NaN is written.
    if (this.value1_ != 0.0F) {
      output.writeFloat(1, this.value1_);
    }
    if (this.value2_ != 0.0F) {
      output.writeFloat(2, this.value2_);
    }
    if (this.value3_ != 0.0F) {
      output.writeFloat(3, this.value3_);
    }
    if (this.value4_ != 0.0F) {
      output.writeFloat(4, this.value4_);
    }
    if (this.value5_ != 0.0F) {
      output.writeFloat(5, this.value5_);
    }
  }

  @Override
  public int getSerializedSize()
  {
    // -1 marks a size not yet computed. The result is cached on the instance, so a field change
    // after the first call would leave it stale.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.value1_ != 0.0F) {
      // Each non-zero float costs 5 bytes, one tag byte plus four data bytes, so five non-zero
      // fields give 25.
      i = 0 + CodedOutputStream.computeFloatSize(1, this.value1_);
    }
    int j = i;
    if (this.value2_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(2, this.value2_);
    }
    i = j;
    if (this.value3_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(3, this.value3_);
    }
    j = i;
    if (this.value4_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(4, this.value4_);
    }
    i = j;
    if (this.value5_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(5, this.value5_);
    }
    this.memoizedSerializedSize = i;
    return i;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE:
      return new Floats5();
    case IS_INITIALIZED:
      return defaultInstance;
    case MAKE_IMMUTABLE:
      return null;
    case NEW_BUILDER:
      return new Builder();
    case VISIT:
    {
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
      Floats5 other = (Floats5)arg1;
      // The visitor picks each result from both values and treats non-zero as present; when
      // merging, a non-zero field in other replaces this one.
      this.value1_ = visitor.visitFloat(this.value1_ != 0.0F, this.value1_, other.value1_ != 0.0F, other.value1_);
      this.value2_ = visitor.visitFloat(this.value2_ != 0.0F, this.value2_, other.value2_ != 0.0F, other.value2_);
      this.value3_ = visitor.visitFloat(this.value3_ != 0.0F, this.value3_, other.value3_ != 0.0F, other.value3_);
      this.value4_ = visitor.visitFloat(this.value4_ != 0.0F, this.value4_, other.value4_ != 0.0F, other.value4_);
      this.value5_ = visitor.visitFloat(this.value5_ != 0.0F, this.value5_, other.value5_ != 0.0F, other.value5_);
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
          // tag = (field number << 3) | wire type, wire type 5 being a 32-bit float
          int tag = input.readTag();
          // readTag returns 0 at the end of input, which ends the loop.
          if (tag == 0) {
            done = true;
          } else if (tag == 13) {
            this.value1_ = input.readFloat();
          } else if (tag == 21) {
            this.value2_ = input.readFloat();
          } else if (tag == 29) {
            this.value3_ = input.readFloat();
          } else if (tag == 37) {
            this.value4_ = input.readFloat();
          } else if (tag == 45) {
            this.value5_ = input.readFloat();
          } else if (!input.skipField(tag)) {
            done = true;
          }
        }
        catch (InvalidProtocolBufferException e)
        {
          // Parse errors leave as unchecked exceptions that carry the partly filled message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        }
        catch (IOException e)
        {
          // I/O failures become InvalidProtocolBufferException first, so this path also carries
          // the unfinished message.
          throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Falls through to the shared return of defaultInstance; the parsed values stay in this
      // instance.
      break;
    }
    case GET_DEFAULT_INSTANCE:
      break;
    case GET_PARSER:
      if (parserCache == null)
      {
        synchronized (Floats5.class)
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

  public static Parser<Floats5> parser()
  {
    // Goes through the default instance, which reaches GET_PARSER and returns the cached parser.
    return defaultInstance.getParserForType();
  }

  public static final class Builder
    extends GeneratedMessageLite.Builder<Floats5, Builder>
    implements SettingsOrBuilder
  {
    private Builder()
    {
      super(Floats5.defaultInstance);
    }
  }
}
