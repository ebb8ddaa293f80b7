package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Extra camera settings carried as field 36 of CameraConfig; this build knows none of its fields,
 * so it is written empty and skips what it reads.
 */
public final class CameraExtraConfig
    extends GeneratedMessageLite<CameraExtraConfig, CameraExtraConfig.CameraExtraConfigBuilder> {
  private static final CameraExtraConfig DEFAULT_INSTANCE = new CameraExtraConfig();
  private static volatile Parser<CameraExtraConfig> PARSER;

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private CameraExtraConfig() {
  }

  public static CameraExtraConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<CameraExtraConfig> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
  }

  @Override
  public int getSerializedSize() {
    memoizedSerializedSize = 0;
    return 0;
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new CameraExtraConfig();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new CameraExtraConfigBuilder();
      case VISIT:
        return this;
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        boolean done = false;
        try {
          while (!done) {
            int tag = input.readTag();
            if (tag == 0 || !input.skipField(tag)) {
              done = true;
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
        return DEFAULT_INSTANCE;
      }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (CameraExtraConfig.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class CameraExtraConfigBuilder
      extends GeneratedMessageLite.Builder<CameraExtraConfig, CameraExtraConfigBuilder> {
    private CameraExtraConfigBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
