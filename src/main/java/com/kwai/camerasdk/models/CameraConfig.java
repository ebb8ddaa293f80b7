/*
 * Holds a camera capture configuration as an immutable protobuf lite message. Its scalar, enum and
 * nested fields are read through public getters and are set through CameraConfigBuilder or by
 * parsing. The builder copies its working instance on the first write and then calls the private
 * setters on that copy, so a built message stays fixed. writeTo and getSerializedSize walk the
 * same fields in the same order and skip any field still at its default, so the reported size
 * matches the bytes written. dynamicMethod is the single entry the protobuf runtime calls to
 * create instances and builders, merge one message into another, parse a stream tag by tag, and
 * hand out the shared default instance and the lazily built parser.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

/**
 * Camera configuration message.
 */
public  final class CameraConfig extends
    GeneratedMessageLite<CameraConfig, CameraConfig.CameraConfigBuilder> implements
    CameraConfigOrBuilder {
  /**
   * Private, so instances come only from DEFAULT_INSTANCE and from the NEW_MUTABLE_INSTANCE branch
   * of dynamicMethod. Every field starts at zero, false or null.
   */
  private CameraConfig() {
  }

  /**
   * Field 1 on the wire. False is never written, so false and unset read back the same.
   */
  private boolean enabled_;

  public boolean getEnabled() {
    return enabled_;
  }

  /**
   * The message setters are private. Callers reach them only through the matching
   * CameraConfigBuilder methods, which copy the shared instance first.
   */
  private void setEnabled(boolean value) {

    enabled_ = value;
  }

  /**
   * Field 2, encoded as a varint int32 and skipped when zero, so a width of 0 cannot be told apart
   * from an unset one. The same holds for every int field below.
   */
  private int width_;

  public int getWidth() {
    return width_;
  }

  private void setWidth(int value) {

    width_ = value;
  }

  /**
   * Field 3.
   */
  private int height_;

  public int getHeight() {
    return height_;
  }

  private void setHeight(int value) {

    height_ = value;
  }

  /**
   * Field 4.
   */
  private int bitrate_;

  public int getBitrate() {
    return bitrate_;
  }

  private void setBitrate(int value) {

    bitrate_ = value;
  }

  /**
   * Field 5.
   */
  private int fps_;

  public int getFps() {
    return fps_;
  }

  private void setFps(int value) {

    fps_ = value;
  }

  /**
   * Field 6.
   */
  private int quality_;

  public int getQuality() {
    return quality_;
  }

  private void setQuality(int value) {

    quality_ = value;
  }

  /**
   * Field 7.
   */
  private int rotation_;

  public int getRotation() {
    return rotation_;
  }

  private void setRotation(int value) {

    rotation_ = value;
  }

  /**
   * Field 8.
   */
  private int zoom_;

  public int getZoom() {
    return zoom_;
  }

  private void setZoom(int value) {

    zoom_ = value;
  }

  /**
   * Field 9. It is set through the builder and written when non-zero.
   */
  private int exposure_;

  private void setExposure(int value) {

    exposure_ = value;
  }

  /**
   * Keeps the enum's wire number rather than the constant, so a number that CameraApiVersion does
   * not know survives parsing and is written back out unchanged.
   */
  private int apiVersion_;

  /**
   * Returns the api version, or UNRECOGNIZED when the stored number is unknown.
   */
  public CameraApiVersion getApiVersion() {
    CameraApiVersion result = CameraApiVersion.forNumber(apiVersion_);
    return result == null ? CameraApiVersion.UNRECOGNIZED : result;
  }

  /**
   * Null is rejected up front because the constant's number is stored, not the constant itself.
   * The exception passes through the builder to its caller.
   */
  private void setApiVersion(CameraApiVersion value) {
    if (value == null) {
      throw new NullPointerException();
    }

    apiVersion_ = value.getNumber();
  }

  /**
   * Field 12.
   */
  private boolean autoFocus_;

  public boolean getAutoFocus() {
    return autoFocus_;
  }

  private void setAutoFocus(boolean value) {

    autoFocus_ = value;
  }

  /**
   * Fields 13 and 14 hold the maximum width and height. Both are varints, skipped when zero.
   */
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

  /**
   * torch_ and flash_ are fields 15 and 16. Within this class they change only through parsing or
   * the VISIT merge, and each is written only when true.
   */
  private boolean torch_;
  private boolean flash_;

  /**
   * Fields 18 and 19.
   */
  private int minFps_;

  public int getMinFps() {
    return minFps_;
  }

  private void setMinFps(int value) {

    minFps_ = value;
  }

  private int maxFps_;

  public int getMaxFps() {
    return maxFps_;
  }

  private void setMaxFps(int value) {

    maxFps_ = value;
  }

  /**
   * Field 21. Like torch_, it changes only through parsing or merging.
   */
  private boolean muted_;

  /**
   * Field 22.
   */
  private boolean stabilized_;

  public boolean getStabilized() {
    return stabilized_;
  }

  private void setStabilized(boolean value) {

    stabilized_ = value;
  }

  /**
   * Field 23.
   */
  private boolean hdr_;

  public boolean getHdr() {
    return hdr_;
  }

  private void setHdr(boolean value) {

    hdr_ = value;
  }

  /**
   * Field 24.
   */
  private boolean mirrored_;

  public boolean getMirrored() {
    return mirrored_;
  }

  private void setMirrored(boolean value) {

    mirrored_ = value;
  }

  /**
   * scale_ is field 25, a float sent as a fixed 4-byte value. debug_ is field 26, which changes
   * only through parsing or merging.
   */
  private float scale_;
  private boolean debug_;

  /**
   * Field 27.
   */
  private boolean useGpu_;

  public boolean getUseGpu() {
    return useGpu_;
  }

  private void setUseGpu(boolean value) {

    useGpu_ = value;
  }

  /**
   * Field 28.
   */
  private int sensorOrientation_;

  public int getSensorOrientation() {
    return sensorOrientation_;
  }

  private void setSensorOrientation(int value) {

    sensorOrientation_ = value;
  }

  /**
   * Field 29. It holds the raw enum number and is omitted when it equals the number of
   * AspectRatio.kAspectRatioNone.
   */
  private int aspectRatio_;

  /**
   * Field 30. It holds a raw number, omitted when it equals kStabilizationModeOff's number.
   */
  private int stabilizationMode_;

  /**
   * Uses the same mapping as getApiVersion: an unknown stored number comes back as UNRECOGNIZED,
   * never null.
   */
  public DaenerysCaptureStabilizationMode getStabilizationMode() {
    DaenerysCaptureStabilizationMode result = DaenerysCaptureStabilizationMode.forNumber(stabilizationMode_);
    return result == null ? DaenerysCaptureStabilizationMode.UNRECOGNIZED : result;
  }

  /**
   * Throws before touching the field, so a null leaves the previous mode in place.
   */
  private void setStabilizationMode(DaenerysCaptureStabilizationMode value) {
    if (value == null) {
      throw new NullPointerException();
    }

    stabilizationMode_ = value.getNumber();
  }

  /**
   * Field 31. Its default is the same as field 30's.
   */
  private int videoStabilizationMode_;

  public DaenerysCaptureStabilizationMode getVideoStabilizationMode() {
    DaenerysCaptureStabilizationMode result = DaenerysCaptureStabilizationMode.forNumber(videoStabilizationMode_);
    return result == null ? DaenerysCaptureStabilizationMode.UNRECOGNIZED : result;
  }

  private void setVideoStabilizationMode(DaenerysCaptureStabilizationMode value) {
    if (value == null) {
      throw new NullPointerException();
    }

    videoStabilizationMode_ = value.getNumber();
  }

  /**
   * Fields 32 and 33 both treat kCameraPreviewStream's number as the default that is not written.
   */
  private int previewStreamType_;

  public CameraStreamType getPreviewStreamType() {
    CameraStreamType result = CameraStreamType.forNumber(previewStreamType_);
    return result == null ? CameraStreamType.UNRECOGNIZED : result;
  }

  private void setPreviewStreamType(CameraStreamType value) {
    if (value == null) {
      throw new NullPointerException();
    }

    previewStreamType_ = value.getNumber();
  }

  private int streamType_;

  public CameraStreamType getStreamType() {
    CameraStreamType result = CameraStreamType.forNumber(streamType_);
    return result == null ? CameraStreamType.UNRECOGNIZED : result;
  }

  private void setStreamType(CameraStreamType value) {
    if (value == null) {
      throw new NullPointerException();
    }

    streamType_ = value.getNumber();
  }

  /**
   * Fields 34 and 35, plain varints with no enum mapping.
   */
  private int encoderLevel_;
  private int encoderProfile_;

  /**
   * Field 36. Null means unset, and any non-null value is written, even one that holds only
   * defaults.
   */
  private CameraExtraConfig extraConfig_;

  /**
   * Returns the extra config, or its default instance when unset.
   */
  public CameraExtraConfig getExtraConfig() {
    return extraConfig_ == null ? CameraExtraConfig.getDefaultInstance() : extraConfig_;
  }

  /**
   * Field 37.
   */
  private boolean lowLight_;

  public boolean getLowLight() {
    return lowLight_;
  }

  private void setLowLight(boolean value) {

    lowLight_ = value;
  }

  /**
   * Field 38.
   */
  private boolean hasFaces_;

  public boolean getHasFaces() {
    return hasFaces_;
  }

  private void setHasFaces(boolean value) {

    hasFaces_ = value;
  }

  /**
   * Emits fields in ascending field-number order, each behind the same default test that
   * getSerializedSize uses. Changing a guard in one method but not the other makes the cached size
   * disagree with the bytes actually written.
   */
  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // The tag for field 1 as a varint is 1<<3|0 = 8, the case that MERGE_FROM_STREAM reads back.
    if (enabled_ != false) {
      output.writeBool(1, enabled_);
    }
    if (width_ != 0) {
      output.writeInt32(2, width_);
    }
    if (height_ != 0) {
      output.writeInt32(3, height_);
    }
    if (bitrate_ != 0) {
      output.writeInt32(4, bitrate_);
    }
    if (fps_ != 0) {
      output.writeInt32(5, fps_);
    }
    if (quality_ != 0) {
      output.writeInt32(6, quality_);
    }
    if (rotation_ != 0) {
      output.writeInt32(7, rotation_);
    }
    if (zoom_ != 0) {
      output.writeInt32(8, zoom_);
    }
    if (exposure_ != 0) {
      output.writeInt32(9, exposure_);
    }
    // Enum fields are compared with their named default constant rather than with 0, so the value
    // that is left out depends on that constant's number.
    if (apiVersion_ !=  CameraApiVersion.kAndroidCameraAuto.getNumber()) {
      output.writeEnum(11, apiVersion_);
    }
    if (autoFocus_ != false) {
      output.writeBool(12, autoFocus_);
    }
    if (maxWidth_ != 0) {
      output.writeInt32(13, maxWidth_);
    }
    if (maxHeight_ != 0) {
      output.writeInt32(14, maxHeight_);
    }
    if (torch_ != false) {
      output.writeBool(15, torch_);
    }
    if (flash_ != false) {
      output.writeBool(16, flash_);
    }
    if (minFps_ != 0) {
      output.writeInt32(18, minFps_);
    }
    if (maxFps_ != 0) {
      output.writeInt32(19, maxFps_);
    }
    if (muted_ != false) {
      output.writeBool(21, muted_);
    }
    if (stabilized_ != false) {
      output.writeBool(22, stabilized_);
    }
    if (hdr_ != false) {
      output.writeBool(23, hdr_);
    }
    if (mirrored_ != false) {
      output.writeBool(24, mirrored_);
    }
    // Java compares floats numerically here. So -0F counts as equal and is skipped, while NaN is
    // never equal and is always written.
    if (scale_ != 0F) {
      output.writeFloat(25, scale_);
    }
    if (debug_ != false) {
      output.writeBool(26, debug_);
    }
    if (useGpu_ != false) {
      output.writeBool(27, useGpu_);
    }
    if (sensorOrientation_ != 0) {
      output.writeInt32(28, sensorOrientation_);
    }
    if (aspectRatio_ !=  AspectRatio.kAspectRatioNone.getNumber()) {
      output.writeEnum(29, aspectRatio_);
    }
    if (stabilizationMode_ !=  DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      output.writeEnum(30, stabilizationMode_);
    }
    if (videoStabilizationMode_ !=  DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      output.writeEnum(31, videoStabilizationMode_);
    }
    if (previewStreamType_ !=  CameraStreamType.kCameraPreviewStream.getNumber()) {
      output.writeEnum(32, previewStreamType_);
    }
    if (streamType_ !=  CameraStreamType.kCameraPreviewStream.getNumber()) {
      output.writeEnum(33, streamType_);
    }
    if (encoderLevel_ != 0) {
      output.writeInt32(34, encoderLevel_);
    }
    if (encoderProfile_ != 0) {
      output.writeInt32(35, encoderProfile_);
    }
    // Tests the field itself, not getExtraConfig(), which never returns null. An unset extra
    // config is therefore left out, while a set one is written even when empty.
    if (extraConfig_ != null) {
      output.writeMessage(36, getExtraConfig());
    }
    if(lowLight_ != false) {
      output.writeBool(37, lowLight_);
    }
    if (hasFaces_ != false) {
      output.writeBool(38, hasFaces_);
    }
  }

  /**
   * Caches the total in the inherited memoizedSerializedSize, where -1 means not yet computed.
   * Later calls return the cached value, so it is correct only while the fields do not change
   * after the first call.
   */
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (enabled_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(1, enabled_);
    }
    // Example: a width of 1280 costs one tag byte plus a two-byte varint, so 3 bytes. A negative
    // int32 such as a rotation of -90 takes a ten-byte varint.
    if (width_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(2, width_);
    }
    if (height_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(3, height_);
    }
    if (bitrate_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(4, bitrate_);
    }
    if (fps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(5, fps_);
    }
    if (quality_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(6, quality_);
    }
    if (rotation_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(7, rotation_);
    }
    if (zoom_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(8, zoom_);
    }
    if (exposure_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(9, exposure_);
    }
    if (apiVersion_ !=  CameraApiVersion.kAndroidCameraAuto.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(11, apiVersion_);
    }
    if (autoFocus_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(12, autoFocus_);
    }
    if (maxWidth_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(13, maxWidth_);
    }
    if (maxHeight_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(14, maxHeight_);
    }
    if (torch_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(15, torch_);
    }
    if (flash_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(16, flash_);
    }
    if (minFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(18, minFps_);
    }
    if (maxFps_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(19, maxFps_);
    }
    if (muted_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(21, muted_);
    }
    if (stabilized_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(22, stabilized_);
    }
    if (hdr_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(23, hdr_);
    }
    if (mirrored_ != false) {
      size += CodedOutputStream.computeBoolSize(24, mirrored_);
    }
    if (scale_ != 0F) {
      size += com.google.protobuf.CodedOutputStream
        .computeFloatSize(25, scale_);
    }
    if (debug_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(26, debug_);
    }
    if (useGpu_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(27, useGpu_);
    }
    if (sensorOrientation_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(28, sensorOrientation_);
    }
    if (aspectRatio_ !=  AspectRatio.kAspectRatioNone.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(29, aspectRatio_);
    }
    if (stabilizationMode_ !=  DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(30, stabilizationMode_);
    }
    if (videoStabilizationMode_ !=  DaenerysCaptureStabilizationMode.kStabilizationModeOff.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(31, videoStabilizationMode_);
    }
    if (previewStreamType_ !=  CameraStreamType.kCameraPreviewStream.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(32, previewStreamType_);
    }
    if (streamType_ !=  CameraStreamType.kCameraPreviewStream.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(33, streamType_);
    }
    if (encoderLevel_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(34, encoderLevel_);
    }
    if (encoderProfile_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(35, encoderProfile_);
    }
    // The message size counts the tag, the length prefix and the nested bytes of getExtraConfig().
    if (extraConfig_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(36, getExtraConfig());
    }
    if(lowLight_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(37, lowLight_);
    }
    if (hasFaces_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(38, hasFaces_);
    }
    // Stored only after every field has been added, so a partial sum is never cached.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Starts from the shared immutable default. The builder's first setter copies it through
   * copyOnWrite, so DEFAULT_INSTANCE itself is never changed.
   */
  public static CameraConfigBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * mergeFrom copies each non-default field of prototype over the default by running the VISIT
   * branch with the merge visitor. A null prototype field such as an unset extra config leaves the
   * default in place.
   */
  public static CameraConfigBuilder newBuilderFrom(CameraConfig prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Builder for {@link CameraConfig}.
   */
  public static final class CameraConfigBuilder extends
      GeneratedMessageLite.Builder<
        CameraConfig, CameraConfigBuilder> implements
      CameraConfigOrBuilder {
    /**
     * Wraps DEFAULT_INSTANCE and is reached through the NEW_BUILDER branch of dynamicMethod.
     */
    private CameraConfigBuilder() {
      super(DEFAULT_INSTANCE);
    }

    /**
     * Every setter follows this pattern. copyOnWrite swaps instance for a private mutable copy
     * while it is still shared with the default or with an already built message. The private
     * message setter then writes the field, and returning this lets calls chain.
     */
    public CameraConfigBuilder setEnabled(boolean value) {
      // Must come before the write. Without it, the change would land in DEFAULT_INSTANCE or in a
      // message already handed out.
      copyOnWrite();
      instance.setEnabled(value);
      return this;
    }

    public CameraConfigBuilder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }

    public CameraConfigBuilder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }

    public CameraConfigBuilder setBitrate(int value) {
      copyOnWrite();
      instance.setBitrate(value);
      return this;
    }

    public CameraConfigBuilder setFps(int value) {
      copyOnWrite();
      instance.setFps(value);
      return this;
    }

    public CameraConfigBuilder setQuality(int value) {
      copyOnWrite();
      instance.setQuality(value);
      return this;
    }

    public CameraConfigBuilder setRotation(int value) {
      copyOnWrite();
      instance.setRotation(value);
      return this;
    }

    public CameraConfigBuilder setZoom(int value) {
      copyOnWrite();
      instance.setZoom(value);
      return this;
    }

    public CameraConfigBuilder setExposure(int value) {
      copyOnWrite();
      instance.setExposure(value);
      return this;
    }

    /**
     * A null value throws NullPointerException after copyOnWrite has run, so the builder ends up
     * holding a fresh copy with no field changed.
     */
    public CameraConfigBuilder setApiVersion(CameraApiVersion value) {
      copyOnWrite();
      instance.setApiVersion(value);
      return this;
    }

    public CameraConfigBuilder setAutoFocus(boolean value) {
      copyOnWrite();
      instance.setAutoFocus(value);
      return this;
    }

    public CameraConfigBuilder setMaxWidth(int value) {
      copyOnWrite();
      instance.setMaxWidth(value);
      return this;
    }

    public CameraConfigBuilder setMaxHeight(int value) {
      copyOnWrite();
      instance.setMaxHeight(value);
      return this;
    }

    public CameraConfigBuilder setMinFps(int value) {
      copyOnWrite();
      instance.setMinFps(value);
      return this;
    }

    public CameraConfigBuilder setMaxFps(int value) {
      copyOnWrite();
      instance.setMaxFps(value);
      return this;
    }

    public CameraConfigBuilder setStabilized(boolean value) {
      copyOnWrite();
      instance.setStabilized(value);
      return this;
    }

    public CameraConfigBuilder setHdr(boolean value) {
      copyOnWrite();
      instance.setHdr(value);
      return this;
    }

    public CameraConfigBuilder setMirrored(boolean value) {
      copyOnWrite();
      instance.setMirrored(value);
      return this;
    }

    public CameraConfigBuilder setUseGpu(boolean value) {
      copyOnWrite();
      instance.setUseGpu(value);
      return this;
    }

    public CameraConfigBuilder setSensorOrientation(int value) {
      copyOnWrite();
      instance.setSensorOrientation(value);
      return this;
    }

    /**
     * Null is rejected the same way as in setApiVersion.
     */
    public CameraConfigBuilder setStabilizationMode(DaenerysCaptureStabilizationMode value) {
      copyOnWrite();
      instance.setStabilizationMode(value);
      return this;
    }

    public CameraConfigBuilder setVideoStabilizationMode(DaenerysCaptureStabilizationMode value) {
      copyOnWrite();
      instance.setVideoStabilizationMode(value);
      return this;
    }

    /**
     * Passing kCameraPreviewStream sets the default, which writeTo then leaves out of the output.
     */
    public CameraConfigBuilder setPreviewStreamType(CameraStreamType value) {
      copyOnWrite();
      instance.setPreviewStreamType(value);
      return this;
    }

    public CameraConfigBuilder setStreamType(CameraStreamType value) {
      copyOnWrite();
      instance.setStreamType(value);
      return this;
    }

    public CameraConfigBuilder setLowLight(boolean value) {
      copyOnWrite();
      instance.setLowLight(value);
      return this;
    }

    public CameraConfigBuilder setHasFaces(boolean value) {
      copyOnWrite();
      instance.setHasFaces(value);
      return this;
    }
  }
  /**
   * Single dispatch point the protobuf lite runtime calls for every generic operation. arg0 and
   * arg1 mean different things in each case, and unsupported operations throw.
   */
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      // Supplies the fresh mutable instance that copyOnWrite fills from the shared one.
      case NEW_MUTABLE_INSTANCE: {
        return new CameraConfig();
      }
      // A non-null result tells the runtime the message is initialized. No field is checked.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // There are no list or map fields to freeze, so nothing is done here.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new CameraConfigBuilder();
      }
      // arg0 is the visitor and arg1 the other message. For each field, the visitor gets whether
      // each side holds a non-default value plus both values, and its return becomes the new
      // value. With the merge visitor, a width of 0 here and 720 in other yields 720, and a
      // non-zero width here is replaced only by a non-zero other width.
      case VISIT: {
        GeneratedMessageLite.Visitor visitor =
            (GeneratedMessageLite.Visitor) arg0;
        CameraConfig other = (CameraConfig) arg1;
        enabled_ = visitor.visitBoolean(enabled_ != false, enabled_,
            other.enabled_ != false, other.enabled_);
        width_ = visitor.visitInt(width_ != 0, width_,
            other.width_ != 0, other.width_);
        height_ = visitor.visitInt(height_ != 0, height_,
            other.height_ != 0, other.height_);
        bitrate_ = visitor.visitInt(bitrate_ != 0, bitrate_,
            other.bitrate_ != 0, other.bitrate_);
        fps_ = visitor.visitInt(fps_ != 0, fps_,
            other.fps_ != 0, other.fps_);
        quality_ = visitor.visitInt(quality_ != 0, quality_,
            other.quality_ != 0, other.quality_);
        rotation_ = visitor.visitInt(rotation_ != 0, rotation_,
            other.rotation_ != 0, other.rotation_);
        zoom_ = visitor.visitInt(zoom_ != 0, zoom_,
            other.zoom_ != 0, other.zoom_);
        exposure_ = visitor.visitInt(exposure_ != 0, exposure_,
            other.exposure_ != 0, other.exposure_);
        apiVersion_ = visitor.visitInt(apiVersion_ != 0, apiVersion_,
            other.apiVersion_ != 0, other.apiVersion_);
        autoFocus_ = visitor.visitBoolean(autoFocus_ != false, autoFocus_,
            other.autoFocus_ != false, other.autoFocus_);
        maxWidth_ = visitor.visitInt(maxWidth_ != 0, maxWidth_,
            other.maxWidth_ != 0, other.maxWidth_);
        maxHeight_ = visitor.visitInt(maxHeight_ != 0, maxHeight_,
            other.maxHeight_ != 0, other.maxHeight_);
        // Here the raw boolean serves as the presence flag, which is the same test as != false.
        torch_ = visitor.visitBoolean(torch_, torch_, other.torch_, other.torch_);
        flash_ = visitor.visitBoolean(flash_, flash_, other.flash_, other.flash_);
        minFps_ = visitor.visitInt(minFps_ != 0, minFps_,
            other.minFps_ != 0, other.minFps_);
        maxFps_ = visitor.visitInt(maxFps_ != 0, maxFps_,
            other.maxFps_ != 0, other.maxFps_);
        muted_ = visitor.visitBoolean(muted_, muted_, other.muted_, other.muted_);
        stabilized_ = visitor.visitBoolean(stabilized_ != false, stabilized_,
            other.stabilized_ != false, other.stabilized_);
        hdr_ = visitor.visitBoolean(hdr_ != false, hdr_,
            other.hdr_ != false, other.hdr_);
        mirrored_ = visitor.visitBoolean(mirrored_, mirrored_, other.mirrored_, other.mirrored_);
        // A float counts as present when it is not equal to 0F.
        scale_ = visitor.visitFloat(scale_ != 0F, scale_,
            other.scale_ != 0F, other.scale_);
        useGpu_ = visitor.visitBoolean(useGpu_ != false, useGpu_,
            other.useGpu_ != false, other.useGpu_);
        debug_ = visitor.visitBoolean(debug_, debug_, other.debug_, other.debug_);
        sensorOrientation_ = visitor.visitInt(sensorOrientation_ != 0, sensorOrientation_,
            other.sensorOrientation_ != 0, other.sensorOrientation_);
        aspectRatio_ = visitor.visitInt(aspectRatio_ != 0, aspectRatio_,
                other.aspectRatio_ != 0, other.aspectRatio_);
        stabilizationMode_ = visitor.visitInt(stabilizationMode_ != 0, stabilizationMode_,
            other.stabilizationMode_ != 0, other.stabilizationMode_);
        videoStabilizationMode_ = visitor.visitInt(videoStabilizationMode_ != 0, videoStabilizationMode_,
            other.videoStabilizationMode_ != 0, other.videoStabilizationMode_);
        previewStreamType_ = visitor.visitInt(previewStreamType_ != 0, previewStreamType_,
            other.previewStreamType_ != 0, other.previewStreamType_);
        streamType_ = visitor.visitInt(streamType_ != 0, streamType_,
            other.streamType_ != 0, other.streamType_);
        encoderLevel_ = visitor.visitInt(encoderLevel_ != 0, encoderLevel_,
            other.encoderLevel_ != 0, other.encoderLevel_);
        encoderProfile_ = visitor.visitInt(encoderProfile_ != 0, encoderProfile_,
            other.encoderProfile_ != 0, other.encoderProfile_);
        // Under the merge visitor, two non-null configs are merged, and a null on either side
        // keeps the other one.
        extraConfig_ = visitor.visitMessage(extraConfig_, other.extraConfig_);
        lowLight_ = visitor.visitBoolean(lowLight_, lowLight_, other.lowLight_, other.lowLight_);
        hasFaces_ = visitor.visitBoolean(hasFaces_, hasFaces_, other.hasFaces_, other.hasFaces_);
        GeneratedMessageLite.MergeFromVisitor mergeFromInternal = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        // Returns this so the runtime gets back the instance that now holds the merged values.
        return this;
      }
      // arg0 is the input stream and arg1 the extension registry. A tag that repeats overwrites
      // the earlier scalar value, so the last occurrence wins.
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        // Stays false until the end of input or an end-group tag.
        boolean done = false;
        while (!done) {
          try {
            try {
              // Each tag is (field number << 3) | wire type.
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 once the input is exhausted.
                case 0:
                  done = true;
                  break;
                // 1<<3|0: field 1 as a varint.
                case 8: {
                  enabled_ = input.readBool();
                  break;
                }
                case 16: {
                  width_ = input.readInt32();
                  break;
                }
                case 24: {
                  height_ = input.readInt32();
                  break;
                }
                case 32: {
                  bitrate_ = input.readInt32();
                  break;
                }
                case 40: {
                  fps_ = input.readInt32();
                  break;
                }
                case 48: {
                  quality_ = input.readInt32();
                  break;
                }
                case 56: {
                  rotation_ = input.readInt32();
                  break;
                }
                case 64: {
                  zoom_ = input.readInt32();
                  break;
                }
                // 9<<3 = 72: field 9 as a varint.
                case 72: {

                  exposure_ = input.readInt32();
                  break;
                }
                // 11<<3 = 88. The number is stored raw, even when CameraApiVersion has no constant
                // for it.
                case 88: {
                  apiVersion_ = input.readEnum();
                  break;
                }
                case 96: {

                  autoFocus_ = input.readBool();
                  break;
                }
                case 104: {
                  maxWidth_ = input.readInt32();
                  break;
                }
                case 112: {
                  maxHeight_ = input.readInt32();
                  break;
                }
                case 120: {

                  torch_ = input.readBool();
                  break;
                }
                // 16<<3 = 128. From here on, each tag needs two varint bytes on the wire.
                case 128: {

                  flash_ = input.readBool();
                  break;
                }
                case 144: {
                  minFps_ = input.readInt32();
                  break;
                }
                case 152: {
                  maxFps_ = input.readInt32();
                  break;
                }
                case 168: {

                  muted_ = input.readBool();
                  break;
                }
                case 176: {
                  stabilized_ = input.readBool();
                  break;
                }
                case 184: {
                  hdr_ = input.readBool();
                  break;
                }
                case 192: {

                  mirrored_ = input.readBool();
                  break;
                }
                // 25<<3|5 = 205. Wire type 5 is a fixed 32-bit value, which is how the float is
                // read.
                case 205: {
                  scale_ = input.readFloat();
                  break;
                }
                case 208: {
                  debug_ = input.readBool();
                  break;
                }
                case 216: {

                  useGpu_ = input.readBool();
                  break;
                }
                case 224: {
                  sensorOrientation_ = input.readInt32();
                  break;
                }
                case 232: {
                  aspectRatio_ = input.readEnum();
                  break;
                }
                case 240: {
                  stabilizationMode_ = input.readEnum();
                  break;
                }
                case 248: {
                  videoStabilizationMode_ = input.readEnum();
                  break;
                }
                case 256: {
                  previewStreamType_ = input.readEnum();
                  break;
                }
                case 264: {
                  streamType_ = input.readEnum();
                  break;
                }
                case 272: {
                  encoderLevel_ = input.readInt32();
                  break;
                }
                case 280: {
                  encoderProfile_ = input.readInt32();
                  break;
                }
                // 36<<3|2 = 290, a length-delimited nested message. If the field is already set,
                // the old value becomes a builder and the new one is merged into it, so two
                // occurrences of field 36 combine instead of the second replacing the first.
                case 290: {
                  CameraExtraConfig.CameraExtraConfigBuilder subBuilder = null;
                  if (extraConfig_ != null) {
                    subBuilder = extraConfig_.toBuilder();
                  }
                  extraConfig_ = input.readMessage(CameraExtraConfig.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(extraConfig_);
                    extraConfig_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 296: {

                  lowLight_ = input.readBool();
                  break;
                }
                case 304: {

                  hasFaces_ = input.readBool();
                  break;
                }
                // Unknown tags, and known fields sent with another wire type (such as field 2 as a
                // fixed32), are skipped. skipField returns false for an end-group tag, which stops
                // the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so the parse error, with this partly
              // filled message attached, is wrapped in an unchecked one.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other I/O failures become the same protobuf exception type before they are
              // wrapped.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          } finally {
          }
        }
      }
      // MERGE_FROM_STREAM has no return, so when its loop ends, control falls through to this
      // case. The parsed values stay in this instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      // PARSER is volatile, so the lock is taken only while it is still null, and the second check
      // keeps a racing thread from storing a second parser.
      case GET_PARSER: {
        if (PARSER == null) {
          synchronized (CameraConfig.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      // Any other MethodToInvoke value is rejected.
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * The shared default, made immutable once at class load. newBuilder, NEW_BUILDER, the parser and
   * GET_DEFAULT_INSTANCE all start from it.
   */
  private static final CameraConfig DEFAULT_INSTANCE = new CameraConfig();
  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  /**
   * Created lazily in GET_PARSER, then reused.
   */
  private static volatile com.google.protobuf.Parser<CameraConfig> PARSER;

}
