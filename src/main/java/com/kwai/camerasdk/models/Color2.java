package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Four float channels as fields 1 to 4. Zero channels are omitted from output.
 */
public final class Color2
  extends GeneratedMessageLite<Color2, Color2.Builder>
  implements ColorOrBuilder
{
  /**
   * Shared empty instance; every channel of it reads as 0.
   */
  private static final Color2 DEFAULT_INSTANCE = new Color2();
  private static volatile Parser<Color2> PARSER;
  private float alpha_;
  private float blue_;
  private float green_;
  private float red_;
  
  private Color2() {}
  
  public static Color2 getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  public static Parser<Color2> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // Fields are written in field-number order, matching the tags read in MERGE_FROM_STREAM.
    if (this.red_ != 0.0F) {
      paramCodedOutputStream.writeFloat(1, this.red_);
    }
    if (this.green_ != 0.0F) {
      paramCodedOutputStream.writeFloat(2, this.green_);
    }
    if (this.blue_ != 0.0F) {
      paramCodedOutputStream.writeFloat(3, this.blue_);
    }
    if (this.alpha_ != 0.0F) {
      paramCodedOutputStream.writeFloat(4, this.alpha_);
    }
  }
  
  /**
   * The result is cached in memoizedSerializedSize, where -1 means not yet computed. i and j
   * alternate as running totals.
   */
  public int getSerializedSize()
  {
    int j = this.memoizedSerializedSize;
    if (j != -1) {
      return j;
    }
    float f = this.red_;
    int i = 0;
    if (f != 0.0F) {
      i = 0 + CodedOutputStream.computeFloatSize(1, this.red_);
    }
    j = i;
    if (this.green_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(2, this.green_);
    }
    i = j;
    if (this.blue_ != 0.0F) {
      i = j + CodedOutputStream.computeFloatSize(3, this.blue_);
    }
    j = i;
    if (this.alpha_ != 0.0F) {
      j = i + CodedOutputStream.computeFloatSize(4, this.alpha_);
    }
    this.memoizedSerializedSize = j;
    return j;
  }
  
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
  {
    switch (paramMethodToInvoke)
    {
    default: 
      throw new UnsupportedOperationException();
    case NEW_MUTABLE_INSTANCE: 
      return new Color2();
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
          "red_", "green_", "blue_", "alpha_",
      };
      String info =
          "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001"
          + "\u0004\u0001";
      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
      // The parser is created lazily, at most once, under the class lock.
      if (PARSER == null) {
        synchronized (Color2.class)
        {
          if (PARSER == null) {
            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
          }
        }
      }
      return PARSER;
    }
  }
  
  public static final class Builder
    extends GeneratedMessageLite.Builder<Color2, Builder>
    implements ColorOrBuilder
  {
    private Builder()
    {
      super(Color2.DEFAULT_INSTANCE);
    }
  }
  
  static
  {
    DEFAULT_INSTANCE.makeImmutable();
  }
}
