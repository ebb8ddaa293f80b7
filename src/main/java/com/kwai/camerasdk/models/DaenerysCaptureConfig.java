package com.kwai.camerasdk.models;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * What CameraControllerImpl opens a camera with: preview, preferred, maximum and target sizes,
 * frame rates, the camera API and the per-camera stabilization and stream choices.
 */
public final class DaenerysCaptureConfig extends
    GeneratedMessageLite<DaenerysCaptureConfig, DaenerysCaptureConfig.Builder> {
  private static final DaenerysCaptureConfig DEFAULT_INSTANCE = new DaenerysCaptureConfig();
  private static volatile Parser<DaenerysCaptureConfig> PARSER;

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private DaenerysCaptureConfig() {
  }

  private int previewWidth_;
  public int getPreviewWidth() {
    return previewWidth_;
  }

  private void setPreviewWidth(int value) {
    previewWidth_ = value;
  }

  private int previewHeight_;
  public int getPreviewHeight() {
    return previewHeight_;
  }

  private void setPreviewHeight(int value) {
    previewHeight_ = value;
  }

  private int preferredWidth_;
  public int getPreferredWidth() {
    return preferredWidth_;
  }

  private void setPreferredWidth(int value) {
    preferredWidth_ = value;
  }

  private int preferredHeight_;
  public int getPreferredHeight() {
    return preferredHeight_;
  }

  private void setPreferredHeight(int value) {
    preferredHeight_ = value;
  }

  private int maxWidth_;
  public int getMaxWidth() {
    return maxWidth_;
  }

  private void setMaxWidth(int value) {
    maxWidth_ = value;
  }

  private int maxHeight_;
  public int getMaxHeight() {
    return maxHeight_;
  }

  private void setMaxHeight(int value) {
    maxHeight_ = value;
  }

  private int targetWidth_;
  public int getTargetWidth() {
    return targetWidth_;
  }

  private void setTargetWidth(int value) {
    targetWidth_ = value;
  }

  private int targetHeight_;
  public int getTargetHeight() {
    return targetHeight_;
  }

  private void setTargetHeight(int value) {
    targetHeight_ = value;
  }

  private int targetFps_;
  public int getTargetFps() {
    return targetFps_;
  }

  private void setTargetFps(int value) {
    targetFps_ = value;
  }

  private int targetMinFps_;
  public int getTargetMinFps() {
    return targetMinFps_;
  }

  private void setTargetMinFps(int value) {
    targetMinFps_ = value;
  }

  private boolean useFrontCamera_;
  public boolean getUseFrontCamera() {
    return useFrontCamera_;
  }

  private void setUseFrontCamera(boolean value) {
    useFrontCamera_ = value;
  }

  private int cameraApiVersion_;
  public CameraApiVersion getCameraApiVersion() {
    CameraApiVersion result = CameraApiVersion.forNumber(cameraApiVersion_);
    return result == null ? CameraApiVersion.UNRECOGNIZED : result;
  }

  private void setCameraApiVersion(CameraApiVersion value) {
    if (value == null) {
      throw new NullPointerException();
    }
    cameraApiVersion_ = value.getNumber();
  }

  private boolean enableFaceDetectAutoExposure_;
  public boolean getEnableFaceDetectAutoExposure() {
    return enableFaceDetectAutoExposure_;
  }

  private void setEnableFaceDetectAutoExposure(boolean value) {
    enableFaceDetectAutoExposure_ = value;
  }

  private boolean recordingHintEnabledForFrontCamera_;
  public boolean getRecordingHintEnabledForFrontCamera() {
    return recordingHintEnabledForFrontCamera_;
  }

  private void setRecordingHintEnabledForFrontCamera(boolean value) {
    recordingHintEnabledForFrontCamera_ = value;
  }

  private boolean recordingHintEnabledForBackCamera_;
  public boolean getRecordingHintEnabledForBackCamera() {
    return recordingHintEnabledForBackCamera_;
  }

  private void setRecordingHintEnabledForBackCamera(boolean value) {
    recordingHintEnabledForBackCamera_ = value;
  }

  private boolean enableHdr_;
  public boolean getEnableHdr() {
    return enableHdr_;
  }

  private void setEnableHdr(boolean value) {
    enableHdr_ = value;
  }

  private boolean zeroShutterLagIfSupportEnabled_;
  public boolean getZeroShutterLagIfSupportEnabled() {
    return zeroShutterLagIfSupportEnabled_;
  }

  private void setZeroShutterLagIfSupportEnabled(boolean value) {
    zeroShutterLagIfSupportEnabled_ = value;
  }

  private boolean disableSetAdaptedCameraFps_;
  public boolean getDisableSetAdaptedCameraFps() {
    return disableSetAdaptedCameraFps_;
  }

  private void setDisableSetAdaptedCameraFps(boolean value) {
    disableSetAdaptedCameraFps_ = value;
  }

  private int stabilizationModeForFrontCamera_;
  public DaenerysCaptureStabilizationMode getStabilizationModeForFrontCamera() {
    DaenerysCaptureStabilizationMode result = DaenerysCaptureStabilizationMode.forNumber(stabilizationModeForFrontCamera_);
    return result == null ? DaenerysCaptureStabilizationMode.UNRECOGNIZED : result;
  }

  private void setStabilizationModeForFrontCamera(DaenerysCaptureStabilizationMode value) {
    if (value == null) {
      throw new NullPointerException();
    }
    stabilizationModeForFrontCamera_ = value.getNumber();
  }

  private int stabilizationModeForBackCamera_;
  public DaenerysCaptureStabilizationMode getStabilizationModeForBackCamera() {
    DaenerysCaptureStabilizationMode result = DaenerysCaptureStabilizationMode.forNumber(stabilizationModeForBackCamera_);
    return result == null ? DaenerysCaptureStabilizationMode.UNRECOGNIZED : result;
  }

  private void setStabilizationModeForBackCamera(DaenerysCaptureStabilizationMode value) {
    if (value == null) {
      throw new NullPointerException();
    }
    stabilizationModeForBackCamera_ = value.getNumber();
  }

  private int streamTypeForFrontCamera_;
  public CameraStreamType getStreamTypeForFrontCamera() {
    CameraStreamType result = CameraStreamType.forNumber(streamTypeForFrontCamera_);
    return result == null ? CameraStreamType.UNRECOGNIZED : result;
  }

  private void setStreamTypeForFrontCamera(CameraStreamType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    streamTypeForFrontCamera_ = value.getNumber();
  }

  private int streamTypeForBackCamera_;
  public CameraStreamType getStreamTypeForBackCamera() {
    CameraStreamType result = CameraStreamType.forNumber(streamTypeForBackCamera_);
    return result == null ? CameraStreamType.UNRECOGNIZED : result;
  }

  private void setStreamTypeForBackCamera(CameraStreamType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    streamTypeForBackCamera_ = value.getNumber();
  }

  private boolean hasFaces_;
  public boolean getHasFaces() {
    return hasFaces_;
  }

  private void setHasFaces(boolean value) {
    hasFaces_ = value;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    if (previewWidth_ != 0) {
      output.writeInt32(1, previewWidth_);
    }
    if (previewHeight_ != 0) {
      output.writeInt32(2, previewHeight_);
    }
    if (preferredWidth_ != 0) {
      output.writeInt32(3, preferredWidth_);
    }
    if (preferredHeight_ != 0) {
      output.writeInt32(4, preferredHeight_);
    }
    if (maxWidth_ != 0) {
      output.writeInt32(5, maxWidth_);
    }
    if (maxHeight_ != 0) {
      output.writeInt32(6, maxHeight_);
    }
    if (targetWidth_ != 0) {
      output.writeInt32(7, targetWidth_);
    }
    if (targetHeight_ != 0) {
      output.writeInt32(8, targetHeight_);
    }
    if (targetFps_ != 0) {
      output.writeInt32(9, targetFps_);
    }
    if (targetMinFps_ != 0) {
      output.writeInt32(10, targetMinFps_);
    }
    if (useFrontCamera_ != false) {
      output.writeBool(11, useFrontCamera_);
    }
    if (cameraApiVersion_ != CameraApiVersion.kAndroidCameraAuto.getNumber()) {
      output.writeEnum(12, cameraApiVersion_);
    }
    if (enableFaceDetectAutoExposure_ != false) {
      output.writeBool(13, enableFaceDetectAutoExposure_);
    }
    if (recordingHintEnabledForFrontCamera_ != false) {
      output.writeBool(14, recordingHintEnabledForFrontCamera_);
    }
    if (recordingHintEnabledForBackCamera_ != false) {
      output.writeBool(15, recordingHintEnabledForBackCamera_);
    }
    if (enableHdr_ != false) {
      output.writeBool(16, enableHdr_);
    }
    if (zeroShutterLagIfSupportEnabled_ != false) {
      output.writeBool(17, zeroShutterLagIfSupportEnabled_);
    }
    if (disableSetAdaptedCameraFps_ != false) {
      output.writeBool(18, disableSetAdaptedCameraFps_);
    }
    if (stabilizationModeForFrontCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      output.writeEnum(19, stabilizationModeForFrontCamera_);
    }
    if (stabilizationModeForBackCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      output.writeEnum(20, stabilizationModeForBackCamera_);
    }
    if (streamTypeForFrontCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
      output.writeEnum(21, streamTypeForFrontCamera_);
    }
    if (streamTypeForBackCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
      output.writeEnum(22, streamTypeForBackCamera_);
    }
    if (hasFaces_ != false) {
      output.writeBool(23, hasFaces_);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (previewWidth_ != 0) {
      size += CodedOutputStream.computeInt32Size(1, previewWidth_);
    }
    if (previewHeight_ != 0) {
      size += CodedOutputStream.computeInt32Size(2, previewHeight_);
    }
    if (preferredWidth_ != 0) {
      size += CodedOutputStream.computeInt32Size(3, preferredWidth_);
    }
    if (preferredHeight_ != 0) {
      size += CodedOutputStream.computeInt32Size(4, preferredHeight_);
    }
    if (maxWidth_ != 0) {
      size += CodedOutputStream.computeInt32Size(5, maxWidth_);
    }
    if (maxHeight_ != 0) {
      size += CodedOutputStream.computeInt32Size(6, maxHeight_);
    }
    if (targetWidth_ != 0) {
      size += CodedOutputStream.computeInt32Size(7, targetWidth_);
    }
    if (targetHeight_ != 0) {
      size += CodedOutputStream.computeInt32Size(8, targetHeight_);
    }
    if (targetFps_ != 0) {
      size += CodedOutputStream.computeInt32Size(9, targetFps_);
    }
    if (targetMinFps_ != 0) {
      size += CodedOutputStream.computeInt32Size(10, targetMinFps_);
    }
    if (useFrontCamera_ != false) {
      size += CodedOutputStream.computeBoolSize(11, useFrontCamera_);
    }
    if (cameraApiVersion_ != CameraApiVersion.kAndroidCameraAuto.getNumber()) {
      size += CodedOutputStream.computeEnumSize(12, cameraApiVersion_);
    }
    if (enableFaceDetectAutoExposure_ != false) {
      size += CodedOutputStream.computeBoolSize(13, enableFaceDetectAutoExposure_);
    }
    if (recordingHintEnabledForFrontCamera_ != false) {
      size += CodedOutputStream.computeBoolSize(14, recordingHintEnabledForFrontCamera_);
    }
    if (recordingHintEnabledForBackCamera_ != false) {
      size += CodedOutputStream.computeBoolSize(15, recordingHintEnabledForBackCamera_);
    }
    if (enableHdr_ != false) {
      size += CodedOutputStream.computeBoolSize(16, enableHdr_);
    }
    if (zeroShutterLagIfSupportEnabled_ != false) {
      size += CodedOutputStream.computeBoolSize(17, zeroShutterLagIfSupportEnabled_);
    }
    if (disableSetAdaptedCameraFps_ != false) {
      size += CodedOutputStream.computeBoolSize(18, disableSetAdaptedCameraFps_);
    }
    if (stabilizationModeForFrontCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      size += CodedOutputStream.computeEnumSize(19, stabilizationModeForFrontCamera_);
    }
    if (stabilizationModeForBackCamera_ != DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      size += CodedOutputStream.computeEnumSize(20, stabilizationModeForBackCamera_);
    }
    if (streamTypeForFrontCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
      size += CodedOutputStream.computeEnumSize(21, streamTypeForFrontCamera_);
    }
    if (streamTypeForBackCamera_ != CameraStreamType.kCameraPreviewStream.getNumber()) {
      size += CodedOutputStream.computeEnumSize(22, streamTypeForBackCamera_);
    }
    if (hasFaces_ != false) {
      size += CodedOutputStream.computeBoolSize(23, hasFaces_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static DaenerysCaptureConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(DaenerysCaptureConfig prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<DaenerysCaptureConfig, Builder> {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public int getPreviewWidth() {
      return instance.getPreviewWidth();
    }

    public Builder setPreviewWidth(int value) {
      copyOnWrite();
      instance.setPreviewWidth(value);
      return this;
    }

    public int getPreviewHeight() {
      return instance.getPreviewHeight();
    }

    public Builder setPreviewHeight(int value) {
      copyOnWrite();
      instance.setPreviewHeight(value);
      return this;
    }

    public int getPreferredWidth() {
      return instance.getPreferredWidth();
    }

    public Builder setPreferredWidth(int value) {
      copyOnWrite();
      instance.setPreferredWidth(value);
      return this;
    }

    public int getPreferredHeight() {
      return instance.getPreferredHeight();
    }

    public Builder setPreferredHeight(int value) {
      copyOnWrite();
      instance.setPreferredHeight(value);
      return this;
    }

    public int getMaxWidth() {
      return instance.getMaxWidth();
    }

    public Builder setMaxWidth(int value) {
      copyOnWrite();
      instance.setMaxWidth(value);
      return this;
    }

    public int getMaxHeight() {
      return instance.getMaxHeight();
    }

    public Builder setMaxHeight(int value) {
      copyOnWrite();
      instance.setMaxHeight(value);
      return this;
    }

    public int getTargetWidth() {
      return instance.getTargetWidth();
    }

    public Builder setTargetWidth(int value) {
      copyOnWrite();
      instance.setTargetWidth(value);
      return this;
    }

    public int getTargetHeight() {
      return instance.getTargetHeight();
    }

    public Builder setTargetHeight(int value) {
      copyOnWrite();
      instance.setTargetHeight(value);
      return this;
    }

    public int getTargetFps() {
      return instance.getTargetFps();
    }

    public Builder setTargetFps(int value) {
      copyOnWrite();
      instance.setTargetFps(value);
      return this;
    }

    public int getTargetMinFps() {
      return instance.getTargetMinFps();
    }

    public Builder setTargetMinFps(int value) {
      copyOnWrite();
      instance.setTargetMinFps(value);
      return this;
    }

    public boolean getUseFrontCamera() {
      return instance.getUseFrontCamera();
    }

    public Builder setUseFrontCamera(boolean value) {
      copyOnWrite();
      instance.setUseFrontCamera(value);
      return this;
    }

    public CameraApiVersion getCameraApiVersion() {
      return instance.getCameraApiVersion();
    }

    public Builder setCameraApiVersion(CameraApiVersion value) {
      copyOnWrite();
      instance.setCameraApiVersion(value);
      return this;
    }

    public boolean getEnableFaceDetectAutoExposure() {
      return instance.getEnableFaceDetectAutoExposure();
    }

    public Builder setEnableFaceDetectAutoExposure(boolean value) {
      copyOnWrite();
      instance.setEnableFaceDetectAutoExposure(value);
      return this;
    }

    public boolean getRecordingHintEnabledForFrontCamera() {
      return instance.getRecordingHintEnabledForFrontCamera();
    }

    public Builder setRecordingHintEnabledForFrontCamera(boolean value) {
      copyOnWrite();
      instance.setRecordingHintEnabledForFrontCamera(value);
      return this;
    }

    public boolean getRecordingHintEnabledForBackCamera() {
      return instance.getRecordingHintEnabledForBackCamera();
    }

    public Builder setRecordingHintEnabledForBackCamera(boolean value) {
      copyOnWrite();
      instance.setRecordingHintEnabledForBackCamera(value);
      return this;
    }

    public boolean getEnableHdr() {
      return instance.getEnableHdr();
    }

    public Builder setEnableHdr(boolean value) {
      copyOnWrite();
      instance.setEnableHdr(value);
      return this;
    }

    public boolean getZeroShutterLagIfSupportEnabled() {
      return instance.getZeroShutterLagIfSupportEnabled();
    }

    public Builder setZeroShutterLagIfSupportEnabled(boolean value) {
      copyOnWrite();
      instance.setZeroShutterLagIfSupportEnabled(value);
      return this;
    }

    public boolean getDisableSetAdaptedCameraFps() {
      return instance.getDisableSetAdaptedCameraFps();
    }

    public Builder setDisableSetAdaptedCameraFps(boolean value) {
      copyOnWrite();
      instance.setDisableSetAdaptedCameraFps(value);
      return this;
    }

    public DaenerysCaptureStabilizationMode getStabilizationModeForFrontCamera() {
      return instance.getStabilizationModeForFrontCamera();
    }

    public Builder setStabilizationModeForFrontCamera(DaenerysCaptureStabilizationMode value) {
      copyOnWrite();
      instance.setStabilizationModeForFrontCamera(value);
      return this;
    }

    public DaenerysCaptureStabilizationMode getStabilizationModeForBackCamera() {
      return instance.getStabilizationModeForBackCamera();
    }

    public Builder setStabilizationModeForBackCamera(DaenerysCaptureStabilizationMode value) {
      copyOnWrite();
      instance.setStabilizationModeForBackCamera(value);
      return this;
    }

    public CameraStreamType getStreamTypeForFrontCamera() {
      return instance.getStreamTypeForFrontCamera();
    }

    public Builder setStreamTypeForFrontCamera(CameraStreamType value) {
      copyOnWrite();
      instance.setStreamTypeForFrontCamera(value);
      return this;
    }

    public CameraStreamType getStreamTypeForBackCamera() {
      return instance.getStreamTypeForBackCamera();
    }

    public Builder setStreamTypeForBackCamera(CameraStreamType value) {
      copyOnWrite();
      instance.setStreamTypeForBackCamera(value);
      return this;
    }

    public boolean getHasFaces() {
      return instance.getHasFaces();
    }

    public Builder setHasFaces(boolean value) {
      copyOnWrite();
      instance.setHasFaces(value);
      return this;
    }

  }

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DaenerysCaptureConfig();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        DaenerysCaptureConfig other = (DaenerysCaptureConfig) arg1;
        previewWidth_ = visitor.visitInt(previewWidth_ != 0, previewWidth_,
            other.previewWidth_ != 0, other.previewWidth_);
        previewHeight_ = visitor.visitInt(previewHeight_ != 0, previewHeight_,
            other.previewHeight_ != 0, other.previewHeight_);
        preferredWidth_ = visitor.visitInt(preferredWidth_ != 0, preferredWidth_,
            other.preferredWidth_ != 0, other.preferredWidth_);
        preferredHeight_ = visitor.visitInt(preferredHeight_ != 0, preferredHeight_,
            other.preferredHeight_ != 0, other.preferredHeight_);
        maxWidth_ = visitor.visitInt(maxWidth_ != 0, maxWidth_,
            other.maxWidth_ != 0, other.maxWidth_);
        maxHeight_ = visitor.visitInt(maxHeight_ != 0, maxHeight_,
            other.maxHeight_ != 0, other.maxHeight_);
        targetWidth_ = visitor.visitInt(targetWidth_ != 0, targetWidth_,
            other.targetWidth_ != 0, other.targetWidth_);
        targetHeight_ = visitor.visitInt(targetHeight_ != 0, targetHeight_,
            other.targetHeight_ != 0, other.targetHeight_);
        targetFps_ = visitor.visitInt(targetFps_ != 0, targetFps_,
            other.targetFps_ != 0, other.targetFps_);
        targetMinFps_ = visitor.visitInt(targetMinFps_ != 0, targetMinFps_,
            other.targetMinFps_ != 0, other.targetMinFps_);
        useFrontCamera_ = visitor.visitBoolean(useFrontCamera_ != false, useFrontCamera_,
            other.useFrontCamera_ != false, other.useFrontCamera_);
        cameraApiVersion_ = visitor.visitInt(cameraApiVersion_ != 0, cameraApiVersion_,
            other.cameraApiVersion_ != 0, other.cameraApiVersion_);
        enableFaceDetectAutoExposure_ = visitor.visitBoolean(enableFaceDetectAutoExposure_ != false, enableFaceDetectAutoExposure_,
            other.enableFaceDetectAutoExposure_ != false, other.enableFaceDetectAutoExposure_);
        recordingHintEnabledForFrontCamera_ = visitor.visitBoolean(recordingHintEnabledForFrontCamera_ != false, recordingHintEnabledForFrontCamera_,
            other.recordingHintEnabledForFrontCamera_ != false, other.recordingHintEnabledForFrontCamera_);
        recordingHintEnabledForBackCamera_ = visitor.visitBoolean(recordingHintEnabledForBackCamera_ != false, recordingHintEnabledForBackCamera_,
            other.recordingHintEnabledForBackCamera_ != false, other.recordingHintEnabledForBackCamera_);
        enableHdr_ = visitor.visitBoolean(enableHdr_ != false, enableHdr_,
            other.enableHdr_ != false, other.enableHdr_);
        zeroShutterLagIfSupportEnabled_ = visitor.visitBoolean(zeroShutterLagIfSupportEnabled_ != false, zeroShutterLagIfSupportEnabled_,
            other.zeroShutterLagIfSupportEnabled_ != false, other.zeroShutterLagIfSupportEnabled_);
        disableSetAdaptedCameraFps_ = visitor.visitBoolean(disableSetAdaptedCameraFps_ != false, disableSetAdaptedCameraFps_,
            other.disableSetAdaptedCameraFps_ != false, other.disableSetAdaptedCameraFps_);
        stabilizationModeForFrontCamera_ = visitor.visitInt(stabilizationModeForFrontCamera_ != 0, stabilizationModeForFrontCamera_,
            other.stabilizationModeForFrontCamera_ != 0, other.stabilizationModeForFrontCamera_);
        stabilizationModeForBackCamera_ = visitor.visitInt(stabilizationModeForBackCamera_ != 0, stabilizationModeForBackCamera_,
            other.stabilizationModeForBackCamera_ != 0, other.stabilizationModeForBackCamera_);
        streamTypeForFrontCamera_ = visitor.visitInt(streamTypeForFrontCamera_ != 0, streamTypeForFrontCamera_,
            other.streamTypeForFrontCamera_ != 0, other.streamTypeForFrontCamera_);
        streamTypeForBackCamera_ = visitor.visitInt(streamTypeForBackCamera_ != 0, streamTypeForBackCamera_,
            other.streamTypeForBackCamera_ != 0, other.streamTypeForBackCamera_);
        hasFaces_ = visitor.visitBoolean(hasFaces_ != false, hasFaces_,
            other.hasFaces_ != false, other.hasFaces_);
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
                previewWidth_ = input.readInt32();
                break;
              }
              case 16: {
                previewHeight_ = input.readInt32();
                break;
              }
              case 24: {
                preferredWidth_ = input.readInt32();
                break;
              }
              case 32: {
                preferredHeight_ = input.readInt32();
                break;
              }
              case 40: {
                maxWidth_ = input.readInt32();
                break;
              }
              case 48: {
                maxHeight_ = input.readInt32();
                break;
              }
              case 56: {
                targetWidth_ = input.readInt32();
                break;
              }
              case 64: {
                targetHeight_ = input.readInt32();
                break;
              }
              case 72: {
                targetFps_ = input.readInt32();
                break;
              }
              case 80: {
                targetMinFps_ = input.readInt32();
                break;
              }
              case 88: {
                useFrontCamera_ = input.readBool();
                break;
              }
              case 96: {
                cameraApiVersion_ = input.readEnum();
                break;
              }
              case 104: {
                enableFaceDetectAutoExposure_ = input.readBool();
                break;
              }
              case 112: {
                recordingHintEnabledForFrontCamera_ = input.readBool();
                break;
              }
              case 120: {
                recordingHintEnabledForBackCamera_ = input.readBool();
                break;
              }
              case 128: {
                enableHdr_ = input.readBool();
                break;
              }
              case 136: {
                zeroShutterLagIfSupportEnabled_ = input.readBool();
                break;
              }
              case 144: {
                disableSetAdaptedCameraFps_ = input.readBool();
                break;
              }
              case 152: {
                stabilizationModeForFrontCamera_ = input.readEnum();
                break;
              }
              case 160: {
                stabilizationModeForBackCamera_ = input.readEnum();
                break;
              }
              case 168: {
                streamTypeForFrontCamera_ = input.readEnum();
                break;
              }
              case 176: {
                streamTypeForBackCamera_ = input.readEnum();
                break;
              }
              case 184: {
                hasFaces_ = input.readBool();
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
          synchronized (DaenerysCaptureConfig.class) {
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

  public static DaenerysCaptureConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<DaenerysCaptureConfig> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
