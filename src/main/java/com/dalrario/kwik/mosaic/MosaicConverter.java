/*
 * Converts mosaic data into two forms: a MosaicDrawable sized to a given canvas, or a
 * RegionEffectFilter entry. The entry's times are made relative to an optional clip segment and
 * clamped to its length, then widened by 0.1 second. Its rectangle is the action's centre plus and
 * minus half its size, still in frame fractions.
 */
package com.dalrario.kwik.mosaic;

import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.clipkit.RegionEffectFilter;

public final class MosaicConverter {
  public static MosaicDrawable createDrawable(MosaicAction action, int width, int height) {
    if (action == null) {
      return null;
    }

    return new MosaicDrawable(width, height, action);
  }

  /**
   * 通过mosaic生成{@link RegionEffectFilter.RegionEntry}
   * @param segment {@link MosaicAction}所在的剪辑片段，为null时直接使用{@link MosaicAction}上的起始结束时间；
   *                马赛克不在该片段范围内时返回null
   */
  public static RegionEffectFilter.RegionEntry toClipSegment(
      MosaicAction action, VideoClipResult segment) {
    double start;
    double end;
    // 如果没有对应的剪辑片段则用MosaicAction上的起始结束时间
    if (segment == null) {
      start = action.mStartTime;
      end = action.mEndTime;
      // 否则需要计算相对于剪辑片段的起始结束时间
    } else {
      double clipSegmentStart = DoubleTimeUnit.MILLISECONDS.toSeconds(segment.mClipStartTime);
      double clipSegmentEnd = DoubleTimeUnit.MILLISECONDS.toSeconds(segment.mClipEndTime);

      // The mosaic starts at or after the segment end, so it never appears in this segment.
      if (clipSegmentEnd <= action.mStartTime) {
        return null;
      }

      double dur = clipSegmentEnd - clipSegmentStart;
      double s = action.mStartTime - clipSegmentStart;
      double e = action.mEndTime - clipSegmentStart;
      // Example: segment 2 to 6 s and action 1 to 3 s give dur 4, s -1 and e 1, so start becomes 0
      // and end becomes 1.
      start = Math.min(Math.max(s, 0), dur);
      end = Math.min(Math.max(e, 0), dur);
      // Both clamped to 0 means the mosaic ended at or before the segment start.
      if (start <= 0 && end <= 0) {
        return null;
      }
    }

    // 开始时间（大于0时）提前0.1秒，结束时间延后0.1秒
    start -= start > 0 ? 0.1 : 0;
    // A start of 0 is never pushed below zero; the end may pass dur. The example above yields
    // startTime 0 and duration 1.1.
    end += 0.1;

    RegionEffectFilter.RegionEntry entry = new RegionEffectFilter.RegionEntry();
    entry.entryId = action.mId;
    entry.startTime = start;
    entry.duration = end - start;

    RegionEffectFilter.RegionRect region = new RegionEffectFilter.RegionRect();
    // Edges stay in the action's frame fractions; nothing here clamps them to the 0 to 1 range.
    region.left = action.mCenterXRatio - action.mMosaicWidthRatio / 2;
    region.right = action.mCenterXRatio + action.mMosaicWidthRatio / 2;
    region.top = action.mCenterYRatio - action.mMosaicHeightRatio / 2;
    region.bottom = action.mCenterYRatio + action.mMosaicHeightRatio / 2;

    entry.region = region;
    return entry;
  }
}
