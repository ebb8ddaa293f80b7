// Stand-in for LikeButton (the library is not served): a heart icon that toggles between a liked
// and an unliked drawable on click, with a scale pulse in place of the exploding dots.
package com.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
  private final ImageView icon;
  private Drawable likeDrawable;
  private Drawable unlikeDrawable;
  private boolean liked;
  private boolean touchable = true;
  private float animationScaleFactor = 1f;
  private float maxExplodeScale = 1f;
  private boolean circleVisible = true;
  private int dotPrimaryColor;
  private int dotSecondaryColor;
  private Bitmap explodingDotBitmap;
  private OnAnimationEndListener animationEndListener;

  public LikeButton(Context context) {
    this(context, null);
  }

  public LikeButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    icon = new ImageView(context);
    addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.CENTER));
    setOnClickListener(this);
  }

  public void setLikeDrawable(Drawable drawable) {
    likeDrawable = drawable;
    updateIcon();
  }

  public void setUnlikeDrawable(Drawable drawable) {
    unlikeDrawable = drawable;
    updateIcon();
  }

  public void setLiked(boolean liked) {
    this.liked = liked;
    updateIcon();
  }

  public boolean isLiked() {
    return liked;
  }

  public void setIconSizePx(int size) {
    LayoutParams params = (LayoutParams) icon.getLayoutParams();
    params.width = size;
    params.height = size;
    icon.setLayoutParams(params);
  }

  public void setAnimationScaleFactor(float factor) {
    animationScaleFactor = factor;
  }

  public void setMaxExplodeScale(float scale) {
    maxExplodeScale = scale;
  }

  public void setCircleVisible(boolean visible) {
    circleVisible = visible;
  }

  public void setExplodingDotColorsInt(int primaryColor, int secondaryColor) {
    dotPrimaryColor = primaryColor;
    dotSecondaryColor = secondaryColor;
  }

  public void setExplodingDotBitmap(Bitmap bitmap) {
    explodingDotBitmap = bitmap;
  }

  public void setTouchable(boolean touchable) {
    this.touchable = touchable;
  }

  public void setOnAnimationEndListener(OnAnimationEndListener listener) {
    animationEndListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return touchable && super.onTouchEvent(event);
  }

  /** Toggles the state; turning liked plays the pulse, then tells the listener. */
  @Override
  public void onClick(View view) {
    setLiked(!liked);
    icon.animate().cancel();
    if (!liked) {
      icon.setScaleX(1f);
      icon.setScaleY(1f);
      return;
    }
    float peak = 1f + 0.2f * animationScaleFactor;
    icon.setScaleX(1f);
    icon.setScaleY(1f);
    icon.animate().scaleX(peak).scaleY(peak).setDuration(150)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            icon.animate().scaleX(1f).scaleY(1f).setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                    icon.animate().setListener(null);
                    if (animationEndListener != null) {
                      animationEndListener.onAnimationEnd(LikeButton.this);
                    }
                  }
                });
          }
        });
  }

  private void updateIcon() {
    icon.setImageDrawable(liked ? likeDrawable : unlikeDrawable);
  }
}
