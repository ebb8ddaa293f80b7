/*
 * Mutable holder for one frame's CPU-side pixel data: a list of ByteBuffers with a matching list
 * of line sizes, plus format, size and rotation. Both lists are returned live, so the code that
 * fills the store writes through getVideoData and getLinesize. reset empties the lists and returns
 * format and size to their empty defaults so the store can be reused.
 */
package com.kwai.video.editorsdk2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ExternalFilterFrameStore implements FrameCpuData {
  private List<ByteBuffer> videoData;
  private List<Integer> linesize;
  private ExternalFilterDataFormatConfig.CpuDataFormat format;
  private int height;
  private int width;
  private int rotation;

  public ExternalFilterFrameStore() {
    videoData = new ArrayList<>();
    linesize = new ArrayList<>();
    format = ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE;
  }

  public void setSize(int toSetWidth, int toSetHeight) {
    // A zero or negative dimension is ignored, and the previous size is kept.
    if (toSetWidth > 0 && toSetHeight > 0) {
      width = toSetWidth;
      height = toSetHeight;
    }
  }

  public void setRotation(int toSetRotation) {
    rotation = toSetRotation;
  }

  public void setFormat(ExternalFilterDataFormatConfig.CpuDataFormat toSetFormat) {
    format = toSetFormat;
  }

  /**
   * rotation is left unchanged by reset.
   */
  public void reset() {
    videoData.clear();
    linesize.clear();
    format = ExternalFilterDataFormatConfig.CpuDataFormat.CPU_DATA_FORMAT_NONE;
    height = 0;
    width = 0;
  }

  @Override
  public List<ByteBuffer> getVideoData() {
    return videoData;
  }

  @Override
  public List<Integer> getLinesize() {
    return linesize;
  }

  @Override
  public ExternalFilterDataFormatConfig.CpuDataFormat getFormat() {
    return format;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getRotation() {
    return rotation;
  }
}
