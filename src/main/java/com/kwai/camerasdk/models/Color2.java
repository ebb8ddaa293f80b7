/*
 * Stores four float channels named red, green, blue and alpha as a protobuf-lite message, using
 * fields 1 to 4. writeTo and getSerializedSize leave out any channel equal to zero, and
 * getSerializedSize caches its total in memoizedSerializedSize. The protobuf runtime calls
 * dynamicMethod as its one entry point to create instances and builders, merge another message,
 * parse from a CodedInputStream and get the shared parser. One frozen default instance, set up in
 * the static block, serves as the starting point for builders and the parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Color2
  extends GeneratedMessageLite<Color2, Color2.Builder>
  implements ColorOrBuilder
{
  /**
   * Shared prototype with every channel at zero; the static block makes it immutable, and builders
   * and the parser start from it.
   */
  private static final Color2 DEFAULT_INSTANCE = new Color2();
  /**
   * Built lazily in the GET_PARSER branch; volatile so the double-checked locking there publishes
   * a fully built parser.
   */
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
    // getParserForType goes through dynamicMethod's GET_PARSER branch, so the parser is created on
    // first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // A channel equal to 0.0F is not written because proto3 reads an absent float as zero; -0.0F
    // also compares equal and is dropped, while NaN is written.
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
  
  public int getSerializedSize()
  {
    // -1 means the size has not been computed yet; after that the cached value comes back
    // directly.
    int j = this.memoizedSerializedSize;
    if (j != -1) {
      return j;
    }
    float f = this.red_;
    int i = 0;
    // Each non-zero channel costs 5 bytes, one tag byte plus four data bytes, so a colour with all
    // four channels non-zero comes to 20 bytes.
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
    // The runtime fills this blank instance from the stream while parsing.
    case NEW_MUTABLE_INSTANCE: 
      return new Color2();
    case IS_INITIALIZED: 
      return DEFAULT_INSTANCE;
    case MAKE_IMMUTABLE: 
      return null;
    case NEW_BUILDER: 
      // The Builder constructor is private, so this branch is where builders are created.
      return new Builder();
    case VISIT: 
      GeneratedMessageLite.Visitor paramMethodToInvoke_i = (GeneratedMessageLite.Visitor)paramObject1;
      paramObject1 = (Color2)paramObject2;
      // The presence flags mean "non-zero", so under the merging visitor a zero in the other
      // message leaves this channel as it is.
      this.red_ = paramMethodToInvoke_i.visitFloat(this.red_ != 0.0F, this.red_, ((Color2)paramObject1).red_ != 0.0F, ((Color2)paramObject1).red_);
      this.green_ = paramMethodToInvoke_i.visitFloat(this.green_ != 0.0F, this.green_, ((Color2)paramObject1).green_ != 0.0F, ((Color2)paramObject1).green_);
      this.blue_ = paramMethodToInvoke_i.visitFloat(this.blue_ != 0.0F, this.blue_, ((Color2)paramObject1).blue_ != 0.0F, ((Color2)paramObject1).blue_);
      this.alpha_ = paramMethodToInvoke_i.visitFloat(this.alpha_ != 0.0F, this.alpha_, ((Color2)paramObject1).alpha_ != 0.0F, ((Color2)paramObject1).alpha_);
      GeneratedMessageLite.MergeFromVisitor localH = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
      return this;
    case MERGE_FROM_STREAM: 
      CodedInputStream input = (CodedInputStream)paramObject1;
      ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)paramObject2;
      boolean bool2 = false;
      try
      {
        while (!bool2)
        {
          // Tags are field << 3 | 5 (fixed 32-bit), giving 13, 21, 29 and 37 for fields 1 to 4; a
          // repeated field keeps its last value, unknown fields are skipped and discarded, and tag
          // 0 means the input has ended.
          int i = input.readTag();
          switch (i)
          {
          default: 
            // skipField returns false on an end-group tag, which also ends this message.
            if (!input.skipField(i)) {
              bool2 = true;
            }
            break;
          case 0: 
            bool2 = true;
            break;
          case 13: 
            this.red_ = input.readFloat();
            break;
          case 21: 
            this.green_ = input.readFloat();
            break;
          case 29: 
            this.blue_ = input.readFloat();
            break;
          case 37: 
            this.alpha_ = input.readFloat();
          }
        }
      }
      catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
      {
        // Parse errors leave as a RuntimeException that carries the partly filled message.
        throw new RuntimeException(localInvalidProtocolBufferException.setUnfinishedMessage(this));
      }
      catch (IOException localIOException)
      {
        throw new RuntimeException(new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this));
      }
      return DEFAULT_INSTANCE;
    case GET_DEFAULT_INSTANCE: 
      return DEFAULT_INSTANCE;
    case GET_PARSER: 
      // Double-checked locking means the parser is built at most once across threads.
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
    // Static initializers run in text order, so DEFAULT_INSTANCE already exists when it is frozen
    // here.
    DEFAULT_INSTANCE.makeImmutable();
  }
}
