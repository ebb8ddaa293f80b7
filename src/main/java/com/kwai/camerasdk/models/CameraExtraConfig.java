package com.kwai.camerasdk.models;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * Extra camera settings carried as field 36 of CameraConfig; this build knows none of its fields,
 * so it is read and written empty.
 */
public final class CameraExtraConfig
    extends GeneratedMessageLite<CameraExtraConfig, CameraExtraConfig.Builder> {
  private static final CameraExtraConfig DEFAULT_INSTANCE = new CameraExtraConfig();
  private static volatile Parser<CameraExtraConfig> PARSER;

  private CameraExtraConfig() {
  }

  public static CameraExtraConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<CameraExtraConfig> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  @Override
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new CameraExtraConfig();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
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
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<CameraExtraConfig, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
