package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message of five floats on fields 1 to 5; zero values are treated as unset and not
 * written.
 */
public final class Floats5 extends GeneratedMessageLite<Floats5, Floats5.Builder>
  implements SettingsOrBuilder
{
  private static volatile Parser<Floats5> parserCache;
  private static final Floats5 defaultInstance = new Floats5();
  private float value1_;
  private float value2_;
  private float value3_;
  private float value4_;
  private float value5_;

  static
  {
    // Freezing the default forces Builders to copy before writing.
    defaultInstance.makeImmutable();
  }

  private Floats5()
  {
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Writes in ascending field order, the same order getSerializedSize sums, so both agree on
    // which fields appear.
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
    int i = this.memoizedSerializedSize;
    // A cached size of -1 means not computed yet.
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.value1_ != 0.0F) {
      // Each non-zero value adds 5 bytes, so all five set gives 25.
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
    case GET_MEMOIZED_IS_INITIALIZED:
      return (byte) 1;
    case SET_MEMOIZED_IS_INITIALIZED:
      return null;
    case NEW_BUILDER:
      return new Builder();
    case BUILD_MESSAGE_INFO:
      // The fields by number and type, from which the schema parses, merges, compares and
      // freezes this message; writeTo and getSerializedSize above give the same bytes.
      Object[] objects = new Object[] {
          "value1_", "value2_", "value3_", "value4_", "value5_",
      };
      String info =
          "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001"
          + "\u0004\u0001\u0005\u0001";
      return newMessageInfo(defaultInstance, info, objects);
    case GET_DEFAULT_INSTANCE:
      break;
    case GET_PARSER:
      // Lazy, thread-safe parser creation through double-checked locking on a volatile field.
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
