/*
 * Supplies a thumbnail strip adapter with fixed cell sizes read from dimension resources, a
 * thumbnail size scaled from the project's aspect ratio so each frame image fills the whole cell,
 * and a seconds-per-item value clamped from the clip duration. getContentWidth multiplies the cell
 * width by the item count, and PlaybackScrollSync uses that product as the full pixel span of the
 * time axis.
 */
package com.dalrario.kwik.sticker.time.frame;

import android.content.Context;

import com.dalrario.kwik.media.edit.ThumbnailAdapter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class VideoFrameTimeAxis extends ThumbnailAdapter {
  private static final int frameWidth = ResourceUtils.getPixelSize(R.dimen.sticker_video_frame_width);
  private static final int frameHeight = ResourceUtils.getPixelSize(R.dimen.sticker_video_frame_height);
  /**
   * 缩略图宽高
   */
  private int thumbnailWidth, thumbnailHeight;

  /**
   * Field initializers run after super(context, project) returns, so clipDuration here is the
   * value the parent constructor left. Examples: 0.8 stays 0.8, 10 becomes 1.5, and 45 becomes
   * 2.5.
   */
  private double secondsPerItem = clampScale(clipDuration);

  public VideoFrameTimeAxis(Context context, EditorSdk2.VideoEditorProject project) {
    super(context, project);
    // 根据项目纵横比，计算帧图片的实际缩放，确保能够完全覆盖的区域
    int projectWidth = EditorSdk2Utils.getComputedWidth(project),
        projectHeight = EditorSdk2Utils.getComputedHeight(project);

    // The aspect ratios are compared by cross-multiplying, with no division. Example: with a 60x80
    // cell and a 1920x1080 project, 1920*80 > 1080*60, so the height is pinned to 80. The width
    // then becomes 1920*80/1080 = 142 by integer division, so the image overflows the cell
    // sideways instead of leaving gaps.
    if (projectWidth * frameHeight > projectHeight * frameWidth) {
      // 用height作为标准
      thumbnailHeight = frameHeight;
      thumbnailWidth = projectWidth * thumbnailHeight / projectHeight;
    } else {
      // 用width作为标准
      thumbnailWidth = frameWidth;
      thumbnailHeight = projectHeight * thumbnailWidth / projectWidth;
    }

  }

  @Override
  public int getItemWidth() {
    return frameWidth;
  }

  @Override
  public int getItemHeight() {
    return frameHeight;
  }

  @Override
  public int getThumbnailWidth() {
    return thumbnailWidth;
  }

  @Override
  public int getThumbnailHeight() {
    return thumbnailHeight;
  }

  @Override
  public double getSecondsPerItem() {
    return secondsPerItem;
  }

  public int getContentWidth() {
    return getItemWidth() * getItemCount();
  }

  public double getClipDuration() {
    return clipDuration;
  }

  private double clampScale(double scale) {
    if (scale > 30) {
      return 2.5;
    } else if (scale >= 1.5) {
      return 1.5;
    }
    return scale;
  }
}
