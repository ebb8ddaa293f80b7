/*
 * Keeps a text sticker's animated subtitle effect in step with a SubTitleEffectController. The
 * drawable's highlight-color field holds the index of its effect in the controller, with -1
 * meaning none. Apply adds an effect and records its index, and remove drops it. Pause and restore
 * deactivate and reactivate the effect around a suspended state. Helpers turn the sticker's text
 * style, time range and position into the filter's item and transform.
 */
package com.dalrario.kwik.sticker.util;

import android.text.TextUtils;

import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.util.ColorUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.clipkit.SubTitleEffectFilter;

import java.util.concurrent.TimeUnit;

import org.wysaid.nativePort.CGESubTitleEffect;

public final class StickerEffects {

    /**
     * Effects shorter than one second are stretched to 1000 ms.
     */
    private static final long MIN_DURATION_MILLIS = TimeUnit.SECONDS.toMillis(1);

  public static void applyTextEffect(SubTitleEffectController controller, TextStickerDrawable drawable) {
    if (drawable.getEffectType() != CGESubTitleEffect.EffectType.NONE
        && !TextUtils.isEmpty(drawable.getText())) {
      // apply new effect
      SubTitleEffectFilter.SubTitleItem param = createEffectParams(drawable, controller.getClipResult());
      SubTitleEffectFilter.TextTransform transform = createEffectRect(drawable, controller.getWidth());
      // While the drawable is suspended, its live index sits in the saved slot, so that index is
      // passed to addEffect.
      int oldHighlightColor = drawable.isHighlightSuspended()
          ? drawable.getSavedHighlightColor() : drawable.getHighlightColor();
      SubTitleEffectFilter subTitleEffectFilter = controller.getFilter();
      int newEffectIndex = controller.addEffect(oldHighlightColor, param);
      subTitleEffectFilter.setItemTransform(transform, newEffectIndex);
      if (!drawable.isHighlightSuspended()) {
        drawable.setHighlightColor(newEffectIndex);
      }
    } else {
      // only remove
      removeTextEffect(controller, drawable);
    }
  }

  public static void removeTextEffect(SubTitleEffectController controller, TextStickerDrawable drawable) {
    int oldHighlightColor = drawable.getHighlightColor();
    if (oldHighlightColor != -1) {
      controller.removeEffect(oldHighlightColor);
      drawable.setHighlightColor(-1);
    }
  }

  public static void restoreTextEffect(SubTitleEffectController controller, TextStickerDrawable drawable) {
    // skip if we don't have any text effect
    if ((drawable != null) && (drawable.getEffectType() != CGESubTitleEffect.EffectType.NONE)) {
      // The saved index is restored and reactivated first; applyTextEffect then rebuilds the
      // effect from the drawable's current text, style and timing.
      drawable.restoreHighlight();
      controller.activateEffect(drawable.getHighlightColor());
      applyTextEffect(controller, drawable);
    }
  }

  public static void pauseTextEffect(SubTitleEffectController controller, TextStickerDrawable drawable) {
    if ((drawable != null) && (drawable.getEffectType() != CGESubTitleEffect.EffectType.NONE)) {
      // Deactivation happens before suspendHighlight. Pausing an already suspended drawable
      // deactivates the saved index, not the live one.
      controller.deactivateEffect(drawable.isHighlightSuspended()
          ? drawable.getSavedHighlightColor() : drawable.getHighlightColor());
      drawable.suspendHighlight();
    }
  }

  private static SubTitleEffectFilter.SubTitleItem createEffectParams(TextStickerDrawable d, VideoClipResult clipResult) {
    SubTitleEffectFilter.SubTitleItem item = new SubTitleEffectFilter.SubTitleItem();
    item.text = d.getText();
    item.textColor = "#" + ColorUtils.toHexString(d.getTextColor());
    item.textSize = (int) d.getTextSize();
    // Alignment is mapped by ordinal, so both enums must declare their constants in the same
    // order.
    item.alignment = SubTitleEffectFilter.TextAlignment.values()[d.getAlignment().ordinal()];
    item.boldText = false;
    if (!TextUtils.equals(d.getFontName(), "sans-serif")) {
      item.font = d.getFontUri().replace("file://", "");
    }
    double start = d.getStartTime();
    double end = d.getEndTime();
    if (clipResult != null) {
      double clipStart = DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.mClipStartTime);
      double clipEnd = DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.mClipEndTime);
      // shift the time range into the clip only when it overlaps the clip
      if (start <= clipEnd && end >= clipStart) {
        // Example: a sticker from 3 s to 8 s in a clip of 2000 to 6000 ms gives start 3 - 2 - 0.05
        // = 0.95 s and end 6 - 2 = 4 s, so startTime is 950 ms and duration is 3050 ms.
        start = Math.max(start, clipStart) - clipStart - 0.05;
        end = Math.min(end, clipEnd) - clipStart;
      }
    }

    item.startTime = DoubleTimeUnit.SECONDS.toMillis(start);
    item.duration = Math.max(MIN_DURATION_MILLIS, DoubleTimeUnit.SECONDS.toMillis(end - start));
    item.holdTime = 0;
    item.loop = true;
    item.effectType = d.getEffectType();
    return item;
  }

  private static SubTitleEffectFilter.TextTransform createEffectRect(TextStickerDrawable d, int videoWidth) {
    SubTitleEffectFilter.TextTransform transform = new SubTitleEffectFilter.TextTransform();
    float x = d.getCenterX() - d.getBaseWidth() / 2f;
    float y = d.getCenterY() - d.getBaseHeight() / 2f;
    // Positions are scaled from the sticker's base width to the video width. A base width of 540
    // on a 1080-wide video gives a scale of 2, so a top-left corner at (30, 20) becomes (60, 40)
    // and the sticker's own scale is doubled.
    float scale = videoWidth / d.getBaseWidth();
    transform.translateX = x * scale;
    transform.translateY = y * scale;
    transform.scale = d.getScale() * scale;
    transform.rotation = d.getRotation();
    return transform;
  }
}
