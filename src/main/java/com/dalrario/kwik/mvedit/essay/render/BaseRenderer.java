/*
 * Adds keyframe animation on top of AbstractEssayRenderer. Every setProgress call picks the
 * keyframes around the progress from the style's transform list. It then sets pivot, scale,
 * rotation, translation, alpha, text color and shadow on the view itself. Keyframes are scanned in
 * list order, so the search assumes they are sorted by mTime.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.dalrario.kwik.mvedit.essay.EssayTemplateItem;
import com.dalrario.kwik.mvedit.essay.TextStrokeUtils;
import com.dalrario.util.CollectionUtils;

import java.util.List;

public abstract class BaseRenderer extends AbstractEssayRenderer {

  @Override
  public void setProgress(float progress) {
    super.setProgress(progress);
    applyTransforms(progress);
  }

  private void applyTransforms(float progress) {
    if (getStyle() == null || CollectionUtils.isEmpty(getStyle().mTransforms)) {
      return;
    }
    final List<EssayTemplateItem.TransformKeyframe> transforms = getStyle().mTransforms;
    EssayTemplateItem.TransformKeyframe start = null;
    EssayTemplateItem.TransformKeyframe end = null;
    // Last keyframe at or before the progress, and the first one after it (or the last one).
    for (int i = 0; i < transforms.size(); i++) {
      EssayTemplateItem.TransformKeyframe transformKeyframe = transforms.get(i);
      // With keyframes at 0, 0.5 and 1 and progress 0.3, start is the 0 frame and end is the 0.5
      // frame; at progress 1.2 both are the last frame. Progress before the first keyframe leaves
      // start null, and nothing is applied.
      if (transformKeyframe.mTime <= progress) {
        start = transformKeyframe;
      }
      if (transformKeyframe.mTime > progress || i == transforms.size() - 1) {
        end = transformKeyframe;
        break;
      }
    }
    if (start != null && end != null) {
      interpolate(start, end, progress);
    }
  }

  private void interpolate(
      EssayTemplateItem.TransformKeyframe start, EssayTemplateItem.TransformKeyframe end, float progress) {
    Interpolator interpolator = TextStrokeUtils.getInterpolator(start.mInterpolator);
    final int[] colors = start.mColors;
    float timeInterpolate;
    // A single bracketing frame holds its values with t = 1. Otherwise t is the elapsed fraction
    // between the two frames (0.3 between 0 and 0.5 gives 0.6), eased by the start frame's
    // interpolator.
    if (start == end) {
      timeInterpolate = 1f;
    } else {
      timeInterpolate = (progress - start.mTime) / (end.mTime - start.mTime);
      timeInterpolate = interpolator.getInterpolation(timeInterpolate);
    }

    // Pivots are fractions of the view's own size.
    getView().setPivotX(lerp(start.mPivotX, end.mPivotX, timeInterpolate) * getViewWidth());
    getView().setPivotY(lerp(start.mPivotY, end.mPivotY, timeInterpolate) * getViewHeight());

    getView().setScaleX(lerp(start.mScaleX, end.mScaleX, timeInterpolate));
    getView().setScaleY(lerp(start.mScaleY, end.mScaleY, timeInterpolate));

    getView().setRotation(lerp(start.mRotation, end.mRotation, timeInterpolate));

    // A nonzero parent-relative value takes precedence and is a fraction of the parent's measured
    // size; otherwise the dp value is converted to px.
    float translateX1 =
        start.mTranslateXRelativeParent != 0 ? relativeWidth(start.mTranslateXRelativeParent) : TextStrokeUtils.dpToPx(start.mTranslateX);
    float translateX2 =
        end.mTranslateXRelativeParent != 0 ? relativeWidth(end.mTranslateXRelativeParent) : TextStrokeUtils.dpToPx(end.mTranslateX);

    float translateY1 =
        start.mTranslateYRelativeParent != 0 ? relativeHeight(start.mTranslateYRelativeParent) : TextStrokeUtils.dpToPx(start.mTranslateY);
    float translateY2 =
        end.mTranslateYRelativeParent != 0 ? relativeHeight(end.mTranslateYRelativeParent) : TextStrokeUtils.dpToPx(end.mTranslateY);

    getView().setTranslationX(lerp(translateX1, translateX2, timeInterpolate));
    getView().setTranslationY(lerp(translateY1, translateY2, timeInterpolate));

    getView().setAlpha(lerp(start.mAlpha, end.mAlpha, timeInterpolate));

    // Colors come from the start frame and step rather than blend: with 3 colors, t = 0.5 gives
    // index 1, and t = 1 gives 3, which is clamped to 2.
    if (!CollectionUtils.isEmpty(colors)) {
      int index = (int) Math.min(Math.max(0, colors.length * timeInterpolate), colors.length - 1);
      int color = colors[index];
      getView().setTextColor(colors[index]);
      if (start.mShadowRadius > 0) {
        // A shadow is set only when the start frame has a positive radius; it uses the chosen text
        // color and switches the view to a software layer.
        getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getView().setShadowLayer(TextStrokeUtils.dpToPx((float) start.mShadowRadius), 0f, 0f, color);
      }
    }
  }

  private float relativeWidth(float value) {
    // Requires the parent to be a ViewGroup that has already been measured.
    return ((ViewGroup) getView().getParent()).getMeasuredWidth() * value;
  }

  private float relativeHeight(float value) {
    return ((ViewGroup) getView().getParent()).getMeasuredHeight() * value;
  }

  private float lerp(float a, float b, float i) {
    return a + i * (b - a);
  }
}
