package com.dalrario.kwik.mvedit.essay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One essay style of an MV template: how its lines are laid out and animated.
 */
public class EssayTemplateItem implements Serializable {

  @SerializedName("renderParams")
  public RenderParams mRenderParams;

  @SerializedName("viewParams")
  public ViewParams mViewParams;

  /**
   * Where and when the line shows. Positions and width are fractions of the preview, times are in
   * seconds of the video.
   */
  public static class ViewParams implements Serializable {
    @SerializedName("maxLength")
    public int mMaxLength;
    @SerializedName("renderer")
    public String mRenderer;
    @SerializedName("startTime")
    public float mStartTime;
    @SerializedName("endTime")
    public float mEndTime;
    @SerializedName("left")
    public float mLeft;
    @SerializedName("top")
    public float mTop;
    @SerializedName("width")
    public float mWidth = 1f;
    /** In sp. */
    @SerializedName("textSize")
    public float mTextSize = 16f;
    @SerializedName("textColor")
    public int mTextColor = 0xFFFFFFFF;
  }

  /**
   * Stroke, background and the keyframes the text moves through as progress goes from 0 to 1.
   */
  public static class RenderParams implements Serializable {
    @SerializedName("strokeColor")
    public int mStrokeColor;
    /** In dp. */
    @SerializedName("strokeWidth")
    public float mStrokeWidth;
    @SerializedName("background")
    public Background mBackground;
    /** Sorted by mTime ascending. */
    @SerializedName("transforms")
    public List<TransformKeyframe> mTransforms;
    @SerializedName("typer")
    public TyperParams mTyperParams;
  }

  /**
   * The part of the progress over which the typer renderers reveal the text.
   */
  public static class TyperParams implements Serializable {
    @SerializedName("startProgress")
    public float mStartProgress;
    @SerializedName("endProgress")
    public float mEndProgress;
  }

  public static class Background implements Serializable {
    @SerializedName("color")
    public int mColor;
    /** In dp. */
    @SerializedName("cornerRadius")
    public float mCornerRadius;
  }

  /**
   * The view's transform at one progress point. Pivots are fractions of the view size,
   * translations dp, or fractions of the parent size when the relative value is nonzero.
   */
  public static class TransformKeyframe implements Serializable {
    @SerializedName("time")
    public float mTime;
    @SerializedName("interpolator")
    public String mInterpolator;
    @SerializedName("pivotX")
    public float mPivotX = 0.5f;
    @SerializedName("pivotY")
    public float mPivotY = 0.5f;
    @SerializedName("scaleX")
    public float mScaleX = 1f;
    @SerializedName("scaleY")
    public float mScaleY = 1f;
    @SerializedName("rotation")
    public float mRotation;
    @SerializedName("translateX")
    public float mTranslateX;
    @SerializedName("translateY")
    public float mTranslateY;
    @SerializedName("translateXRelativeParent")
    public float mTranslateXRelativeParent;
    @SerializedName("translateYRelativeParent")
    public float mTranslateYRelativeParent;
    @SerializedName("alpha")
    public float mAlpha = 1f;
    @SerializedName("colors")
    public int[] mColors;
    /** In dp; 0 draws no shadow. */
    @SerializedName("shadowRadius")
    public double mShadowRadius;
  }
}
