package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message holding three floats as fields 1, 2 and 3; a field equal to 0.0 is treated
 * as unset and never written.
 */
public final class Vector3 extends GeneratedMessageLite<Vector3, Vector3.Builder>
  implements Vector3OrBuilder
{
  private static volatile Parser<Vector3> parserCache;
  /**
   * Shared immutable instance, used as the parser's prototype and as the Builder's starting point.
   */
  private static final Vector3 defaultInstance = new Vector3();
  private float valueX_;
  private float valueY_;
  private float valueZ_;

  static
  {
    // Freezing the shared instance keeps Builders from mutating it in place; copyOnWrite copies
    // before any change.
    defaultInstance.makeImmutable();
  }

  private Vector3()
  {
  }

  public static Vector3 getDefault()
  {
    return defaultInstance;
  }

  public static Parser<Vector3> parser()
  {
    return defaultInstance.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method)
    {
    case NEW_MUTABLE_INSTANCE:
      return new Vector3();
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
      // Double-checked lazy init; the volatile field makes the parser built under the lock visible
      // to other threads.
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
    // GET_DEFAULT_INSTANCE, and a finished stream merge, both fall through to return the shared
    // instance.
    return defaultInstance;
  }

  @Override
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Zero-valued fields are omitted, so an all-zero vector serializes to zero bytes.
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
    // -1 means not yet computed; the cached size stays valid only because a built message is not
    // mutated afterwards.
    if (i != -1) {
      return i;
    }
    i = 0;
    if (this.valueX_ != 0.0F) {
      // Each present float costs 5 bytes, a 1-byte tag plus 4 data bytes, so a full vector is 15.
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
