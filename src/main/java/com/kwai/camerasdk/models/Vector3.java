/*
 * Holds an x, y, z float triple as a protobuf lite message with fields 1 to 3, where a zero
 * coordinate is left out of the encoding. getDefault and parser expose the frozen shared instance
 * and the parser built from it. dynamicMethod answers the protobuf runtime's requests for new
 * instances, builders, merges and stream parsing. writeTo and getSerializedSize share the same
 * non-zero tests, and the size is computed once and then cached.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Vector3 extends GeneratedMessageLite<Vector3, Vector3.Builder>
  implements Vector3OrBuilder
{
  /**
   * Built on first GET_PARSER request under a class lock; volatile lets later reads skip the lock.
   */
  private static volatile Parser<Vector3> parserCache;
  /**
   * The immutable zero vector returned by getDefault and used to seed the parser and builders.
   */
  private static final Vector3 defaultInstance = new Vector3();
  private float valueX_;
  private float valueY_;
  private float valueZ_;

  static
  {
    defaultInstance.makeImmutable();
  }

  private Vector3()
  {
  }

  public static Vector3 getDefault()
  {
    // Every coordinate of the returned message reads 0.0F.
    return defaultInstance;
  }

  public static Parser<Vector3> parser()
  {
    // Calls through GET_PARSER, so repeated calls return the same parser.
    return defaultInstance.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE:
      return new Vector3();
    case IS_INITIALIZED:
      return defaultInstance;
    case MAKE_IMMUTABLE:
      return null;
    case NEW_BUILDER:
      return new Builder();
    case VISIT:
    {
      GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
      Vector3 other = (Vector3)arg1;
      // The visitor treats a non-zero coordinate as present; during a merge, other's non-zero
      // values replace this one's.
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
          // readTag yields 0 once the input is used up.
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
          // Failures become unchecked exceptions that hold the partially read vector.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        }
        catch (IOException e)
        {
          throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // Proceeds to the shared return of defaultInstance; the read values stay in this instance.
      break;
    }
    case GET_DEFAULT_INSTANCE:
      break;
    case GET_PARSER:
      if (parserCache == null)
      {
        synchronized (Vector3.class)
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

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Only non-zero coordinates are written; -0.0F equals 0.0F and is dropped, while NaN is
    // written.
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
    // -1 signals no cached size yet.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.valueX_ != 0.0F) {
      // Each non-zero coordinate adds 5 bytes, so (1, 0, 2) totals 10.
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

  public static final class Builder
    extends GeneratedMessageLite.Builder<Vector3, Builder>
    implements Vector3OrBuilder
  {
    private Builder()
    {
      super(Vector3.defaultInstance);
    }
  }
}
