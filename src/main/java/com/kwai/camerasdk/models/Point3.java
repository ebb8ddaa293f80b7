package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Three-float protobuf-lite message with the same wire layout as Vector3: fields 1 to 3 as
 * fixed32, zeros omitted.
 */
public final class Point3 extends GeneratedMessageLite<Point3, Point3.Builder>
  implements StatsOrBuilder
{
  private static volatile Parser<Point3> parserCache;
  private static final Point3 defaultInstance = new Point3();
  private float valueX_;
  private float valueY_;
  private float valueZ_;

  static
  {
    // Frozen so the shared default cannot be changed through a Builder.
    defaultInstance.makeImmutable();
  }

  private Point3()
  {
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Omitting zero fields matches the presence test in VISIT, so a merge never overwrites with
    // zero.
    if (this.valueX_ != 0.0F) {
      output.writeFloat(1, this.valueX_);
    }
    if (this.valueY_ != 0.0F) {
      output.writeFloat(2, this.valueY_);
    }
    if (this.valueZ_ != 0.0F) {
      output.writeFloat(3, this.valueZ_);
    }
  }

  @Override
  public int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    // -1 marks the size as not yet cached.
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.valueX_ != 0.0F) {
      // 5 bytes per non-zero float; an all-zero point is 0 bytes and a full one is 15.
      i = 0 + CodedOutputStream.computeFloatSize(1, this.valueX_);
    }
    int j = i;
    if (this.valueY_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(2, this.valueY_);
    }
    i = j;
    if (this.valueZ_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(3, this.valueZ_);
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
      return new Point3();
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
          "valueX_", "valueY_", "valueZ_",
      };
      String info =
          "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001";
      return newMessageInfo(defaultInstance, info, objects);
    case GET_DEFAULT_INSTANCE:
      break;
    case GET_PARSER:
      // Double-checked lazy parser on a volatile field.
      if (parserCache == null)
      {
        synchronized (Point3.class)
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

  public static Parser<Point3> parser()
  {
    return defaultInstance.getParserForType();
  }

  public static final class Builder
    extends GeneratedMessageLite.Builder<Point3, Builder>
    implements StatsOrBuilder
  {
    private Builder()
    {
      super(Point3.defaultInstance);
    }
  }
}
