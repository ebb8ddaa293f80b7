/*
 * Converts a native ExternalFilterRequest into the interface view handed to external filters.
 * create makes one frame entry per input texture and maps the renderer id and stage numbers to
 * enum constants. It copies each frame's texture, timing and track fields from parallel arrays and
 * builds sub-asset entries when present. The first frame gets the caller's firstCpuData store, and
 * every later frame shares secondCpuData; both are set to the given format.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

class ExternalFilterFrameRequest implements ExternalFilterRequest {
  private ExternalFilterRequestType rendererType;
  private double renderPos;
  private int targetFbo;
  private ExternalRequestRenderStage renderStage;
  private boolean firstRequestAfterSeek;
  private List<ExternalFilterFrameData> frameData;
  private List<ExternalAnimatedSubAssetData> animatedSubAssetData;

  /**
   * Each slot starts with a FilterFrameDataImpl holding its own fresh store, which create then
   * replaces with one of the caller's stores.
   */
  ExternalFilterFrameRequest(int frameNum) {
    frameData = new ArrayList<>();
    for (int i = 0; i < frameNum; ++i) {
      frameData.add(new FilterFrameDataImpl());
    }
  }

  @Override
  public ExternalFilterRequestType getRendererId() {
    return rendererType;
  }

  @Override
  public double getRenderPos() {
    return renderPos;
  }

  @Override
  public int getTargetFbo() {
    return targetFbo;
  }

  @Override
  public ExternalRequestRenderStage getRenderStage() {
    return renderStage;
  }

  @Override
  public boolean isFirstRequestAfterSeek() {
    return firstRequestAfterSeek;
  }

  @Override
  public List<ExternalFilterFrameData> getFrameData() {
    return frameData;
  }

  @Override
  public List<ExternalAnimatedSubAssetData> getAnimatedSubAssetData() {
    // Stays null when the native request carried no sub-asset requests.
    return animatedSubAssetData;
  }

  /**
   * Each native entry becomes one data object, kept in the same order as the input array.
   */
  private void parseAnimatedSubAssets(EditorSdk2.AnimatedSubAssetExternalRequest[] requests) {
    animatedSubAssetData = new ArrayList<>();
    for (int i = 0; i < requests.length; ++i) {
      AnimatedSubAssetDataImpl data = new AnimatedSubAssetDataImpl();
      data.texture = requests[i].texture;
      data.textureWidth = requests[i].width;
      data.textureHeight = requests[i].height;
      data.assetId = requests[i].assetId;
      data.externalAssetId = requests[i].externalAssetId;
      animatedSubAssetData.add(data);
    }
  }

  public static ExternalFilterFrameRequest create(
      EditorSdk2.ExternalFilterRequest request,
      ExternalFilterFrameStore firstCpuData,
      ExternalFilterFrameStore secondCpuData,
      ExternalFilterDataFormatConfig.CpuDataFormat format) {
    // The texture count sets the frame count. durations, trackIndices, widths, heights, startTimes
    // and texturePts each need at least this many entries.
    int frameNum = request.textures.length;
    ExternalFilterFrameRequest frameRequest = new ExternalFilterFrameRequest(frameNum);

    // rendererId counts from 1: a value of 1 selects the first constant, and 0 would index -1 and
    // throw.
    frameRequest.rendererType = ExternalFilterRequestType.values()[request.rendererId - 1];
    frameRequest.renderPos = request.pts;
    frameRequest.targetFbo = request.targetFbo;
    // renderStage counts from 0: a value of 0 selects the first constant.
    frameRequest.renderStage = ExternalRequestRenderStage.values()[request.renderStage];
    frameRequest.firstRequestAfterSeek = request.firstRequestAfterSeek;

    if (request.animatedSubAssetRequest != null) {
      frameRequest.parseAnimatedSubAssets(request.animatedSubAssetRequest);
    }

    for (int i = 0; i < frameNum; i++) {
      FilterFrameDataImpl data = (FilterFrameDataImpl)frameRequest.frameData.get(i);

      data.trackRenderPosDuration = request.durations[i];
      data.trackIndex = request.trackIndices[i];
      data.textureWidth = request.widths[i];
      data.textureHeight = request.heights[i];
      data.trackStartRenderPos = request.startTimes[i];

      data.texture = request.textures[i];
      data.textureOriginalPts = request.texturePts[i];
      // targetFbos may be shorter than textures; frames past its end keep a targetFbo of 0.
      if (i < request.targetFbos.length) {
        data.targetFbo = request.targetFbos[i];
      }
      // With three textures, frames 1 and 2 point at the same secondCpuData. The stores belong to
      // the caller and only get their format set here; they are not reset.
      if (i == 0) {
        firstCpuData.setFormat(format);
        data.frameCpuData = firstCpuData;
      } else {
        secondCpuData.setFormat(format);
        data.frameCpuData = secondCpuData;
      }
    }

    return frameRequest;
  }

  /**
   * Inner classes, so each instance belongs to an enclosing request. The fields are
   * package-private and filled by parseAnimatedSubAssets.
   */
  public class AnimatedSubAssetDataImpl implements ExternalAnimatedSubAssetData {
    int texture;
    int textureWidth;
    int textureHeight;
    long assetId;
    String externalAssetId;

    @Override
    public int getTexture() { return texture; }

    @Override
    public int getTextureWidth() { return textureWidth; }

    @Override
    public int getTextureHeight() { return textureHeight; }

    @Override
    public long getAssetId() { return assetId; }

    @Override
    public String getExternalAssetId() { return externalAssetId; }
  }

  public class FilterFrameDataImpl implements ExternalFilterFrameData {
    private int targetFbo;
    private int texture;
    private double textureOriginalPts;
    private int textureWidth;
    private int textureHeight;
    private int trackIndex;
    private double trackStartRenderPos;
    private double trackRenderPosDuration;

    /**
     * Replaced in create by one of the caller's stores, so the store made in the constructor is
     * not the one seen by readers.
     */
    private ExternalFilterFrameStore frameCpuData;

    FilterFrameDataImpl() {
      frameCpuData = new ExternalFilterFrameStore();
    }

    @Override
    public int getTargetFbo() {
      return targetFbo;
    }

    @Override
    public int getTexture() {
      return texture;
    }

    @Override
    public double getTextureOriginalPts() {
      return textureOriginalPts;
    }

    @Override
    public int getTextureWidth() {
      return textureWidth;
    }

    @Override
    public int getTextureHeight() {
      return textureHeight;
    }

    @Override
    public int getTrackIndex() {
      return trackIndex;
    }

    @Override
    public double getTrackStartRenderPos() {
      return trackStartRenderPos;
    }

    @Override
    public double getTrackRenderPosDuration() {
      return trackRenderPosDuration;
    }

    @Override
    public FrameCpuData getFrameCpuData() {
      return frameCpuData;
    }
  }
}
