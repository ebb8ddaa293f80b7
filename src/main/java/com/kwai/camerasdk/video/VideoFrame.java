/*
 * Describes one video frame either as CPU pixel data in a FrameBuffer (YUV or RGBA) or as a GPU
 * texture id, plus a protobuf builder of per-frame attributes. The constructor is private, so
 * frames come only from the static factories. The with and add methods mutate the attributes and
 * return this for chaining. clone copies CPU pixels into a fresh heap buffer and releases the
 * source buffer, while a cloned texture frame keeps the same texture id. The cropped and
 * transformed sizes are derived from the HdrInfo values in the attributes.
 */
package com.kwai.camerasdk.video;

import androidx.annotation.Keep;

import com.google.protobuf.InvalidProtocolBufferException;
import com.kwai.camerasdk.media.MediaFrame;
import com.kwai.camerasdk.models.TuningParams;
import com.kwai.camerasdk.models.CameraFrameConfig;
import com.kwai.camerasdk.models.Pose3D;
import com.kwai.camerasdk.videoCapture.FrameBuffer;

import java.nio.ByteBuffer;

@Keep
public class VideoFrame extends MediaFrame {
  /**
   * Values for type; a frame stays None until a factory sets it.
   */
  public static final int TEXTURE = 2;
  public static final int YUV = 1;
  public static final int None = 0;
  public static final int RGBA = 3;

  public int textureId;
  public boolean isOesTexture;

  public int width;
  public int height;
  public int type = None;
  public FrameBuffer data;
  public long timestamp;
  public long nativeContext =0L;
  public int yuv_format =0;
  /**
   * Each frame starts with its own builder, but withAttributes stores the given builder by
   * reference, so frames handed the same builder see each other's later edits.
   */
  public CameraFrameConfig.Builder attributes = CameraFrameConfig.newBuilder();

  public VideoFrame originalFrame;


  public static VideoFrame fromCpuFrame(
      FrameBuffer data, int width, int height, int yuv_format, long timestamp) {
    // The public entry never copies: the frame takes the caller's buffer as is.
    return fromCpuFrame(data, width, height,yuv_format, timestamp, false);
  }

  private static VideoFrame fromCpuFrame(
      FrameBuffer data, int width, int height,int yuv_format, long timestamp, boolean needCopy) {
    VideoFrame frame = new VideoFrame();
    // Only the RGBA format value selects RGBA; every other format value is treated as YUV.
    if (yuv_format==RGBA)
    { frame.type = RGBA;}
    else {
      frame.type = YUV;
    }
    if (needCopy) {
      // Copies the whole capacity from position 0 into a new heap buffer, rewinds it for readers,
      // then releases the source, so the caller must not use the old buffer after a copy.
      data.byteBuffer.position(0);
      ByteBuffer newData = ByteBuffer.allocate(data.byteBuffer.capacity()).put(data.byteBuffer);
      newData.position(0);
      frame.data = new FrameBuffer (newData);
      data.release();
    } else {
      frame.data = data;
    }
    frame.width = width;
    frame.height = height;
    frame.yuv_format=yuv_format;
    frame.timestamp = timestamp;
    return frame;
  }

  public static VideoFrame fromTexture(
      int textureId, boolean isOesTexture, int width, int height, long timestamp) {
    VideoFrame frame = new VideoFrame();
    frame.type = TEXTURE;
    frame.textureId = textureId;
    frame.isOesTexture = isOesTexture;
    frame.width = width;
    frame.height = height;
    frame.timestamp = timestamp;
    return frame;
  }

  @Override
  public int mediaType() {
    return 0;
  }

  public boolean isTexture() {
    return type == TEXTURE;
  }

  public boolean isYuv() {
    return type == YUV;
  }

  @Override
  public VideoFrame clone() {
    // Pixel frames get new buffers and texture frames keep the same texture id; every clone shares
    // this frame's attributes builder. A frame whose type is None clones to null.
    if (type == YUV) {
      return VideoFrame.fromCpuFrame(data, width, height,yuv_format, timestamp, true).withAttributes(attributes);
    } else if (type == TEXTURE) {
      return VideoFrame.fromTexture(textureId, isOesTexture, width, height, timestamp)
          .withAttributes(attributes);
    } else  if (type == RGBA) {
      return VideoFrame.fromCpuFrame(data, width, height,type, timestamp, true).withAttributes(attributes);
    }
    return null;
  }

  private VideoFrame() {}

  public VideoFrame withAttributes(CameraFrameConfig.Builder attributes) {
    this.attributes = attributes;
    return this;
  }

  public VideoFrame withTransform(TuningParams params) {
    attributes.setHdrInfo(params);
    return this;
  }

  public VideoFrame addFaces(Iterable<Pose3D> faces) {
    attributes.addAllItems(faces);
    return this;
  }

  private byte[] getSerializedAttributes() {
    // Builds a snapshot of the current attributes and encodes it as protobuf bytes.
    return attributes.build().toByteArray();
  }

  private VideoFrame withSerializedAttributes(byte[] buf) {
    // On malformed bytes the stack trace is printed and the previous attributes stay in place.
    try {
      attributes = CameraFrameConfig.parseFrom(buf).toBuilder();
    } catch (InvalidProtocolBufferException e) {
      e.printStackTrace();
    }
    return this;
  }

  public int transformedWidth() {
    // Swaps the cropped dimensions when widthHeightReversed holds.
    return widthHeightReversed() ? croppedHeight() : croppedWidth();
  }

  public int transformedHeight() {
    return widthHeightReversed() ? croppedWidth() : croppedHeight();
  }

  private boolean widthHeightReversed() {
    // True when the HdrInfo type is 90 or 270 (mod 360), but not 0 or 180. Because Java's % keeps
    // the sign, -90 % 180 = -90, so -90 counts as not reversed.
    return attributes.getHdrInfo().getType() % 180 == 90;
  }

  public int croppedWidth() {
    // Starts from the HdrInfo count when non-zero, else the frame width, and scales by strength
    // when it is positive. It then rounds up to a multiple of 4: width 1002 with strength 0.5
    // gives 501, which becomes 504.
    int r = attributes.getHdrInfo().getCount() != 0 ? attributes.getHdrInfo().getCount() : width;
    if (attributes.getHdrInfo().getStrength() > 0) {
      r = (int) (attributes.getHdrInfo().getStrength() * r);
    }
    // Round up to a multiple of 4.
    r = (r + 3) & ~0x03;
    return r;
  }

  public int croppedHeight() {
    // Same rule for height, using index and threshold: e.g. a height of 718 with no threshold
    // rounds up to 720.
    int r = attributes.getHdrInfo().getIndex() != 0 ? attributes.getHdrInfo().getIndex() : height;
    if (attributes.getHdrInfo().getThreshold() > 0) {
      r = (int) (attributes.getHdrInfo().getThreshold() * r);
    }
    // Round up to a multiple of 4.
    r = (r + 3) & ~0x03;
    return r;
  }

  public boolean canDrop() {
    // A frame may be dropped only when its attributes carry no crop field.
    return !attributes.hasCrop();
  }
}
