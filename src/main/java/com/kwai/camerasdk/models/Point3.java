/*
 * Stores three float coordinates as a protobuf lite message with proto3 fields 1 to 3, leaving
 * zero values out of the encoding. The protobuf runtime drives it through dynamicMethod, which
 * creates instances and builders, merges one message into another, reads fields from a stream and
 * hands out a lazily built parser tied to the frozen defaultInstance. writeTo and
 * getSerializedSize use matching non-zero tests, so the cached size fits the bytes written. The
 * Builder has no setters of its own.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Point3 extends GeneratedMessageLite<Point3, Point3.Builder>
  implements StatsOrBuilder
{
  /**
   * GET_PARSER builds this once with double-checked locking, and volatile makes it safe to read
   * without the lock.
   */
  private static volatile Parser<Point3> parserCache;
  /**
   * The frozen all-zero instance, shared by the parser and each Builder.
   */
  private static final Point3 defaultInstance = new Point3();
  private float valueX_;
  private float valueY_;
  private float valueZ_;

  static
  {
    defaultInstance.makeImmutable();
  }

  private Point3()
  {
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // A coordinate of 0.0F or -0.0F is not written, so it decodes as 0.0F.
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
    // A value other than -1 is the size cached from an earlier call.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.valueX_ != 0.0F) {
      // 5 bytes per non-zero float, so a point with all three set encodes to 15 bytes.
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
    case IS_INITIALIZED:
      return defaultInstance;
    case MAKE_IMMUTABLE:
      return null;
    case NEW_BUILDER:
      return new Builder();
    case VISIT:
    {
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
      Point3 other = (Point3)arg1;
      // Non-zero counts as present, and a merge takes other's non-zero coordinates over this
      // one's.
      this.valueX_ = visitor.visitFloat(this.valueX_ != 0.0F, this.valueX_, other.valueX_ != 0.0F, other.valueX_);
      this.valueY_ = visitor.visitFloat(this.valueY_ != 0.0F, this.valueY_, other.valueY_ != 0.0F, other.valueY_);
      this.valueZ_ = visitor.visitFloat(this.valueZ_ != 0.0F, this.valueZ_, other.valueZ_ != 0.0F, other.valueZ_);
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
          // A tag of 0 means the input has ended.
          if (tag == 0) {
            done = true;
          } else if (tag == 13) {
            this.valueX_ = input.readFloat();
          } else if (tag == 21) {
            this.valueY_ = input.readFloat();
          } else if (tag == 29) {
            this.valueZ_ = input.readFloat();
          } else if (!input.skipField(tag)) {
            done = true;
          }
        }
        catch (InvalidProtocolBufferException e)
        {
          // Parse errors are rethrown unchecked, with the partial message attached.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        }
        catch (IOException e)
        {
          // An I/O failure is first turned into InvalidProtocolBufferException so it can carry the
          // partial message.
          throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Continues to the final return of defaultInstance; the parsed data remains in this
      // instance.
      break;
    }
    case GET_DEFAULT_INSTANCE:
      break;
    case GET_PARSER:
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
    // Returns the cached parser through GET_PARSER.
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
