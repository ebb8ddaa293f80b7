package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * What an opened camera session offers, reported to StatsHolder once the session is ready.
 */
public final class CameraCapability extends
    GeneratedMessageLite<CameraCapability, CameraCapability.Builder> {
  private static final CameraCapability DEFAULT_INSTANCE = new CameraCapability();
  private static volatile Parser<CameraCapability> PARSER;

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private CameraCapability() {
    previewSizes_ = GeneratedMessageLite.emptyProtobufList();
  }

  private int cameraApiVersion_;
  public int getCameraApiVersion() {
    return cameraApiVersion_;
  }

  private void setCameraApiVersion(int value) {
    cameraApiVersion_ = value;
  }

  private boolean hdrSupported_;
  public boolean getHdrSupported() {
    return hdrSupported_;
  }

  private void setHdrSupported(boolean value) {
    hdrSupported_ = value;
  }

  private com.google.protobuf.Internal.ProtobufList<String> previewSizes_;
  public List<String> getPreviewSizesList() {
    return previewSizes_;
  }

  private void ensurePreviewSizesIsMutable() {
    if (!previewSizes_.isModifiable()) {
      previewSizes_ = GeneratedMessageLite.mutableCopy(previewSizes_);
    }
  }

  private void addAllPreviewSizes(Iterable<String> values) {
    ensurePreviewSizesIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(values, previewSizes_);
  }

  private int maxPreviewFps_;
  public int getMaxPreviewFps() {
    return maxPreviewFps_;
  }

  private void setMaxPreviewFps(int value) {
    maxPreviewFps_ = value;
  }

  private boolean pictureHdrSupported_;
  public boolean getPictureHdrSupported() {
    return pictureHdrSupported_;
  }

  private void setPictureHdrSupported(boolean value) {
    pictureHdrSupported_ = value;
  }

  private boolean previewHdrSupported_;
  public boolean getPreviewHdrSupported() {
    return previewHdrSupported_;
  }

  private void setPreviewHdrSupported(boolean value) {
    previewHdrSupported_ = value;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if (cameraApiVersion_ != 0) {
      output.writeInt32(1, cameraApiVersion_);
    }
    if (hdrSupported_ != false) {
      output.writeBool(2, hdrSupported_);
    }
    for (int i = 0; i < previewSizes_.size(); i++) {
      output.writeString(3, previewSizes_.get(i));
    }
    if (maxPreviewFps_ != 0) {
      output.writeInt32(4, maxPreviewFps_);
    }
    if (pictureHdrSupported_ != false) {
      output.writeBool(5, pictureHdrSupported_);
    }
    if (previewHdrSupported_ != false) {
      output.writeBool(6, previewHdrSupported_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (cameraApiVersion_ != 0) {
      size += CodedOutputStream.computeInt32Size(1, cameraApiVersion_);
    }
    if (hdrSupported_ != false) {
      size += CodedOutputStream.computeBoolSize(2, hdrSupported_);
    }
    {
      int dataSize = 0;
      for (int i = 0; i < previewSizes_.size(); i++) {
        dataSize += CodedOutputStream.computeStringSizeNoTag(previewSizes_.get(i));
      }
      size += dataSize + 1 * previewSizes_.size();
    }
    if (maxPreviewFps_ != 0) {
      size += CodedOutputStream.computeInt32Size(4, maxPreviewFps_);
    }
    if (pictureHdrSupported_ != false) {
      size += CodedOutputStream.computeBoolSize(5, pictureHdrSupported_);
    }
    if (previewHdrSupported_ != false) {
      size += CodedOutputStream.computeBoolSize(6, previewHdrSupported_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static CameraCapability parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(CameraCapability prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<CameraCapability, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public int getCameraApiVersion() {
      return instance.getCameraApiVersion();
    }

    public Builder setCameraApiVersion(int value) {
      copyOnWrite();
      instance.setCameraApiVersion(value);
      return this;
    }

    public boolean getHdrSupported() {
      return instance.getHdrSupported();
    }

    public Builder setHdrSupported(boolean value) {
      copyOnWrite();
      instance.setHdrSupported(value);
      return this;
    }

    public List<String> getPreviewSizesList() {
      return instance.getPreviewSizesList();
    }

    public Builder addAllPreviewSizes(Iterable<String> values) {
      copyOnWrite();
      instance.addAllPreviewSizes(values);
      return this;
    }

    public int getMaxPreviewFps() {
      return instance.getMaxPreviewFps();
    }

    public Builder setMaxPreviewFps(int value) {
      copyOnWrite();
      instance.setMaxPreviewFps(value);
      return this;
    }

    public boolean getPictureHdrSupported() {
      return instance.getPictureHdrSupported();
    }

    public Builder setPictureHdrSupported(boolean value) {
      copyOnWrite();
      instance.setPictureHdrSupported(value);
      return this;
    }

    public boolean getPreviewHdrSupported() {
      return instance.getPreviewHdrSupported();
    }

    public Builder setPreviewHdrSupported(boolean value) {
      copyOnWrite();
      instance.setPreviewHdrSupported(value);
      return this;
    }

  }

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new CameraCapability();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        previewSizes_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        CameraCapability other = (CameraCapability) arg1;
        cameraApiVersion_ = visitor.visitInt(cameraApiVersion_ != 0, cameraApiVersion_,
            other.cameraApiVersion_ != 0, other.cameraApiVersion_);
        hdrSupported_ = visitor.visitBoolean(hdrSupported_ != false, hdrSupported_,
            other.hdrSupported_ != false, other.hdrSupported_);
        previewSizes_ = visitor.visitList(previewSizes_, other.previewSizes_);
        maxPreviewFps_ = visitor.visitInt(maxPreviewFps_ != 0, maxPreviewFps_,
            other.maxPreviewFps_ != 0, other.maxPreviewFps_);
        pictureHdrSupported_ = visitor.visitBoolean(pictureHdrSupported_ != false, pictureHdrSupported_,
            other.pictureHdrSupported_ != false, other.pictureHdrSupported_);
        previewHdrSupported_ = visitor.visitBoolean(previewHdrSupported_ != false, previewHdrSupported_,
            other.previewHdrSupported_ != false, other.previewHdrSupported_);
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        boolean done = false;
        try {
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                cameraApiVersion_ = input.readInt32();
                break;
              }
              case 16: {
                hdrSupported_ = input.readBool();
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();
                if (!previewSizes_.isModifiable()) {
                  previewSizes_ = GeneratedMessageLite.mutableCopy(previewSizes_);
                }
                previewSizes_.add(s);
                break;
              }
              case 32: {
                maxPreviewFps_ = input.readInt32();
                break;
              }
              case 40: {
                pictureHdrSupported_ = input.readBool();
                break;
              }
              case 48: {
                previewHdrSupported_ = input.readBool();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (CameraCapability.class) {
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

  public static CameraCapability getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<CameraCapability> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
